package unnamed;

/**
 * A box that asks for the confirm key; once confirmed it may be closed.
 */
public final class ConfirmScreen extends Scene {
    public boolean closable = true;
    public boolean confirmed;

    public final void processInput() {
        if (Input.isPressed(20480)) {
            confirmed = true;
        }
    }

    public final void paint(final Graphics g) {
        DrawUtil.drawFrame(g, left, top, width, height, true);
        g.drawString(confirmed ? "已确认，按返回键关闭" : "按确定键确认", left + width / 2, top + height / 2, 3, 0xffffff);
    }
}

package unnamed;

/**
 * The plot hint: a box with the hint; confirm or back closes it.
 */
public final class Tip extends GameScreen {
    private final String text;

    public Tip(final String text) {
        this.text = text;
    }

    public final void handleInput() {
        if (Input.isPressed(20480 | 8192)) {
            close();
        }
    }

    public final void paint(final Graphics g) {
        DrawUtil.drawFrame(g, 10, Resources.midY - 50, Resources.width - 20, 100, true);
        g.drawString("剧情提示", Resources.midX, Resources.midY - 44, 17, 0xffff00);
        g.setColor(0xffffff);
        g.drawWrapped(text, 20, Resources.midY - 20, Resources.width - 40, 60);
    }
}

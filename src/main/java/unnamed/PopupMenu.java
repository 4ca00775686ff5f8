package unnamed;

/**
 * A box of options, with a title over them when one is given. Up and down move, confirm answers
 * the listener with onMenuResult(id, option), back closes without an answer.
 */
public class PopupMenu extends GameScreen {
    /**
     * The text of the option last chosen in any popup.
     */
    public static String chosen;
    public String title;
    public String[] options;
    public final byte id;
    public int selected;

    public PopupMenu(final Scene listener, final String[] options, final int x, final int y, final byte id) {
        this.listener = listener;
        this.options = options;
        this.id = id;
        int w = 0;
        for (int i = 0; i < options.length; ++i) {
            w = Math.max(w, MathUtil.stringWidth(options[i]));
        }
        setBounds(x, y, w + 16, options.length * MathUtil.lineHeight + 8);
    }

    public void handleInput() {
        if (Input.isPressed(1280)) {
            selected = MathUtil.cycleIndex(selected, options.length, 0);
        } else if (Input.isPressed(2560)) {
            selected = MathUtil.cycleIndex(selected, options.length, 1);
        } else if (Input.isPressed(20480)) {
            choose(selected);
        } else {
            super.handleInput();
        }
    }

    protected void choose(final int option) {
        chosen = options[option];
        close();
        listener.onMenuResult(id, option);
    }

    public void paint(final Graphics g) {
        final int titleHeight = title == null ? 0 : MathUtil.lineHeight + 4;
        DrawUtil.drawBox(g, left, top - titleHeight, width, height + titleHeight);
        if (title != null) {
            g.drawString(title, left + width / 2, top - titleHeight + 4, 17, 0xffff00);
        }
        for (int i = 0; i < options.length; ++i) {
            if (i == selected) {
                g.setColor(0xa02020);
                g.fillRect(left + 3, top + 4 + i * MathUtil.lineHeight, width - 6, MathUtil.lineHeight);
            }
            g.drawString(options[i], left + 8, top + 4 + i * MathUtil.lineHeight, 20, 0xffffff);
        }
    }
}

package unnamed;

/**
 * A message on the HUD: a box with a line of text in the middle of the screen, shown for a
 * number of frames.
 */
public class Layer {
    public final String text;
    private int framesLeft;

    public Layer(final String text, final int frames) {
        this.text = text;
        this.framesLeft = frames;
    }

    public boolean isExpired() {
        return framesLeft <= 0;
    }

    public void paint(final Graphics g) {
        --framesLeft;
        final int w = MathUtil.stringWidth(text) + 16;
        final int h = MathUtil.lineHeight + 10;
        DrawUtil.drawBox(g, Resources.midX - w / 2, Resources.midY - h / 2, w, h);
        g.drawString(text, Resources.midX, Resources.midY, 3, 0xffffff);
    }
}

package unnamed;

/**
 * A plain backdrop that a screen paints first.
 */
public final class Background {
    public final void paint(final Graphics g) {
        g.setColor(0x202040);
        g.fillRect(0, 0, Resources.width, Resources.height);
    }
}

/*
 * Wraps a PagedGrid: processInput forwards to its update, and setVisible shows and activates the
 * panel together or hides and deactivates it together. render sizes an optional border from the
 * panel's columns, rows, cell size, gaps and padding, paints the panel, and then draws a scroll
 * bar when the panel has pages.
 */
package unnamed;

/**
 * A frame around a grid panel with a scroll bar for its rows; it passes the input to the panel.
 * setAnchor places the bottom of the scroll bar.
 */
public final class ScrollFrame {
    private final PagedGrid panel;
    public boolean visible = true;
    public boolean showBorder;
    public boolean showScrollBar;
    public int paddingX;
    public int paddingY;
    private int barX;
    private int barY;

    public ScrollFrame(final PagedGrid panel) {
        this.panel = panel;
    }

    public final void processInput() {
        panel.update();
    }

    public final void setVisible(final boolean visible) {
        this.visible = visible;
        panel.setVisible(visible);
        panel.setActive(visible);
    }

    public final void setAnchor(final int x, final int y, final int anchor) {
        barX = x;
        barY = y;
    }

    public final void render(final Graphics g) {
        if (!visible) {
            return;
        }
        final int w = panel.cols * (Item.cellSize + panel.cellGapX) + 2 * paddingX;
        final int h = panel.rows * (Item.cellSize + panel.cellGapY) + 2 * paddingY;
        if (showBorder) {
            DrawUtil.drawFrame(g, panel.left - paddingX, panel.top - paddingY, w, h, true);
        }
        panel.paint(g);
        if (showScrollBar && panel.getPageCount() > 0) {
            // The track runs upward from barY to the top of the padded frame, so barY is the bar's
            // bottom edge.
            final int track = barY - (panel.top - paddingY);
            g.setColor(0x404040);
            g.fillRect(barX, barY - track, 4, track);
            g.setColor(0xffffff);
            // The thumb takes a 1/(pages+1) share of the track. Example: track 120 with 3 pages
            // gives a 30-pixel thumb, and at offset 2 its top is barY-120+60.
            g.fillRect(barX, barY - track + track * panel.getPageOffset() / (panel.getPageCount() + 1), 4, track / (panel.getPageCount() + 1));
        }
    }
}

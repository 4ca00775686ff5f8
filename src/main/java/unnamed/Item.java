package unnamed;

import javax.microedition.lcdui.Image;

/**
 * A slot of the bag or of a hero's equipment. slotType 0 is a fixed slot.
 */
public final class Item {
    public static final int cellSize = 24;
    public static final Image cellBackground = MathUtil.loadImage("/res/ui/cell.png");
    public Images content;
    public final byte slotType;
    public int type;

    public Item(final byte slotType) {
        this.slotType = slotType;
    }

    /**
     * Exchanges the two slots' contents; false when both are empty.
     */
    public final boolean swapWith(final Item other) {
        if (content == null && other.content == null) {
            return false;
        }
        final Images held = content;
        content = other.content;
        other.content = held;
        return true;
    }

    public final void draw(final Graphics g, final int x, final int y) {
        g.drawImage(cellBackground, x, y, 20);
        if (content != null) {
            content.draw(g, x, y, cellSize);
        }
    }
}

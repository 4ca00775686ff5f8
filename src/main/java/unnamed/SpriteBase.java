package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Sprite data: the position, the regions and anchor points around it, and packed entries.
 */
public class SpriteBase {
    public int x;
    public int y;
    /**
     * Regions and anchor points relative to the position: {x, y, w, h} and {x, y}.
     */
    public int[][] regions;
    public int[][] points;
    public int[] offsets;
    public byte[][] entryData;

    public final DataInputStream openEntry(final int i) {
        return new DataInputStream(new ByteArrayInputStream(entryData[i]));
    }

    private final int[] region(final int i) {
        return regions != null && i < regions.length ? regions[i] : new int[4];
    }

    public final int getX(final int i) {
        return x + region(i)[0];
    }

    public final int getY(final int i) {
        return y + region(i)[1];
    }

    public final int getWidth(final int i) {
        return region(i)[2];
    }

    public final int getHeight(final int i) {
        return region(i)[3];
    }

    public final int getAnchorX(final int i) {
        return x + points[i][0];
    }

    public final int getAnchorY(final int i) {
        return y + points[i][1];
    }
}

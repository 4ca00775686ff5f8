package unnamed;

import javax.microedition.lcdui.Image;

/**
 * An image cut into frames, placed by anchor at its position, with frame sequences (actions).
 * Data lines: "f x y w h anchorX anchorY" a frame, "r x y w h" a region, "p x y" an anchor point,
 * "a n n ..." an action; painting steps the action and calls onAnimationEnd at its end.
 */
public class Sprite extends SpriteBase {
    public Image image;
    public int[][] frames;
    public int[][] actions;
    public int frame;
    private int action = -1;
    private int step;

    public Sprite() {
    }

    public Sprite(final String dataPath, final String imagePath) {
        this(dataPath, MathUtil.loadImage(imagePath));
    }

    public Sprite(final String dataPath, final Image image) {
        this.image = image;
        final String[] lines = MathUtil.readLines(dataPath);
        if (lines == null) {
            return;
        }
        final ItemList f = new ItemList();
        final ItemList r = new ItemList();
        final ItemList p = new ItemList();
        final ItemList a = new ItemList();
        for (int i = 0; i < lines.length; ++i) {
            if (lines[i].length() > 0) {
                final char kind = lines[i].charAt(0);
                (kind == 'f' ? f : kind == 'r' ? r : kind == 'p' ? p : a).add(MathUtil.readInts(lines[i]));
            }
        }
        frames = toArray(f);
        regions = toArray(r);
        points = toArray(p);
        actions = toArray(a);
        if (actions.length > 0) {
            setAction(0);
        }
    }

    private static final int[][] toArray(final ItemList list) {
        final int[][] array = new int[list.size][];
        for (int i = 0; i < array.length; ++i) {
            array[i] = (int[]) list.get(i);
        }
        return array;
    }

    /**
     * Shares the other sprite's image and data; the position, frame and action stay this one's.
     */
    public final void copyFrom(final Sprite other) {
        image = other.image;
        frames = other.frames;
        regions = other.regions;
        points = other.points;
        actions = other.actions;
    }

    public final void setPosition(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public final void setFrame(final int n) {
        frame = n;
        action = -1;
    }

    public final void setAction(final int n) {
        if (actions == null || n >= actions.length) {
            action = -1;
            return;
        }
        action = n;
        step = 0;
        frame = actions[n][0];
    }

    public void onAnimationEnd() {
    }

    public final void paint(final Graphics g) {
        if (image != null && frames != null && frame < frames.length) {
            final int[] f = frames[frame];
            g.target.drawRegion(image, f[0], f[1], f[2], f[3], 0, x - f[4], y - f[5], 20);
        }
        if (action >= 0) {
            if (++step >= actions[action].length) {
                step = 0;
                onAnimationEnd();
            }
            if (action >= 0) {
                frame = actions[action][step];
            }
        }
    }

    public final void draw(final Graphics g) {
        paint(g);
    }
}

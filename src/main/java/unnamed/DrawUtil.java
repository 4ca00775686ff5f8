package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Frames, boxes, numbers from a digit strip and labels over an image.
 */
public final class DrawUtil {

    /**
     * A double border; filled also paints the inside.
     */
    public static final void drawFrame(final Graphics g, final int x, final int y, final int w, final int h, final boolean filled) {
        if (filled) {
            g.setColor(0x101030);
            g.fillRect(x, y, w, h);
        }
        g.setColor(0xc0a060);
        g.drawRect(x, y, w - 1, h - 1);
        g.drawRect(x + 2, y + 2, w - 5, h - 5);
    }

    public static final void drawBox(final Graphics g, final int x, final int y, final int w, final int h) {
        g.setColor(0x101030);
        g.fillRect(x, y, w, h);
        g.setColor(0xc0a060);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * Draws value with the digits of a strip of ten (a minus sign as an eleventh frame when
     * minus is 1) placed by anchor.
     */
    public static final void drawNumber(final Graphics g, final Image digits, final int value, final int x, final int y, final int anchor, final int minus) {
        if (digits == null) {
            return;
        }
        final String s = String.valueOf(Math.abs(value));
        final int frames = digits.getWidth() / digits.getHeight() >= 11 ? 11 : 10;
        final int w = digits.getWidth() / frames;
        final int h = digits.getHeight();
        final int count = s.length() + (minus == 1 ? 1 : 0);
        int dx = x - ((anchor & 1) != 0 ? count * w / 2 : (anchor & 8) != 0 ? count * w : 0);
        final int dy = y - ((anchor & 2) != 0 ? h / 2 : (anchor & 32) != 0 ? h : 0);
        if (minus == 1) {
            g.drawRegion(digits, dx, dy, w, h, 0, frames - 1, 20);
            dx += w;
        }
        for (int i = 0; i < s.length(); ++i) {
            g.drawRegion(digits, dx + i * w, dy, w, h, 0, s.charAt(i) - '0', 20);
        }
    }

    /**
     * The image placed by anchor with the text in colour centred over it.
     */
    public static final void drawLabel(final Graphics g, final Image image, final String text, final int x, final int y, final int anchor, final int color) {
        g.drawImage(image, x, y, anchor);
        g.drawString(text, x, y, anchor, color);
    }
}

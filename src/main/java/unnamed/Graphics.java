/*
 * Wraps an lcdui Graphics so the game can draw with its own anchor rules and frame indexes. Game
 * sets target before each paint, and every method forwards to it. drawString turns the anchor into
 * an offset itself and always hands lcdui the top-left anchor; drawStyledString, drawWrapped and
 * drawTextBox build on it.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The game's drawing surface over the lcdui Graphics. Text takes any anchor, centre both ways (3)
 * and none (0) among them: it is placed here and drawn from its top left.
 */
public final class Graphics {
    /**
     * This is TOP (16) plus LEFT (4) in lcdui.
     */
    private static final int TOP_LEFT = 20;
    public javax.microedition.lcdui.Graphics target;

    public Graphics() {
    }

    public Graphics(final javax.microedition.lcdui.Graphics target) {
        this.target = target;
    }

    public final void translate(final int x, final int y) {
        target.translate(x, y);
    }

    public final void setColor(final int color) {
        target.setColor(color);
    }

    public final void fillRect(final int x, final int y, final int w, final int h) {
        target.fillRect(x, y, w, h);
    }

    public final void drawRect(final int x, final int y, final int w, final int h) {
        target.drawRect(x, y, w, h);
    }

    public final void drawImage(final Image image, final int x, final int y, final int anchor) {
        if (image != null) {
            // An anchor of 0 is mapped to top left, and a null image draws nothing.
            target.drawImage(image, x, y, anchor == 0 ? TOP_LEFT : anchor);
        }
    }

    public final void drawString(final String s, final int x, final int y, final int anchor) {
        final int w = MathUtil.font.stringWidth(s);
        final int h = MathUtil.font.getHeight();
        target.setFont(MathUtil.font);
        // Bits 1 and 8 pull x left by half or all of the width. Bits 2, 32 and 64 pull y up by
        // half the height, the full height or the baseline. Example: a 20 by 16 string with anchor
        // 3 at (100, 50) is drawn from (90, 42).
        target.drawString(s, x - ((anchor & 1) != 0 ? w / 2 : (anchor & 8) != 0 ? w : 0),
                y - ((anchor & 2) != 0 ? h / 2 : (anchor & 32) != 0 ? h : (anchor & 64) != 0 ? MathUtil.font.getBaselinePosition() : 0), TOP_LEFT);
    }

    public final void drawString(final String s, final int x, final int y, final int anchor, final int color) {
        setColor(color);
        drawString(s, x, y, anchor);
    }

    public final void drawStyledString(final String s, final int x, final int y, final int anchor, final int color, final boolean outline, final int outlineColor) {
        // The outline is the text drawn four times, one pixel off each way, before the coloured
        // text goes on top.
        if (outline) {
            setColor(outlineColor);
            drawString(s, x - 1, y, anchor);
            drawString(s, x + 1, y, anchor);
            drawString(s, x, y - 1, anchor);
            drawString(s, x, y + 1, anchor);
        }
        drawString(s, x, y, anchor, color);
    }

    public final int getClipX() {
        return target.getClipX();
    }

    public final int getClipY() {
        return target.getClipY();
    }

    public final int getClipWidth() {
        return target.getClipWidth();
    }

    public final int getClipHeight() {
        return target.getClipHeight();
    }

    public final void setClip(final int x, final int y, final int w, final int h) {
        target.setClip(x, y, w, h);
    }

    /**
     * Covers the area with a tileWidth by tileHeight ARGB tile.
     */
    public final void drawRgb(final int[] tile, final int tileWidth, final int tileHeight, final int x, final int y, final int w, final int h) {
        for (int ty = y; ty < y + h; ty += tileHeight) {
            for (int tx = x; tx < x + w; tx += tileWidth) {
                // Tiles step by their size, and the last one in a row or column is cut to what is
                // left. For w 50 and tileWidth 16, tiles start at x, x+16, x+32 and x+48, and the
                // last one is 2 wide.
                target.drawRGB(tile, 0, tileWidth, tx, ty, Math.min(tileWidth, x + w - tx), Math.min(tileHeight, y + h - ty), true);
            }
        }
    }

    /**
     * Draws frame n of an image cut into frameWidth by frameHeight frames, row by row.
     */
    public final void drawRegion(final Image image, final int x, final int y, final int frameWidth, final int frameHeight, final int transform, final int frame, final int anchor) {
        if (image == null) {
            return;
        }
        // columns counts whole frames across the image, so a leftover strip is skipped. Example: a
        // 64-wide image with 16-wide frames gives 4 columns, and frame 6 is read from column 2,
        // row 1.
        final int columns = image.getWidth() / frameWidth;
        target.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth, frameHeight, transform, x, y, anchor == 0 ? TOP_LEFT : anchor);
    }

    /**
     * Draws text wrapped to w in the current colour and returns the height it takes.
     */
    public final int drawWrapped(final String text, final int x, final int y, final int w, final int h) {
        final TextBox box = new TextBox(text);
        final int lines = box.layout(w);
        for (int i = 0; i < lines; ++i) {
            drawString(box.line(i), x, y + i * MathUtil.lineHeight, TOP_LEFT);
        }
        // Example: three lines with lineHeight 18 return 54.
        return lines * MathUtil.lineHeight;
    }

    /**
     * Draws lines fromLine up to toLine of the text wrapped to w, each run in its colour.
     */
    public final void drawTextBox(final TextBox box, final int x, final int y, final int w, final int h, final int fromLine, final int toLine, final boolean outline, final int outlineColor) {
        // Rows are placed relative to fromLine, so the first line shown sits at y itself.
        final int lines = Math.min(box.layout(w), toLine);
        for (int n = fromLine; n < lines; ++n) {
            final String line = box.line(n);
            int cx = x;
            int start = 0;
            // A run ends when the colour changes or the line ends, and the end test comes first,
            // so color is never asked for past the last character. For "ab12" with white letters
            // and yellow digits, "ab" is drawn at x and "12" right after its width. An empty line
            // draws nothing.
            for (int i = 1; i <= line.length(); ++i) {
                if (i == line.length() || box.color(n, i) != box.color(n, start)) {
                    final String run = line.substring(start, i);
                    drawStyledString(run, cx, y + (n - fromLine) * MathUtil.lineHeight, TOP_LEFT, box.color(n, start), outline, outlineColor);
                    cx += MathUtil.font.stringWidth(run);
                    start = i;
                }
            }
        }
    }
}

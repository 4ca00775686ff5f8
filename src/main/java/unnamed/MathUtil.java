package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

/**
 * Resource loading and paths, text measures, index cycling, collision and random rolls.
 */
public final class MathUtil {
    public static final Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    public static final int lineHeight = font.getHeight();
    public static final int buttonWidth = font.stringWidth("是");
    private static final Random random = new Random();
    /**
     * Folders by dir: 0 music, 1 UI, 2 maps, 3 sprite sheets. Endings by ext: 0 image, 1 and 2
     * sprite data, 3 music, 4 map data, 5 encounter data.
     */
    private static final String[] DIRS = { "/res/sound/", "/res/ui/", "/res/map/", "/res/sheet/", "", "", "/res/ui/" };
    private static final String[] EXTS = { ".png", ".sprite", ".sprite", ".mid", ".map", ".enc" };

    public static final Image loadImage(final String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("no image " + path);
            return null;
        }
    }

    /**
     * The resource's bytes, or null when it is missing; required says whether that is reported.
     */
    public static final byte[] readBytes(final String path, final boolean required) {
        final InputStream in = MathUtil.class.getResourceAsStream(path);
        if (in == null) {
            if (required) {
                System.out.println("no resource " + path);
            }
            return null;
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The resource's text lines, or null when it is missing.
     */
    public static final String[] readLines(final String path) {
        final byte[] bytes = readBytes(path, false);
        if (bytes == null) {
            return null;
        }
        try {
            return split(new String(bytes, "UTF-8"), '\n');
        } catch (Exception e) {
            return null;
        }
    }

    public static final String[] split(final String text, final char separator) {
        final ItemList parts = new ItemList();
        int start = 0;
        for (int i = 0; i <= text.length(); ++i) {
            if (i == text.length() || text.charAt(i) == separator) {
                parts.add(text.substring(start, i).trim());
                start = i + 1;
            }
        }
        final String[] result = new String[parts.size];
        for (int i = 0; i < result.length; ++i) {
            result[i] = (String) parts.get(i);
        }
        return result;
    }

    /**
     * The numbers of a line, separated by blanks, after its first word.
     */
    public static final int[] readInts(final String line) {
        final String[] words = split(line, ' ');
        final int[] values = new int[words.length - 1];
        for (int i = 1; i < words.length; ++i) {
            values[i - 1] = Integer.parseInt(words[i]);
        }
        return values;
    }

    public static final String resourcePath(final byte dir, final String name, final byte ext) {
        return DIRS[dir] + name + EXTS[ext];
    }

    public static final int stringWidth(final String s) {
        return font.stringWidth(s);
    }

    /**
     * Steps index forward (direction 1) or back (0) through count entries, wrapping at both ends.
     */
    public static final int cycleIndex(final int index, final int count, final int direction) {
        if (direction == 1) {
            return (index + 1) % count;
        }
        return (index - 1 + count) % count;
    }

    public static final int countLines(final TextBox text, final int width) {
        return text.layout(width);
    }

    public static final boolean collides(final int x1, final int y1, final int w1, final int h1, final int x2, final int y2, final int w2, final int h2) {
        return x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1;
    }

    /**
     * A random number from lo to hi, both included.
     */
    public static final int randomRange(final int lo, final int hi) {
        return lo + (random.nextInt() & 0x7fffffff) % (hi - lo + 1);
    }

    public static final int randomIn(final int[] values) {
        return values[randomRange(0, values.length - 1)];
    }

    public static final boolean chance(final int percent) {
        return randomRange(0, 99) < percent;
    }
}

/*
 * Parses simple colour markup out of the source into plain text and a colour for each character.
 * layout then splits the text into lines by newline and by pixel width, and records start and end
 * indices for each line. line and color read those arrays, so layout must run before either of
 * them; until then there are no lines.
 */
package unnamed;

/**
 * Text in lines: \n breaks a line, <cRRGGBB starts a coloured run and > ends it. layout wraps the
 * text to a width.
 */
public final class TextBox {
    public static final int DEFAULT_COLOR = 0xffffff;
    private final StringBuffer text = new StringBuffer();
    /**
     * Sized to the source, which is at least the plain text's length; only the first text.length()
     * entries are filled.
     */
    private int[] colors;
    private int[] lineStarts = new int[0];
    private int[] lineEnds = new int[0];
    private int layoutWidth = -1;

    public TextBox(final String source) {
        colors = new int[source.length()];
        int color = DEFAULT_COLOR;
        for (int i = 0; i < source.length(); ++i) {
            final char c = source.charAt(i);
            // A run start needs all eight characters "<c" plus six hex digits. Shorter, a '<' is
            // kept as ordinary text.
            if (c == '<' && i + 7 < source.length() && source.charAt(i + 1) == 'c') {
                // Throws NumberFormatException when the six characters are not hex.
                color = Integer.parseInt(source.substring(i + 2, i + 8), 16);
                // Together with the loop's ++i this skips all eight markup characters.
                i += 7;
            } else if (c == '>') {
                color = DEFAULT_COLOR;
            } else {
                colors[text.length()] = color;
                text.append(c);
            }
        }
    }

    /**
     * Wraps the text to width and returns the number of lines.
     */
    public final int layout(final int width) {
        // Cached by width: a repeated width returns the old count without rescanning, and any
        // other width relayouts.
        if (width == layoutWidth) {
            return lineStarts.length;
        }
        layoutWidth = width;
        final ItemList starts = new ItemList();
        final ItemList ends = new ItemList();
        int start = 0;
        int lineWidth = 0;
        for (int i = 0; i < text.length(); ++i) {
            final char c = text.charAt(i);
            // The newline ends its line and belongs to no line, because the next line starts after
            // it.
            if (c == '\n') {
                starts.add(new Integer(start));
                ends.add(new Integer(i));
                start = i + 1;
                lineWidth = 0;
                continue;
            }
            final int w = MathUtil.font.charWidth(c);
            // i > start lets a line keep at least one character even when that character is wider
            // than the width. Example: "aaa" at two 'a' widths breaks before the third 'a', giving
            // "aa" and "a".
            if (lineWidth + w > width && i > start) {
                starts.add(new Integer(start));
                ends.add(new Integer(i));
                start = i;
                lineWidth = 0;
            }
            lineWidth += w;
        }
        // The last line is always added, so empty text or a trailing newline yields a final empty
        // line.
        starts.add(new Integer(start));
        ends.add(new Integer(text.length()));
        lineStarts = new int[starts.size];
        lineEnds = new int[starts.size];
        for (int i = 0; i < lineStarts.length; ++i) {
            lineStarts[i] = ((Integer) starts.get(i)).intValue();
            lineEnds[i] = ((Integer) ends.get(i)).intValue();
        }
        return lineStarts.length;
    }

    public final String line(final int n) {
        return text.toString().substring(lineStarts[n], lineEnds[n]);
    }

    /**
     * The colour of character i of line n.
     */
    public final int color(final int n, final int i) {
        // i counts from the start of line n, not from the start of the text.
        return colors[lineStarts[n] + i];
    }
}

/*
 * Draws a full-screen transition one step per render call, with frame moving between 0 and 10 and
 * type choosing a solid fill, closing bars, an overlay whose alpha changes, or a coloured fill
 * between bars drawn in colour 0. setForward picks the direction and start frame and prepares the
 * per-type step and pixel buffer. render draws at the current frame and then advances it.
 * isFinished tells the caller when a reverse run is over.
 */
package unnamed;

public final class ScreenWipe {
    private int color;
    private int type;
    private int frame;
    private int stepSize;
    private boolean forward;
    private int[] pixels;

    public ScreenWipe(boolean fadeIn, int type) {
        this(fadeIn, type, 0);
    }

    public ScreenWipe(boolean fadeIn, int type, int color) {
        this.color = color;
        this.type = type;
        setForward(fadeIn);
    }

    public final void setForward(boolean fadeIn) {
        forward = fadeIn;
        if (fadeIn) frame = 0;
        else frame = 10;
        switch (type) {
            case 1:
                // Each bar grows by a tenth of half the height, so with centerY 160 the step is 16
                // pixels and the bars reach the middle at frame 10.
                stepSize = Resources.centerY / 10;
                break;
            case 2:
                // 25 per frame puts the alpha byte at 250 by frame 10.
                stepSize = 25;
                if (pixels == null) pixels = new int[256];
                break;
            case 3:
            case 4:
                // type 4 runs its frames in the opposite direction
                if (type == 4) {
                    if (fadeIn) frame = 10;
                    else frame = 0;
                }
                stepSize = 2;
                if (pixels == null)
                    pixels = new int[256];
                // The colour is written into the buffer once here, and render only reuses it for
                // these types.
                for (int i = 0; i < pixels.length; i++)
                    pixels[i] = color;
        }
    }

    public final boolean isFinished() {
        // Forward runs never report finished, and types 0 and 4 finish as soon as they run in
        // reverse.
        if (forward) return false;
        switch (type) {
            case 0:
            case 4:
                return true;
            case 1:
            case 2:
            case 3:
                if (frame > 0) return false;
                return true;
        }
        return false;
    }

    public final void render(Graphics g) {
        switch (type) {
            case 0:
                g.setColor(color);
                g.fillRect(0, 0, Resources.screenWidth, Resources.screenHeight);
                break;
            case 1:
                g.setColor(color);
                g.fillRect(0, 0, Resources.screenWidth, frame * stepSize);
                g.fillRect(0,
                        Resources.screenHeight - frame * stepSize,
                        Resources.screenWidth,
                        Resources.centerY);
                break;
            case 2:
                // Frame times 25 goes into the top byte, so frame 4 puts 100 above the colour.
                for (int i = 0; i < pixels.length; i++)
                    pixels[i] = frame * stepSize << 24 | color;
                g.drawRgb(pixels, 16, 16, 0, 0, Resources.screenWidth, Resources.screenHeight);
                break;
            case 3:
            case 4:
                g.drawRgb(pixels, 16, 16, 0, frame * stepSize, Resources.screenWidth, Resources.screenHeight - frame * stepSize * 2);
                g.setColor(0);
                g.fillRect(0, 0, Resources.screenWidth, frame * stepSize);
                g.fillRect(0,
                        Resources.screenHeight - frame * stepSize,
                        Resources.screenWidth,
                        Resources.centerY);
        }
        if (forward) {
            frame++;
            if (frame >= 10) {
                frame = 10;
            }
        } else {
            frame--;
        }
    }
}

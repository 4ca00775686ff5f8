/*
 * Draws a framed box around an Images target, with a box height that follows the target: setTarget
 * lays the target out and takes its height, and draw reads that height again before drawing the
 * frame and then the target inside the same rectangle.
 */
package unnamed;

public final class CursorBox
{
    public Images target;
    private int rectX;
    public int rectY;
    private int rectWidth;
    public int rectHeight;
    
    public CursorBox(final Images target, final int x, final int y, final int width, final int height) {
        this.setTarget(target);
        this.setBounds(x, y, width, height);
    }
    
    public CursorBox() {
        this.setBounds(55, 117, 124, 102);
    }
    
    /**
     * A null target only clears the field. A height of zero or less leaves rectHeight as it was.
     */
    public final void setTarget(final Images target) {
        if ((this.target = target) == null) {
            return;
        }
        target.layout();
        final int height;
        if ((height = target.getHeight()) > 0) {
            this.rectHeight = height;
        }
    }
    
    public final void setBounds(final int rectX, final int rectY, final int rectWidth, final int rectHeight) {
        this.rectX = rectX;
        this.rectY = rectY;
        this.rectWidth = rectWidth;
        this.rectHeight = rectHeight;
    }
    
    public final void draw(final Graphics graphics) {
        if (this.target == null) {
            return;
        }
        this.refresh();
        // The frame is drawn before the target, so the target's drawing sits on top of it.
        DrawUtil.drawFrame(graphics, this.rectX, this.rectY, this.rectWidth, this.rectHeight, true);
        this.target.draw(graphics, this.rectX, this.rectY, this.rectWidth, this.rectHeight);
    }
    
    public final void refresh() {
        if (this.target != null) {
            final int height;
            if ((height = this.target.getHeight()) > 0) {
                this.rectHeight = height;
            }
        }
    }
}

package unnamed;

/**
 * A sprite sheet entry played as an animation: its first frame, frame count and whether it loops.
 */
public final class Animation {
    public byte frameCount;
    public boolean loop;
    public SpriteFrame frame;

    public final void setLoop(final boolean loop) {
        this.loop = loop;
    }

    public final void setFrame(final SpriteFrame frame) {
        this.frame = frame;
    }
}

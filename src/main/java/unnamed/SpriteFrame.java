package unnamed;

import javax.microedition.lcdui.Image;

/**
 * One entry of a sprite sheet: its sprite and image, flags, nine parameters, extra bytes and delay.
 */
public final class SpriteFrame {
    public short id;
    public byte kind;
    public Sprite sprite;
    public Image image;
    public byte flags;
    public final byte[] params = new byte[9];
    public byte[] extra;
    public byte delay;
    public byte state;

    public final void setSprite(final Sprite sprite) {
        this.sprite = sprite;
    }

    public final void setParam(final byte index, final byte value) {
        params[index] = value;
    }

    public final void resetState(final byte state) {
        this.state = state;
    }
}

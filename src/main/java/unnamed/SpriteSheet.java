/*
 * Reads a packed sheet of sprite frames and builds SpriteFrame or Animation objects from it on
 * demand. parse reads the header and keeps each entry's raw bytes, and readEntry decodes one entry
 * when it is asked for. The referenced image and Sprite are loaded only on first use. Images are
 * held by index and Sprites in a Hashtable keyed by sprite id, and all entries share them until
 * clearCache drops them.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class SpriteSheet extends SpriteBase {

    private Image[] images;
    /**
     * Sprites built so far, keyed by the decimal string of the sprite id.
     */
    private final Hashtable cache = new Hashtable();

    public static final SpriteSheet load(String s) {
        byte bytes[] = MathUtil.readBytes(s, false);
        return fromBytes(bytes);
    }

    public static final SpriteSheet fromBytes(byte bytes[]) {
        SpriteSheet spritesheet = new SpriteSheet();
        spritesheet.parse(bytes);
        return spritesheet;
    }

    public final void parse(byte bytes[]) {
        try {
            // Null input leaves the sheet unparsed, with no images array.
            if (bytes == null) return;
            ByteArrayInputStream bytearrayinputstream = new ByteArrayInputStream(bytes);
            DataInputStream datainputstream = new DataInputStream(bytearrayinputstream);
            // Header: entry count, image count, then an offset short and a length short for each
            // entry, followed by the entry bodies back to back in the same order.
            short entryCount = datainputstream.readShort();
            images = new Image[datainputstream.readShort()];
            offsets = new int[entryCount];
            int lengths[] = new int[entryCount];
            entryData = new byte[entryCount][];
            for (int i = 0; i < entryCount; i++) {
                offsets[i] = datainputstream.readShort();
                lengths[i] = datainputstream.readShort();
            }

            for (int j = 0; j < entryCount; j++) {
                entryData[j] = new byte[lengths[j]];
                datainputstream.read(entryData[j], 0, lengths[j]);
            }

        } catch (IOException ioexception) {
            // A read error leaves whatever arrays were already assigned.
            ioexception.printStackTrace();
        }
    }

    public final SpriteFrame getItem(int i) {
        return (SpriteFrame) readEntry(i, false);
    }

    public final Animation getAnimation(int i) {
        return (Animation) readEntry(i, true);
    }

    private final Object readEntry(int i, boolean asAnimation) {
        try {
            SpriteFrame spriteframe = new SpriteFrame();
            // Entry layout: a kind byte, sprite id and image index shorts, a flags byte, nine
            // parameter bytes, a flag for eight extra bytes and a delay byte, then for animations
            // only a frame count byte and a loop flag.
            DataInputStream datainputstream = openEntry(i);
            spriteframe.id = (short) i;
            spriteframe.kind = datainputstream.readByte();
            short spriteId = datainputstream.readShort();
            short imageIndex = datainputstream.readShort();
            if (images[imageIndex] == null) {
                String s = MathUtil.resourcePath((byte) 3, imageIndex + "", (byte) 0);
                images[imageIndex] = MathUtil.loadImage(s);
            }
            Image image = images[imageIndex];
            String key;
            // A cached Sprite keeps the image it was first built with, even if a later entry with
            // the same sprite id names another image.
            if (cache.get(key = spriteId + "") == null) {
                String spritePath = MathUtil.resourcePath((byte) 3, spriteId + "", (byte) 2);
                cache.put(key, new Sprite(spritePath, image));
            }
            spriteframe.setSprite((Sprite) cache.get(key));
            spriteframe.image = image;
            spriteframe.flags = datainputstream.readByte();
            spriteframe.setParam((byte) 0, datainputstream.readByte());
            spriteframe.setParam((byte) 1, datainputstream.readByte());
            spriteframe.setParam((byte) 2, datainputstream.readByte());
            spriteframe.setParam((byte) 3, datainputstream.readByte());
            spriteframe.setParam((byte) 4, datainputstream.readByte());
            spriteframe.setParam((byte) 5, datainputstream.readByte());
            spriteframe.setParam((byte) 6, datainputstream.readByte());
            spriteframe.setParam((byte) 7, datainputstream.readByte());
            spriteframe.setParam((byte) 8, datainputstream.readByte());
            if (datainputstream.readBoolean()) {
                byte extra[] = new byte[8];
                extra[0] = datainputstream.readByte();
                extra[1] = datainputstream.readByte();
                extra[2] = datainputstream.readByte();
                extra[3] = datainputstream.readByte();
                extra[4] = datainputstream.readByte();
                extra[5] = datainputstream.readByte();
                extra[6] = datainputstream.readByte();
                extra[7] = datainputstream.readByte();
                spriteframe.extra = extra;
            }
            spriteframe.delay = datainputstream.readByte();
            spriteframe.resetState((byte) 0);
            // A frame stops reading here, while an animation reads two more fields and wraps the
            // frame.
            if (!asAnimation) return spriteframe;
            Animation animation = new Animation();
            animation.frameCount = datainputstream.readByte();
            animation.setLoop(datainputstream.readBoolean());
            animation.setFrame(spriteframe);
            return animation;
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
        // Reached only after a read error, so both getters return null then.
        return null;
    }

    public final void clearCache() {
        // After clearing, the next readEntry reloads images and rebuilds sprites from their paths.
        cache.clear();
        for (int i = 0; i < images.length; i++)
            images[i] = null;
    }
}

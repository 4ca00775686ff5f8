package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The screen's size, the UI images and paths, the game's level and gold, and the plot events.
 */
public final class Resources {
    public static final int width = 240;
    public static final int height = 320;
    public static final int screenWidth = width;
    public static final int screenHeight = height;
    public static final int centerX = width / 2;
    public static final int centerY = height / 2;
    public static final int midX = centerX;
    public static final int midY = centerY;
    /**
     * The features that were paid for. The purchase is not part of this game, so nothing in it
     * writes here.
     */
    public static final Hashtable paidFeatures = new Hashtable();
    public static int levelId;
    public static int gold;
    public static int progress;
    /**
     * Consumed plot events: the plot step reached.
     */
    public static int eventCount;
    public static final Vector pendingEvents = new Vector();
    public static final Vector doneEvents = new Vector();
    private static final String[] EVENT_NAMES = { "", "去转职神殿找神殿祭司" };
    private static final Hashtable images = new Hashtable();

    public static final Image getImage(final String name) {
        Image image = (Image) images.get(name);
        if (image == null) {
            image = MathUtil.loadImage(getImagePath(name));
            images.put(name, image);
        }
        return image;
    }

    public static final String getSpritePath(final String name, final byte dir) {
        return MathUtil.resourcePath(dir, name, (byte) 1);
    }

    public static final String getImagePath(final String name) {
        return MathUtil.resourcePath((byte) 1, name, (byte) 0);
    }

    public static final boolean isEnabled(final String feature) {
        return paidFeatures.containsKey(feature);
    }

    public static final void setProgress(final int p) {
        progress = p;
    }

    /**
     * Raises a plot event, once: an event already consumed or pending is not raised again.
     */
    public static final void raise(final int id) {
        final Integer key = new Integer(id);
        if (!doneEvents.contains(key) && !pendingEvents.contains(key)) {
            pendingEvents.addElement(key);
        }
    }

    public static final int[] takeEvents() {
        final int[] ids = new int[pendingEvents.size()];
        for (int i = 0; i < ids.length; ++i) {
            ids[i] = ((Integer) pendingEvents.elementAt(i)).intValue();
        }
        return ids;
    }

    public static final void consume(final int id) {
        final Integer key = new Integer(id);
        if (pendingEvents.removeElement(key)) {
            doneEvents.addElement(key);
            ++eventCount;
        }
    }

    public static final String eventName(final int n) {
        return EVENT_NAMES[n];
    }
}

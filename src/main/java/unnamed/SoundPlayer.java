package unnamed;

import java.io.IOException;

/**
 * The map's encounter clock: counts the hero's steps on the ground and raises the encounter flag
 * when the level's count runs out.
 */
public final class SoundPlayer {
    public static int lastLevel;
    private static boolean encounterDue;
    private final int steps;
    private int left;
    private int lastX;
    private int lastY;

    public SoundPlayer(final int level) throws IOException {
        final int[] data = MapController.readData(level, "encounter");
        if (data == null) {
            throw new IOException("no encounter data for level " + level);
        }
        steps = left = data[0];
        lastX = Catalog.hero.getX();
        lastY = Catalog.hero.getY();
    }

    public static final boolean canLoad(final int level) {
        return MapController.readData(level, "encounter") != null;
    }

    public static final boolean isEncounterDue() {
        return encounterDue;
    }

    public static final void setEncounterDue(final boolean due) {
        encounterDue = due;
    }

    /**
     * Counts a step when the hero moved since the last call.
     */
    public final void countStep() {
        if (Catalog.hero.getX() != lastX || Catalog.hero.getY() != lastY) {
            lastX = Catalog.hero.getX();
            lastY = Catalog.hero.getY();
            if (--left <= 0) {
                left = steps;
                encounterDue = true;
            }
        }
    }

    public final void draw(final Graphics g) {
        g.drawString("遇敌 " + left, 2, Resources.height - 40, 20, 0xffffff);
    }
}

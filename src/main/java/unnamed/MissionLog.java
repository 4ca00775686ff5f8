/*
 * Holds the mission array it was given and hands the same array back.
 */
package unnamed;

/**
 * The missions of the game.
 */
public final class MissionLog {
    private final MenuItem[] missions;

    public MissionLog(final MenuItem[] missions) {
        this.missions = missions;
    }

    public final MenuItem[] getMissions() {
        return missions;
    }
}

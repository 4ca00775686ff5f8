package unnamed;

/**
 * A mission's reward: goods with the notch it is drawn on.
 */
public final class MissionEntry extends Images {
    public int notchId;

    public MissionEntry(final int notchId) {
        this.notchId = notchId;
    }

    public final MissionEntry copy() {
        return (MissionEntry) Catalog.fill(new MissionEntry(notchId), id, count);
    }
}

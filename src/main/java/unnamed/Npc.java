package unnamed;

/**
 * A figure on the map who talks; the temple's priest opens the job promotion after the talk.
 */
public final class Npc extends Hero {
    public boolean engaged;
    public final String[] lines;
    public final boolean promoter;

    public Npc(final String[] lines, final boolean promoter) {
        super("", 0, 0, 0, new int[STAT_NAMES.length], "npc");
        this.lines = lines;
        this.promoter = promoter;
    }
}

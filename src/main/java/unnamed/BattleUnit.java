package unnamed;

/**
 * A hero in battle: its condition and the turns it lasts, the power it has gathered and the goods
 * it is about to use.
 */
public final class BattleUnit {
    public final Hero hero;
    public byte condition;
    public short conditionTurns;
    public int accumulatedPower;
    public Images pendingItem;

    public BattleUnit(final Hero hero) {
        this.hero = hero;
    }
}

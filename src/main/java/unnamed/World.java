package unnamed;

/**
 * Where the hero stands: the level and the position last committed.
 */
public final class World {
    public int level;
    public int x;
    public int y;

    public final void place(final Hero hero) {
        level = Resources.levelId;
        x = hero.getX();
        y = hero.getY();
    }
}

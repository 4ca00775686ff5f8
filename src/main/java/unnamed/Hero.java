package unnamed;

import java.util.Hashtable;

/**
 * A party member, and on the map the figure that walks: the leader, or an NPC.
 */
public class Hero {
    public static final String[] STAT_NAMES = { "level", "hp", "mp", "act", "def", "miss", "mingzhong", "baoji", "dikang", "benneng", "liliang", "tizhi", "minjie", "zhili" };
    private static final int STEP = 4;
    /**
     * While set, the hero does not walk.
     */
    public static boolean locked;
    public Sprite sprite;
    public boolean active = true;
    public String name;
    public int portrait;
    public int role;
    public int job;
    public int rank;
    public int exp;
    public final Slot[] stats = new Slot[STAT_NAMES.length];
    public Item[] equipment = new Item[0];
    public final ItemList skills = new ItemList();
    /**
     * The gear whose bonus the figures hold, with that bonus.
     */
    public final Hashtable worn = new Hashtable();
    public int effect5Count;
    public int effect7AmountCount;
    public int effect7DirectionCount;
    public int effect8AmountCount;
    public int effect8DirectionCount;
    public int effect9AmountCount;
    public int effect9DirectionCount;
    public int effect10Count;
    public int effect11Count;
    public int effect12Count;
    public int effect12Amount;
    public int effect13Count;
    public int effect13Power;
    private int direction;
    private int stepX;
    private int stepY;
    private int mount;
    private byte marked = -1;

    public Hero(final String name, final int portrait, final int role, final int job, final int[] values, final String spriteName) {
        this.name = name;
        this.portrait = portrait;
        this.role = role;
        this.job = job;
        for (int i = 0; i < stats.length; ++i) {
            stats[i] = new Slot(i, values[i]);
        }
        sprite = new Sprite(Resources.getSpritePath(spriteName, (byte) 1), Resources.getImagePath(spriteName));
    }

    public final String getName() {
        return name;
    }

    public final int getStat(final String statName) {
        for (int i = 0; i < STAT_NAMES.length; ++i) {
            if (STAT_NAMES[i].equals(statName)) {
                return stats[i].value;
            }
        }
        return 0;
    }

    public final Slot attribute(final int i) {
        return stats[i];
    }

    public final int getNextLevelExp() {
        return getStat("level") * 100;
    }

    /**
     * Uses goods on this hero.
     */
    public final void use(final Images goods) {
        final StatusEffect effect = goods.getUseEffect();
        if (effect != null) {
            effect.setOwner(new BattleUnit(this));
            effect.apply((byte) 1);
        }
    }

    /**
     * Takes the new job: the gear but the last slot comes off, the rank rises and the level is
     * reset to 30.
     */
    public final void promote(final int newJob) {
        for (int i = 0; i < equipment.length - 1; ++i) {
            equipment[i].content = null;
        }
        EquipRules.apply(null, this, null, 0);
        job = newJob;
        ++rank;
        stats[0].value = 30;
    }

    public final int getX() {
        return sprite.x;
    }

    public final int getY() {
        return sprite.y;
    }

    /**
     * Faces d (0 down, 1 up, 2 left, 3 right) and takes one step that way.
     */
    public final void step(final byte d) {
        if (locked) {
            return;
        }
        direction = d;
        stepX = d == 2 ? -STEP : d == 3 ? STEP : 0;
        stepY = d == 1 ? -STEP : d == 0 ? STEP : 0;
        sprite.x += stepX;
        sprite.y += stepY;
        standStill();
    }

    /**
     * Takes back the last step.
     */
    public final void stepBack() {
        sprite.x -= stepX;
        sprite.y -= stepY;
        stepX = stepY = 0;
    }

    /**
     * Stands still, facing the way it went, in its flying look while mounted.
     */
    public final void standStill() {
        sprite.setFrame(direction + (mount != 0 ? 4 : 0));
    }

    public final void mount(final int mount) {
        this.mount = mount;
        standStill();
    }

    public final void stopFlying() {
        mount(0);
    }

    public final void setMarked(final byte mark) {
        marked = mark;
    }

    public final void paint(final Graphics g) {
        sprite.paint(g);
        if (marked >= 0) {
            g.setColor(0xffff00);
            g.fillRect(getX() - 3, sprite.getY(0) - 8, 6, 6);
        }
    }
}

/*
 * Holds the game's static tables and its live state, and builds a new game from them. fill turns a
 * goods id into an Images from one row of GOODS_TEXTS and one of GOODS, and goods, reward and
 * newGame all go through it. hero, party, bag, world and missionLog stay null until newGame has
 * run.
 */
package unnamed;

/**
 * The game's data: the party, the bag, the hero's place, the missions, the maps' titles, the
 * goods and the monsters, and what a new game starts with.
 */
public final class Catalog {
    public static final String[] tabNames = { "主线任务", "支线任务", "军情处", "审判所" };
    public static final String[] mapInfo = { "", "拉布斯原野", "转职神殿" };
    public static final String[] monsterNames = { "", "史莱姆", "野狼", "哥布林" };
    /**
     * Goods by id: name, description, and category, flags, use scope, price, slot type, then the
     * effect's kind, attribute and power.
     */
    private static final String[][] GOODS_TEXTS = {
        { "生命药水", "恢复50点生命。" },
        { "魔法药水", "恢复30点魔法。" },
        { "狂暴药剂", "战斗中攻击提升5点。" },
        { "铁剑", "攻击+10。" },
        { "皮甲", "防御+8。" },
        { "铁盔", "防御+4。" },
        { "红宝石", "镶嵌材料，装备效果+5。" },
        { "旋风斩", "对敌人造成连续伤害。" },
        { "穿云箭", "远程射击，准确度高。" },
        { "火球术", "召唤火球攻击敌人。" },
    };
    /**
     * fill reads each row in the column order given above, and the rows must line up one to one
     * with GOODS_TEXTS; an id past either table throws. Rows 7 to 9 are all zeros, so those ids
     * get no effect and zero figures.
     */
    private static final int[][] GOODS = {
        { 4, 3, 1, 50, 0, 1, 1, 50 },
        { 16, 3, 1, 60, 0, 1, 2, 30 },
        { 4, 1, 0, 80, 0, 1, 3, 5 },
        { 2, 3, 1, 200, 1, 1, 3, 10 },
        { 2, 1, 1, 150, 2, 1, 4, 8 },
        { 2, 2, 1, 120, 3, 1, 4, 4 },
        { 8, 2, 0, 100, 0, 1, 0, 5 },
        { 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0 },
    };
    public static Hero hero;
    public static Party party;
    public static Bag bag;
    public static World world;
    public static MissionLog missionLog;
    public static boolean heroFlying;
    public static boolean equipChanged;
    public static boolean juqingDone;

    /**
     * Sets every field of target from row id and returns that same object, so a caller can pass a
     * subclass and cast it back. Example, id 0: category 4, flags 3, use scope 1, price 50 and
     * slot type 0, and since column 5 is 1, an effect of kind 1, amount 1 and power 50.
     */
    public static final Images fill(final Images target, final int id, final int count) {
        final int[] g = GOODS[id];
        target.id = id;
        target.count = count;
        target.name = GOODS_TEXTS[id][0];
        target.text = GOODS_TEXTS[id][1];
        target.category = g[0];
        target.flags = g[1];
        target.useScope = g[2];
        target.price = g[3];
        target.slotType = g[4];
        // Only a non-zero kind builds an effect, and each one built gets direction 1.
        if (g[5] != 0) {
            target.effect = new StatusEffect();
            target.effect.kind = (byte) g[5];
            target.effect.amount = g[6];
            target.effect.direction = 1;
            target.effect.power = g[7];
        }
        return target;
    }

    public static final Images goods(final int id, final int count) {
        return fill(new Images(), id, count);
    }

    /**
     * The cast holds because fill returns the MissionEntry it was handed; each reward is one unit.
     */
    private static final MissionEntry reward(final int id, final int notchId) {
        return (MissionEntry) fill(new MissionEntry(notchId), id, 1);
    }

    /**
     * The text goes onto the HUD of the game that Input.game points to, which Game's constructor
     * sets, so a Game must exist first.
     */
    public static final void showMessage(final Scene scene, final String text) {
        Input.game.hud.addLayer(new Layer(text, 30));
    }

    /**
     * A new game: three heroes on the first map, goods in the bag, the missions, no plot reached.
     */
    public static final void newGame() {
        Resources.levelId = 1;
        Resources.gold = 3000;
        Resources.eventCount = 0;
        Resources.pendingEvents.removeAllElements();
        Resources.doneEvents.removeAllElements();
        MapController.flyMode = heroFlying = equipChanged = juqingDone = false;
        party = new Party();
        party.heroes.add(newHero("泰兰", 1, 0, new int[] { 30, 900, 120, 95, 60, 12, 20, 8, 10, 0, 40, 35, 20, 12 }, 7));
        party.heroes.add(newHero("艾琳", 2, 1, new int[] { 12, 320, 90, 48, 25, 18, 30, 10, 8, 0, 18, 15, 32, 16 }, 8));
        party.heroes.add(newHero("梅林", 3, 2, new int[] { 10, 260, 200, 30, 18, 10, 16, 6, 14, 0, 10, 12, 14, 36 }, 9));
        // The first hero added leads. Its sword goes straight into equipment slot 0, and
        // EquipRules.apply then adds the sword's bonus, because worn is still empty.
        hero = party.getMembers()[0];
        hero.equipment[0].content = goods(3, 1);
        EquipRules.apply(null, hero, null, 1);
        // Each put below takes a fresh slot, since the bag starts empty and no id repeats, which
        // leaves 33 of the 40 slots free.
        bag = new Bag(40);
        bag.put(goods(0, 5));
        bag.put(goods(1, 3));
        bag.put(goods(2, 2));
        bag.put(goods(3, 1));
        bag.put(goods(4, 1));
        bag.put(goods(5, 1));
        bag.put(goods(6, 3));
        world = new World();
        missionLog = new MissionLog(new MenuItem[] {
            new MenuItem("初入原野", "离开拉布斯，到原野上击败怪物，证明自己的实力。", 1, 4, 5, 5, new MissionEntry[] { reward(0, 0), reward(0, 0), reward(6, 1) }),
            new MenuItem("转职之路", "等级达到30级后，前往转职神殿找神殿祭司进阶。神殿从拉布斯商业区右侧魔法阵进入。进阶成功后等级将会重置为30级。", 1, 2, 0, 1, new MissionEntry[] { reward(3, 0), reward(1, 1), reward(1, 1), reward(1, 1) }),
            new MenuItem("神秘法师", "？", 1, 0, 0, 1, null),
            new MenuItem("收集药草", "为村里的药师收集十份药草。", 2, 3, 4, 10, new MissionEntry[] { reward(0, 0), reward(0, 0) }),
            new MenuItem("军需补给", "为军情处运送一批补给。", 3, 2, 0, 3, new MissionEntry[] { reward(4, 1) }),
            new MenuItem("审判所的委托", "？", 4, 1, 0, 1, null),
        });
    }

    /**
     * values needs one entry per STAT_NAMES name (14), because Hero's constructor reads one per
     * stat. role is also passed as the portrait, and each hero gets five equipment slots and one
     * skill goods of the given id.
     */
    private static final Hero newHero(final String name, final int role, final int job, final int[] values, final int skill) {
        final Hero member = new Hero(name, role, role, job, values, "hero");
        member.rank = 1;
        member.equipment = new Item[] { new Item((byte) 1), new Item((byte) 2), new Item((byte) 3), new Item((byte) 0), new Item((byte) 0) };
        member.skills.add(goods(skill, 1));
        return member;
    }
}

package unnamed;

import java.util.Vector;

/**
 * A battle against the monsters spawned for it: shows them and the acting hero; confirm opens
 * the item menu, whose goods are used on the acting hero; back returns to the map.
 */
public final class BattleScene extends Scene {
    private static final Vector spawned = new Vector();
    private final int[][] monsters;
    public int state = 1;
    public BattleUnit actor = new BattleUnit(Catalog.hero);
    private StatusEffect queued;

    public BattleScene() {
        monsters = new int[spawned.size()][];
        spawned.copyInto(monsters);
        spawned.removeAllElements();
    }

    /**
     * Adds a monster of the kind at the level to the next battle.
     */
    public static final void spawn(final int id, final int level) {
        spawned.addElement(new int[] { id, level });
    }

    public final void queueItemUse(final StatusEffect effect, final int slot) {
        queued = effect;
    }

    public final void handleInput() {
        if (queued != null) {
            queued.setOwner(actor);
            queued.apply((byte) 1);
            queued = null;
            state = 1;
        }
        if (state != 1) {
            return;
        }
        if (Input.pressed(20480)) {
            state = 2;
            new ScreenSwitcher(1, this);
        } else if (Input.pressed(8192)) {
            game.show(new MapScene(), true);
        }
    }

    public final void paint(final Graphics g) {
        g.setColor(0x302018);
        g.fillRect(0, 0, Resources.width, Resources.height);
        for (int i = 0; i < monsters.length; ++i) {
            g.drawString(Catalog.monsterNames[monsters[i][0]] + " Lv" + monsters[i][1], 20, 30 + i * 30, 20, 0xff8080);
        }
        final Hero hero = actor.hero;
        DrawUtil.drawFrame(g, 4, 200, Resources.width - 8, 90, true);
        g.drawString(hero.getName() + " Lv" + hero.getStat("level"), 12, 208, 20, 0xffff00);
        g.drawString("生命 " + hero.getStat("hp") + "  魔法 " + hero.getStat("mp"), 12, 228, 20, 0xffffff);
        g.drawString("攻击 " + hero.getStat("act") + "  防御 " + hero.getStat("def"), 12, 248, 20, 0xffffff);
        g.drawString("确定：物品  返回：离开", 12, 268, 20, 0xc0c0c0);
    }
}

/*
 * JUnit tests that drive the battle through Harness key presses and frames, and read results from
 * the game's state and from the strings it paints. fight and text serve as the shared setup and
 * probe. activateRevert and ownerKinds call StatusEffect directly on heroes and battle units, with
 * no input involved.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.awt.Graphics2D;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEMutableImage;

public class BattleTest {
    @Before
    public void up() throws Exception {
        start();
    }

    // A new game in a battle against the monsters given as id, level pairs.
    private static BattleScene fight(final int... m) throws Exception {
        // Each battle starts from a fresh game, so the bag and party figures the tests count on
        // are the new-game ones.
        newGame();
        for (int i = 0; i < m.length; i += 2) {
            BattleScene.spawn(m[i], m[i + 1]);
        }
        game.show(new BattleScene(), true);
        // Two frames let the battle scene take over before tests press keys.
        frames(2);
        return (BattleScene) game.scene;
    }

    // The strings the game paints in a frame.
    private static String text() {
        final StringBuffer b = new StringBuffer();
        // Paints one frame into an offscreen 240x320 image through a graphics object that records
        // every drawString. Each string is followed by '|', so tests can match whole strings such
        // as "Lv5|".
        final J2SEMutableImage i = new J2SEMutableImage(240, 320);
        final Graphics2D g = (Graphics2D) i.getImage().getGraphics();
        g.setClip(0, 0, 240, 320);
        game.paint(new J2SEDisplayGraphics(g, i) {
            public void drawString(String s, int x, int y, int a) {
                b.append(s).append('|');
            }
        });
        return b.toString();
    }

    @Test
    public void showsMonsters() throws Exception {
        // Two monsters as id, level pairs: id 1 at level 5 and id 3 at level 9.
        fight(1, 5, 3, 9);
        final String t = text();
        assertTrue(t, t.contains("史莱姆 Lv5|") && t.contains("哥布林 Lv9|"));
    }

    @Test // 狂暴药剂 (bag slot 2) raises the acting hero's act by 5
    public void usesGoods() throws Exception {
        final BattleScene b = fight(1, 5);
        final Hero h = b.actor.hero;
        final int act = h.getStat("act");
        // Opens the item menu, moves two cells right to bag slot 2, and confirms.
        press(SOFT_LEFT);
        press(RIGHT);
        press(RIGHT);
        press(SOFT_LEFT);
        frame();
        assertEquals(act + 5, h.getStat("act"));
        // Using the goods took one from the slot, leaving one.
        assertEquals(1, Catalog.bag.slots[2].content.count);
        assertSame(b, game.getScreen());
        // Using the goods closes the menu and returns the battle to state 1.
        assertEquals(1, b.state);
    }

    @Test // gear (field only) refused, figures kept; an empty slot and back leave the menu
    public void refusesAndCancels() throws Exception {
        final BattleScene b = fight(2, 3);
        final int act = b.actor.hero.getStat("act");
        press(SOFT_LEFT);
        final Scene menu = game.getScreen();
        press(RIGHT);
        press(RIGHT);
        press(RIGHT);
        press(SOFT_LEFT);
        // The refusal message is painted, the item is not used up, the stat is unchanged and the
        // menu stays open.
        assertTrue(text().contains("此物品无法在战斗中使用!|"));
        assertEquals(1, Catalog.bag.slots[3].content.count);
        assertEquals(act, b.actor.hero.getStat("act"));
        assertSame(menu, game.getScreen());
        press(UP);
        press(SOFT_LEFT);
        assertSame(b, game.getScreen());
        assertEquals(1, b.state);
        // Confirm moves the battle from state 1 to 2, and back returns it to 1 without leaving the
        // battle.
        press(SOFT_LEFT);
        assertEquals(2, b.state);
        press(SOFT_RIGHT);
        assertSame(b, game.getScreen());
        assertEquals(1, b.state);
    }

    @Test // back leaves the battle for the map, the hero where it walked to
    public void backToMap() throws Exception {
        newGame();
        final int x0 = Catalog.hero.getX();
        // Forty frames settle the map before walking right for five frames; the position then
        // recorded is what the battle must hand back.
        frames(40);
        hold(RIGHT, 5);
        final int x = Catalog.hero.getX(), y = Catalog.hero.getY();
        BattleScene.spawn(1, 1);
        game.show(new BattleScene(), true);
        frames(2);
        press(SOFT_RIGHT);
        frames(2);
        assertTrue(game.scene instanceof MapScene && x != x0);
        assertEquals(x, Catalog.hero.getX());
        assertEquals(y, Catalog.hero.getY());
    }

    @Test // back closes the confirm screen only once it is confirmed and closable
    public void confirmScreen() throws Exception {
        // Opens the confirm screen over the map. Back is ignored until confirm sets confirmed, and
        // ignored again while closable is false.
        final Scene map = newGame();
        new ScreenSwitcher(0, map);
        final ContentScreen s = (ContentScreen) game.getScreen();
        final ConfirmScreen c = s.content;
        press(SOFT_RIGHT);
        assertSame(s, game.getScreen());
        press(SOFT_LEFT);
        assertTrue(c.confirmed);
        c.closable = false;
        press(SOFT_RIGHT);
        assertSame(s, game.getScreen());
        c.closable = true;
        press(SOFT_RIGHT);
        assertSame(map, game.getScreen());
    }

    private static StatusEffect fx(final int kind, final int amount, final int direction, final int power) {
        final StatusEffect s = new StatusEffect();
        s.kind = (byte) kind;
        s.amount = amount;
        s.direction = direction;
        s.power = power;
        return s;
    }

    // The hero's figures and effect counters by name.
    private static Map<String, Integer> figures(final Hero h) throws Exception {
        // A TreeMap sorts the names, so the difference string lists changed figures in
        // alphabetical order.
        final Map<String, Integer> m = new TreeMap<String, Integer>();
        for (int i = 0; i < h.stats.length; ++i) {
            m.put(Hero.STAT_NAMES[i], h.stats[i].value);
        }
        // Reflection gathers every public Hero field whose name starts with "effect", so a new
        // counter is checked without changing the test.
        for (final Field f : Hero.class.getFields()) {
            if (f.getName().startsWith("effect")) {
                m.put(f.getName(), f.getInt(h));
            }
        }
        return m;
    }

    @Test // per kind, apply(1) changes these figures and revert puts them back; -1 counts as set
    public void activateRevert() throws Exception {
        newGame();
        final Hero h = Catalog.party.getMembers()[1];
        final StatusEffect[] e = { fx(0, 3, 1, 5), fx(1, 3, 1, 5), fx(1, 4, 0, 5), fx(1, 0, 1, 5), fx(5, 0, 0, 0), fx(7, 2, 0, 0), fx(8, -1, -1, 0), fx(9, -1, -1, 0), fx(10, 0, 0, 0), fx(11, 3, 0, 2), fx(12, 4, 0, 0), fx(13, 0, 0, 6) };
        // One expected string per effect above: each changed figure's name followed by its change.
        // Example: fx(1, 3, 1, 5) yields "act5 ", and an empty string means no figure moved.
        final String[] d = { "", "act5 ", "def-5 ", "", "effect5Count1 ", "effect7AmountCount1 ", "effect8AmountCount1 effect8DirectionCount1 ", "effect9AmountCount1 effect9DirectionCount1 ", "effect10Count1 ", "act-2 effect11Count1 ", "effect12Amount4 effect12Count1 ", "effect13Count1 effect13Power6 " };
        for (int i = 0; i < e.length; ++i) {
            final Map<String, Integer> a = figures(h);
            // Each effect gets a new BattleUnit around the same hero, so only the hero's figures
            // carry over, and revert must restore them.
            e[i].setOwner(new BattleUnit(h));
            e[i].apply((byte) 1);
            final Map<String, Integer> b = figures(h);
            String c = "";
            for (final String k : a.keySet()) {
                c += a.get(k).equals(b.get(k)) ? "" : k + (b.get(k) - a.get(k)) + " ";
            }
            assertEquals(d[i], c);
            e[i].revert();
            assertEquals(a, figures(h));
        }
    }

    @Test // kinds 3, 4 (trigger 2), 6 (trigger 3): on chance(direction), power and turns go to the owner
    public void ownerKinds() throws Exception {
        newGame();
        final BattleUnit u = new BattleUnit(Catalog.hero);
        // Kind 3 with direction 100 applies on trigger 2: condition becomes power 7 and
        // conditionTurns becomes chance 2.
        final StatusEffect s = fx(3, 0, 100, 7);
        s.chance = 2;
        s.setOwner(u);
        s.apply((byte) 2);
        assertEquals(7, u.condition);
        assertEquals(2, u.conditionTurns);
        s.power = 4;
        s.chance = 0;
        // With a condition other than 1 already set (7 here), a second application leaves it; once
        // condition is 1, power 4 replaces it.
        s.apply((byte) 2);
        assertEquals(7, u.condition);
        u.condition = 1;
        s.apply((byte) 2);
        assertEquals(4, u.condition);
        assertEquals(2, u.conditionTurns);
        u.condition = 0;
        s.direction = 0;
        // Direction 0 keeps the effect from firing, so condition stays 0.
        s.apply((byte) 2);
        assertEquals(0, u.condition);
        // k runs 4 then 6. The first apply uses the other kind's trigger and adds nothing; two
        // correct triggers add 10 each for 20 with turns set to chance 3; direction 0 then adds
        // nothing.
        for (int k = 4; k <= 6; k += 2) {
            final StatusEffect p = fx(k, 0, 100, 10);
            p.chance = 3;
            p.setOwner(u);
            u.condition = 9;
            u.accumulatedPower = u.conditionTurns = 0;
            p.apply((byte) (k == 4 ? 3 : 2));
            assertEquals(0, u.accumulatedPower);
            p.apply((byte) (k == 4 ? 2 : 3));
            p.apply((byte) (k == 4 ? 2 : 3));
            assertEquals(20, u.accumulatedPower);
            assertEquals(3, u.conditionTurns);
            p.direction = 0;
            p.apply((byte) (k == 4 ? 2 : 3));
            assertEquals(20, u.accumulatedPower);
        }
    }
}

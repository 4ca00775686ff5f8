package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class MapTest {
    // A new game with event 1's notice played out.
    static Hero map() throws Exception {
        start();
        newGame();
        frames(20);
        return MapScene.hero;
    }

    // Level 2 (no encounters) after a new game.
    static Hero temple() throws Exception {
        start();
        Catalog.newGame();
        game.show(new MapScene(2), false);
        frames(2);
        return MapScene.hero;
    }

    // Holds key up to n frames while on this level, leaving any battle at once.
    static void walk(int key, int n) {
        int l = Resources.levelId;
        game.keyPressed(key);
        while (n-- > 0 && l == Resources.levelId) {
            frame();
            if (game.scene instanceof BattleScene) {
                press(SOFT_RIGHT);
            }
        }
        game.keyReleased(key);
        frames(2);
    }

    // Walks n steps, then returns the monsters of the battle this raises, and leaves it.
    static int[][] fight(int key, int n) throws Exception {
        hold(key, n);
        frames(2);
        Field f = BattleScene.class.getDeclaredField("monsters");
        f.setAccessible(true);
        int[][] m = (int[][]) f.get(game.scene);
        press(SOFT_RIGHT);
        frames(2);
        return m;
    }

    static String msg() {
        return game.hud.getLayer(game.hud.layerCount - 1).text;
    }

    // Walking, walls and the exit; this way the clock runs out on the step onto the exit, which must not shut the menu.
    @Test
    public void walkWallsExit() throws Exception {
        Hero h = map();
        hold(UP, 1);
        assertEquals(204, Catalog.world.y);
        walk(RIGHT, 23);
        walk(UP, 80);
        assertEquals(2, Resources.levelId);
        hold(LEFT, 30);
        assertEquals(24, h.getX());
        assertEquals(24, Catalog.world.x);
        assertEquals(0xc0a060, pixel(240 - MathUtil.stringWidth(Catalog.mapInfo[2]), 1));
        press(SOFT_RIGHT);
        assertTrue(game.getScreen() instanceof SlotSelectScreen);
    }

    // Flight: over walls, not off the map, no encounters, no landing on a wall.
    @Test
    public void flight() throws Exception {
        Hero h = map();
        press(KEY9);
        assertEquals("未开通此功能！", msg());
        assertFalse(MapController.flyMode || Catalog.heroFlying);
        try {
            Resources.paidFeatures.put("openfly", "");
            press(KEY9);
            assertTrue(MapController.flyMode && Catalog.heroFlying);
            hold(RIGHT, 2);
            hold(UP, 15);
            assertEquals(148, h.getY());
            press(KEY9);
            assertEquals("此处无法降落，请另寻找他处", msg());
            assertTrue(MapController.flyMode);
            hold(UP, 40);
            assertEquals(24, h.getY());
            assertTrue(game.scene instanceof MapScene);
            hold(DOWN, 10);
            press(KEY9);
            assertFalse(MapController.flyMode || Catalog.heroFlying);
        } finally {
            Resources.paidFeatures.remove("openfly");
        }
    }

    // The plot hint, with no event reached and with event 1 reached.
    @Test
    public void plotHint() throws Exception {
        temple();
        press(KEY7);
        assertSame(game.scene, game.getScreen());
        map();
        press(KEY7);
        assertTrue(game.getScreen() instanceof Tip);
        press(SOFT_LEFT);
        assertSame(game.scene, game.getScreen());
    }

    // Encounters: after 12 steps; monster count clamped to 1..3, levels to the zone's 1..8.
    @Test
    public void encounter() throws Exception {
        map();
        hold(DOWN, 11);
        frames(3);
        assertTrue(game.scene instanceof MapScene);
        int[][] m = fight(DOWN, 1);
        assertTrue(m.length > 1 && m.length < 4);
        for (int i = 0; i < m.length; ++i) {
            assertTrue(m[i][0] > 0 && m[i][0] < 4);
            assertEquals(8, m[i][1]);
        }
        Catalog.party.heroes.add(Catalog.hero);
        Catalog.party.heroes.add(Catalog.hero);
        assertEquals(3, fight(UP, 12).length);
        Catalog.party = new Party();
        Catalog.party.heroes.add(Catalog.hero);
        Catalog.hero.stats[0].value = 0;
        for (int i = 0; i < 8; ++i) {
            m = fight(i % 2 == 0 ? DOWN : UP, 12);
            assertTrue(m.length > 0 && m.length < 3);
            assertEquals(1, m[0][1]);
        }
    }

    // The priest stops the hero and is marked until the hero walks off.
    @Test
    public void npc() throws Exception {
        Hero h = temple();
        hold(UP, 40);
        assertEquals(112, h.getY());
        assertEquals(0xffff00, pixel(120, 66));
        press(SOFT_LEFT);
        assertTrue(game.getScreen() instanceof NpcDialog);
        press(SOFT_LEFT);
        assertTrue(game.getScreen() instanceof NpcDialog);
        press(SOFT_LEFT);
        assertTrue(game.getScreen() instanceof JobPromotion);
        assertEquals(1, game.screens.size());
        press(SOFT_RIGHT);
        hold(DOWN, 1);
        assertEquals(116, h.getY());
        assertTrue(pixel(120, 66) != 0xffff00);
        press(SOFT_LEFT);
        assertSame(game.scene, game.getScreen());
    }

    // Events: paused while the notice plays, and raised once; an event with no notice does not pause.
    @Test
    public void event() throws Exception {
        start();
        newGame();
        Hero h = MapScene.hero;
        hold(DOWN, 3);
        press(KEY7);
        assertEquals(208, h.getY());
        assertSame(game.scene, game.getScreen());
        assertEquals(0xe6d296, pixel(120, 160));
        frames(20);
        assertTrue(pixel(120, 160) != 0xe6d296);
        hold(DOWN, 1);
        assertEquals(212, h.getY());
        Resources.raise(2);
        game.show(new MapScene(1), false);
        frames(2);
        hold(DOWN, 1);
        assertEquals(216, h.getY());
        assertEquals(1, Resources.eventCount);
    }
}

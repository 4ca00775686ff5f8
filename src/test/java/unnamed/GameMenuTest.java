/*
 * Drives the map's slot menu with Harness key presses and checks the results. map() starts a new
 * game and lets 25 frames pass. menu() opens the slot menu, waits 20 frames, steps down to an
 * entry and confirms it. The tests cover the slide, each entry's screen, saving, a save-and-reload
 * round trip and the settings pages. msg() reads the topmost HUD layer, so call it only while a
 * message shows.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class GameMenuTest {
    static void map() throws Exception {
        start();
        newGame();
        frames(25);
    }

    /**
     * entry counts DOWN presses from the first slot, so 3 and 5 reach the fourth and sixth classes
     * of the order checked in gameMenu.
     */
    static void menu(int entry) {
        press(SOFT_RIGHT);
        frames(20);
        keys(DOWN, entry);
        press(SOFT_LEFT);
    }

    static void keys(int k, int n) {
        for (int i = 0; i < n; i++) press(k);
    }

    static String msg() {
        return game.hud.getLayer(game.hud.layerCount - 1).text;
    }

    @Test // the map's back key: slide in, nudge, each slot's screen, slide out
    public void gameMenu() throws Exception {
        map();
        press(SOFT_RIGHT);
        SlotSelectScreen m = (SlotSelectScreen) game.getScreen();
        // Two frames after opening, slot 0 is at x 240 and slot 5 at 290, so the slots are still
        // sliding in.
        press(DOWN);
        frames(2);
        assertEquals(240, m.slotPositions[0][0]);
        assertEquals(290, m.slotPositions[5][0]);
        frames(20);
        // Once settled, the selected slot sits 15 pixels left of the rest: UP wraps from slot 0 to
        // slot 5, putting it at 225 and slot 0 back at 240.
        press(UP);
        assertEquals(225, m.slotPositions[5][0]);
        assertEquals(240, m.slotPositions[0][0]);
        press(DOWN);
        assertEquals(225, m.slotPositions[0][0]);
        assertEquals(240, m.slotPositions[5][0]);
        Class[] c = { TeamScreen.class, MissionListScreen.class, ShopScreen.class, SaveLoadMenu.class, CharacterCreateScreen.class, SettingsScreen.class };
        for (int i = 0; i < 6; i++) {
            press(SOFT_LEFT);
            assertSame(c[i], game.getScreen().getClass());
            ((GameScreen) game.getScreen()).close();
            press(DOWN);
        }
        // The back key slides the menu out: five frames later slot 5 is past 240 with the menu
        // still on screen, and after 15 more the map scene is back on top.
        press(SOFT_RIGHT);
        frames(5);
        assertTrue(m.slotPositions[5][0] > 240);
        assertSame(m, game.getScreen());
        frames(15);
        assertSame(game.scene, game.getScreen());
    }

    @Test // entry 3 saves, closes, the slot shows it
    public void save() throws Exception {
        map();
        menu(3);
        press(DOWN);
        press(SOFT_LEFT);
        assertEquals("保存成功", msg());
        assertSame(game.scene, game.getScreen());
        // A menu built after the save lists the second slot by the map's name.
        assertEquals("存档2：拉布斯原野", new SaveLoadMenu(false).options[1]);
    }

    @Test // save (settings) and load (main menu) give the same game; empty slot refused
    public void saveLoad() throws Exception {
        map();
        hold(RIGHT, 4);
        Hero h = Catalog.party.getMembers()[2];
        h.stats[0].value = 44;
        h.exp = 55;
        h.equipment[1].content = Catalog.goods(4, 1);
        EquipRules.apply(null, h, null, 1);
        Resources.gold = 1234;
        Catalog.bag.slots[0].content.count = 9;
        int x = Catalog.hero.getX(), def = h.getStat("def");
        menu(5);
        keys(SOFT_LEFT, 2);
        assertSame(game.scene, game.getScreen());
        // Resetting the game state means every value checked after loading must come from the
        // save.
        Catalog.newGame();
        toMenu();
        press(DOWN);
        keys(SOFT_LEFT, 2);
        frames(2);
        h = Catalog.party.getMembers()[2];
        assertTrue(game.scene instanceof MapScene);
        assertEquals(1234, Resources.gold);
        assertEquals(1, Resources.eventCount);
        assertEquals(x, Catalog.hero.getX());
        assertEquals(44, h.getStat("level"));
        assertEquals(55, h.exp);
        assertEquals(def, h.getStat("def"));
        assertEquals(4, h.equipment[1].content.id);
        assertEquals(9, Catalog.bag.slots[0].content.count);
        // Deleting the store empties slot 2; the catch covers a store that is already gone.
        try {
            RecordStore.deleteRecordStore("save2");
        } catch (Exception e) {
        }
        // UP now selects the emptied slot, so loading is refused, the load menu stays over the
        // main menu, and gold still at 1234 shows nothing was read.
        toMenu();
        press(DOWN);
        press(SOFT_LEFT);
        press(UP);
        press(SOFT_LEFT);
        frames(2);
        assertEquals("该存档为空", msg());
        assertTrue(game.getScreen() instanceof SaveLoadMenu);
        assertTrue(game.scene instanceof MenuScreen);
        assertEquals(1234, Resources.gold);
    }

    @Test // sound page, help, 返回主菜单 否 then 是
    public void settings() throws Exception {
        map();
        menu(5);
        SettingsScreen s = (SettingsScreen) game.getScreen();
        keys(DOWN, 2);
        press(SOFT_LEFT);
        boolean on = Input.soundOn;
        press(LEFT);
        assertEquals(!on, Input.soundOn);
        press(SOFT_LEFT);
        assertEquals(on, Input.soundOn);
        press(SOFT_RIGHT);
        press(DOWN);
        press(SOFT_LEFT);
        assertTrue(game.getScreen() instanceof HelpScreen);
        press(SOFT_RIGHT);
        press(DOWN);
        press(SOFT_LEFT);
        assertEquals("你确定返回主菜单吗?", ((PopupMenu) game.getScreen()).title);
        // DOWN picks the second answer, which only closes the popup; the next two presses reopen
        // it and take the first, leaving the main menu as scene and screen.
        press(DOWN);
        press(SOFT_LEFT);
        assertSame(s, game.getScreen());
        keys(SOFT_LEFT, 2);
        frames(2);
        assertTrue(game.scene instanceof MenuScreen);
        assertSame(game.scene, game.getScreen());
    }
}

/*
 * Drives the game through the Harness helpers (start, newGame, frames, press) and checks the
 * mission list, mission menu, skills screen and job promotion, reading private fields by
 * reflection. Each test calls start first. The tests share the static game, Catalog and Resources
 * state, and some replace Catalog.missionLog or Resources.gold before asserting.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.lang.reflect.Field;

import org.junit.Test;

public class MissionTest {
    /**
     * Looks the field up on the object's runtime class only, so inherited fields are not found;
     * primitive values come back boxed, which is why results are compared with assertEquals
     * against ints and booleans.
     */
    static Object f(Object o, String n) throws Exception {
        Field x = o.getClass().getDeclaredField(n);
        x.setAccessible(true);
        return x.get(o);
    }

    /**
     * Starts a new game, waits for it to settle, opens the menu with SOFT_RIGHT, moves DOWN entry
     * times and confirms; entry 1 reaches missions and entry 4 skills in the tests below.
     */
    static GameScreen open(int entry) throws Exception {
        start();
        newGame();
        frames(25);
        press(SOFT_RIGHT);
        frames(20);
        keys(DOWN, entry);
        press(SOFT_LEFT);
        return (GameScreen) game.getScreen();
    }

    static void keys(int k, int n) {
        for (int i = 0; i < n; i++) press(k);
    }

    static String msg() {
        // The newest message sits on the topmost HUD layer, at index layerCount - 1.
        return game.hud.getLayer(game.hud.layerCount - 1).text;
    }

    /**
     * Counts pixels in a 120 by 22 block starting at row top whose value exceeds 0xe0e000 and
     * whose low byte is under 64.
     */
    static int yellow(int top) {
        int n = 0;
        for (int x = 100; x < 220; x++)
            for (int y = top; y < top + 22; y++)
                if (pixel(x, y) > 0xe0e000 && (pixel(x, y) & 0xff) < 64) n++;
        return n;
    }

    static MissionEntry e(int id) {
        // Only id is set, which is all mergeDuplicates needs to group entries.
        MissionEntry m = new MissionEntry(0);
        m.id = id;
        return m;
    }

    @Test // tabs, names (done in yellow), locked refused, back twice closes
    public void missions() throws Exception {
        GameScreen s = open(1);
        // The first row has highlighted pixels and the row 22 pixels below has none.
        assertTrue(yellow(117) > 0);
        assertEquals(0, yellow(139));
        press(UP);
        assertEquals("审判所的委托", ((MenuItem[]) f(s, "visibleItems"))[0].name);
        assertEquals(166, ((Sprite) f(s, "cursorSprite")).y);
        press(DOWN);
        press(SOFT_LEFT);
        press(UP);
        press(SOFT_LEFT);
        assertSame(s, game.getScreen());
        press(UP);
        press(SOFT_LEFT);
        assertEquals("转职之路", ((MenuItem) f(game.getScreen(), "info")).name);
        keys(SOFT_RIGHT, 3);
        assertTrue(game.getScreen() instanceof SlotSelectScreen);
    }

    @Test // tab t: category t+1 in order; none: null, and confirm there stays on the tabs
    public void tabFilter() throws Exception {
        start();
        // The third constructor argument is the category: a and c are 2, b is 1.
        Catalog.missionLog = new MissionLog(new MenuItem[] { new MenuItem("a", "", 2, 2, 0, 1, null), new MenuItem("b", "", 1, 2, 0, 1, null), new MenuItem("c", "", 2, 0, 0, 1, null) });
        MissionListScreen l = new MissionListScreen();
        // Tab 1 selects category 2, giving a then c in their original order.
        MenuItem[] t = l.filterItemsByTab(1);
        assertEquals(2, t.length);
        assertEquals("a", t[0].name);
        assertEquals("c", t[1].name);
        // Tab 3 means category 4, which no item has.
        assertNull(l.filterItemsByTab(3));
        l.attach(game.getScreen());
        press(UP);
        press(SOFT_LEFT);
        // Confirming with no items leaves mode at 0, still on the tabs.
        assertEquals(0, f(l, "mode"));
    }

    @Test // repeated ids fold into the first, counted; none left: null
    public void mergeDuplicates() throws Exception {
        start();
        MissionMenu m = new MissionMenu(new MenuItem("a", "", 1, 2, 0, 1, null));
        // The null is skipped and ids keep first-seen order 1, 2, 3; id 1 occurs three times and
        // id 2 twice, giving counts 2 and 1.
        MissionEntry[] r = m.mergeDuplicates(new MissionEntry[] { e(1), null, e(2), e(1), e(1), e(3), e(2) });
        assertEquals(3, r.length);
        assertEquals(2, r[0].count);
        assertEquals(1, r[1].count);
        assertEquals(3, r[2].id);
        assertNull(m.mergeDuplicates(new MissionEntry[] { null }));
    }

    @Test // merged rewards, scrolling text, selection, back twice
    public void missionMenu() throws Exception {
        open(1);
        press(SOFT_LEFT);
        press(DOWN);
        press(SOFT_LEFT);
        GameScreen m = (GameScreen) game.getScreen();
        MissionEntry[] r = (MissionEntry[]) f(m, "entries");
        assertEquals(2, r.length);
        assertEquals(3, r[1].count);
        // The log's own entry still has count 1, so merging does not change the source entries.
        assertEquals(1, Catalog.missionLog.getMissions()[1].entries[1].count);
        int o = ((Integer) f(m, "scrollOffset")).intValue();
        frames(3);
        // Three frames advance the scroll text by 6.
        assertEquals(o + 6, f(m, "scrollOffset"));
        press(KEY5);
        press(DOWN);
        // After KEY5 and DOWN the cursor points at the second merged entry itself.
        assertSame(r[1], ((CursorBox) f(m, "cursor")).target);
        press(SOFT_RIGHT);
        // The first back only deactivates the menu; the second leaves it.
        assertEquals(Boolean.FALSE, f(m, "active"));
        press(SOFT_RIGHT);
        assertTrue(game.getScreen() instanceof MissionListScreen);
    }

    @Test // member switch, confirm into the grid, back from row 2, in again on the first skill, back closes
    public void skills() throws Exception {
        GameScreen s = open(4);
        press(RIGHT);
        // RIGHT switches to the next party member, whose strength is 18.
        assertEquals(18, f(s, "strength"));
        press(SOFT_LEFT);
        assertFalse(s.focused);
        CursorBox c = (CursorBox) f(f(s, "itemPanel"), "cursor");
        // Saved so the cursor row can be checked after leaving and re-entering the grid.
        int y = c.rectY;
        press(DOWN);
        // Row 2 has no skill under the cursor.
        assertNull(c.target);
        press(SOFT_RIGHT);
        assertTrue(s.focused);
        press(SOFT_LEFT);
        assertSame(Catalog.party.getMembers()[1].skills.get(0), c.target);
        // Re-entering puts the cursor back on the first row.
        assertEquals(y, c.rectY);
        press(SOFT_RIGHT);
        press(SOFT_RIGHT);
        assertTrue(game.getScreen() instanceof SlotSelectScreen);
    }

    static Hero promo() throws Exception {
        start();
        newGame();
        new JobPromotion(150, 100).attach(game.getScreen());
        return Catalog.hero;
    }

    @Test // gear but the last slot to the bag, promoted, 2000 paid
    public void promote() throws Exception {
        Hero h = promo();
        Images sword = h.equipment[0].content;
        // Filling the last equipment slot shows it is kept while the other gear moves to the bag.
        h.equipment[4].content = Catalog.goods(5, 1);
        int act = h.getStat("act");
        keys(SOFT_LEFT, 2);
        assertEquals("是否转职?需要花费2000金币!", ((PopupMenu) game.getScreen()).title);
        press(SOFT_LEFT);
        assertEquals("进阶成功", msg());
        // 1000 gold is left after the 2000 fee.
        assertEquals(1000, Resources.gold);
        assertEquals(3, h.job);
        assertEquals(2, h.rank);
        assertEquals(act - 10, h.getStat("act"));
        // The sword lands in bag slot 7 and slot 8 stays empty.
        assertSame(sword, Catalog.bag.slots[7].content);
        assertNull(Catalog.bag.slots[8].content);
        assertNotNull(h.equipment[4].content);
    }

    @Test // refusals: level, job, rank, gold
    public void refusals() throws Exception {
        Hero h = promo();
        GameScreen p = (GameScreen) game.getScreen();
        press(DOWN);
        keys(SOFT_LEFT, 2);
        assertEquals("等级不够", msg());
        press(SOFT_RIGHT);
        press(SOFT_LEFT);
        press(DOWN);
        press(SOFT_LEFT);
        assertEquals("不是同一职业，不能进阶", msg());
        h.rank = 3;
        press(UP);
        press(SOFT_LEFT);
        assertEquals("已经进阶过了", msg());
        h.rank = 1;
        // One gold short of the 2000 fee.
        Resources.gold = 1999;
        keys(SOFT_LEFT, 3);
        assertEquals("金币不足", msg());
        assertEquals(1, h.rank);
        // A refusal leaves rank unchanged and stays on the same promotion screen.
        assertSame(p, game.getScreen());
    }
}

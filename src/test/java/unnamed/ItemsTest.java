/*
 * Tests the team and bag screens, the item grids and the bag and equipment rules behind them.
 * menu() starts a new game and clears the HUD so msg() sees only new messages. It keeps the first
 * party member as lead, opens the slot menu and returns the screen of the chosen entry. keys()
 * skips Harness: each value goes straight to Input, then one beginFrame and one grid update, so
 * grids run without a screen.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import org.junit.Test;

public class ItemsTest {
    static Hero lead;

    static Scene menu(int entry) throws Exception {
        start();
        newGame();
        frames(25);
        game.clearHud();
        lead = Catalog.party.getMembers()[0];
        press(SOFT_RIGHT);
        frames(25);
        for (int i = 0; i < entry; i++) press(DOWN);
        press(SOFT_LEFT);
        return game.getScreen();
    }

    static String msg() {
        LayerManager h = game.hud;
        // Returns null instead of failing when no message is showing.
        return h.layerCount == 0 ? null : h.getLayer(h.layerCount - 1).text;
    }

    static String[] popup() {
        return ((PopupMenu) game.getScreen()).options;
    }

    static void keys(PagedGrid g, int... bits) {
        for (int b : bits) {
            Input.keyPressed(b);
            Input.beginFrame();
            g.update();
        }
    }

    // Team: members switch, cells move with the description, the cell popup
    @Test
    public void team() throws Exception {
        TeamScreen t = (TeamScreen) menu(0);
        // RIGHT switches to the second member, and the grid then shows that member's own equipment
        // array.
        press(RIGHT);
        assertSame(Catalog.party.getMembers()[1].equipment, t.items);
        press(LEFT);
        press(SOFT_LEFT);
        // Focusing sets the cursor target to the first cell's content. The empty second cell
        // clears it and offers only one option.
        assertSame(lead.equipment[0].content, t.cursor.target);
        press(DOWN);
        assertNull(t.cursor.target);
        press(SOFT_LEFT);
        assertArrayEquals(new String[] { "装备" }, popup());
        press(SOFT_RIGHT);
        press(UP);
        press(SOFT_LEFT);
        assertArrayEquals(new String[] { "装备", "镶嵌", "卸载" }, popup());
    }

    // 装备: candidates list, pick swaps in, back leaves, fixed slot, no candidate
    @Test
    public void equip() throws Exception {
        TeamScreen t = (TeamScreen) menu(0);
        // Focus, step to the empty second slot, open the popup and choose its option. The grid
        // loses focus while candidates are listed. Picking one swaps the armour in and raises def
        // to 68.
        press(SOFT_LEFT);
        press(DOWN);
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        assertFalse(t.focused);
        press(SOFT_LEFT);
        assertTrue(t.focused);
        assertEquals("皮甲", lead.equipment[1].content.name);
        assertEquals(68, lead.getStat("def"));
        // With no other armour left, the same path posts a message instead.
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        assertEquals("没有找到对应的物品！", msg());
        press(DOWN);
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        assertFalse(t.focused);
        press(SOFT_RIGHT);
        assertTrue(t.focused);
        press(DOWN);
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        assertEquals("禁止使用装备！", msg());
    }

    // 卸载: a full bag refuses; else the gear goes to the bag and its bonus comes off
    @Test
    public void unequip() throws Exception {
        TeamScreen t = (TeamScreen) menu(0);
        while (Catalog.bag.put(Catalog.goods(4, 1)));
        // The loop above filled every free bag slot, so taken-off gear has nowhere to go.
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        // UP wraps from the first popup option to the third.
        press(UP);
        press(SOFT_LEFT);
        assertEquals("背包已满，不能卸载，请清洗背包", msg());
        assertEquals(105, lead.getStat("act"));
        // Freeing slot 39 leaves exactly one place, so the sword lands there and act falls from
        // 105 to 95.
        Catalog.bag.slot(39).content = null;
        press(SOFT_LEFT);
        press(UP);
        press(SOFT_LEFT);
        assertNull(lead.equipment[0].content);
        assertNull(t.cursor.target);
        assertEquals("铁剑", Catalog.bag.slot(39).content.name);
        assertEquals(95, lead.getStat("act"));
    }

    // 镶嵌: the material goes into the gear, bonus rises, count drops; none left answers
    @Test
    public void inlay() throws Exception {
        menu(0);
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        press(DOWN);
        press(SOFT_LEFT);
        assertTrue(game.getScreen() instanceof InlayScreen);
        // Inlaying takes material from bag slot 6, leaving a count of 2, and raises act from 105
        // to 110.
        press(SOFT_LEFT);
        assertEquals(110, lead.getStat("act"));
        assertEquals(2, Catalog.bag.slot(6).content.count);
        Catalog.bag.slot(6).content = null;
        press(SOFT_LEFT);
        press(DOWN);
        press(SOFT_LEFT);
        assertEquals("没有找到可镶嵌的材料！", msg());
    }

    // Bag: use on a member, sell, discard, inlay and equip screens, empty slot
    @Test
    public void bag() throws Exception {
        Scene s = menu(2);
        press(SOFT_LEFT);
        assertArrayEquals(new String[] { "使用", "出售", "丢弃" }, popup());
        // Use, then pick the second member: hp becomes 370 and the stack in slot 0 drops to 4.
        press(SOFT_LEFT);
        assertEquals("泰兰", popup()[0]);
        press(DOWN);
        press(SOFT_LEFT);
        assertEquals(370, Catalog.party.getMembers()[1].getStat("hp"));
        assertEquals(4, Catalog.bag.slot(0).content.count);
        assertEquals("使用成功", msg());
        // On the next slot the second option sells: gold reaches 3180 and the slot empties, so
        // pressing on it again opens nothing.
        press(RIGHT);
        press(SOFT_LEFT);
        press(DOWN);
        press(SOFT_LEFT);
        assertEquals(3180, Resources.gold);
        assertNull(Catalog.bag.slot(1).content);
        press(SOFT_LEFT);
        assertSame(s, game.getScreen());
        // The third slot's item offers only discarding.
        press(RIGHT);
        press(SOFT_LEFT);
        assertArrayEquals(new String[] { "丢弃" }, popup());
        press(SOFT_LEFT);
        assertNull(Catalog.bag.slot(2).content);
        // The fourth slot's third option opens the inlay screen. Once slot 6 is cleared, it posts
        // a message instead.
        press(RIGHT);
        press(SOFT_LEFT);
        press(DOWN);
        press(DOWN);
        press(SOFT_LEFT);
        assertTrue(game.getScreen() instanceof InlayScreen);
        press(SOFT_RIGHT);
        Catalog.bag.slot(6).content = null;
        press(SOFT_LEFT);
        press(DOWN);
        press(DOWN);
        press(SOFT_LEFT);
        assertEquals("没有找到可镶嵌的材料！", msg());
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        assertTrue(game.getScreen() instanceof TeamScreen);
    }

    // Paging: wrap both ways past the short last row, scroll onto it, setSelectedIndex
    @Test
    public void grid() throws Exception {
        start();
        // Six columns over 40 slots make six full rows plus a last row of four (36 to 39), with
        // five rows shown at a time.
        ItemListPanel p = new ItemListPanel(new GameScreen(), 6, 5, new Bag(40).slots, null);
        // From index 0, 256 wraps to 36 in the short last row. Three 2048 steps reach 39, a fourth
        // wraps to 0, and 1024 from 0 wraps back to 39.
        keys(p, 256);
        assertEquals(36, p.getSelectedIndex());
        keys(p, 2048, 2048, 2048);
        assertEquals(39, p.getSelectedIndex());
        keys(p, 2048);
        assertEquals(0, p.getSelectedIndex());
        keys(p, 1024);
        assertEquals(39, p.getSelectedIndex());
        // Index 35 sits in row 5, shown at offset 1. A 512 step scrolls the offset to 2 to bring
        // the short row in view but keeps 35, since column 5 has no cell there. The next 512 wraps
        // to 5.
        p.setSelectedIndex(35);
        assertEquals(1, p.pageOffset);
        keys(p, 512);
        assertEquals(35, p.getSelectedIndex());
        assertEquals(2, p.pageOffset);
        keys(p, 512);
        assertEquals(5, p.getSelectedIndex());
    }

    // Row counts of both grids: columns, rows, pages, padding
    @Test
    public void rows() throws Exception {
        start();
        // Eleven slots in two columns make six rows, one more than the five shown, hence one extra
        // page.
        ItemListPanel p = new ItemListPanel(new GameScreen(), 2, 5, new Bag(11).slots, null);
        assertEquals(2, p.cols);
        assertEquals(1, p.pageCount);
        // Asking for four columns over three items gives three columns in one row, and the page
        // count stops at zero.
        p.setItems(new Bag(3).slots, 4, 5);
        assertEquals(3, p.cols);
        assertEquals(1, p.rows);
        assertEquals(0, p.pageCount);
        // Six slots in two columns make three rows.
        p.setItems(new Bag(6).slots, 2, 5);
        assertEquals(3, p.rows);
        ItemList l = new ItemList();
        for (int i = 0; i < 11; i++) l.add(Catalog.goods(0, 1));
        // Eleven items count as 15 with one extra page, while three count as 10 with none, so the
        // count is padded up.
        ItemScreen s = new ItemScreen(l, 2, 5, 0, 0, 120, 50, null);
        assertEquals(15, s.itemCount);
        assertEquals(1, s.pageCount);
        l.size = 3;
        s.setItems(l);
        assertEquals(10, s.itemCount);
        assertEquals(0, s.pageCount);
    }

    // Bag search, free slots, stacking, full bag; swapWith
    @Test
    public void bagRules() throws Exception {
        start();
        newGame();
        Bag b = Catalog.bag;
        assertEquals("铁剑", b.findItems(1, false)[0].content.name);
        assertEquals(34, b.findItems(2, true).length);
        assertEquals("红宝石", b.findByCategory(8)[0].content.name);
        assertNull(b.findByCategory(32));
        // The first empty slot is 7.
        assertEquals(33, b.freeSlots(2));
        assertEquals(7, b.freeIndex());
        // Two more of the slot-0 goods stack onto it, raising its count to 7, instead of taking
        // slot 7.
        b.put(Catalog.goods(0, 2));
        assertEquals(7, b.slot(0).content.count);
        // An empty holder swapping with an empty slot reports false, but it takes the stack of 7
        // out of slot 0.
        Item e = new Item((byte) 1);
        assertFalse(e.swapWith(b.slot(7)));
        assertTrue(e.swapWith(b.slot(0)));
        assertNull(b.slot(0).content);
        assertEquals(7, e.content.count);
        // With slot 0 now empty, exactly 34 single items fill the bag; the 35th is refused and
        // freeIndex gives -1.
        for (int i = 0; i < 34; i++) assertTrue(b.put(Catalog.goods(4, 1)));
        assertFalse(b.put(Catalog.goods(4, 1)));
        assertEquals(-1, b.freeIndex());
    }

    // Figures follow the gear: put on twice, swapped, inlaid, taken off
    @Test
    public void equipRules() throws Exception {
        start();
        newGame();
        Hero h = Catalog.party.getMembers()[0];
        Item slot = h.equipment[0], bag = new Item((byte) -1);
        bag.content = Catalog.goods(3, 1);
        bag.content.effect.power = 20;
        // Applying the same gear twice leaves act at 105, so figures are recomputed rather than
        // added. The new item gives 95 + 20 = 115, then 95 + 25 = 120 at power 25, and an empty
        // slot gives the base 95.
        EquipRules.apply(slot.content, h, null, 1);
        assertEquals(105, h.getStat("act"));
        bag.swapWith(slot);
        EquipRules.apply(slot.content, h, null, 1);
        assertEquals(115, h.getStat("act"));
        slot.content.effect.power = 25;
        EquipRules.apply(slot.content, h, null, 1);
        assertEquals(120, h.getStat("act"));
        slot.content = null;
        EquipRules.apply(null, h, null, 0);
        assertEquals(95, h.getStat("act"));
    }
}

/*
 * Shows item slots in a paged grid and acts on the selected slot in one of three ways. With
 * screenHandler set, choosing a slot and cancelling are passed to that handler. With a battle
 * scene given, choosing a slot queues its use and closes the owner. Otherwise a popup of actions
 * is built from the item's category and flag bits, and the choice comes back through onMenuResult.
 * A CursorBox follows the selected slot's content. Using, selling and discarding lower the count
 * or null the slot's content, so an emptied slot stays in items.
 */
package unnamed;

public class ItemListPanel extends PagedGrid
{
    public GameScreen owner;
    private Item[] items;
    public ItemPickHandler screenHandler;
    private CursorBox cursor;
    /**
     * Non-null only in battle; its presence switches onSelect to the battle path.
     */
    private BattleScene  listener;
    
    public ItemListPanel(final GameScreen owner, final int columnCount, final int rowCount, final Item[] array, final BattleScene listener) {
        cursor = new CursorBox();
        this.setItems(array, columnCount, rowCount);
        this.owner = owner;
        this.listener = listener;
        cursor.setTarget(getSelectedItem().content);
    }
    
    public final String[] getMemberNames() {
        // Names come out in party order, so an index picked from this list is the same index
        // useItem applies to the members array.
        final Hero[] members;
        final String[] array = new String[(members = Catalog.party.getMembers()).length];
        for (int i = 0; i < array.length; ++i) {
            array[i] = members[i].getName();
        }
        return array;
    }
    
    /**
     * Takes one from the selected stack. A count of 3 becomes 2, while a count of 1 empties the
     * slot by nulling its content.
     */
    public final void useItem(final int index) {
        final Hero[] members = Catalog.party.getMembers();
        members[index].use(getSelectedItem().content);
        if (getSelectedItem().content.count > 1) {
            getSelectedItem().content.count--;
        }
        else {
            getSelectedItem().content = null;
        }
        Catalog.showMessage(Input.game.getScreen(), "使用成功");
    }
    
    /**
     * Carries out the field popups: use asks which member (id 3), then useItem; sell adds the
     * price to the gold and discard empties the slot; inlay and equip open their screens.
     */
    public final void onMenuResult(final byte id, final int option) {
        // Id 3 is only the member popup opened below, and option is then the chosen member's
        // index. For every other id, the chosen text decides.
        if (id == 3) {
            useItem(option);
        } else if ("使用".equals(PopupMenu.chosen)) {
            // Returns before refreshCursor because nothing changes until a member is picked. The
            // popup opens right of the cell: with left 10, cursorCol 1 and a cell size of 30 it is
            // at x = 10 + 30 + 30 + 10 = 80.
            new PopupMenu(this, getMemberNames(), left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)3).open(this);
            return;
        } else if ("出售".equals(PopupMenu.chosen)) {
            // The whole stack is sold at once: price 50 and count 3 add 150 gold before the slot
            // empties.
            Resources.gold += getSelectedItem().content.price * getSelectedItem().content.count;
            getSelectedItem().content = null;
        } else if ("丢弃".equals(PopupMenu.chosen)) {
            getSelectedItem().content = null;
        } else if (!"镶嵌".equals(PopupMenu.chosen)) {
            new TeamScreen().open(owner);
        } else if (Catalog.bag.findByCategory(8) == null) {
            Catalog.showMessage(owner, "没有找到可镶嵌的材料！");
        } else {
            new InlayScreen(getSelectedItem(), 0).open(owner);
        }
        refreshCursor();
    }

    public final void refreshCursor() {
        cursor.setTarget(getSelectedItem().content);
    }
    
    /**
     * pages is the number of rows needed, ceil(itemCount / cols), using cols as setSize left it.
     * With 2 columns and 5 rows: 7 items give pages 4, pageCount 0 and rows cut to 4; 12 items
     * give pages 6 and pageCount 1; 1 item gives cols 1 and rows 1; 0 items drop rows to 0.
     */
    public final void setItems(final Item[] items, final int columnCount, final int rowCount) {
        this.items = items;
        this.itemCount = items.length;
        this.setSize(rowCount, columnCount);
        final int pages = (this.itemCount % this.cols == 0) ? (this.itemCount / this.cols) : (this.itemCount / this.cols + 1);
        if (this.itemCount < this.cols) {
            this.cols = this.itemCount;
            this.rows = 1;
            this.pageCount = 0;
        }
        else {
            this.pageCount = pages - this.rows;
            if (this.pageCount < 0) {
                this.pageCount = 0;
            }
        }
        if (pages < this.rows) {
            this.rows = pages;
        }
    }
    
    public final void paint(final Graphics graphics) {
        super.paint(graphics);
    }
    
    public final void setVisible(final boolean visible) {
        super.setVisible(visible);
    }
    
    public void update() {
        // Key 8192 is handled even with no items, so an empty list can still be left. A handler
        // resumes its own input; otherwise focus returns to the owner, the panel hides and the
        // selection resets to 0.
        if (Input.isPressed(8192)) {
            if (screenHandler != null) {
                screenHandler.resumeInput();
            }
            else {
                owner.focused = true;
                this.setVisible(false);
                this.setSelectedIndex(0);
            }
        }
        if (itemCount <= 0) {
            return;
        }
        super.update();
    }
    
    public final void onSelect() {
        if (this.itemCount <= 0) {
            return;
        }
        // A handler takes over selection entirely, so neither the battle path nor the field menus
        // run.
        if (screenHandler != null) {
            screenHandler.onReturnFromItemMenu();
            return;
        }
        if (listener != null) {
            // In battle, picking an empty slot sets the scene state to 1 and closes the owner
            // without using anything.
            if (getSelectedItem().content == null) {
                listener.state = 1;
                owner.close();
                return;
            }
            if (getSelectedItem().content.useScope == 1) {
                Catalog.showMessage(owner, "此物品无法在战斗中使用!");
                return;
            }
            // The use is queued with the slot index and the item is stored as the actor's
            // pendingItem before one is taken from the stack.
            listener.queueItemUse(getSelectedItem().content.getUseEffect(), this.getSelectedIndex());
            listener.actor.pendingItem = getSelectedItem().content;
            if (getSelectedItem().content.count > 1) {
                getSelectedItem().content.count--;
            }
            else {
                getSelectedItem().content = null;
            }
            owner.close();
        }
        else {
            if (getSelectedItem().content == null) {
                return;
            }
            // Category 2 always offers equip and inlay. Flag bit 0x2 adds sell and bit 0x1 adds
            // discard. The popup ids differ per layout, but onMenuResult goes by the chosen text.
            // Other categories open nothing.
            switch (getSelectedItem().content.category) {
                case 2: {
                    if ((getSelectedItem().content.flags & 0x2) != 0x0 && (getSelectedItem().content.flags & 0x1) != 0x0) {
                        new PopupMenu(this, new String[] { "装备", "出售", "镶嵌", "丢弃" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)1).open(this);
                    }
                    else if ((getSelectedItem().content.flags & 0x1) != 0x0) {
                        new PopupMenu(this, new String[] { "装备", "镶嵌", "丢弃" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-1)).open(this);
                    }
                    else if ((getSelectedItem().content.flags & 0x2) != 0x0) {
                        new PopupMenu(this, new String[] { "装备", "镶嵌", "出售" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-2)).open(this);
                    }
                    else {
                        new PopupMenu(this, new String[] { "装备", "镶嵌" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-10)).open(this);
                    }
                    break;
                }
                case 4:
                case 8:
                case 16: {
                    // For categories 4, 8 and 16, use is offered only when useScope is 1, the
                    // value battle refuses. With neither flag bit set, no popup opens at all.
                    if (getSelectedItem().content.useScope == 1) {
                        if ((getSelectedItem().content.flags & 0x2) != 0x0 && (getSelectedItem().content.flags & 0x1) != 0x0) {
                            new PopupMenu(this, new String[] { "使用", "出售", "丢弃" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-4)).open(this);
                        }
                        else if ((getSelectedItem().content.flags & 0x2) != 0x0) {
                            new PopupMenu(this, new String[] { "使用", "出售" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-5)).open(this);
                        }
                        else if ((getSelectedItem().content.flags & 0x1) != 0x0) {
                            new PopupMenu(this, new String[] { "使用", "丢弃" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-6)).open(this);
                        }
                    }
                    else if ((getSelectedItem().content.flags & 0x2) != 0x0 && (getSelectedItem().content.flags & 0x1) != 0x0) {
                        new PopupMenu(this, new String[] { "出售", "丢弃" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-7)).open(this);
                    }
                    else if ((getSelectedItem().content.flags & 0x2) != 0x0) {
                        new PopupMenu(this, new String[] { "出售" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-8)).open(this);
                    }
                    else if ((getSelectedItem().content.flags & 0x1) != 0x0) {
                        new PopupMenu(this, new String[] { "丢弃" }, left + cursorCol * Item.cellSize + Item.cellSize + 10, top + cursorRow * Item.cellSize + 10, (byte)(-9)).open(this);
                    }
                }
            }
        }
    }
    
    public final void onCursorMoved() {
        if (itemCount <= 0) {
            return;
        }
        cursor.setTarget(getSelectedItem().content);
        if (cursor == null) {
            return;
        }
        // Puts the box one row below the cursor row and moves it above the row if it would pass
        // the screen bottom. With top 20, cell size 30, gap 1 and cursorRow 4: rectY = 175, and a
        // 102-high box ends at 277, so on a 240-high screen it moves to 4 * 31 + 20 - 102 = 42.
        cursor.rectY = (cursorRow + 1) * (Item.cellSize + cellGapY) + top;
        if (cursor.rectY + cursor.rectHeight > Resources.screenHeight) {
            cursor.rectY = cursorRow * (Item.cellSize + cellGapY) + top - cursor.rectHeight;
        }
    }
    
    /**
     * Only the left and right keys ask the owner whether scrolling is blocked at the current row.
     * Other keys never block.
     */
    public final boolean isScrollBlocked(final int key) {
        switch (key) {
            case 1024: {
                return this.owner.scrollUp(cursorRow, 0);
            }
            case 2048: {
                return this.owner.scrollDown(cursorRow, 0);
            }
            default: {
                return false;
            }
        }
    }
    
    public final void paintNotch(final Graphics graphics, final int x, final int y) {
        if (itemCount <= 0) {
            return;
        }
        super.paintNotch(graphics, x, y);
        // Brings the box in line with the slot on every paint, so a slot emptied or refilled
        // elsewhere is shown. setTarget is called only when the content changed, which is tested
        // with equals.
        if (getSelectedItem().content == null) {
            if (cursor.target != null) {
                cursor.setTarget(null);
            }
        }
        else if (cursor.target == null) {
            cursor.setTarget(getSelectedItem().content);
        }
        else if (!cursor.target.equals(getSelectedItem().content)) {
            cursor.setTarget(getSelectedItem().content);
        }
        cursor.draw(graphics);
    }
    
    public final Item getSelectedItem() {
        int selectedIndex;
        // Returns null when nothing is selected (-1) or when the grid index is past the end of
        // items.
        if ((selectedIndex = this.getSelectedIndex()) == -1 || selectedIndex >= items.length) {
            return null;
        }
        return items[this.getSelectedIndex()];
    }
    
    public final void paintCell(final Graphics graphics, final int index, final int x, final int y) {
        this.items[index].draw(graphics, x, y);
    }
}

/*
 * Skill grid shown inside the character screen: cells come from an ItemList, rows beyond the
 * visible ones become pages, and a CursorBox follows the selected cell. setItems recomputes paging
 * when the list changes, and refreshCursor or onCursorMoved then retargets the box. Key 8192 hands
 * focus back to the owning screen.
 */
package unnamed;

public final class ItemScreen extends PagedGrid {

    private ItemList items;
    private GameScreen owner;
    private CursorBox cursor;

    public ItemScreen(ItemList list, int rows, int cols, int x, int y, int width, int height, GameScreen owner) {
        this.rows = rows;
        this.cols = cols;
        this.owner = owner;
        setItems(list);
        setBounds(x, y, width, height);
        cursor = new CursorBox(null, left + 5, top + Item.cellSize + cellGapX, cols * (Item.cellSize + cellGapX) - 20, 2 * rows * (Item.cellSize + cellGapY));
        cursor.setTarget(currentItem());
    }

    public final void refreshCursor() {
        cursor.setTarget(currentItem());
    }

    public final void setItems(ItemList list) {
        items = list;
        // Rows needed is size over cols rounded up; with 2 rows and 5 cols, 12 items need 3 rows,
        // giving pageCount 1 and 15 cells, while 4 items give pageCount 0 and 10 cells.
        int i = (itemCount = list.size) % cols == 0 ? itemCount / cols : itemCount / cols + 1;
        if (i > rows) pageCount = i - rows;
        else pageCount = 0;
        itemCount = rows * cols + pageCount * cols;
    }

    public final void update() {
        super.update();
        if (Input.isPressed(8192)) {
            owner.focused = true;
            setActive(false);
        }
    }

    public final void paint(Graphics g) {
        super.paint(g);
    }

    public final void onSelect() {
    }

    public final void paintCell(Graphics g, int index, int x, int y) {
        g.drawImage(Item.cellBackground, x, y, 0);
        // Padded cells past the end of the list show only the background.
        if (index < items.size) {
            Images images = (Images) items.get(index);
            images.draw(g, x, y, Item.cellSize);
        }
    }

    public final void paintNotch(Graphics g, int x, int y) {
        super.paintNotch(g, x, y);
        cursor.draw(g);
    }

    private final Images currentItem() {
        int i = getSelectedIndex();
        if (i < items.size) {
            return (Images) items.get(i);
        }
        return null;
    }

    public final void onCursorMoved() {
        cursor.setTarget(currentItem());
        if (cursor == null) {
            return;
        }
        // Puts the box one row below the cursor row, or above that row when it would run past the
        // screen bottom.
        cursor.rectY = (cursorRow + 1) * (Item.cellSize + cellGapY) + top;
        if (cursor.rectY + cursor.rectHeight > Resources.screenHeight) cursor.rectY = cursorRow * (Item.cellSize + cellGapY) + top - cursor.rectHeight;
    }
}

package unnamed;

/**
 * The battle's item menu: the bag's slots in a grid whose picks go to the battle.
 */
public class SubMenuScreen extends GameScreen {
    public final ItemListPanel menu;

    public SubMenuScreen(final BattleScene battle) {
        menu = new ItemListPanel(this, 4, 5, Catalog.bag.slots, battle);
        menu.left = 50;
        menu.top = 60;
        menu.setActive(true);
    }

    public void onCursorMoved() {
    }

    public void onCancel() {
    }

    public void paint(final Graphics g) {
        DrawUtil.drawFrame(g, menu.left - 8, menu.top - 8, menu.cols * (Item.cellSize + menu.cellGapX) + 14, menu.rows * (Item.cellSize + menu.cellGapY) + 14, true);
        menu.paint(g);
    }
}

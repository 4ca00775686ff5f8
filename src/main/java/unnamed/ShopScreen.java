package unnamed;

/**
 * The bag screen: the bag's slots in a paged grid; the battle given, if any, gets the goods.
 */
public final class ShopScreen extends GameScreen {
    private final ItemListPanel panel;

    public ShopScreen(final BattleScene battle) {
        panel = new ItemListPanel(this, 6, 5, Catalog.bag.slots, battle);
        panel.left = 30;
        panel.top = 40;
        panel.onCursorMoved();
        panel.setActive(true);
        background = new Background();
    }

    public final void handleInput() {
        panel.update();
        super.handleInput();
    }

    public final void paint(final Graphics g) {
        MenuScreen.paintFrame(g);
        MenuScreen.paintTitle(g, "背包");
        g.drawString("金币：" + Resources.gold, 10, Resources.height - 3, 36, 0xffff00);
        panel.paint(g);
    }
}

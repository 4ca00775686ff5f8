/*
 * Shows one party hero at a time: a framed panel, the hero's portrait, four stat numbers, a row of
 * hero tabs and a 2-by-5 grid of that hero's skills. The constructor loads assets and calls init,
 * which sizes the tabs from the party, builds the ItemScreen grid and its MenuController, and
 * fills the stats through refreshStats. Each update either feeds the controller or handles this
 * screen's own keys. Both tab keys go through refreshStats, so the stats, the grid contents and
 * the panel frame stay on the same hero. The inherited focused flag is shared with ItemScreen,
 * which sets it back when it gives up input.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Skills screen: tabs cycle through the party's heroes, and key 20480 hands input to the skill grid
 * until that grid sets focused again.
 */
public final class CharacterCreateScreen extends GameScreen {

    /**
     * Panel sprite whose frame encodes both party size and selected tab; its part 0 gives the
     * rectangle that the grid and name label are laid out from.
     */
    private Sprite trickSprite;
    private Hero[] players;
    private Hero currentPlayer;
    private Image digits;
    private int selected;
    /**
     * Number of tabs; init replaces the constructor's 3 with the real party size.
     */
    private int count;
    private int strength;
    private int constitution;
    private int agility;
    private int intellect;
    private ItemScreen itemPanel;
    private MenuController controller;
    private Sprite nameLabel;
    /**
     * Base frame added to selected; init sets it to 3 for a party of three and to size minus 1
     * otherwise, so two heroes use frames 1 and 2.
     */
    private int tabOffset;
    private int tabX;
    private int tabY;
    private int tabSpacing;
    private Image tabImage;

    public final void release() {
        trickSprite = null;
    }

    public CharacterCreateScreen() {
        trickSprite = new Sprite("/res/ui/trick.sprite", "/res/ui/trick.png");
        players = Catalog.party.getMembers();
        currentPlayer = players[0];
        digits = Images.placeholder;
        count = 3;
        nameLabel = new Sprite();
        tabOffset = 0;
        tabX = 70;
        tabY = 83;
        tabSpacing = 50;
        tabImage = MathUtil.loadImage("/res/ui/playername.png");
        init();
    }

    public final void update() {
        // While the item panel has focus, only the controller gets input. ItemScreen sets focused
        // back to true on key 8192.
        if (!focused) {
            controller.update();
            return;
        }
        if (Input.isPressed(8192)) {
            close();
            return;
        }
        if (Input.isPressed(1280)) {
            selected = MathUtil.cycleIndex(selected, count, 0);
            currentPlayer = players[selected];
            refreshStats();
            return;
        }
        if (Input.isPressed(2560)) {
            selected = MathUtil.cycleIndex(selected, count, 1);
            currentPlayer = players[selected];
            refreshStats();
            return;
        }
        if (Input.isPressed(20480)) {
            focused = false;
            controller.setActive(true);
            itemPanel.setSelectedIndex(0);
            itemPanel.onCursorMoved();
        }
    }

    public final void draw(Graphics g) {
        trickSprite.draw(g);
        // The head image is cut into three equal-width cells and portrait counts from 1, so
        // portrait 2 draws the middle cell.
        g.drawRegion(Resources.getImage("uihead"), 86, 133, Resources.getImage("uihead").getWidth() / 3, Resources.getImage("uihead").getHeight(), 0, currentPlayer.portrait - 1, 3);
        drawTabs(g);
        drawStats(g);
        nameLabel.draw(g);
        controller.draw(g);
    }

    public final void drawStats(Graphics g) {
        DrawUtil.drawNumber(g, digits, strength, 164, 105, 3, 0);
        DrawUtil.drawNumber(g, digits, constitution, 164, 125, 3, 0);
        DrawUtil.drawNumber(g, digits, agility, 164, 145, 3, 0);
        DrawUtil.drawNumber(g, digits, intellect, 164, 165, 3, 0);
    }

    public final void refreshStats() {
        strength = currentPlayer.getStat("liliang");
        constitution = currentPlayer.getStat("tizhi");
        agility = currentPlayer.getStat("minjie");
        intellect = currentPlayer.getStat("zhili");
        itemPanel.setItems(currentPlayer.skills);
        itemPanel.refreshCursor();
        trickSprite.setFrame(selected + tabOffset);
    }

    public final void init() {
        players = Catalog.party.getMembers();
        int i = players.length;
        if (i != 3) {
            count = i;
            // Starting from the constructor's 0, one hero gets frame 0 and two heroes frames 1 to
            // 2, apart from the three-hero frames 3 to 5.
            tabOffset = tabOffset + i - 1;
        } else {
            count = 3;
            tabOffset += 3;
        }
        trickSprite.setFrame(tabOffset + selected);
        trickSprite.setPosition(Resources.centerX, Resources.centerY);
        nameLabel.copyFrom(uiSprite);
        nameLabel.setFrame(6);
        nameLabel.setPosition(trickSprite.getX(0) + trickSprite.getWidth(0) - 6, trickSprite.getY(0) + trickSprite.getHeight(0) / 2 + 1);
        currentPlayer = players[0];
        itemPanel = new ItemScreen(new ItemList(), 2, 5, trickSprite.getX(0) + 8, trickSprite.getY(0) + 2, trickSprite.getWidth(0) - 17, trickSprite.getHeight(0) / 2, this);
        itemPanel.setCellGapX(3);
        // refreshStats fills itemPanel, so it has to follow the grid's creation; the controller
        // comes after it and stays inactive until key 20480.
        refreshStats();
        controller = new MenuController(itemPanel);
        controller.setActive(false);
    }

    public final void drawTabs(Graphics g) {
        for (int i = 0; i < players.length; i++) {
            // Role 1 picks row 0, role 3 picks row 2 and any other role row 1. Selected tabs add
            // 3, so tabImage stacks six rows.
            int row = players[i].role == 1 ? 0 : players[i].role == 3 ? 2 : 1;
            if (selected == i) row += 3;
            g.drawRegion(tabImage, tabX + i * tabSpacing, tabY, tabImage.getWidth(), tabImage.getHeight() / 6, 0, row, 3);
        }
    }
}

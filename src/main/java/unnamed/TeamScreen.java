/*
 * Shows one party member's equipment slots and stats and lets the player change that equipment. In
 * mode 0 the keys switch member or close the screen. In mode 1 they move between slots and open a
 * popup whose option index runs equip, inlay or unequip. Equipping fills an ItemListPanel inside a
 * ScrollFrame with matching bag items and clears focused. Update and paint then hand over to the
 * panel until it calls back through onReturnFromItemMenu or resumeInput. items refers to the
 * member's own equipment array, so swaps through it change that member's gear.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public class TeamScreen extends GameScreen implements ItemPickHandler
{
    private Hero[] members;
    public Item[] items;
    private ItemListPanel itemPanel;
    public ScrollFrame detailPanel;
    /**
     * Index into members of the member being shown.
     */
    private int selectedIndex;
    private Sprite headSprite;
    private Sprite iconSprite;
    private int rowSpacing;
    private int attack;
    private int defense;
    private int miss;
    private int hitRate;
    private int critRate;
    private int resist;
    private int level;
    private int hp;
    private int mp;
    private int instinct;
    private int barValue;
    private Image numberImage;
    public int originX;
    public int originY;
    /**
     * Added to selectedIndex to pick the head sprite's action: 3 with three members, otherwise
     * members.length - 1.
     */
    private int maxIndex;
    /**
     * 0 while choosing a member, 1 while choosing an equipment slot.
     */
    public int mode;
    private Image exImage;
    private Image nameImage;
    private int nameX;
    private int nameY;
    private int nameSpacing;
    /**
     * onReturnFromItemMenu acts only on 0, and onSelect sets it to 0 before opening the panel.
     */
    private int actionState;
    public CursorBox cursor;
    /**
     * Selected equipment slot. Slots are laid out two per row, so cellIndex 3 is column 1, row 1.
     */
    public int cellIndex;
    
    /**
     * paint reads these images and sprites, so call this only once the screen is no longer drawn.
     */
    public final void releaseImages() {
        exImage = null;
        nameImage = null;
        numberImage = null;
        headSprite = null;
        iconSprite = null;
    }
    
    public TeamScreen() {
        selectedIndex = 0;
        headSprite = new Sprite("/res/ui/team.sprite", "/res/ui/team.png");
        iconSprite = new Sprite();
        rowSpacing = 48;
        numberImage = Resources.getImage("shuzi4");
        exImage = MathUtil.loadImage("/res/ui/ex.png");
        nameImage = MathUtil.loadImage("/res/ui/playername.png");
        nameX = 70;
        nameY = 83;
        nameSpacing = 50;
        cursor = new CursorBox();
        cellIndex = 0;
        this.initLayout();
        cursor.setTarget(null);
    }
    
    private void updateSelection() {
        cellIndex = 0;
        // With two members maxIndex is 1, so the head actions are 1 and 2. With three members they
        // are 3, 4 and 5.
        items = members[selectedIndex].equipment;
        headSprite.setAction(selectedIndex + maxIndex);
    }
    
    public final void setVisible(final boolean visible) {
    }
    
    public final void initLayout() {
        headSprite.setPosition(Resources.centerX, Resources.centerY);
        headSprite.setAction(0);
        (itemPanel = new ItemListPanel(this, 2, 5, new Item[] { new Item((byte)0) }, null)).screenHandler = this;
        // The bounds are read from headSprite while action 0 is set, before updateSelection
        // changes the action.
        itemPanel.setBounds(headSprite.getX(0), headSprite.getY(0), headSprite.getWidth(0), headSprite.getHeight(0));
        itemPanel.setCellGapX(1);
        itemPanel.setCellGapY(1);
        detailPanel = new ScrollFrame(itemPanel);
        itemPanel.left += 10;
        itemPanel.top -= 10;
        detailPanel.setVisible(false);
        detailPanel.showBorder = true;
        detailPanel.paddingX = 7;
        detailPanel.paddingY = 4;
        detailPanel.showScrollBar = true;
        detailPanel.setAnchor(177, 212, 0);
        members = Catalog.party.getMembers();
        maxIndex = members.length == 3 ? 3 : members.length - 1;
        background = new Background();
        this.updateSelection();
        originX = headSprite.getAnchorX(0) - 4;
        originY = headSprite.getAnchorY(0);
        iconSprite.setAction(cursorRow);
        iconSprite.setAction(0);
        // Icon position for a slot: half a cell in, plus 60 per column and 30 per row.
        iconSprite.setPosition(originX + Item.cellSize / 2 + cellIndex % 2 * 60, originY + Item.cellSize / 2 + cellIndex / 2 * 30);
    }
    
    public void update() {
        // While the item panel is open, input goes only to the detail panel.
        if (!focused) {
            detailPanel.processInput();
            return;
        }
        switch (mode) {
            case 0: {
                if (Input.isPressed(1280)) {
                    // The third argument to cycleIndex picks the step direction. With a single
                    // member the selection is not refreshed.
                    selectedIndex = MathUtil.cycleIndex(selectedIndex, members.length, 0);
                    if (members.length > 1) {
                        this.updateSelection();
                        return;
                    }
                    break;
                }
                else if (Input.isPressed(2560)) {
                    selectedIndex = MathUtil.cycleIndex(selectedIndex, members.length, 1);
                    if (members.length > 1) {
                        this.updateSelection();
                        return;
                    }
                    break;
                }
                else if (Input.isPressed(8192)) {
                    close();
                    // Closing also clears Catalog.equipChanged, which onReturnFromItemMenu sets
                    // after an equip.
                    if (Catalog.equipChanged) {
                        Catalog.equipChanged = false;
                        return;
                    }
                    break;
                }
                else {
                    if (Input.isPressed(20480)) {
                        // Slot mode always starts on slot 0, with the cursor showing that slot's
                        // content.
                        cursor.setTarget(items[0].content);
                        mode = 1;
                        cellIndex = 0;
                        return;
                    }
                    break;
                }
            }
            case 1: {
                if (Input.isPressed(8192)) {
                    mode = 0;
                    return;
                }
                if (Input.isPressed(2560)) {
                    // The count passed is items.length - 1, the same bound that drawItems loops
                    // to.
                    cellIndex = MathUtil.cycleIndex(cellIndex, items.length - 1, 1);
                    cursor.setTarget(items[cellIndex].content);
                    return;
                }
                if (Input.isPressed(1280)) {
                    cellIndex = MathUtil.cycleIndex(cellIndex, items.length - 1, 0);
                    cursor.setTarget(items[cellIndex].content);
                    return;
                }
                if (Input.isPressed(20480)) {
                    String[] options;
                    // An empty cell offers only option 0, so onMenuResult never sees inlay or
                    // unequip for it.
                    if (items[cellIndex].content == null) {
                        options = new String[] { "装备" };
                    }
                    else {
                        options = new String[] { "装备", "镶嵌", "卸载" };
                    }
                    new PopupMenu(this, options, originX + cellIndex % 2 * 60 + Item.cellSize, originY + cellIndex / 2 * 30, (byte)1).open(this);
                    break;
                }
                break;
            }
        }
    }
    
    public final void onMenuResult(final byte menuId, final int option) {
        // The menu id is ignored. The option index alone picks equip, inlay or unequip, in the
        // order of the popup's strings.
        switch (option) {
            case 0: {
                this.onSelect();
                return;
            }
            case 1: {
                this.openInlay();
                return;
            }
            case 2: {
                this.unequipItem();
                break;
            }
        }
    }
    
    public final void onSelect() {
        final Item selectedItem = this.selectedItem();
        // slotType 0 refuses equipping. Otherwise only bag items for that slot type are offered.
        if (selectedItem.slotType == 0) {
            Catalog.showMessage(this, "禁止使用装备！");
            return;
        }
        final Item[] candidates;
        if ((candidates = Catalog.bag.findItems(selectedItem.slotType, false)).length == 0) {
            Catalog.showMessage(this, "没有找到对应的物品！");
            return;
        }
        // Focus moves to the panel. The selection is reset before the candidates load so it starts
        // on the first one, and onCursorMoved then places the cursor box for it.
        focused = false;
        detailPanel.setVisible(true);
        itemPanel.setSelectedIndex(0);
        itemPanel.setItems(candidates, 2, 5);
        itemPanel.onCursorMoved();
        actionState = 0;
    }
    
    public final Item selectedItem() {
        return items[cellIndex];
    }
    
    public final void openInlay() {
        if (this.selectedItem().content == null) {
            return;
        }
        if (Catalog.bag.findByCategory(8) == null) {
            Catalog.showMessage(this, "没有找到可镶嵌的材料！");
            return;
        }
        new InlayScreen(this.selectedItem(), 0).open(this);
    }
    
    public final void unequipItem() {
        if (items[cellIndex].content == null) {
            return;
        }
        // A free bag slot for this category is needed first. The swap moves the equipped item into
        // that free slot. EquipRules then runs with 0 on what the equipment slot now holds, but
        // only if the swap succeeded.
        if (Catalog.bag.freeSlots(items[cellIndex].content.category) <= 0) {
            Catalog.showMessage(this, "背包已满，不能卸载，请清洗背包");
            return;
        }
        if (items[cellIndex].swapWith(Catalog.bag.slot(Catalog.bag.freeIndex()))) {
            EquipRules.apply(items[cellIndex].content, members[selectedIndex], this, 0);
            cursor.setTarget(items[cellIndex].content);
        }
    }
    
    public final void paint(final Graphics graphics) {
        headSprite.draw(graphics);
        graphics.drawRegion(Resources.getImage("uihead"), 94, 138, Resources.getImage("uihead").getWidth() / 3, Resources.getImage("uihead").getHeight(), 0, members[selectedIndex].portrait - 1, 3);
        this.drawItems(graphics);
        this.drawStats(graphics);
        this.drawNameTabs(graphics);
        if (mode == 1) {
            iconSprite.setPosition(originX + Item.cellSize / 2 + cellIndex % 2 * 68, originY + Item.cellSize / 2 + cellIndex / 2 * 30);
            iconSprite.draw(graphics);
        }
        // While the panel is open it is drawn on top, and the slot cursor box is skipped.
        if (!focused) {
            detailPanel.render(graphics);
            return;
        }
        if (mode == 1) {
            // Only rectY follows the slot row; the box keeps its x.
            cursor.rectY = originY + Item.cellSize / 2 + cellIndex / 2 * 30;
            cursor.draw(graphics);
        }
    }
    
    public final void drawItems(final Graphics graphics) {
        for (int i = 0; i < items.length - 1; ++i) {
            // Two slots per row: x steps by rowSpacing + 20 = 68 and y by rowSpacing - 18 = 30, so
            // slot 3 sits 68 right and 30 down from the origin. The last array entry is not drawn.
            items[i].draw(graphics, originX + i % 2 * (rowSpacing + 20), originY + i / 2 * (rowSpacing - 18));
        }
    }
    
    public final void drawStats(final Graphics graphics) {
        attack = members[selectedIndex].getStat("act");
        defense = members[selectedIndex].getStat("def");
        miss = members[selectedIndex].getStat("miss");
        hitRate = members[selectedIndex].getStat("mingzhong");
        critRate = members[selectedIndex].getStat("baoji");
        resist = members[selectedIndex].getStat("dikang");
        level = members[selectedIndex].getStat("level");
        hp = members[selectedIndex].getStat("hp");
        mp = members[selectedIndex].getStat("mp");
        instinct = members[selectedIndex].getStat("benneng");
        barValue = members[selectedIndex].exp;
        DrawUtil.drawNumber(graphics, numberImage, level, 170, 101, 3, 0);
        // The last argument is 1 only for a negative value of a signed stat. Level, hp, mp and
        // instinct always pass 0.
        DrawUtil.drawNumber(graphics, numberImage, attack, 170, 116, 3, (attack < 0) ? 1 : 0);
        DrawUtil.drawNumber(graphics, numberImage, defense, 170, 128, 3, (defense < 0) ? 1 : 0);
        DrawUtil.drawNumber(graphics, numberImage, miss, 170, 142, 3, (miss < 0) ? 1 : 0);
        DrawUtil.drawNumber(graphics, numberImage, hitRate, 170, 155, 3, (hitRate < 0) ? 1 : 0);
        DrawUtil.drawNumber(graphics, numberImage, critRate, 170, 167, 3, (critRate < 0) ? 1 : 0);
        DrawUtil.drawNumber(graphics, numberImage, resist, 170, 181, 3, (resist < 0) ? 1 : 0);
        DrawUtil.drawNumber(graphics, numberImage, hp, 92, 205, 3, 0);
        DrawUtil.drawNumber(graphics, numberImage, mp, 164, 205, 3, 0);
        DrawUtil.drawNumber(graphics, numberImage, instinct, 89, 221, 3, 0);
        drawBar(graphics, exImage, 83, 238, barValue, members[selectedIndex].getNextLevelExp(), 0);
    }
    
    // Clips the image to the filled part of the bar, then restores the previous clip
    public static final void drawBar(final Graphics graphics, final Image image, int x, int y, int value, int max, final int anchor) {
        final int clipX = graphics.getClipX();
        final int clipY = graphics.getClipY();
        final int clipWidth = graphics.getClipWidth();
        final int clipHeight = graphics.getClipHeight();
        // The width is value * width / max, with the multiply first. Value 30, max 120 and an
        // 80-pixel image give 2400 / 120 = 20 pixels, where dividing first would give 0. max must
        // not be 0, or the integer division throws.
        graphics.setClip(x, y, value * image.getWidth() / max, image.getHeight());
        graphics.drawImage(image, x, y, anchor);
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
    
    public final void drawNameTabs(final Graphics graphics) {
        for (int i = 0; i < members.length; ++i) {
            int frame;
            // Role 1 uses frame 0, role 3 uses frame 2 and any other role uses frame 1. The
            // selected member adds 3, so a selected role-3 member uses frame 5 of the six bands in
            // nameImage.
            if (members[i].role == 1) {
                frame = 0;
            }
            else if (members[i].role == 3) {
                frame = 2;
            }
            else {
                frame = 1;
            }
            if (selectedIndex == i) {
                frame += 3;
            }
            graphics.drawRegion(nameImage, nameX + i * nameSpacing, nameY, nameImage.getWidth(), nameImage.getHeight() / 6, 0, frame, 3);
        }
    }
    
    public final void onReturnFromItemMenu() {
        final Item selectedItem = itemPanel.getSelectedItem();
        // Only actionState 0 acts; any other value goes straight to refocusing.
        switch (actionState) {
            case 0: {
                // Type 3 skips the canEquip check. The slots swap, and the bag receives what the
                // picked slot holds afterwards.
                if (selectedItem.type == 3) {
                    items[cellIndex].swapWith(selectedItem);
                    Catalog.bag.put(selectedItem.content);
                    break;
                }
                // If the member cannot equip the item, the return keeps the panel open and leaves
                // this screen unfocused.
                if (selectedItem.content.canEquip(this, members[selectedIndex])) {
                    if (selectedItem.swapWith(items[cellIndex])) {
                        EquipRules.apply(items[cellIndex].content, members[selectedIndex], this, 1);
                    }
                    cursor.setTarget(items[cellIndex].content);
                    break;
                }
                return;
            }
        }
        // Each completed path refocuses, hides the panel and sets the change flag that close
        // clears.
        focused = true;
        detailPanel.setVisible(false);
        Catalog.equipChanged = true;
    }
    
    public final void resumeInput() {
        // The cancel path refocuses and hides the panel without setting the change flag.
        focused = true;
        detailPanel.setVisible(false);
    }

}

/*
 * Mission detail screen: a panel sprite supplies a title box, a text box and a slot origin, and
 * draw fills them with the mission name, an auto-scrolling description, the current and total
 * counters and a grid of entry icons four to a row. Entries are copied from the mission, then
 * entries with equal ids are merged, each duplicate adding one to the first entry's count. Key
 * 20488 starts a browse mode in which keys 1280 and 2560 move a cursor over the entries and 8192
 * leaves it. While browse mode is off, input goes to the inherited update.
 */
package unnamed;

public final class MissionMenu extends GameScreen {

    private MenuItem info;
    private Sprite sprite;
    private int titleX;
    private int titleY;
    private int titleWidth;
    private int titleHeight;
    private int textX;
    private int textY;
    private int textWidth;
    private int textHeight;
    private int originX;
    private int originY;
    /**
     * True while the entry cursor is shown and the keys move it.
     */
    private boolean active;
    private CursorBox cursor;
    private MissionEntry[] entries;
    private int selected;
    /**
     * Pixels the description has scrolled up; negative values put the text below the box.
     */
    private int scrollOffset;

    public final void release() {
        sprite = null;
    }

    public MissionMenu(MenuItem mission) {
        sprite = new Sprite("/res/ui/missdic.sprite", "/res/ui/missdic.png");
        active = false;
        cursor = new CursorBox();
        scrollOffset = 0;
        info = mission;
        layout();
        setEntries(mission.entries);
        // The target is element 0, and merging never removes index 0, so the target stays in the
        // compacted array.
        cursor.setTarget(entries == null ? null : entries[0]);
        compactEntries();
    }

    public final void setEntries(MissionEntry[] source) {
        if (source == null) return;
        entries = new MissionEntry[source.length];
        for (int i = 0; i < source.length; i++)
            entries[i] = source[i].copy();

    }

    public final void layout() {
        sprite.setPosition(Resources.centerX, Resources.centerY);
        titleX = sprite.getX(0);
        titleY = sprite.getY(0);
        titleWidth = sprite.getWidth(0);
        titleHeight = sprite.getHeight(0);
        textX = sprite.getX(1);
        textY = sprite.getY(1);
        textWidth = sprite.getWidth(1);
        textHeight = sprite.getHeight(1);
        originX = sprite.getX(2);
        originY = sprite.getY(2);
    }

    public final void update() {
        if (!active) {
            super.update();
            // When this key turns browse mode on, the keys below act in the same frame; with no
            // entries the key is ignored.
            if (Input.isPressed(20488))
                if (entries != null) active = true;
                else return;
        }
        if (active) {
            if (Input.isPressed(1280)) {
                selected = MathUtil.cycleIndex(selected, entries.length, 0);
                cursor.setTarget(entries[selected]);
                return;
            }
            if (Input.isPressed(2560)) {
                selected = MathUtil.cycleIndex(selected, entries.length, 1);
                cursor.setTarget(entries[selected]);
                return;
            }
            if (Input.isPressed(8192)) active = false;
        }
    }

    public final void draw(Graphics g) {
        sprite.draw(g);
        drawTitle(g);
        drawDescription(g);
        drawSlots(g);
        if (active) {
            uiSprite.setFrame(0);
            // Centres the marker on the selected slot with the same grid maths as drawSlots; entry
            // 5 sits in column 1, row 1.
            uiSprite.setPosition(originX + 2 + selected % 4 * (Item.cellSize + 3) + Item.cellSize / 2, originY + 38 + selected / 4 * Item.cellSize + Item.cellSize / 2);
            uiSprite.draw(g);
            cursor.draw(g);
        }
    }

    public final void drawTitle(Graphics g) {
        String s = info.name;
        g.drawString(s, titleX + titleWidth / 2 - MathUtil.font.stringWidth(s) / 2, titleY + titleHeight / 2 - MathUtil.font.getHeight() / 2, 0, 16711680);
    }

    public final void drawDescription(Graphics g) {
        // The caller's clip is saved and restored so that only the description is held to the text
        // box.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.setClip(textX, textY, textWidth, textHeight);
        int usedHeight;
        // scrolls text that is taller than the box, wrapping back below it
        if ((usedHeight = g.drawWrapped(info.description, textX, textY - scrollOffset, textWidth, textHeight)) >= textHeight) {
            scrollOffset += 2;
            // When the text's bottom reaches the box top, the offset jumps to minus the box height
            // minus 15; with a 60-pixel box and 100 pixels of text it climbs 2 per frame to 100,
            // then restarts 75 below the top.
            if (textY - scrollOffset + usedHeight <= textY) scrollOffset = -textHeight - 15;
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public final void drawSlots(Graphics g) {
        iconSprite.setFrame(41);
        iconSprite.setPosition(originX + 2, originY + 4);
        iconSprite.draw(g);
        DrawUtil.drawNumber(g, Resources.getImage("shuzi4"), info.current, 144, 178, 3, 0);
        iconSprite.setFrame(42);
        iconSprite.setPosition(originX + 2, originY + 22);
        iconSprite.draw(g);
        DrawUtil.drawNumber(g, Resources.getImage("shuzi4"), info.total, 144, 196, 3, 0);
        if (entries == null) return;
        for (int i = 0; i < entries.length; i++)
            if (entries[i] != null) {
                // Slots run four to a row, one cell plus 3 pixels apart across and one cell height
                // apart down.
                g.drawImage(Resources.getImage("notch" + entries[i].notchId), originX + 2 + i % 4 * (Item.cellSize + 3), originY + 38 + i / 4 * Item.cellSize, 0);
                entries[i].draw(g, originX + 2 + i % 4 * (Item.cellSize + 3), originY + 38 + i / 4 * Item.cellSize, Item.cellSize);
            }

    }

    public final void compactEntries() {
        if (entries == null) return;
        entries = mergeDuplicates(entries);
    }

    // Folds entries with the same id into the first one, counting the duplicates.
    public final MissionEntry[] mergeDuplicates(MissionEntry[] source) {
        // Works in place on the given array: later duplicates are set to null and the earlier
        // entry's count rises by one for each, so ids 7, 3, 7, 7 leave two entries, the first 7
        // counted up by 2.
        ItemList itemlist = new ItemList();
        MissionEntry[] work = source;
        MissionEntry[] result = null;
        for (int i = 0; i < work.length; i++) {
            if (i > 0) {
                if (work[i] == null) continue;
                for (int j = 0; j < i; j++)
                    if (work[j] != null && work[i].id == work[j].id) {
                        work[j].count++;
                        work[i] = null;
                        break;
                    }

            }
            if (work[i] != null) itemlist.add(work[i]);
        }

        int k = itemlist.size;
        // With no non-null entries the result stays null.
        if (k > 0) result = new MissionEntry[k];
        for (int l = 0; l < k; l++)
            result[l] = (MissionEntry) itemlist.get(l);

        return result;
    }
}

/*
 * Browses missions in two modes. In mode 0 the cursor picks one of four tabs, and the full mission
 * list is filtered to the items whose category equals tab + 1. In mode 1 a selection moves through
 * those items, and confirming on an entry with status above 1 attaches a MissionMenu for it. paint
 * draws the panel sprite, the tab label, the tab cursor, the selection marker in mode 1, and the
 * names or question-mark icons of the filtered items. visibleItems is null for an empty tab, which
 * keeps mode 1 from being entered.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class MissionListScreen extends GameScreen
{

    private Sprite missSprite = new Sprite("/res/ui/missUI.sprite", "/res/ui/missUI.png");
    private Image whyImage = MathUtil.loadImage("/res/ui/why.png");
    private Image backgroundImage;
    private Sprite cursorSprite, selectSprite;
    private int listX,listY,cursorX,cursorY,selectX,selectY;
    private int cursorIndex;
    private int tabCount;
    private int selectedItem;
    private int itemCount;
    private MenuItem allItems[];
    private int mode;
    private MenuItem visibleItems[];

    /**
     * Drops the image references; paint relies on these fields.
     */
    public final void dispose()
    {
        missSprite = null;
        whyImage = null;
        backgroundImage = null;
    }

    public MissionListScreen()
    {
        // Hard-codes screen coordinates for the list, the tab cursor and the selection marker.
        backgroundImage = Images.tabBackground;
        cursorSprite = new Sprite();
        selectSprite = new Sprite();
        listX = 141;
        listY = 128;
        cursorX = 66;
        cursorY = 106;
        selectX = 136;
        selectY = 137;
        tabCount = 4;
        // Reads the mission list once; later changes to the log show only if this array's entries
        // change.
        allItems = Catalog.missionLog.getMissions();
        refresh();
    }

    /**
     * Re-copies frames 8 and 9 of uiSprite for the cursor and the selection marker. It places both
     * relative to cursorIndex and recomputes visibleItems for the current tab.
     */
    public final void refresh()
    {
        missSprite.setPosition(Resources.centerX, Resources.centerY);
        cursorSprite.copyFrom(uiSprite);
        cursorSprite.setFrame(8);
        cursorSprite.setPosition(cursorX, cursorY + cursorIndex * 17);
        selectSprite.copyFrom(uiSprite);
        selectSprite.setFrame(9);
        selectSprite.setPosition(selectX, selectY + cursorIndex * 20);
        visibleItems = filterItemsByTab(cursorIndex);
    }

    public final void update()
    {
        switch(mode)
        {
            case 0:
                if(Input.isPressed(8192))
                {
                    close();
                    break;
                }
                if(Input.isPressed(1280))
                {
                    cursorIndex = MathUtil.cycleIndex(cursorIndex, tabCount, 0);
                    cursorSprite.setPosition(cursorX, cursorY + cursorIndex * 20);
                    visibleItems = filterItemsByTab(cursorIndex);
                    break;
                }
                if(Input.isPressed(2560))
                {
                    cursorIndex = MathUtil.cycleIndex(cursorIndex, tabCount, 1);
                    cursorSprite.setPosition(cursorX, cursorY + cursorIndex * 20);
                    visibleItems = filterItemsByTab(cursorIndex);
                    break;
                }
                // Enters item mode at the first item and caches the count for wrapping. An empty
                // tab (null) keeps the screen in tab mode.
                if(Input.isPressed(20480) && visibleItems != null)
                {
                    mode = 1;
                    selectedItem = 0;
                    itemCount = visibleItems.length;
                }
                break;

            case 1:
                if(Input.isPressed(8192))
                {
                    // Back in item mode returns to tab selection without closing the screen.
                    mode = 0;
                    break;
                }
                if(Input.isPressed(1280))
                {
                    selectedItem = MathUtil.cycleIndex(selectedItem, itemCount, 0);
                    break;
                }
                if(Input.isPressed(2560))
                {
                    selectedItem = MathUtil.cycleIndex(selectedItem, itemCount, 1);
                    break;
                }
                // Only entries with status above 1 open a MissionMenu, which is attached with this
                // screen as its parent.
                if(Input.isPressed(20480) && isOpen(selectedItem))
                    (new MissionMenu(visibleItems[selectedItem])).attach(this);
                break;
        }
    }

    /**
     * Status values above 1 count as open; lower values are drawn as locked. index must lie within
     * visibleItems.
     */
    public final boolean isOpen(int index)
    {
        if(visibleItems[index].status > 1)
            return true;
        else
            return false;
    }

    public final void paint(Graphics g)
    {
        missSprite.paint(g);
        // Labels the panel with the current tab's name, centred near (160,106).
        DrawUtil.drawLabel(g, backgroundImage, Catalog.tabNames[cursorIndex], 160, 106, 3, 0);
        cursorSprite.paint(g);
        if(mode == 1)
        {
            // Rows are 22 pixels apart, matching the row spacing of the names drawn in paintItems.
            selectSprite.setPosition(selectX, selectY + selectedItem * 22);
            selectSprite.paint(g);
        }
        paintItems(g);
    }

    public final void paintItems(Graphics g)
    {
        if(visibleItems != null && visibleItems.length > 0)
        {
            for(int i = 0; i < visibleItems.length; i++)
            {
                MenuItem menuItem = visibleItems[i];
                // Open items are drawn in white, and status 4 is highlighted in yellow.
                if(menuItem.status > 1)
                {
                    g.setColor(0xffffff);
                    if(menuItem.status == 4)
                        g.setColor(0xffff00);
                    // Saves the current clip so it can be restored after clipping the name to its
                    // panel region.
                    int clipX = g.getClipX();
                    int clipY = g.getClipY();
                    int clipWidth = g.getClipWidth();
                    int clipHeight = g.getClipHeight();

                    // Clips to region i of missSprite so a long name cannot spill outside its
                    // slot.
                    g.setClip(missSprite.getX(i), missSprite.getY(i), missSprite.getWidth(i), missSprite.getHeight(i));
                    // Centres the name in region i. For example, i=2 puts it at y = 128 + 2*22 =
                    // 172.
                    g.drawString(menuItem.name, missSprite.getX(i) + missSprite.getWidth(i) / 2, listY + i * 22, 3);
                    g.setClip(clipX, clipY, clipWidth, clipHeight);
                } else
                {
                    // locked entries show three question-mark icons
                    for(int j = 0; j < 3; j++)
                        g.drawImage(whyImage, (listX + j * 15) - 22, (listY + i * 22) - 7, 0);
                }
            }
        }
    }

    /**
     * Categories start at 1, so tab 0 collects category 1 and tab 3 collects category 4. The
     * method returns null instead of an empty array when nothing matches.
     */
    public final MenuItem[] filterItemsByTab(int tab)
    {
        ItemList itemList = new ItemList();
        for(int i = 0; i < allItems.length; i++)
            if(allItems[i].category == tab + 1)
                itemList.add(allItems[i]);

        if(itemList.size <= 0)
            return null;
        MenuItem resultArray[] = new MenuItem[itemList.size];
        for(int j = 0; j < itemList.size; j++)
            resultArray[j] = (MenuItem)itemList.get(j);

        return resultArray;
    }
}

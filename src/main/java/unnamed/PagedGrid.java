/*
 * Abstract grid of cells, cols per row, showing rows rows at a time; the window starts pageOffset
 * rows down. The selected index is (cursorRow + pageOffset) * cols + cursorCol. update turns
 * horizontal key presses into column moves that wrap into row moves. Row moves scroll the window
 * and wrap between the start and pageCount, which is treated as the largest pageOffset. Subclasses
 * paint cells, react to selection and cursor moves, and can veto wraps through isScrollBlocked.
 * itemCount starts at Integer.MAX_VALUE, so until it is set every cell counts as filled.
 */
package unnamed;

public abstract class PagedGrid extends Scene implements Interactive{

    public int rows;
    public int cols;
    public int pageCount;
    public int pageOffset;
    public int cursorRow;
    public int cursorCol;
    public short cellGapX;
    public short cellGapY;
    public int itemCount;

    /**
     * Receives the key code of the attempted wrap; returning true cancels it. By default nothing
     * is blocked.
     */
    public boolean isScrollBlocked(int key){
        return false;
    }

    public final int getPageCount(){
        return pageCount;
    }

    public final int getPageOffset(){
        return pageOffset;
    }

    /**
     * True when the window reaches past the last full row and the cursor column has no item. For
     * example, itemCount 10, cols 4, rows 2, pageOffset 1, cursorRow 1: 10/4=2 < 3, and 10 - 2*4 =
     * 2 items in that row, so cursorCol 2 gives true.
     */
    private final boolean isLastPage(){
        if(itemCount / cols < rows + pageOffset)
        {
            int i = itemCount - (cursorRow + pageOffset) * cols;
            if(cursorCol >= i)
                return true;
        }
        return false;
    }

    /**
     * At the top row, scrolls up one row. Past the start it wraps to the last offset and the
     * bottom row, or to the row above it if the bottom cell is empty.
     */
    private final void movePrev(){
        if(cursorRow > 0)
        {
            cursorRow--;
        } else
        {
            pageOffset--;
            if(pageOffset < 0)
            {
                if(isScrollBlocked(256)){
                    pageOffset++; return;
                }
                pageOffset = pageCount;
                cursorRow = rows - 1;
                if(isLastPage())
                    cursorRow = rows - 2;
            }
        }
        onCursorMoved();
    }

    /**
     * Moving down onto an empty cell of the last row wraps to the very first item.
     */
    private final void moveNext()
    {
        if(cursorRow < rows - 1)
        {
            cursorRow++;
            if(cursorRow == rows - 1 && isLastPage())
            {
                cursorRow = 0;
                pageOffset = 0;
            }
        } else
        {
            pageOffset++;
            // Here the window has scrolled one row while the row index drops by one, so the
            // selected index stays the same and onCursorMoved is not called.
            if(pageOffset == pageCount && isLastPage())
            {
                cursorRow--; return;
            }
            if(pageOffset > pageCount)
            {
                if(isScrollBlocked(512)){
                    pageOffset--; return;
                }
                pageOffset = 0;
                cursorRow = 0;
            }
        }
        onCursorMoved();
    }

    public abstract void onCursorMoved();

    public abstract void onSelect();

    public abstract void paintCell(Graphics g, int index, int x, int y);

    public void paintNotch(Graphics g, int x, int y){
        notchSprite.setPosition(x, y);
        notchSprite.paint(g);
    }

    public PagedGrid(){
        rows = 4;
        cols = 4;
        cellGapX = 6;
        cellGapY = 3;
        // Effectively unlimited until a subclass sets the real count, so paint and isLastPage
        // treat every cell as filled.
        itemCount = 0x7fffffff;
    }

    public final void setCellGapX(int gap){
        cellGapX = (short)gap;
    }

    public final void setCellGapY(int gap){
        cellGapY = (short)gap;
    }

    public final void setSize(int rowCount, int colCount){
        rows = rowCount;
        cols = colCount;
        // Width and height leave out the gaps, even though paint spaces cells by cellGapX and
        // cellGapY.
        width = cols * Item.cellSize;
        height = rows * Item.cellSize;
    }

    public final int getSelectedIndex(){
        return (cursorRow + pageOffset) * cols + cursorCol;
    }

    /**
     * Scrolls so the target row is the bottom visible row. For example, rows 4, cols 4, i=21: row
     * 5 ≥ 4, so pageOffset = 5 - 3 = 2, the cursor goes to row 3, col 1, and (3+2)*4+1 = 21.
     */
    public final void setSelectedIndex(int i){
        if(itemCount <= 0)
            return;
        int j;
        if((j = i / cols) >= rows)
        {
            pageOffset = j - (rows - 1);
            j -= pageOffset;
        } else
        {
            pageOffset = 0;
        }
        setCursor(j, i % cols);
    }

    /**
     * Only the row is clamped.
     */
    public final void setCursor(int row, int col){
        if(rows <= row)
            cursorRow = rows - 1;
        else
            cursorRow = row;
        cursorCol = col;
    }

    /**
     * Several keys can be handled in one frame, in order. A blocked horizontal wrap returns from
     * update at once and skips the vertical checks.
     */
    public void update()
    {
        if(Input.isPressed(20480))
            onSelect();
        if(Input.isPressed(1024))
            if(cursorCol > 0)
            {
                cursorCol--;
                onCursorMoved();
            }
            else{
                if(isScrollBlocked(1024))
                    return;
                movePrev();
                cursorCol = cols - 1;
                if(isLastPage())
                    cursorCol = itemCount - (cursorRow + pageOffset) * cols - 1;
                onCursorMoved();
            }
        if(Input.isPressed(2048))
            if(cursorCol < cols - 1){
                cursorCol++;
                // Stepping right onto an empty cell wraps to the very first item.
                if(isLastPage()){
                    cursorCol = 0;
                    cursorRow = 0;
                    pageOffset = 0;
                }
                onCursorMoved();
            }
            else{
                if(isScrollBlocked(2048))
                    return;
                cursorCol = 0;
                moveNext();
            }
        if(Input.isPressed(256))
            movePrev();
        if(Input.isPressed(512))
            moveNext();
    }

    public void paint(Graphics g)
    {
        for(int row = 0; row < rows; row++)
        {
            for(int i = 0; i < cols; i++)
            {
                int x = left + 2 + i * (Item.cellSize + cellGapX);
                int y = top + 2 + row * (Item.cellSize + cellGapY);

                int index = (row + pageOffset) * cols + i;
                // Stops the row at the first index past itemCount; later rows then break on their
                // first cell.
                if(index >= itemCount)
                    break;
                paintCell(g, index, x, y);
            }
        }
        // Centres the notch on the cursor's cell, using the same spacing as the cells.
        if(focused){

            int x = left + 2 + cursorCol * (Item.cellSize + cellGapX);
            int y = top + 2 + cursorRow * (Item.cellSize + cellGapY);
            paintNotch(g, x + Item.cellSize / 2, y + Item.cellSize / 2);
        }
    }

    public static final Sprite notchSprite = new Sprite(Resources.getSpritePath("notchSelect", (byte)1),
            Resources.getImagePath("notchSelect"));
}

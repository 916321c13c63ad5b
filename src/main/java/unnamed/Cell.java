package unnamed;

/**
 * Plain holder for a grid cell's column, row and pixel size. Nothing here checks the values.
 */
public final class Cell {

    public int column;     // The column this cell represents
    public int row;        // The row this cell represents
    public int width;      // The width in pixels of a cell
    public int height;     // the height in pixels of a cell

}

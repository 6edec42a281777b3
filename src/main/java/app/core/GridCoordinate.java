/*
 * Row and column pair that sorts row by row, then by column within a row.
 */
package app.core;

/**
 * Grid coordinate.
 */
public final class GridCoordinate implements Comparable
{

    /**
     * E.g. (1, 5) sorts before (2, 0), and (2, 0) before (2, 3); equal pairs give 0.
     */
    @Override
    public final int compareTo(Object another)
    {
        GridCoordinate other = (GridCoordinate) another;
        if (this.row < other.row)
            return -1;
        else if (this.row == other.row)
        {
            if (this.column < other.column)
                return -1;
            else if (this.column == other.column)
                return 0;
            return 1;
        }
        return 1;
    }

    public int row;
    public int column;
}

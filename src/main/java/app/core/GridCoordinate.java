package app.core;

/**
 * Grid coordinate.
 */
public final class GridCoordinate implements Comparable
{

    @Override
    public final int compareTo(Object another)
    {
        GridCoordinate otherMapPos = (GridCoordinate) another;
        if (this.row < otherMapPos.row)
            return -1;
        else if (this.row == otherMapPos.row)
        {
            if (this.column < otherMapPos.column)
                return -1;
            else if (this.column == otherMapPos.column)
                return 0;
            return 1;
        }
        return 1;
    }

    public int row;
    public int column;
}

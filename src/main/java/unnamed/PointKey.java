/*
 * CellPosition subclass with value equality on row and column, so it can serve as a hash key. Its
 * hash is row*31+column, so (2, 3) hashes to 65.
 */
package unnamed;

public final class PointKey extends CellPosition {
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only PointKey instances compare equal, so a plain CellPosition at the same cell is not
        // equal to one.
        if (!(obj instanceof PointKey)) {
            return false;
        }
        final CellPosition other = (CellPosition) obj;
        return this.row == other.row && this.column == other.column;
    }

    @Override
    public final int hashCode() {
        return (this.row * 31) + this.column;
    }

    public PointKey(int row, int column) {
        super(row, column);
    }
}

/*
 * Edit command that selects a range in a text buffer, keeping start and end as given and clamping
 * them only when applied. Equality, hashing and toString use the raw, unclamped values.
 */
package unnamed;

public final class SetSelectionCommand implements y12 {
    public final int end;
    public final int start;

    public SetSelectionCommand(int i, int i2) {
        this.start = i;
        this.end = i2;
    }

    @Override
    public final void a(oy buffer) {
        int length = ((Text) buffer.f).length();
        // Each bound is clamped into 0..length; for length 5, start -2 becomes 0 and end 9 becomes
        // 5.
        int clampedStart = CollectionsUtil.coerceIn(this.start, 0, length);
        int length2 = ((Text) buffer.f).length();
        int clampedEnd = CollectionsUtil.coerceIn(this.end, 0, length2);
        // The smaller value always goes first, so start 4, end 1 becomes f(1, 4); equal values
        // pass the same number twice.
        if (clampedStart < clampedEnd) {
            buffer.f(clampedStart, clampedEnd);
        } else {
            buffer.f(clampedEnd, clampedStart);
        }
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SetSelectionCommand)) {
            return false;
        }
        SetSelectionCommand setSelectionCommand = (SetSelectionCommand) obj;
        return this.start == setSelectionCommand.start && this.end == setSelectionCommand.end;
    }

    public final int hashCode() {
        // Commands with start and end swapped are never equal and usually hash differently, though
        // they select the same range, unless start equals end.
        return (this.start * 31) + this.end;
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("SetSelectionCommand(start=");
        builder.append(this.start);
        builder.append(", end=");
        return Strings.appendIntAndClose(builder, this.end, ')');
    }
}

/*
 * Edit command that sets the buffer's d and e fields to -1; all instances are equal and share one
 * hash taken from the class reference.
 */
package unnamed;

public final class FinishComposingTextCommand implements y12 {
    @Override
    public final void a(oy buffer) {
        buffer.d = -1;
        buffer.e = -1;
    }

    public final boolean equals(Object obj) {
        return obj instanceof FinishComposingTextCommand;
    }

    public final int hashCode() {
        return ClassReferences.of(FinishComposingTextCommand.class).hashCode();
    }

    public final String toString() {
        return "FinishComposingTextCommand()";
    }
}

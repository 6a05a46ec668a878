/*
 * Asks the owner whether the holder's value matches at a fixed position, reading the value anew on
 * every check so later holder changes count.
 */
package unnamed;

public final class EntryCondition implements Condition {

    public final EntryOwner owner;
    public final ValueHolder holder;
    public final int position;

    public EntryCondition(EntryOwner owner, ValueHolder holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final boolean check() {
        return this.owner.matches((EntryValue) this.holder.value, this.position);
    }
}

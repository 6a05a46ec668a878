/*
 * Container whose child list is filled by a supplied block at construction. addEntry wraps two
 * blocks and a scope in an entry that shares the CAPACITY limit, then inserts it at the given
 * index.
 */
package unnamed;

public final class ChildContainer extends ContentBase implements ChildOwner{
    public final ChildObserver observer;
    public final AiState children;
    public static final Limit CAPACITY = new Limit(10);

    public ChildContainer(ScopeBlock intrinsicsSupplier){
        this.observer = new ChildObserver(this);
        this.children = new AiState((byte)0,9);
        // Runs last, so the block already sees observer and children set.
        intrinsicsSupplier.invoke(this);
    }

    @Override
    public final AiState getChildren(){
        return this.children;
    }

    public final void addEntry(int index, ScopeBlock intrinsicSuper, ScopeBlock intrinsicsAsSuper, ComposeScope region){
        ProviderEntry node = new ProviderEntry(intrinsicSuper,CAPACITY,intrinsicsAsSuper,region);
        this.children.add(index,node);
    }
}

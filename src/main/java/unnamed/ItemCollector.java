/*
 * A TransitionState callback that handles each key and options pair in four steps. It resolves the
 * key, builds a SocketHolder from the source lookup, finds the matching ItemNode, and appends
 * whatever the builder produces to a results list supplied by the caller. That list grows across
 * calls, and a key with no node adds nothing.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemCollector extends TransitionState {
    
    public final ItemBuilder builder;
    
    public final Resolver resolver;
    
    public final SocketHolder sourceRef;
    
    public final ItemNode view;

    public final ArrayList results;
    
    public ItemCollector(final ItemBuilder builder, final Resolver resolver, final SocketHolder sourceRef, final ItemNode view, final ArrayList results) {
        super();
        this.builder = builder;
        this.resolver = resolver;
        this.sourceRef = sourceRef;
        this.view = view;
        this.results = results;
    }
    
    @Override
    public final void collect(final Object o, final Object o1) {
        final Key key = (Key) o;
        final Options options = (Options) o1;
        final Resolver resolver = this.resolver;
        Resolver resolved;
        // A null resolver is allowed, and null is then passed on to the builder.
        if (resolver != null) {
            resolved = resolver.resolve(key);
        }
        else {
            resolved = null;
        }
        final SocketHolder sourceRef = this.sourceRef;
        // sourceRef.first must be a KeyedLookup and sourceRef.second a ScheduledTaskHolder, or the
        // casts throw. The lookup runs even when the node search below returns early.
        final SocketHolder holder = new SocketHolder(28, ((KeyedLookup) sourceRef.first).lookup(key), (ScheduledTaskHolder) sourceRef.second);
        final ItemNode view = this.view;
        final ItemNode node = view.find(key);
        if (node == null) {
            return;
        }
        final ItemBuilder builder = this.builder;
        final ArrayList results = this.results;
        // Items are appended in the order the builder returns them. Collecting the same key twice
        // adds its items twice.
        results.addAll(builder.build(node, options, resolved, holder));
    }
}

/*
 * Ties a child listener to a query and turns change records into snapshot events for it.
 * createEvent builds a DataEvent from a change record. fireEvent later maps that event's type to
 * one of the listener's four child callbacks, unless the registration has been detached. Equality
 * compares the listener, the query object and the spec, while matches compares only the listener.
 */
package unnamed;

public final class ChildEventRegistration extends EventRegistration {
    public final ChildEventListener listener;
    public final Query repo;
    public final QuerySpec query;

    public ChildEventRegistration(Query query, ChildEventListener childEventListener, QuerySpec querySpec) {
        this.repo = query;
        this.listener = childEventListener;
        this.query = querySpec;
    }

    @Override
    public final EventRegistration withQuery(QuerySpec querySpec) {
        return new ChildEventRegistration(this.repo, this.listener, querySpec);
    }

    @Override
    public final DataEvent createEvent(Repo repo, QuerySpec querySpec) {
        // The snapshot points at the child of the spec path named by the repo argument's childKey,
        // under this registration's own query object.
        DatabaseNode databaseNode = new DatabaseNode(this.repo, querySpec.path.child(repo.childKey));
        Node node = repo.node;
        FirebaseSnapshot firebaseSnapshot = new FirebaseSnapshot(databaseNode, node);
        Key key = repo.previousKey;
        // A missing previous key becomes a null previous child name rather than an error.
        return new DataEvent(repo.eventType, this, firebaseSnapshot, key != null ? key.name : null);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
        this.listener.onCancelled(databaseError);
    }

    @Override
    public final void fireEvent(DataEvent dataEvent) {
        // Once detached, every event is dropped without reaching the listener.
        if (this.detached.get()) {
            return;
        }
        int i = dataEvent.eventType;
        String str = dataEvent.previousChildName;
        FirebaseSnapshot firebaseSnapshot = dataEvent.snapshot;
        // MoveLists.ordinal gives 0 for removed, 1 for added, 2 for moved and 3 for changed; any
        // other position is ignored. Removal is the only callback that gets no previous child
        // name.
        int index = MoveLists.ordinal(i);
        ChildEventListener listener = this.listener;
        if (index == 0) {
            listener.onChildRemoved(firebaseSnapshot);
            return;
        }
        if (index == 1) {
            listener.onChildAdded(firebaseSnapshot, str);
        } else if (index == 2) {
            listener.onChildMoved(firebaseSnapshot, str);
        } else {
            if (index != 3) {
                return;
            }
            listener.onChildChanged(firebaseSnapshot, str);
        }
    }

    @Override
    public final QuerySpec getQuerySpec() {
        return this.query;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof ChildEventRegistration) {
            ChildEventRegistration childEventRegistration = (ChildEventRegistration) obj;
            if (childEventRegistration.listener.equals(this.listener) && childEventRegistration.repo.equals(this.repo) && childEventRegistration.query.equals(this.query)) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public final boolean matches(EventRegistration eventRegistration) {
        // Only the listener is compared, so a copy made by withQuery with a different spec still
        // matches the original.
        return (eventRegistration instanceof ChildEventRegistration) && ((ChildEventRegistration) eventRegistration).listener.equals(this.listener);
    }

    @Override
    public final boolean respondsTo(int eventType) {
        // Every event type except 5 is accepted.
        return eventType != 5;
    }

    public final int hashCode() {
        // Expands to listener*961 + repo*31 + query, which covers the same fields as equals. For
        // example, hashes 1, 2 and 3 give 961 + 62 + 3 = 1026.
        return this.query.hashCode() + ((this.repo.hashCode() + (this.listener.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "ChildEventRegistration";
    }
}

/*
 * Pairs a change kind with a document entry and gives the pair value equality over both parts.
 */
package unnamed;

public final class DocumentChangeEntry {
    public final ChangeKind query;
    public final DocumentEntry viewSnapshot;

    public DocumentChangeEntry(ChangeKind query, DocumentEntry viewSnapshot) {
        this.query = query;
        this.viewSnapshot = viewSnapshot;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof DocumentChangeEntry)) {
            return false;
        }
        DocumentChangeEntry other = (DocumentChangeEntry) o;
        return this.query.equals(other.query) && this.viewSnapshot.equals(other.viewSnapshot);
    }

    @Override
    public final int hashCode() {
        // The hash mixes the kind with the entry's key path and data rather than the entry's own
        // hashCode, e.g. part hashes 1, 2, 3 give ((1+1891)*31+2)*31+3 = 1818277.
        return ((((this.query.hashCode() + 1891) * 31) + this.viewSnapshot.key.path.hashCode()) * 31) + this.viewSnapshot.data.hashCode();
    }

    @Override
    public final String toString() {
        return "DocumentViewChange(" + this.viewSnapshot + "," + this.query + ")";
    }
}

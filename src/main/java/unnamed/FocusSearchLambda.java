/*
 * Callback that retries a focus search on behalf of origin. caseId chooses the search: 0 passes
 * the payload as a ParamNode to FocusSearchHelper.search, and every other value passes it as a
 * BoundsRect to DatabaseProvider.searchInBounds. Both paths use node, flags and scope and share
 * the same guard and result rules.
 */
package unnamed;

public final class FocusSearchLambda extends LambdaBase implements ValueCallback {
    public final int caseId;
    public final ParamNode origin;
    public final ParamNode node;
    public final Object payload;
    public final int flags;
    public final FocusScope scope;

    public FocusSearchLambda(ParamNode nodeScope, ParamNode parentNode, Object obj, int i, FocusScope focusScope, int i2) {
        super(1);
        this.caseId = i2;
        this.origin = nodeScope;
        this.node = parentNode;
        this.payload = obj;
        this.flags = i;
        this.scope = focusScope;
    }

    @Override // unnamed.ValueCallback
    public final Object invoke(Object obj) {
        // stays null when nothing was found and the request was cancelled
        Boolean result = null;
        // Any caseId other than 0 takes the default branch.
        switch (this.caseId) {
            case 0: {
                FocusRequest it = (FocusRequest) obj;
                ParamNode ownerNode = this.origin;
                // If origin is no longer the focus owner's active node, the search is skipped and
                // TRUE is returned.
                if (ownerNode != ((FocusOwnerImpl) MathUtils.requireOwner(this.node).getFocusOwner()).activeNode()) {
                    result = Boolean.TRUE;
                } else {
                    boolean found = FocusSearchHelper.search(this.node, (ParamNode) this.payload, this.flags, this.scope);
                    // If found, the result is TRUE. If not found and the request is not cancelled,
                    // it is FALSE. If not found and cancelled, it stays null.
                    if (found || !it.isCancelled()) {
                        result = found;
                    }
                }
                return result;
            }
            default: {
                FocusRequest it2 = (FocusRequest) obj;
                ParamNode ownerNode2 = this.origin;
                if (ownerNode2 != ((FocusOwnerImpl) MathUtils.requireOwner(this.node).getFocusOwner()).activeNode()) {
                    result = Boolean.TRUE;
                } else {
                    // Follows the same flow as case 0, but the payload must be a BoundsRect and is
                    // passed to searchInBounds.
                    boolean found2 = DatabaseProvider.searchInBounds(this.flags, this.scope, this.node, (BoundsRect) this.payload);
                    if (found2 || !it2.isCancelled()) {
                        result = found2;
                    }
                }
                return result;
            }
        }
    }
}

/*
 * Creates a TargetNode with the target, delegating to a CallbackNode whose callback wraps the node
 * with 3; update only resets target.
 */
package unnamed

class TargetNodeType(val target:TargetSpec):NodeType(){
    override fun create()=TargetNode().also{it.target=target}.also{n->NodeCallback(n,3).let{p->CallbackNode().also{q->q.callback=p}.also{r->n.delegateTo(r)}}}
    override fun update(node:Node){
        (node as TargetNode).target=target
    }
    override fun hashCode()=target.hashCode()
    override fun equals(other:Any?)=this===other||(other is TargetNodeType&&target===other.target)
}

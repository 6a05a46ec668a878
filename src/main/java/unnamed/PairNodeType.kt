/*
 * Node type holding two optional transforms; create and update copy both onto a PairNode, and
 * equality compares them by identity.
 */
package unnamed

class PairNodeType(val first:FieldTransform?,val second:FieldTransform?):NodeType(){
    override fun create()=PairNode().also{it.first=first}.also{n->n.second=second}
    override fun update(node:Node){
        node as PairNode
        node.first=first
        node.second=second
    }
    override fun hashCode()=(first?.hashCode() ?: 0)*31+(second?.hashCode() ?: 0)
    override fun equals(other:Any?)=this===other||(other is PairNodeType&&first===other.first&&second===other.second)
}

/*
 * Node type copying its value onto a ValueNode and enabling it on create and update; equality
 * compares values with ==.
 */
package unnamed

class ValueNodeType(val value:ValueSpec):NodeType(){
    override fun create()=ValueNode().also{it.value=value}.also{n->n.enabled=true}
    override fun update(node:Node){
        node as ValueNode
        node.value=value
        node.enabled=true
    }
    override fun hashCode()=HashCodes.mix(value.hashCode()*31,31,false)+true.hashCode()
    override fun equals(other:Any?)=(other as? ValueNodeType)?.value==value
}

/*
 * Singleton type making EmptyNode; update only casts, equality is identity.
 */
package unnamed

object EmptyNodeType:NodeType(){
    override fun create()=EmptyNode()
    override fun update(node:Node){
        node as EmptyNode
    }
    override fun hashCode()=1019320052
    override fun equals(other:Any?)=other===this
}

/*
 * Builds am2 nodes holding focusRequester; on update it hands the node to the old requester's a.l,
 * rebinds it, then hands it to the new requester's a.b.
 */
package unnamed

internal data class FocusRequesterElement(
    private val focusRequester: xl2,
) : kl4() {

    override fun f(): gl4 {
        val node = am2()
        node.o = focusRequester
        return node
    }

    override fun g(gl: gl4) {
        val node = gl as am2
        node.o.a.l(node)
        node.o = focusRequester
        focusRequester.a.b(node)
    }
}

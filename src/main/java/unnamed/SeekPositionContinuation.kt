/*
 * Runs one scroll-controller operation chosen by mode. Mode 0 scrolls at user-input priority,
 * modes 1 and 2 call moveBy with false or true, and any other mode settles using the argument's
 * packed value and returns that result.
 */
package unnamed

/**
 * Drives the scroll controller of [node]; in mode 3 the position comes from the
 * [PackedVector] passed to [invoke].
 */
public class SeekPositionContinuation(
    private val node: ScrollableNode,
    private val position: Long,
    private val mode: Int,
) : suspend (Any?) -> Any? {
    /**
     * This constructor picks mode 3, so position is unused and invoke must receive a PackedVector.
     */
    public constructor(node: ScrollableNode) : this(node, 0L, 3)

    override suspend fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> {
                node.scrollController.scroll(ScrollPriority.UserInput, UserScrollBlock(position))
                Unit
            }
            1 -> {
                node.scrollController.moveBy(position, false)
                Unit
            }
            2 -> {
                node.scrollController.moveBy(position, true)
                Unit
            }
            else -> {
                val value = (arg as PackedVector).packedValue
                ScrollSettling.settle(node.scrollController, value)
            }
        }
    }
}

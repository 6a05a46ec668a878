package unnamed

import kotlinx.coroutines.CoroutineScope

/**
 * Emits [press] to [source]; in mode 0 it emits the release of [press] instead.
 */
public class FlowCollectContinuation(
    private val source: InteractionSink,
    private val press: PressEvent,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Takes press first and fixes mode 0, so it emits the release.
     */
    public constructor(press: PressEvent, source: InteractionSink) : this(source, press, 0)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            // Any sink other than DefaultInteractionSink throws ClassCastException.
            0 -> (source as DefaultInteractionSink).emit(ReleaseEvent(press))
            else -> (source as DefaultInteractionSink).emit(press)
        }
    }
}

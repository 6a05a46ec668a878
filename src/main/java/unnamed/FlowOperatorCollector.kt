/*
 * Carries out several flow-collection operators in one class, and the kind integer picks the
 * operator on every emit. Each branch casts operand and downstream to the types that kind needs,
 * so both must be supplied together with the matching kind. Some kinds forward values, some store
 * or abort, and some track interaction lists and launch animation tasks on a task scope.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import java.util.ArrayList

import kotlinx.coroutines.flow.internal.AbortFlowException

/**
 * operand and downstream are untyped. If they do not match what the kind's branch expects, the
 * first emit fails with a ClassCastException.
 */
internal class FlowOperatorCollector(private val kind: Int, private val operand: Any?, private val downstream: Any?): ValueCollector {
    /**
     * Fixes kind 2: the action runs on every value, and then the value is forwarded to downstream.
     */
    constructor(downstream: ValueCollector, operand: suspend (Any?) -> Any?) : this(2, operand, downstream)

    /**
     * Sends START downstream at most once, on the first positive count while the FlagCell is still
     * false; for counts 0, 1, 2, START goes out only at 1.
     */
    suspend fun emitStartIfNeeded(i: Int) {
        if (i > 0) {
            val flag = operand as FlagCell
            if (!flag.value) {
                flag.value = true
                val collector = downstream as ValueCollector
                collector.emit(ShareCommand.START)
            }
        }
    }

    override suspend fun emit(arg: Any?) { when (kind) {
        // Passes values on while the predicate holds, then aborts the flow.
        0 -> {
            val badge = arg
            @Suppress("UNCHECKED_CAST") val predicate = operand as suspend (Any?) -> Any?
            if (predicate(badge) as Boolean) {
                val collector = downstream as ValueCollector
                collector.emit(badge)
            } else {
                // Aborting with this collector as owner stops the upstream at the first failing
                // value; with predicate x < 3 over 1, 2, 5, 1, only 1 and 2 pass.
                throw AbortFlowException(this)
            }
        }
        6 -> { emitStartIfNeeded((arg as Number).toInt()) }
        // Stores the first value matching the predicate and aborts the flow.
        1 -> { val badge = arg
            @Suppress("UNCHECKED_CAST") val predicate = operand as suspend (Any?) -> Any?
            if (predicate(badge) as Boolean) {
                val k = downstream as ValueCell
                k.value = badge
                // Aborting right after the store stops the upstream, so a later match cannot
                // overwrite the cell.
                throw AbortFlowException(this)
            }
        }
        // Runs the action for each value, then passes the value on unchanged.
        2 ->  {
            val collector = downstream as ValueCollector
            @Suppress("UNCHECKED_CAST") val action = operand as suspend (Any?) -> Any?
            action(arg)
            collector.emit(arg)
        }
        3 -> {
            val scope = arg as UiInteraction
            val tracker = downstream as InteractionFlags
            val active = operand as InteractionList
            when (scope) {
                is HoverEnter, is FocusGain, is PressDown -> {
                    // Start events are kept in the active list, and each end or cancel event
                    // removes the start it refers to.
                    active.add(scope)
                }
                is HoverExit -> { active.remove(scope.enter) }
                is FocusLoss -> { active.remove(scope.focus) }
                is PressUp -> { active.remove(scope.press) }
                is PressCancel -> { active.remove(scope.press) }
            }
            val tuple = active.items
            // The mask is rebuilt from all starts still active: focus is 1, hover 2 and press 4. A
            // hover and a press together give 6, and the listener receives the mask after every
            // interaction.
            var mask = 0
            for(i in 0 until active.size) {
                val scope = tuple[i] as UiInteraction
                if (scope is HoverEnter) { mask = mask or 2 }
                else if (scope is FocusGain) { mask = mask or 1 }
                else if (scope is PressDown) { mask = mask or 4 }
            }
            tracker.listener.onFlagsChanged(mask)
        } 
        4 -> { 
            val scope = arg as UiInteraction
            if (scope is PressEvent) {
                val button = operand as IndicationNode
                // Presses go straight to the node once it is ready; until then they are queued in
                // pendingPresses.
                if (button.isReady) { button.handlePress(scope) }
                else { button.pendingPresses.add(scope) }
            }
            else {
                val taskScope = downstream as TaskScope
                val button = operand as IndicationNode
                var extra = button.stateLayer
                // The state layer is created on the first non-press interaction. It copies bounded
                // and onInvalidate from the node and starts its alpha at 0.
                if (extra == null) {
                    val disabled = button.bounded
                    val invalid = button.onInvalidate
                    extra = StateLayer()
                    extra.bounded = disabled
                    extra.onInvalidate = invalid
                    extra.animatedAlpha = animatedFloat(0f)
                    extra.interactions = ArrayList<UiInteraction>()
                    markDirty(button)
                    button.stateLayer = extra
                }
                @Suppress("UNCHECKED_CAST") val list = extra.interactions as ArrayList<UiInteraction>
                when (scope) {
                    is HoverEnter -> { list.add(scope) }
                    is HoverExit -> { list.remove(scope.enter) }
                    is FocusGain -> { list.add(scope) }
                    is FocusLoss -> { list.remove(scope.focus) }
                    is DragBegin -> { list.add(scope) }
                    is DragEnd -> { list.remove(scope.start) }
                    is DragCancel -> { list.remove(scope.start) }
                    else -> { return }
                }
                // The most recent interaction still active decides the layer, and an animation is
                // launched only when it differs from the current one.
                val newScope = list.lastOrNull()
                if (extra.current != newScope) {
                    if (newScope != null) {
                        (extra.onInvalidate as () -> Unit).invoke()
                        // Target alpha depends on the interaction: hover 0.08, focus 0.1, drag
                        // 0.16.
                        val targetValue = when (newScope) {
                            is HoverEnter -> 0.08F
                            is FocusGain -> 0.1F
                            is DragBegin -> 0.16F
                            else -> 0F
                        }
                        // Hover uses the default spec, while focus and drag use a linear
                        // TweenConfig(45, 0).
                        val curve = when (newScope) {
                            !is HoverEnter -> when (newScope) {
                                is FocusGain -> TweenConfig(45, 0, Easings.linear)
                                is DragBegin -> TweenConfig(45, 0, Easings.linear)
                                else -> AnimationDefaults.standard
                            }
                            else -> AnimationDefaults.standard
                        }
                        taskScope.launchTask(block = StateLayerFadeIn(extra, targetValue, curve, null))
                    }
                    else {
                        // With nothing active left, the fade-out uses the spec of the interaction
                        // that just ended: a linear TweenConfig(150, 0) after a drag, and the
                        // default spec otherwise.
                        val previous = extra.current as UiInteraction
                        val curve = when(previous) {
                            is HoverEnter -> AnimationDefaults.standard
                            is FocusGain -> AnimationDefaults.standard
                            is DragBegin -> TweenConfig(150, 0, Easings.linear)
                            else -> AnimationDefaults.standard
                        }
                        taskScope.launchTask(block = StateLayerTask(extra, curve, null, 9))
                    }
                    // Stored so the next emission can detect a change and choose the fade-out
                    // spec.
                    extra.current = newScope
                }
            }
        }
        5 -> {
            val offset = arg as PackedOffset
            val packedValue = offset.packed
            val animator = operand as OffsetAnimator
            // Animates only when both values are specified and their low halves differ; otherwise snaps.
            if (((animator.currentValue() as PackedOffset).packed and 0x7fffffff7fffffffL) != 9205357640488583168L
                && (packedValue and 0x7fffffff7fffffffL) != 9205357640488583168L
                && Float.fromBits(((animator.currentValue() as PackedOffset).packed and 0xffffffffL).toInt())
                != Float.fromBits((packedValue and 0xffffffffL).toInt())) {
                val taskScope = downstream as TaskScope
                taskScope.launchTask(block = OffsetAnimationTask(animator, packedValue, null, 1))
            }
            else {
                animator.snapTo(offset)
            }
        }
        else -> {
            val handler = operand as EventHandler
            // Any kind other than 0 to 6 hands each value, as an EventPayload, to the handler
            // together with downstream as the target.
            handler.handle(downstream as EventTarget, arg as EventPayload)
        }
    }
    }
}

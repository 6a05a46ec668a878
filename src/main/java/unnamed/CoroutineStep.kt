/*
 * Implements three suspendable bodies in one continuation class, chosen by kind: 0 yields the
 * children of a ParentJob as a sequence, 1 counts taps and routes a down event to mouse, single or
 * multi tap handling, and any other kind requests focus and calls onPress for a press that stays
 * down. create builds a fresh step that copies the kind's captured objects and stores its argument
 * in label, and invoke runs that fresh step from the start. invokeSuspend is a state machine:
 * blockId records where to resume, and label, captured and secondary keep the locals that must
 * survive each suspension.
 */
package unnamed

class CoroutineStep : ContinuationImpl, BinaryFunction2 {

    @JvmField
    val kind: Int
    @JvmField
    var captured: Any? = null
    @JvmField
    var label: Any? = null
    @JvmField
    var secondary: Any? = null
    @JvmField
    val owner: Any?

    @JvmField
    var blockId: Int = 0

    /**
     * Builds a kind 1 step; the three handler objects must be kept so create can copy them into
     * each fresh step.
     */
    constructor(counter: TapCounter, mouseHandler: MouseTapHandler, tapHandler: TapHandler, m: CoroutineContinuation) : super(2, m) {
        kind = 1
        captured = counter
        this.secondary = mouseHandler
        this.owner = tapHandler
    }

    /**
     * Builds a kind 0 or press-focus step, which needs only its owner.
     */
    constructor(owner: Any?, m: CoroutineContinuation, kind: Int) : super(2, m) {
        this.kind = kind
        this.owner = owner
    }

    /**
     * Returns a new step rather than reusing this one, so each invoke starts with blockId 0 and
     * empty saved locals; the owner casts fail with ClassCastException if this step was built with
     * the wrong owner type.
     */
    override fun create(value: Any?, m: CoroutineContinuation): CoroutineContinuation {
        return when (kind) {
            0 -> {
                val k = CoroutineStep(owner as ParentJob, m, 0)
                k.label = value
                k
            }
            1 -> {
                val k = CoroutineStep(captured as TapCounter, secondary as MouseTapHandler, owner as TapHandler, m)
                k.label = value
                k
            }
            else -> {
                val k = CoroutineStep(owner as FocusOnPressNode, m, 2)
                k.label = value
                k
            }
        }
    }

    /**
     * value must be a SequenceYielder for kind 0 and an AwaitPointerScope otherwise, or the cast
     * fails; the fresh step starts with Unit as its result.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return when (kind) {
            0 -> (create(value as SequenceYielder, completion as CoroutineContinuation) as CoroutineStep).invokeSuspend(Unit)
            1 -> (create(value as AwaitPointerScope, completion as CoroutineContinuation) as CoroutineStep).invokeSuspend(Unit)
            else -> (create(value as AwaitPointerScope, completion as CoroutineContinuation) as CoroutineStep).invokeSuspend(Unit)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        // Returned whenever a callee suspends; the caller later resumes this step through
        // invokeSuspend with the callee's result.
        val coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED

        when (kind) {
            0 -> {
                val resumePoint = this.blockId
                var node: ListNode
                val head: ListNode
                val yielder: SequenceYielder
                var advance = true
                if (resumePoint != 0) {
                    if (resumePoint == 1) {
                        // Resume point 1 follows yielding the only child of a single-child state,
                        // so nothing is left to yield.
                        ResultChecks.throwOnFailure(result)
                        return Unit
                    }
                    if (resumePoint != 2) {
                        ThrowHelper.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // Resume point 2 restores the list position saved before the last yield so the
                    // walk continues after that node.
                    node = this.secondary as ChildNode
                    head = this.captured as NodeListHead
                    yielder = this.label as SequenceYielder
                    ResultChecks.throwOnFailure(result)
                } else {
                    ResultChecks.throwOnFailure(result)
                    yielder = this.label as SequenceYielder
                    // A state holding a single ChildNode yields that one child and then finishes
                    // at resume point 1.
                    val state = (owner as ParentJob).currentState()
                    if (state is ChildNode) {
                        val child = state.child
                        this.blockId = 1
                        yielder.yieldValue(this, child)
                        return coroutineSuspended
                    }
                    // Any state that is neither a single child nor incomplete yields nothing.
                    if (state !is IncompleteState) {
                        return Unit
                    }
                    head = state.nodeList() ?: return Unit
                    // The list is circular through its head, so a next node equal to head means
                    // the list is empty.
                    node = head.next() as ListNode
                    if (node == head) {
                        return Unit
                    }
                    // A first node that is already a ChildNode must be yielded without stepping
                    // past it, so the skip loop is turned off.
                    if (node is ChildNode) {
                        advance = false
                    }
                }
                // Walks the node list to the next child node, stopping at the head
                if (advance) {
                    // On resume advance stays true, so the node yielded last time is skipped
                    // first; with head, A (child), B (not a child), C (child), the first run
                    // yields A, the next resume skips to C, and the one after reaches head and
                    // ends.
                    do {
                        node = node.nextNode()
                        if (node == head) {
                            return Unit
                        }
                    } while (node !is ChildNode)
                }
                val childNode = node as ChildNode
                // Locals are saved before yielding because the sequence resumes this step at
                // resume point 2.
                this.label = yielder
                this.captured = head
                this.secondary = childNode
                this.blockId = 2
                yielder.yieldValue(this, childNode.child)
                return coroutineSuspended
            }
            1 -> {
                val counter = this.captured as TapCounter
                val resumePoint = this.blockId
                val scope: AwaitPointerScope
                val downResult: Any?
                if (resumePoint != 0) {
                    // Resume points 2, 3 and 4 follow the mouse, single and multi tap handlers,
                    // which are the last steps, so the body only rethrows a failure and ends.
                    if (resumePoint != 1) {
                        if (resumePoint != 2 && resumePoint != 3 && resumePoint != 4) {
                            ThrowHelper.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        ResultChecks.throwOnFailure(result)
                        return Unit
                    }
                    scope = this.label as AwaitPointerScope
                    ResultChecks.throwOnFailure(result)
                    downResult = result
                } else {
                    ResultChecks.throwOnFailure(result)
                    scope = this.label as AwaitPointerScope
                    // The scope and resume point 1 are stored before awaitDown so a suspended call
                    // resumes at the tap counting below.
                    this.label = scope
                    this.blockId = 1
                    downResult = TapGestureSteps.awaitDown(scope, this)
                    if (downResult === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                val event = downResult as PointerEvent
                val config = counter.config as GestureConfig
                val previous = counter.lastDown as PointerChange?
                var i = 0
                // Only the first change of the down event is compared with the previous down.
                val down = event.changes[0] as PointerChange
                // A tap close in time and position to the previous one raises the tap count
                if (previous != null && down.uptimeMillis - previous.uptimeMillis < config.doubleTapTimeout()) {
                    // The slop depends on the pointer type of the previous down; for example,
                    // previous at 1000 ms, this down at 1200 ms, doubleTapTimeout 300 and distance
                    // 5 under a slop of 8 raises tapCount from 1 to 2, while a distance of 10
                    // resets it to 1.
                    val slop = TouchSlops.slopFor(config, previous.type)
                    if (Offsets.distance(Offsets.minus(previous.position, down.position)) < slop) {
                        counter.tapCount++
                    } else {
                        counter.tapCount = 1
                    }
                } else {
                    counter.tapCount = 1
                }
                // Saved for comparison with the next down in a later invocation.
                counter.lastDown = down
                val mouseInput = PointerEvents.isMouseInput(event)
                // The mouse handler runs only when a bit of 0x21 is set in buttons and no change
                // is consumed; a mouse event that fails either test ends the body, because the
                // touch branch below requires non-mouse input.
                if (mouseInput && (event.buttons and 0x21) != 0) {
                    val changes = event.changes
                    val size = changes.size
                    while (true) {
                        if (i >= size) {
                            val mouseHandler = this.secondary as MouseTapHandler
                            this.label = null
                            this.blockId = 2
                            if (TapGestureSteps.handleMouseTap(scope, mouseHandler, counter, event, this) === coroutineSuspended) {
                                return coroutineSuspended
                            }
                            return Unit
                        }
                        if ((changes[i] as PointerChange).isConsumed()) {
                            break
                        }
                        i++
                    }
                }
                if (!mouseInput) {
                    val count = counter.tapCount
                    val tapHandler = owner as TapHandler
                    // A count of 1 goes to the single-tap handler; any higher count goes to the
                    // multi-tap handler together with that count.
                    if (count == 1) {
                        this.label = null
                        this.blockId = 3
                        if (TapGestureSteps.handleSingleTap(scope, tapHandler, event, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    } else {
                        this.label = null
                        this.blockId = 4
                        if (TapGestureSteps.handleMultiTap(scope, tapHandler, event, count, this) === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                }
                return Unit
            }
            else -> {
                val pressNode = owner as FocusOnPressNode
                val resumePoint = this.blockId
                val initialPass = PointerPass.Initial
                val down: PointerChange
                val scope: AwaitPointerScope
                var event: Any?
                if (resumePoint == 3) {
                    down = this.captured as PointerChange
                    scope = this.label as AwaitPointerScope
                    ResultChecks.throwOnFailure(result)
                    event = result
                } else {
                    val pass: PointerPass
                    var moveEvent: Any?
                    if (resumePoint == 2) {
                        pass = this.secondary as PointerPass
                        down = this.captured as PointerChange
                        scope = this.label as AwaitPointerScope
                        ResultChecks.throwOnFailure(result)
                        moveEvent = result
                    } else {
                        val firstDown: Any?
                        if (resumePoint == 1) {
                            scope = this.label as AwaitPointerScope
                            ResultChecks.throwOnFailure(result)
                            firstDown = result
                        } else if (resumePoint == 0) {
                            ResultChecks.throwOnFailure(result)
                            scope = this.label as AwaitPointerScope
                            this.label = scope
                            this.blockId = 1
                            // Waits for the first down on the Initial pass; the true argument is
                            // passed straight to awaitFirstDown.
                            firstDown = PointerAwaits.awaitFirstDown(scope, true, initialPass, this)
                            if (firstDown === coroutineSuspended) {
                                return coroutineSuspended
                            }
                        } else {
                            ThrowHelper.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                            return null
                        }
                        down = firstDown as PointerChange
                        val type = down.type
                        val position = down.position
                        // Only downs of type 3 or 4 continue; every other type ends the body
                        // without handling.
                        if (type != 3 && type != 4) {
                            return Unit
                        }
                        // The position packs two floats as raw bits, x in the upper 32 bits and y
                        // in the lower, while packedSize packs width and height as ints the same
                        // way; for example, x of -2.0 is outside, and so is x of 100.0 with a
                        // width of 100.
                        val xBits = (position shr 32).toInt()
                        val yBits = (position and 0xffffffffL).toInt()
                        val insideBounds = Float.fromBits(xBits) >= 0.0f && Float.fromBits(xBits) < (scope.layout.packedSize shr 32).toInt()
                                && Float.fromBits(yBits) >= 0.0f
                                && Float.fromBits(yBits) < (scope.layout.packedSize and 0xffffffffL).toInt()
                        // The Main pass is used only for an unfocused node pressed outside its
                        // bounds; every other case listens on the Initial pass.
                        pass = if (!pressNode.focused && !insideBounds) PointerPass.Main else initialPass
                        this.label = scope
                        this.captured = down
                        this.secondary = pass
                        this.blockId = 2
                        moveEvent = scope.awaitPointerEvent(pass, this)
                        if (moveEvent === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    // Loops over pointer events until the press ends, times out or moves past the
                    // touch slop.
                    var pressed: PointerChange?
                    while (true) {
                        val pointerEvent = moveEvent as PointerEvent
                        val changes = pointerEvent.changes
                        val size = changes.size
                        var i = 0
                        var found: Any?
                        while (true) {
                            if (i >= size) {
                                found = null
                                break
                            }
                            found = changes[i]
                            val change = found as PointerChange
                            // A match is an unconsumed change for the same pointer id that is
                            // still pressed.
                            if (!change.isConsumed() && PointerIds.areEqual(change.id, down.id) && change.pressed) {
                                break
                            }
                            i++
                        }
                        pressed = found as PointerChange?
                        if (pressed == null || pressed.uptimeMillis - down.uptimeMillis >= scope.gestureConfig().longPressTimeout() || pointerEvent.type == 2) {
                            pressed = null
                            break
                        }
                        // The loop exits with the change kept once it has moved past touchSlop;
                        // for example, from a down at (0,0), a change at (3,4) is 5 away and with
                        // a touchSlop of 8 the step waits again.
                        if (Offsets.distance(Offsets.minus(pressed.position, down.position)) > scope.gestureConfig().touchSlop()) {
                            break
                        }
                        this.label = scope
                        this.captured = down
                        this.secondary = pass
                        this.blockId = 2
                        moveEvent = scope.awaitPointerEvent(pass, this)
                        if (moveEvent === coroutineSuspended) {
                            return coroutineSuspended
                        }
                    }
                    if (pressed == null) {
                        return Unit
                    }
                    if (!pressNode.focused) {
                        // Requests focus on the first focus target among this node, its delegates and its children
                        var current: TreeNode? = pressNode.node
                        var pending: NodeStack? = null
                        while (true) {
                            if (current == null) {
                                // Searching children needs an attached node; NodeChecks.fail is
                                // called otherwise.
                                if (!pressNode.node.attached) {
                                    NodeChecks.fail("visitChildren called on an unattached node")
                                }
                                // The stack of branches still to search starts with 16 slots; the
                                // node's child link is pushed when set, otherwise its children are
                                // added.
                                val branches = NodeStack(arrayOfNulls<TreeNode>(16))
                                val self = pressNode.node
                                val firstChild = self.child
                                if (firstChild == null) {
                                    NodeTraversal.addChildren(branches, self)
                                } else {
                                    branches.add(firstChild)
                                }
                                branchLoop@ while (true) {
                                    var size = branches.size
                                    if (size == 0) {
                                        break
                                    }
                                    size--
                                    val top = branches.removeAt(size) as TreeNode
                                    // A branch whose childKindSet lacks the 0x400 bit is not
                                    // inspected; its children are pushed instead.
                                    if ((top.childKindSet and 0x400) == 0) {
                                        NodeTraversal.addChildren(branches, top)
                                        continue
                                    }
                                    var node: TreeNode? = top
                                    // Follows the child chain to the first node whose kindSet has
                                    // the 0x400 bit; if none is found, or its delegates hold no
                                    // FocusTarget, the search moves on to the next branch.
                                    chainLoop@ while (true) {
                                        if (node == null) {
                                            continue@branchLoop
                                        }
                                        if ((node.kindSet and 0x400) != 0) {
                                            var delegates: NodeStack? = null
                                            while (node != null) {
                                                if (node is FocusTarget) {
                                                    FocusTarget.requestFocus(node)
                                                    break@chainLoop
                                                }
                                                if ((node.kindSet and 0x400) != 0 && node is DelegatingNode) {
                                                    var delegate = node.delegate
                                                    var matches = 0
                                                    while (delegate != null) {
                                                        if ((delegate.kindSet and 0x400) != 0) {
                                                            // One matching delegate is descended into directly;
                                                            // a second match moves the current node and every
                                                            // further match onto a stack, which is popped
                                                            // afterwards.
                                                            if (++matches == 1) {
                                                                node = delegate
                                                            } else {
                                                                if (delegates == null) {
                                                                    delegates = NodeStack(arrayOfNulls<TreeNode>(16))
                                                                }
                                                                if (node != null) {
                                                                    delegates.add(node)
                                                                    node = null
                                                                }
                                                                delegates.add(delegate)
                                                            }
                                                        }
                                                        delegate = delegate.child
                                                    }
                                                    if (matches == 1) {
                                                        continue
                                                    }
                                                }
                                                node = NodeTraversal.pop(delegates)
                                            }
                                            continue@branchLoop
                                        }
                                        node = node.child
                                    }
                                    // Reached only after requestFocus, ending both loops; an empty
                                    // branch stack ends them without a request.
                                    break
                                }
                                break
                            }
                            if (current is FocusTarget) {
                                FocusTarget.requestFocus(current)
                                break
                            }
                            // Delegate handling here matches the child search: a single match is
                            // descended into and several are stacked.
                            if ((current.kindSet and 0x400) != 0 && current is DelegatingNode) {
                                var delegate = current.delegate
                                var matches = 0
                                while (delegate != null) {
                                    if ((delegate.kindSet and 0x400) != 0) {
                                        if (++matches == 1) {
                                            current = delegate
                                        } else {
                                            if (pending == null) {
                                                pending = NodeStack(arrayOfNulls<TreeNode>(16))
                                            }
                                            if (current != null) {
                                                pending.add(current)
                                                current = null
                                            }
                                            pending.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (matches == 1) {
                                    continue
                                }
                            }
                            // Popping an empty or absent stack gives null, which switches the
                            // search from delegates to children.
                            current = NodeTraversal.pop(pending)
                        }
                    }
                    // onPress runs after any focus request, and the matched change is consumed so
                    // other handlers skip it.
                    pressNode.onPress.invoke()
                    pressed.consume()
                    this.label = scope
                    this.captured = down
                    this.secondary = null
                    this.blockId = 3
                    // The release loop listens on the Initial pass whichever pass the movement
                    // loop used.
                    event = scope.awaitPointerEvent(initialPass, this)
                    if (event === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                // Consumes the pressed pointer until it is released
                while (true) {
                    val changes = (event as PointerEvent).changes
                    val size = changes.size
                    var i = 0
                    var found: Any?
                    while (true) {
                        if (i >= size) {
                            found = null
                            break
                        }
                        found = changes[i]
                        val change = found as PointerChange
                        if (!change.isConsumed() && PointerIds.areEqual(change.id, down.id) && change.pressed) {
                            break
                        }
                        i++
                    }
                    // The body ends once no unconsumed pressed change for the same pointer
                    // remains.
                    val change = found as PointerChange? ?: break
                    change.consume()
                    this.label = scope
                    this.captured = down
                    this.secondary = null
                    this.blockId = 3
                    event = scope.awaitPointerEvent(initialPass, this)
                    if (event === coroutineSuspended) {
                        return coroutineSuspended
                    }
                }
                return Unit
            }
        }
    }
}

/*
 * Describes a ContentNode by value: create builds a node from the eleven properties, and update
 * copies only the differing ones onto an existing node. update sorts changes into descriptor,
 * value and callback changes, and pushes the node's values into its layout delegate when any
 * occurred. Only for attached nodes does it then invalidate semantics, measurement and drawing.
 * equals and hashCode cover the same eleven properties.
 */
package unnamed

class ContentNodeElement(
    val descriptor: Descriptor,
    val state: NodeStyle,
    val density: DensitySpec,
    val onUpdate: ((Any?) -> Unit)?,
    val backoffPolicy: Int,
    val visible: Boolean,
    val subscription: Int,
    val advertisingId: Int,
    val advertisingIdGenerationFailed: List<Any?>?,
    val onStart: ((Any?) -> Unit)?,
    val onEnd: ((Any?) -> Unit)?,
) : NodeType<ContentNode>() {

    /**
     * Some properties land on differently named fields: density on intensity, onUpdate on
     * hazeEffect, visible on isIgnoreOwnContent, subscription and advertisingId on
     * precomputedWidth and precomputedHeight, and onStart and onEnd on onError and
     * linkClickedListener.
     */
    override fun create(): ContentNode {
        return ContentNode().apply {
            this.descriptor = this@ContentNodeElement.descriptor
            this.state = this@ContentNodeElement.state
            this.intensity = this@ContentNodeElement.density
            this.hazeEffect = this@ContentNodeElement.onUpdate
            this.backoffPolicy = this@ContentNodeElement.backoffPolicy
            this.isIgnoreOwnContent = visible
            this.precomputedWidth = subscription
            this.precomputedHeight = advertisingId
            this.afterShellCommandList = advertisingIdGenerationFailed
            this.onError = onStart
            this.linkClickedListener = onEnd
        }
    }

    override fun update(node: ContentNode) {
        var needsPrecompute = false
        // Compared against the node's previous state before it is replaced below.
        val isHazeEffectChanged =
            (state !== node.state) && (!state.drawStyle.sameDrawAs(node.state.drawStyle))

        // Each of these flags is true when its part matches the node's current descriptor, so
        // descriptorChanged is set if the name or the value differs. For example, a new value
        // under the same name replaces node.descriptor but keeps hazePrecompute1.
        val isDescriptorANameChanged = node.descriptor.name == descriptor.name
        val isDescriptorBTypeChanged = node.descriptor.value == descriptor.value
        val descriptorChanged = !(isDescriptorANameChanged && isDescriptorBTypeChanged)

        if (descriptorChanged) {
            node.descriptor = this@ContentNodeElement.descriptor
        }

        if (!isDescriptorANameChanged) {
            node.hazePrecompute1 = null
        }

        // Compared with the node's old state, before the assignment on the next line replaces it.
        var needsInvalidation = !node.state.sameLayoutAs(state)
        node.state = state

        if (node.afterShellCommandList != advertisingIdGenerationFailed) {
            node.afterShellCommandList = advertisingIdGenerationFailed
            needsInvalidation = true
        }

        if (node.precomputedHeight != advertisingId) {
            node.precomputedHeight = advertisingId
            needsInvalidation = true
        }

        if (node.precomputedWidth != subscription) {
            node.precomputedWidth = subscription
            needsInvalidation = true
        }

        if (node.isIgnoreOwnContent != visible) {
            node.isIgnoreOwnContent = visible
            needsInvalidation = true
        }

        if (node.intensity != density) {
            node.intensity = density
            needsInvalidation = true
        }

        if (node.backoffPolicy != backoffPolicy) {
            node.backoffPolicy = backoffPolicy
            needsInvalidation = true
        }

        // Callbacks are compared by identity, so a fresh lambda with the same body counts as a
        // change. They are not passed to updateParams, but a change still triggers it.
        if (node.hazeEffect !== onUpdate) {
            node.hazeEffect = onUpdate
            needsPrecompute = true
        }

        if (node.onError !== this.onStart) {
            node.onError = this.onStart
            needsPrecompute = true
        }

        if (node.linkClickedListener !== this.onEnd) {
            node.linkClickedListener = this.onEnd
            needsPrecompute = true
        }

        if (descriptorChanged || needsInvalidation || needsPrecompute) {
            node.layoutDelegate().updateParams(
                node.descriptor,
                node.state,
                node.intensity,
                node.backoffPolicy,
                node.isIgnoreOwnContent,
                node.precomputedWidth,
                node.precomputedHeight,
                node.afterShellCommandList,
            )
        }

        // A detached node keeps its updated fields and delegate parameters but gets no
        // invalidation.
        if (!node.isAttached) {
            return
        }

        // && binds tighter than ||: any descriptor change invalidates semantics, while a
        // draw-style change does so only when lastResult is non-null.
        if (descriptorChanged || isHazeEffectChanged && node.lastResult != null) {
            SemanticsInvalidator.invalidate(node)
        }

        if (descriptorChanged || needsInvalidation || needsPrecompute) {
            MeasureInvalidator.invalidate(node)
            DrawInvalidator.invalidate(node)
        }
        // For example, a new state with the same layout but a different draw style leaves all
        // three flags false. updateParams and measurement are then skipped, and only this draw
        // invalidation runs.
        if (!isHazeEffectChanged) return

        DrawInvalidator.invalidate(node)
    }

    /**
     * Callbacks compare by identity here, as in update, and the other properties with ==.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentNodeElement) return false
        return this.descriptor == other.descriptor &&
            this.state == other.state &&
            this.advertisingIdGenerationFailed == other.advertisingIdGenerationFailed &&
            this.density == other.density &&
            this.onUpdate === other.onUpdate &&
            this.onEnd === other.onEnd &&
            this.backoffPolicy == other.backoffPolicy &&
            this.visible == other.visible &&
            this.subscription == other.subscription &&
            this.advertisingId == other.advertisingId &&
            this.onStart === other.onStart
    }

    override fun hashCode(): Int {
        var result = descriptor.hashCode() * 31
        result = (state.hashCode() + result) * 31
        result = (density.hashCode() + result) * 31
        result = (result + (onUpdate?.hashCode() ?: 0)) * 31
        result = (backoffPolicy.hashCode() + result) * 31
        result = (((result + visible.hashCode()) * 31 + subscription) * 31 + advertisingId) * 31
        result = (result + (advertisingIdGenerationFailed?.hashCode() ?: 0)) * 31
        // 29791 is 31 * 31 * 31.
        result = (result + (onStart?.hashCode() ?: 0)) * 29791
        return result + (onEnd?.hashCode() ?: 0)
    }
}

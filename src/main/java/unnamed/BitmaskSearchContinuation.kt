/*
 * Walks the control-byte array in source.entries.metadata as a restricted suspend sequence body
 * and yields the key of each slot whose control byte is below 0x80. Before each yield it stores
 * that slot number in initialCursor.index. State 0 loads fresh locals, and state 1 reloads the
 * fields saved before the last yield, so scanning resumes at the byte after the slot just yielded.
 * create copies the constructor values and stores the SequenceYieldScope in collector, and invoke
 * builds a fresh instance and runs it.
 */
package unnamed

class BitmaskSearchContinuation(
    @JvmField val initialSource: FieldTransform,
    @JvmField val initialCursor: SuspendContinuation4,
    completion: CoroutineContinuation<Any?>?
) : RestrictedSuspendLambdaBase(2, completion), ValueCallback {
    lateinit var indexHolder: SuspendContinuation4
    lateinit var source: FieldTransform
    lateinit var words: LongArray
    @JvmField var lastWord: Int = 0
    @JvmField var wordIndex: Int = 0
    @JvmField var byteCount: Int = 0
    @JvmField var byteIndex: Int = 0
    @JvmField var bits: Long = 0L
    @JvmField var state: Int = 0
    @JvmField var collector: Any? = null

    override fun create(value: Any?, completion: CoroutineContinuation<*>): CoroutineContinuation<Unit> {
        val created = BitmaskSearchContinuation(initialSource, initialCursor, completion as CoroutineContinuation<Any?>?)
        created.collector = value
        return created
    }

    override fun invoke(scope: Any?, completion: Any?): Any? {
        return (create(scope as SequenceYieldScope, completion as CoroutineContinuation<*>) as BitmaskSearchContinuation).invokeSuspend(UnitValue.INSTANCE)
    }

    override fun invokeSuspend(result: Any?): Any? {
        var byteIndex = 0
        var byteCount = 0
        var bits = 0L
        var wordIndex = 0
        val lastWord: Int
        val words: LongArray
        val source: FieldTransform
        val indexHolder: SuspendContinuation4
        val scope: SequenceYieldScope
        // set when resuming already stopped on the next occupied slot
        var resumedOnSlot = false
        when (state) {
            0 -> {
                // A failed result is rethrown before any scanning starts.
                FieldClassifier.throwOnFailure(result)
                scope = collector as SequenceYieldScope
                source = initialSource
                words = source.entries.metadata
                // lastWord is the index of the last word scanned, so an array of fewer than 2
                // words yields nothing; for example, size 3 gives lastWord 1, and words 0 and 1
                // are scanned.
                lastWord = words.size - 2
                if (lastWord < 0) {
                    return UnitValue.INSTANCE
                }
                indexHolder = initialCursor
            }
            1 -> {
                byteIndex = this.byteIndex
                byteCount = this.byteCount
                bits = this.bits
                wordIndex = this.wordIndex
                lastWord = this.lastWord
                words = this.words
                source = this.source
                indexHolder = this.indexHolder
                scope = collector as SequenceYieldScope
                FieldClassifier.throwOnFailure(result)
                // continue with the byte after the slot that was just yielded
                while (true) {
                    bits = bits shr 8
                    if (++byteIndex >= byteCount) {
                        // Only a full 8-byte word that is not lastWord advances to the next word,
                        // and the scan loop below then picks it up because resumedOnSlot stays
                        // false; running out of the 7-byte last word ends the sequence.
                        if (byteCount == 8 && wordIndex != lastWord) {
                            wordIndex++
                            break
                        }
                        return UnitValue.INSTANCE
                    }
                    if ((bits and 0xffL) < 128L) {
                        resumedOnSlot = true
                        break
                    }
                }
            }
            else -> {
                // Any state other than 0 or 1 logs the error and returns null instead of a result.
                Logger3.error("call to 'resume' before 'invoke' with coroutine")
                return null
            }
        }
        if (!resumedOnSlot) {
            // a control byte below 0x80 marks an occupied slot
            scan@ while (true) {
                bits = words[wordIndex]
                // Bit 7 of each byte survives here only if that byte has its high bit set and its
                // low bit clear, so a word whose 8 bytes all match that pattern is skipped without
                // the per-byte loop.
                if ((bits.inv() shl 7 and bits and -9187201950435737472L) != -9187201950435737472L) {
                    byteIndex = 0
                    // For any word before lastWord the shifted value is 0, so byteCount is 8; at
                    // lastWord it is 1, giving 7. So the last word's top byte is never tested.
                    byteCount = 8 - ((wordIndex - lastWord).inv() ushr 31)
                    while (byteIndex < byteCount) {
                        if ((bits and 0xffL) < 128L) {
                            break@scan
                        }
                        bits = bits shr 8
                        byteIndex++
                    }
                    // Reaching the end of the 7-byte last word without a hit ends the sequence.
                    if (byteCount != 8) {
                        return UnitValue.INSTANCE
                    }
                }
                if (wordIndex == lastWord) {
                    return UnitValue.INSTANCE
                }
                wordIndex++
            }
        }
        // The slot number is word index times 8 plus byte index; for example, word 2, byte 3 gives
        // slot 19.
        val slot = (wordIndex shl 3) + byteIndex
        indexHolder.index = slot
        val element = source.entries.keys[slot]
        // All scan locals are written back to fields so that state 1 can rebuild them when the
        // sequence asks for the next element.
        collector = scope
        this.indexHolder = indexHolder
        this.source = source
        this.words = words
        this.lastWord = lastWord
        this.wordIndex = wordIndex
        this.bits = bits
        this.byteCount = byteCount
        this.byteIndex = byteIndex
        state = 1
        // The yield hands this continuation to the scope, and the suspended marker returned next
        // makes the caller resume it later in state 1.
        scope.yieldValue(this, element)
        return SuspendMarker.COROUTINE_SUSPENDED
    }
}

/*
 * Groups unrelated static helpers in a companion object, plus five abstract item hooks that
 * subclasses implement. The log helpers and formatLogMessage share the LOCK monitor, so a log call
 * formats and writes its message as one step. The byte, string, array and index helpers are pure
 * checks and conversions; most report failures through Logger3 or similar raise helpers instead of
 * throwing directly. The database helpers route a transaction body either into the current
 * transaction or onto the repository's coroutine context. The composer helpers build modifier
 * chains and a view-backed node: setupContentWithDefaults fills in a default block and delegates
 * to setupContent, which calls rememberModifierScoped and then rememberModifier.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator

import androidx.compose.ui.node.LayoutNode

import dramerex.fb1
import dramerex.hl0
import dramerex.pt0
import dramerex.qt0
import dramerex.rt0
import dramerex.st0
import dramerex.tt0
import dramerex.ut0
import dramerex.wt0
import dramerex.xt0
import dramerex.yt0

import java.lang.reflect.Field
import java.net.UnknownHostException
import java.security.NoSuchAlgorithmException
import java.security.spec.ECParameterSpec
import java.util.Arrays
import java.util.Collections
import java.util.SortedSet
import java.util.concurrent.Executor

import kotlin.coroutines.coroutineContext

/**
 * Instances only supply the abstract item hooks at the end; every helper lives in the companion
 * and needs no instance.
 */
abstract class CommonUtils {


    companion object {
        @JvmField
        var reflectedField: Field? = null

        @JvmField
        var reflectedFieldFetched = false

        @JvmField
        var reflectedClass: Class<*>? = null

        @JvmField
        var reflectedClassFetched = false

        @JvmField
        var secondReflectedField: Field? = null

        @JvmField
        var secondReflectedFieldFetched = false

        @JvmField
        var thirdReflectedField: Field? = null

        @JvmField
        var thirdReflectedFieldFetched = false

        @JvmField
        var defaultLogLevel = 2

        /**
         * Shared monitor for every log helper. Java monitors are reentrant, so a log helper that
         * already holds LOCK can call formatLogMessage, which locks it again on the same thread
         * without deadlocking.
         */
        @JvmField
        val LOCK = Any()

        @JvmField
        val caseFunction = CaseFunction(3)

        @JvmField
        val caseHandler = CaseHandler(3)

        /**
         * Builds the text that is logged: a null throwable gives the message unchanged, and a
         * throwable appends its trace indented by two spaces, followed by a trailing newline. If
         * any link in the cause chain is an UnknownHostException, the whole trace is replaced by
         * one short note. For example, "load failed" with an IOException caused by an
         * UnknownHostException yields "load failed\n  UnknownHostException (no network)\n".
         */
        @JvmStatic
        fun formatLogMessage(message: String, throwable: Throwable?): String {
            val stack = if (throwable != null) synchronized(LOCK) {
                var th: Throwable? = throwable
                // Stops at the first UnknownHostException, or at the end of the chain, where th
                // becomes null.
                while (th != null && th !is UnknownHostException) {
                    th = th.cause
                }
                if (th == null) {
                    // trim drops leading and trailing characters up to and including space. Tabs
                    // become four spaces so the indentation stays even once the two-space prefix
                    // is added.
                    Log.getStackTraceString(throwable).trim { it <= ' ' }.replace("\t", "    ")
                } else {
                    "UnknownHostException (no network)"
                }
            } else {
                null
            }
            // The !! cannot fail here, because isEmpty returned false, so stack is non-null. An
            // empty trace string also returns the bare message.
            return if (TextUtils.isEmpty(stack)) {
                message
            } else {
                "$message\n  ${stack!!.replace("\n", "\n  ")}\n"
            }
        }

        /**
         * The four plain log helpers pass a null throwable, so the tag's message is logged
         * unchanged. Holding LOCK keeps their output from interleaving with other calls made
         * through these helpers.
         */
        @JvmStatic
        fun logInfo(tag: String, message: String) {
            synchronized(LOCK) {
                Log.i(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic
        fun logError(tag: String, message: String) {
            synchronized(LOCK) {
                Log.e(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic
        fun logWarning(tag: String, message: String) {
            synchronized(LOCK) {
                Log.w(tag, formatLogMessage(message, null))
            }
        }

        @JvmStatic
        fun logDebug(tag: String, message: String) {
            synchronized(LOCK) {
                Log.d(tag, formatLogMessage(message, null))
            }
        }

        /**
         * The throwable variants differ only in the level. A null throwable behaves like logError
         * or logWarning.
         */
        @JvmStatic
        fun logErrorWithThrowable(tag: String, message: String, throwable: Throwable?) {
            synchronized(LOCK) {
                Log.e(tag, formatLogMessage(message, throwable))
            }
        }

        @JvmStatic
        fun logWarningWithThrowable(tag: String, message: String, throwable: Throwable?) {
            synchronized(LOCK) {
                Log.w(tag, formatLogMessage(message, throwable))
            }
        }

        /**
         * Reads the first four bytes as a big-endian signed int and ignores any further bytes.
         * Byte 0 needs no mask because its sign-extension bits are shifted past bit 31. The other
         * bytes are masked with 255 so that negative bytes do not smear ones into higher bits. For
         * example, [0x01,0x02,0x03,0x04] gives 16909060, and [0xFF,0,0,0x01] gives -16777215.
         * Shorter arrays go to failArgument, and 0 is returned if that call returns.
         */
        @JvmStatic
        fun readBigEndianInt(bytes: ByteArray): Int {
            val isLongEnough = bytes.size >= 4
            val nBytes = bytes.size
            if (isLongEnough) {
                return (bytes[0].toInt() shl 24) or ((bytes[1].toInt() and 255) shl 16) or ((bytes[2].toInt() and 255) shl 8) or (bytes[3].toInt() and 255)
            }
            Logger3.failArgument(RandomUtils.formatTemplate("array too small: %s < %s", nBytes, 4))
            return 0
        }

        /**
         * Returns the repository's coroutineScope context on both branches.
         * runTransactionSuspending uses the result as the context it switches to.
         */
        @JvmStatic
        suspend fun getCoroutineScope(database: Repository): CoroutineContext2 {
            if (database.isCompatibilityMode()) {
                val transactionElement = coroutineContext.get(TransactionElement.key) as TransactionElement?
                return database.coroutineScope.coroutineContext
            }
            return database.coroutineScope.coroutineContext
        }

        /**
         * Chooses the spec by ordinal position alone, so reordering or inserting CurveType
         * constants silently changes which spec a curve gets. Every ordinal from 3 upward throws
         * NoSuchAlgorithmException with the curve's name.
         */
        @JvmStatic
        @Throws(NoSuchAlgorithmException::class)
        fun getEcParameterSpec(c: CurveType): ECParameterSpec {
            val i = c.ordinal
            if (i == 0) {
                return CurveSpecs.primarySpec
            }
            if (i == 1) {
                return CurveSpecs.secondarySpec
            }
            if (i == 2) {
                return CurveSpecs.tertiarySpec
            }
            throw NoSuchAlgorithmException("curve not implemented:$c")
        }

        /**
         * A SortedSet whose comparator is null sorts by natural order, so it is compared against
         * NaturalOrder.instance. A SortedCollection's comparator is compared as it is. Any other
         * collection gives false, even if it happens to be sorted.
         */
        @JvmStatic
        fun hasSameComparator(comparator: Comparator<*>, collection: Collection<*>): Boolean {
            val y: Comparator<*>?
            if (collection is SortedSet<*>) {
                y = collection.comparator()
                return comparator == (if (y == null) NaturalOrder.instance else y)
            }
            if (collection is SortedCollection<*>) {
                y = collection.comparator
                return comparator == y
            }
            return false
        }

        /**
         * Shifts i right by i2 and keeps the low five bits, so the result is always 0..31. For
         * example, i = 864 (0b1101100000) and i2 = 5 give 0b11011 = 27. Kotlin's shr uses only the
         * low five bits of i2.
         */
        @JvmStatic
        fun extractBits(i: Int, i2: Int): Int {
            return (i shr i2) and 31
        }

        /**
         * Returns a new array two slots longer, with element0 and element1 at index and index + 1.
         * By its arguments, the second copy moves the source range index until size to offset
         * index + 2, shifting the tail past the two new slots. index must lie in 0..array.size.
         */
        @JvmStatic
        fun insertTwoElements(array: Array<Any?>, index: Int, element0: Any?, element1: Any?): Array<Any?> {
            val newArray = arrayOfNulls<Any?>(array.size + 2)
            ArrayUtils.copyIntoDefault(0, index, 6, array, newArray)
            ArrayUtils.copyInto(index + 2, index, array.size, array, newArray)
            newArray[index] = element0
            newArray[index + 1] = element1
            return newArray
        }

        @JvmStatic
        fun disposeCompositionOnDestroy(owner: ComposeHost, lifecycle: LifecycleSource): CaseDisposable? {
            // The observer is added, and a disposable holding both the lifecycle and the observer
            // is returned, only while the state ranks above DESTROYED. Otherwise the message goes
            // to ErrorBuilder.fail and null is returned.
            if (lifecycle.currentState().compareTo(LifecycleStage.DESTROYED) > 0) {
                val observer = CaseObserver(owner, 4)
                lifecycle.addObserver(observer)
                return CaseDisposable(14, lifecycle, observer)
            }
            ErrorBuilder.fail("Cannot configure ", owner, " to disposeComposition at Lifecycle ON_DESTROY: ", lifecycle, "is already destroyed")
            return null
        }

        @JvmStatic
        fun hasRelevantParent(layoutNode: LayoutNode): Boolean {
            // The result is true only when h is non-null and, in addition, t() gives no parent,
            // the parent's h is null, or G.b is set.
            if (layoutNode.h != null) {
                val parent = layoutNode.t()
                if (parent?.h == null || layoutNode.G.b) {
                    return true
                }
            }
            return false
        }

        @JvmStatic
        fun isAsciiUpper(c: Char): Boolean {
            // Only the 26 ASCII capitals count; other Unicode uppercase letters return false.
            return c in 'A'..'Z'
        }

        // Checks for a DER SEQUENCE holding two minimally encoded, non-negative INTEGERs.
        @JvmStatic
        fun isValidDerSignature(bArr: ByteArray): Boolean {
            val nBytes = bArr.size
            // Eight bytes is the smallest possible signature: the SEQUENCE tag and length, plus
            // tag, length and one value byte for each of two INTEGERs.
            if (nBytes < 8) {
                return false
            }
            val pos: Int
            // 48 is 0x30, the DER SEQUENCE tag.
            if (bArr[0] != 48.toByte()) {
                return false
            }
            // A length of 128 (indefinite form) and long forms longer than one byte are rejected.
            // A length byte of 129 (0x81) must be followed by a value of at least 128, because
            // smaller lengths must use the short form under DER. pos ends on the last length byte.
            var intBit = bArr[1].toInt() and 255
            if (intBit == 129) {
                val intBit2 = bArr[2].toInt() and 255
                if (intBit2 < 128) {
                    return false
                }
                pos = 2
                intBit = intBit2
            } else {
                if (intBit == 128 || intBit > 129) {
                    return false
                }
                pos = 1
            }
            // The sequence length must cover exactly the bytes after the length field, so trailing
            // bytes fail. For example, a 70-byte array with bArr[1] = 68 and pos = 1 passes, since
            // 68 == 70 - 1 - 1.
            if (intBit != (bArr.size - 1) - pos) {
                return false
            }
            val i2 = pos + 1
            if (bArr[i2] != 2.toByte()) {
                return false
            }
            val i4 = pos + 2
            // intBit3 is the length of the first INTEGER, whose value starts at pos + 3. i5 is
            // where the second INTEGER's tag must be, and i6 is its length byte. i6 < size
            // guarantees that this length byte exists.
            val intBit3 = bArr[i4].toInt() and 255
            val i5 = pos + 3 + intBit3
            val i6 = i5 + 1
            if (i6 < bArr.size) {
                // A zero-length first INTEGER falls through to return false.
                if (intBit3 != 0) {
                    val i7 = pos + 3
                    // A high bit set on the first value byte would make the INTEGER negative.
                    if ((bArr[i7].toInt() and 255) >= 128) {
                        return false
                    }
                    // A leading zero byte is allowed only when the next byte has its high bit set;
                    // otherwise the encoding is not minimal.
                    if (intBit3 > 1 && bArr[i7] == 0.toByte() && (bArr[pos + 4].toInt() and 255) < 128) {
                        return false
                    }
                    if (bArr[i7 + intBit3] != 2.toByte()) {
                        return false
                    }
                    val intBit4 = bArr[i6].toInt() and 255
                    // The second INTEGER's value must end exactly at the array's end. Traced on 30
                    // 06 02 01 01 02 01 01: pos = 1, intBit3 = 1, i5 = 5, intBit4 = 1, and 5 + 2 +
                    // 1 == 8, so after the checks below the result is true.
                    if (i5 + 2 + intBit4 != bArr.size) {
                        return false
                    }
                    if (intBit4 != 0) {
                        // i9 = i5 + 2 is the first value byte of the second INTEGER. It gets the
                        // same sign and minimality checks as the first INTEGER.
                        val i9 = pos + 5 + intBit3
                        if ((bArr[i9].toInt() and 255) >= 128) {
                            return false
                        }
                        if (intBit4 > 1 && bArr[i9] == 0.toByte() && (bArr[pos + 6 + intBit3].toInt() and 255) < 128) {
                            return false
                        }
                        return true
                    }
                }
                return false
            }
            return false
        }

        @JvmStatic
        fun rememberModifier(composer: f01, modifier: HostState): HostState {
            // A modifier for which satisfies(LayoutAlignments.elementFilter) holds is returned as
            // it is, without touching the composer.
            if (modifier.satisfies(LayoutAlignments.elementFilter)) {
                return modifier
            }
            // The cast requires an hv2 composer; any other f01 implementation throws
            // ClassCastException here.
            val composerImpl = composer as hv2
            composerImpl.Y(1219399079)
            val operation = ComposerOperation(composerImpl, 5)
            // Folds the chain from EmptyHostState.instance through a ComposerOperation, between Y
            // with a fixed key and p(false). The helpers here always follow Y, X or Z with
            // p(false) before returning, so keep the calls paired when editing.
            val rememberedValue = modifier.fold(EmptyHostState.instance, operation) as HostState
            composerImpl.p(false)
            return rememberedValue
        }

        @JvmStatic
        fun rememberModifierScoped(composer: f01, modifier: HostState): HostState {
            val composerImpl = composer as hv2
            // Performs the same wrapping as rememberModifier, but with X and its own key, closed
            // by p(false) after the inner call.
            composerImpl.X(439770924)
            val obj = rememberModifier(composerImpl, modifier)
            composerImpl.p(false)
            return obj
        }

        @JvmStatic
        fun scaleColorAlpha(color: Long, i: Float): Long {
            // A factor that is NaN or at least 1 leaves the colour untouched, so this never raises
            // alpha. Otherwise the alpha is multiplied by the factor: an alpha of 0.8 with i = 0.5
            // becomes 0.4.
            if (java.lang.Float.isNaN(i) || i >= 1.0f) {
                return color
            }
            return ColorValues.withAlpha(color, ColorValues.alpha(color) * i)
        }

        @JvmStatic
        fun performTransaction(database: Repository, z: Boolean, z2: Boolean, function1: FieldTransform?): Any? {
            database.assertAccessible()
            // This case refuses to run: compatibility mode is on, no transaction is active, yet
            // transactionContext holds a value inherited from a suspending transaction. The
            // message goes to failState and null is returned.
            if (database.isCompatibilityMode() && !database.isInTransaction() && database.transactionContext.get() != null) {
                Logger3.failState("Cannot access database on a different coroutine context inherited from a suspending transaction.")
                return null
            }
            // The body and both flags are wrapped in a task, which BlockingRunner runs; its result
            // becomes this method's result.
            val task = BlockingTransactionTask(null, function1, database, z, z2)
            return BlockingRunner.run(task)
        }

        @JvmStatic
        suspend fun runTransactionSuspending(
            database: Repository,
            z: Boolean,
            body: TransactionBody
        ): Any? {
            // When a transaction is already open in compatibility mode, the body runs inside it
            // through runInTransaction instead of switching contexts.
            if (database.isCompatibilityMode() && database.isOpen() && database.isInTransaction()) {
                return database.runInTransaction(z, InTransactionTask(null, body, database, z))
            }
            val context = getCoroutineScope(database)
            // Otherwise the body runs under the repository's coroutine context, as returned by
            // getCoroutineScope.
            return ContextSwitcher.withContext(context, ContextTransactionTask(null, body, database, z))
        }

        @JvmStatic
        fun setupContent(
            factory: FieldTransform,
            modifier: HostState,
            update: FieldTransform?,
            composer: f01,
            i: Int
        ) {
            val emptyBlock = LayoutAlignments.emptyBlock
            val composerImpl = composer as hv2
            composerImpl.Z(-180024211)
            // Bit flags recording which arguments changed since the last composition.
            val i1 = if ((i and 6) == 0) (if (composerImpl.h(factory)) 4 else 2) or i else i
            // Each argument has a three-bit field in the mask: bits 1-3 for factory, 4-6 for
            // modifier, 7-9 for the fixed slot, 10-12 for emptyBlock and 13-15 for update. A zero
            // field is filled by asking the composer, which sets the higher bit of the field when
            // the value differs and the lower bit when it matches. 0x180 sets both bits of the
            // third field, so that slot is never queried.
            var i2 = (if ((i and 0x30) == 0) i1 or (if (composerImpl.f(modifier)) 32 else 16) else i1) or 0x180
            if ((i and 0xc00) == 0) {
                i2 = i2 or (if (composerImpl.h(emptyBlock)) 2048 else 1024)
            }
            if ((i and 0x6000) == 0) {
                i2 = i2 or (if (composerImpl.h(update)) 16384 else 8192)
            }
            // 0x2493 keeps bit 0 plus the low bit of each field, and 9362 is exactly those low
            // bits. The test is therefore false only when bit 0 is clear and every field reports
            // the value as unchanged. For example, the unchanged flags 2 + 16 + 0x180 + 1024 +
            // 8192 = 9618 mask down to 9362, so the body is skipped and R() runs. A changed
            // factory gives the flag 4 instead of 2, which masks to 0, leaving 9360, so the body
            // runs.
            if (composerImpl.O(i2 and 1, (i2 and 0x2493) != 9362)) {
                val hashCode = java.lang.Long.hashCode(composerImpl.T)
                val hostModifier = rememberModifierScoped(
                    composerImpl,
                    modifier.then(HostSemanticsElement.instance).then(HostFocusElement.instance)
                        .then(HostInputElement.instance).then(HostLayoutElement.instance)
                )
                val density = composerImpl.j(LocalKeys.density) as ScreenDensity
                val direction = composerImpl.j(LocalKeys.layoutDirection) as DirectionMode
                val locals = composerImpl.l()
                val lifecycleOwner = composerImpl.j(LifecycleOwnerLocal.key) as LifecycleOwnerRef
                val savedStateOwner = composerImpl.j(SavedStateOwnerLocal.key) as SavedStateOwner
                composerImpl.X(1314774735)
                val hashCode1 = java.lang.Long.hashCode(composerImpl.T)
                val context = composerImpl.j(AndroidLocals.context) as Context
                val parentContext = ComposeRemember.currentParentContext(composerImpl)
                val i3 = i2 and 0xe
                val registry = composerImpl.j(StateRegistryLocal.key) as StateRegistry
                val view = composerImpl.j(AndroidLocals.view) as View
                // For factory, a flag of 4 counts as changed directly. The composer is asked only
                // when the field's low two bits are clear ((i3 xor 6) > 4); flags 2 and 6 skip the
                // query.
                val changed = composerImpl.h(context) or
                    ((((i3 and 0xe) xor 6) > 4 && composerImpl.f(factory)) || (i3 and 6) == 4) or
                    composerImpl.h(parentContext) or composerImpl.h(registry) or
                    composerImpl.d(hashCode1) or composerImpl.h(view)
                var remembered = composerImpl.L()
                // A new ViewFactoryHolder is built and stored when any input differs or the slot
                // still holds EmptyMarker.value, which is the case on first use. Otherwise the
                // stored holder is reused.
                if (changed || remembered === EmptyMarker.value) {
                    val holder = ViewFactoryHolder(context, factory, parentContext, registry, hashCode1, view)
                    composerImpl.i0(holder)
                    remembered = holder
                }
                val producer = remembered as Producer
                composerImpl.S(null, 125, 1, null)
                composerImpl.r = true
                if (composerImpl.S) {
                    composerImpl.k(producer)
                } else {
                    composerImpl.l0()
                }
                // Each value reaches the node through NodeUpdater.set with its own setter key.
                // update is bound to the update setter and emptyBlock to the reset setter.
                NodeUpdater.set(composerImpl, NodeSetterKeys.setLocals, locals)
                NodeUpdater.set(composerImpl, ViewNodeSetters.setModifier, hostModifier)
                NodeUpdater.set(composerImpl, ViewNodeSetters.setDensity, density)
                NodeUpdater.set(composerImpl, ViewNodeSetters.setLifecycleOwner, lifecycleOwner)
                NodeUpdater.set(composerImpl, ViewNodeSetters.setSavedStateOwner, savedStateOwner)
                NodeUpdater.set(composerImpl, ViewNodeSetters.setLayoutDirection, direction)
                NodeUpdater.set(composerImpl, NodeSetterKeys.setCompositeKey, hashCode)
                NodeUpdater.set(composerImpl, ViewNodeSetters.setUpdateBlock, update)
                NodeUpdater.set(composerImpl, ViewNodeSetters.setResetBlock, emptyBlock)
                composerImpl.p(true)
                composerImpl.p(false)
            } else {
                composerImpl.R()
            }
            val scope = composerImpl.r()
            if (scope != null) {
                // The restarter keeps the caller's original mask i rather than the computed flags,
                // so a rerun recomputes them from scratch.
                scope.updateBlock = ContentRestarter(factory, modifier, update, i, 0)
            }
        }

        @JvmStatic
        fun wrapExecutor(executor: Executor, executor2: PendingResult): Executor {
            return if (executor === SameThreadExecutor.INSTANCE) executor else RejectionAwareExecutor(executor, executor2)
        }

        @JvmStatic
        fun setupContentWithDefaults(
            factory: FieldTransform,
            modifier: HostState,
            update: FieldTransform?,
            composer: f01,
            i: Int,
            i2: Int
        ) {
            val emptyBlock = LayoutAlignments.emptyBlock
            val composerImpl = composer as hv2
            composerImpl.Z(-1783766393)
            // The mask layout matches setupContent's, but there are three slots here: factory,
            // modifier and update in bits 7-9.
            val i3 = (if ((i and 6) == 0) (if (composerImpl.h(factory)) 4 else 2) or i else i) or
                (if (composerImpl.f(modifier)) 32 else 16)
            // Bit value 4 of i2 means update was omitted. Its field is then marked 0x180 and the
            // block is replaced by emptyBlock before the delegation.
            val useDefault = i2 and 4
            val i4 = if (useDefault != 0) {
                i3 or 0x180
            } else {
                i3 or (if (composerImpl.h(update)) 256 else 128)
            }
            var block = update
            if (composerImpl.O(i4 and 1, (i4 and 0x93) != 146)) {
                if (useDefault != 0) {
                    block = emptyBlock
                }
                // The mask is remapped for setupContent: the factory and modifier fields keep
                // their place, 0xc00 marks the emptyBlock slot so it is not queried, and shifting
                // left by six moves update's field from bits 7-9 to bits 13-15. For example, the
                // default flag 0x180 becomes 0x6000.
                setupContent(factory, modifier, block, composerImpl, (i4 and 0xe) or 0xc00 or (i4 and 0x70) or ((i4 shl 6) and 0xe000))
            } else {
                composerImpl.R()
            }
            val scope = composerImpl.r()
            if (scope != null) {
                scope.updateBlock = DefaultsRestarter(factory, modifier, block, i, i2)
            }
        }

        @JvmStatic
        fun rememberEmptyState(composer: f01): ScrollPosition {
            val obj = arrayOfNulls<Any?>(0)
            val composerImpl = composer as hv2
            // The key passed to d is the constant 0, so a new CaseProducer is created only when
            // the slot is still EmptyMarker.value.
            val changed = composerImpl.d(0)
            var remembered = composerImpl.L()
            if (changed || remembered === EmptyMarker.value) {
                remembered = CaseProducer(18)
                composerImpl.i0(remembered)
            }
            val producer = remembered as Producer
            // Passes an empty input array, the ScrollPosition saver and the producer to
            // ComposeRemember.rememberSaveable, then casts the result back to ScrollPosition.
            return ComposeRemember.rememberSaveable(obj, ScrollPosition.saver, producer, composerImpl, 0) as ScrollPosition
        }

        @JvmStatic
        fun applyLayoutConfig(modifier: HostState, performActionCallback: ScrollPosition): HostState {
            // The same interactions object from the scroll state is passed into ScrollableElement,
            // so the scroll state and the element refer to one instance.
            val interactions = performActionCallback.interactions
            return modifier
                .then(NodeUpdater.withRule(EmptyHostState.instance, ClipRules.verticalRule))
                .then(ScrollableElement(performActionCallback, Axis.Vertical, true, false, null, interactions, true, null))
                .then(ScrollLayoutElement(performActionCallback))
        }

        @JvmStatic
        fun renderWithModifier(
            hl: HostState,
            block: FieldTransform,
            composer: f01,
            i: Int
        ) {
            val composerImpl = composer as hv2
            composerImpl.Z(-932836462)
            // This uses the same field scheme as setupContent with two slots: hl in bits 1-3 and
            // block in bits 4-6. Bit 0 or a non-same field in 0x13 makes the test differ from 18,
            // which makes the content emit.
            var i1 = if ((i and 6) == 0) (if (composerImpl.f(hl)) 4 else 2) or i else i
            if ((i and 0x30) == 0) {
                i1 = i1 or (if (composerImpl.h(block)) 32 else 16)
            }
            if (composerImpl.O(i1 and 1, (i1 and 0x13) != 18)) {
                val wrappedModifier = wrapWithCallback(hl, block)
                LayoutEmitter.emit(composerImpl, wrappedModifier)
            } else {
                composerImpl.R()
            }
            val scope = composerImpl.r()
            if (scope != null) {
                scope.updateBlock = IndexedRestarter(hl, block, i, 5)
            }
        }

        @JvmStatic
        fun applyPointerInput(
            modifier: HostState,
            handler: InputHandler
        ): HostState {
            return modifier.then(InputHandlerElement(handler))
        }

        /**
         * wrapWithHandler, wrapWithObserver and wrapWithCallback each append one element holding
         * r1 after el4's existing elements. renderWithModifier uses the callback variant.
         */
        @JvmStatic
        fun wrapWithHandler(
            el4: HostState,
            r1: FieldTransform
        ): HostState {
            return el4.then(HandlerElement(r1))
        }

        @JvmStatic
        fun wrapWithObserver(
            el4: HostState,
            r1: FieldTransform
        ): HostState {
            return el4.then(ObserverElement(r1))
        }

        @JvmStatic
        fun wrapWithCallback(
            el4: HostState,
            r1: FieldTransform
        ): HostState {
            return el4.then(CallbackElement(r1))
        }

        @JvmStatic
        fun removeElementAt(i: Int, array: Array<Any?>): Array<Any?> {
            // Returns an array one shorter, without the element at i. i must lie in 0 until size.
            // An empty array makes arrayOfNulls throw NegativeArraySizeException.
            val newArray = arrayOfNulls<Any?>(array.size - 1)
            ArrayUtils.copyIntoDefault(0, i, 6, array, newArray)
            ArrayUtils.copyInto(i, i + 1, array.size, array, newArray)
            return newArray
        }

        @JvmStatic
        fun removeTwoElements(i: Int, array: Array<Any?>): Array<Any?> {
            // Removes the pair at i and i + 1, so i + 2 must not exceed the size.
            val newElementData = arrayOfNulls<Any?>(array.size - 2)
            ArrayUtils.copyIntoDefault(0, i, 6, array, newElementData)
            ArrayUtils.copyInto(i, i + 2, array.size, array, newElementData)
            return newElementData
        }

        @JvmStatic
        fun describeError(error: pt0): String? {
            // The INTERNAL_ERROR code is checked before any subtype, so it wins even for xt0 and
            // the others. The type checks then run in order, and the first match decides the text.
            if (error.a() == fb1.INTERNAL_ERROR) {
                return hl0.INTERNAL_ERROR.a()
            }
            if (error is xt0) {
                val d = error.d()
                val c = error.c()
                val e = error.e()
                // Builds "WebView HTTP error <d>: <c> on url: <e>" from the three accessor values.
                val sb = StringBuilder("WebView HTTP error ")
                sb.append(d)
                sb.append(": ")
                sb.append(c)
                sb.append(" on url: ")
                return sb.append(e).toString()
            }
            if (error is yt0) {
                return hl0.WEB_VIEW_DESTROYED_ERROR.a()
            }
            if (error is tt0) {
                val c2 = error.c()
                return c2
            }
            if (error is qt0) {
                val d2 = error.d()
                return if (d2 == null) error.c().toString() else d2
            }
            if (error is st0) {
                return error.c().toString()
            }
            if (error is rt0) {
                return error.toString()
            }
            if (error is ut0) {
                val c3 = error.c()
                return c3
            }
            if (error is wt0) {
                val c4 = error.c()
                return c4
            }
            // No branch matched: BranchErrors.noMatch runs, and null is returned if it returns.
            BranchErrors.noMatch()
            return null
        }

        @JvmStatic
        fun computeBounds(coordinates: GameSignal): BoundsRect {
            val bounds = CoordinateUtils.boundsOf(coordinates, true)
            val k = coordinates.transform(bounds.topLeft())
            val right = bounds.right
            val bottom = bounds.bottom
            // A point is packed in a Long, with x's raw float bits in the high 32 bits and y's raw
            // float bits in the low 32 bits. Only the top-left and bottom-right corners are
            // transformed. Their unpacked floats become left, top, right and bottom in that order.
            val k2 = coordinates.transform((right.toRawBits().toLong() shl 32) or (bottom.toRawBits().toLong() and 0xFFFFFFFFL))
            return BoundsRect(
                java.lang.Float.intBitsToFloat((k shr 32).toInt()),
                java.lang.Float.intBitsToFloat((k and 0xFFFFFFFFL).toInt()),
                java.lang.Float.intBitsToFloat((k2 shr 32).toInt()),
                java.lang.Float.intBitsToFloat((k2 and 0xFFFFFFFFL).toInt())
            )
        }

        @JvmStatic
        fun checkPositionIndex(i: Int, i2: Int) {
            // A position index may equal the size, so 0..i2 inclusive is accepted.
            // checkElementIndex excludes the size.
            if (i >= 0 && i <= i2) {
                return
            }
            GameOverHandler.outOfBounds(checkIndexMessage(i, i2, "index"))
        }

        @JvmStatic
        fun clampMinMax(i: Int, i2: Int): Int {
            // 1073741823 is 2^30 - 1. i2 acts as a lower bound and 2^30 - 1 as the upper bound:
            // (5, 10) gives 10, and (Int.MAX_VALUE, 10) gives 1073741823. A bound above the cap
            // goes to failArgument, and 0 is returned.
            if (i2 <= 1073741823) {
                return Math.min(Math.max(i, i2), 1073741823)
            }
            Logger3.failArgument(
                RandomUtils.formatTemplate(
                    "min (%s) must be less than or equal to max (%s)",
                    i2,
                    1073741823
                )
            )
            return 0
        }

        @JvmStatic
        fun saturatedLongToInt(j: Long): Int {
            // Saturates instead of wrapping: 3000000000L gives Int.MAX_VALUE, where a plain
            // toInt() would give -1294967296.
            if (j > 2147483647L) {
                return Int.MAX_VALUE
            }
            return if (j < -2147483648L) Int.MIN_VALUE else j.toInt()
        }

        @JvmStatic
        fun checkIndexMessage(i: Int, i2: Int, str: String): String? {
            // A negative index is reported first. Otherwise the index is assumed to exceed a
            // non-negative size. A negative size goes to failArgument and yields null, which the
            // callers then pass into IndexOutOfBoundsException.
            if (i < 0) {
                return RandomUtils.formatTemplate("%s (%s) must not be negative", str, i)
            }
            if (i2 >= 0) {
                return RandomUtils.formatTemplate("%s (%s) must not be greater than size (%s)", str, i, i2)
            }
            Logger3.failArgument(StringFormat.joinNumber(i2, "negative size: "))
            return null
        }

        @JvmStatic
        fun createDefaultReader(): ContentReader {
            // Returns a new NativeContentReader when NativeContentReader.cachedValue is null, and
            // FallbackReader(11) otherwise.
            return if (NativeContentReader.cachedValue == null) {
                NativeContentReader()
            } else {
                FallbackReader(11)
            }
        }

        @JvmStatic
        fun isNotContinuationByte(b: Byte): Boolean {
            // UTF-8 continuation bytes are 0x80..0xBF, which as signed bytes are -128..-65. So
            // 0xBF (-65) gives false, while 0xC0 (-64) and every ASCII byte give true.
            return b > -65
        }

        @JvmStatic
        fun requireOwnerConfig(layoutNode: LayoutNode): OwnerConfig {
            // The Throwable returned by MoveLists.illegalState is what gets thrown when o is null.
            return layoutNode.o ?: throw MoveLists.illegalState("Required value was null.")
        }

        @JvmStatic
        fun asIntList(vararg iArr: Int): List<Int> {
            // An empty call returns the shared immutable empty list. Otherwise an IntArrayList
            // spans indices 0 until size of the given array.
            return if (iArr.size == 0) {
                Collections.emptyList()
            } else IntArrayList(0, iArr.size, iArr)
        }

        @JvmStatic
        fun toIntArray(collection: Collection<*>): IntArray {
            if (collection is IntArrayList) {
                // For an IntArrayList, only its start until end window is copied.
                return Arrays.copyOfRange(collection.array, collection.start, collection.end)
            }
            val eArray = collection.toTypedArray()
            val length = eArray.size
            val iArr = IntArray(length)
            for (i in 0 until length) {
                // Each element must be a Number: a null element throws NullPointerException, and
                // any other type throws ClassCastException. toInt() truncates, so 3.9 becomes 3.
                iArr[i] = (eArray[i] as Number).toInt()
            }
            return iArr
        }

        @JvmStatic
        fun trimLeadingZeros(bArr: ByteArray): ByteArray {
            var z = false
            var i = 0
            while (i < bArr.size) {
                if (bArr[i] != 0.toByte()) {
                    break
                }
                i++
            }
            // An all-zero array keeps its last byte, so [0, 0, 0] becomes [0]. An empty array
            // leaves i at -1, and the read below then throws ArrayIndexOutOfBoundsException.
            if (i == bArr.size) {
                i = bArr.size - 1
            }
            // If the first kept byte has its high bit set, a zero byte is prepended so the value
            // still reads as non-negative two's complement. For example, [0, 0, 0x7F] becomes
            // [0x7F], while [0, 0, 0x80] becomes [0, 0x80].
            if ((bArr[i].toInt() and 128) == 128) {
                z = true
            }
            val dArr = ByteArray(bArr.size - i + if (z) 1 else 0)
            System.arraycopy(bArr, i, dArr, if (z) 1 else 0, bArr.size - i)
            return dArr
        }

        @JvmStatic
        fun toUpperAscii(str: String): String {
            val length = str.length
            var i = 0
            while (i < length) {
                val c = str[i]
                // Returns the same instance when no ASCII lowercase letter exists. Otherwise it
                // copies once, from the first hit onward, and flips bit 5 (xor 32), mapping 'a'
                // (97) to 'A' (65). Non-ASCII characters are left as they are.
                if (c in 'a'..'z') {
                    val chars = str.toCharArray()
                    while (i < length) {
                        val c3 = chars[i]
                        if (c3 in 'a'..'z') {
                            chars[i] = (c3.code xor 32).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return str
        }

        @JvmStatic
        fun toLowerAscii(str: String): String {
            val length = str.length
            var i = 0
            while (i < length) {
                // Mirrors toUpperAscii: only the characters accepted by isAsciiUpper get bit 5
                // flipped.
                if (isAsciiUpper(str[i])) {
                    val chars = str.toCharArray()
                    while (i < length) {
                        val c3 = chars[i]
                        if (isAsciiUpper(c3)) {
                            chars[i] = (c3.code xor 32).toChar()
                        }
                        i++
                    }
                    return String(chars)
                }
                i++
            }
            return str
        }

        @JvmStatic
        fun equalsIgnoreAsciiCase(str: String, other: CharSequence): Boolean {
            val length = other.length
            if (other === str) {
                return true
            }
            if (length == str.length) {
                for (i in 0 until length) {
                    val c: Char = other[i]
                    val c2 = str[i]
                    if (c != c2) {
                        // OR-ing 32 folds case, and subtracting 97 maps both 'A' and 'a' to 0, up
                        // to 25 for 'Z'. A non-letter becomes negative, which wraps to a large
                        // char, or 26 or more, so it fails the test. For example, 'Q' and 'q' both
                        // give 16, while '@' gives -1 and '[' gives 26, and both are rejected.
                        val i3 = ((c.code or 32) - 97).toChar()
                        if (i3.code >= 26 || i3 != ((c2.code or 32) - 97).toChar()) {
                            return false
                        }
                    }
                }
                return true
            }
            return false
        }

        /**
         * The check helpers below return at once when the condition holds. The template is
         * formatted only on failure, so passing calls never pay for building the message.
         */
        @JvmStatic
        fun checkNotNull(obj: Any?, message: String) {
            if (obj != null) {
                return
            }
            NullFailures.raise(message)
        }

        @JvmStatic
        fun checkNotNull(obj: Any?, arg: Any?, template: String) {
            if (obj != null) {
                return
            }
            NullFailures.raise(RandomUtils.formatTemplate(template, arg))
        }

        @JvmStatic
        fun checkCondition(z: Boolean) {
            if (z) {
                return
            }
            ConditionErrors.raise()
        }

        @JvmStatic
        fun checkState(str: String, z: Boolean) {
            if (z) {
                return
            }
            Logger3.failState(str)
        }

        @JvmStatic
        fun checkStateObject(obj: Any?, template: String, z: Boolean) {
            if (z) {
                return
            }
            Logger3.failState(RandomUtils.formatTemplate(template, obj))
        }

        @JvmStatic
        fun checkTrue(z: Boolean) {
            if (z) {
                return
            }
            TruthErrors.raise()
        }

        @JvmStatic
        fun checkArgument(str: String, z: Boolean) {
            if (z) {
                return
            }
            Logger3.failArgument(str)
        }

        @JvmStatic
        fun checkArgument(i: Int, str: String, z: Boolean) {
            if (z) {
                return
            }
            Logger3.failArgument(RandomUtils.formatTemplate(str, i))
        }

        @JvmStatic
        fun checkArgumentObject(obj: Any?, str: String, z: Boolean) {
            if (z) {
                return
            }
            Logger3.failArgument(RandomUtils.formatTemplate(str, obj))
        }

        @JvmStatic
        fun toIntExact(j: Long): Int {
            val i = j.toInt()
            // The round trip detects truncation: 2147483648L turns into -2147483648, which differs
            // from j, so "Out of range: 2147483648" reaches failArgument. The truncated value is
            // returned if that call returns.
            checkRangeLong(j, i.toLong() == j, "Out of range: %s")
            return i
        }

        @JvmStatic
        fun checkRangeLong(j: Long, z: Boolean, str: String) {
            if (z) {
                return
            }
            Logger3.failArgument(RandomUtils.formatTemplate(str, j))
        }

        @JvmStatic
        fun checkRangeBounds(i: Int, i2: Int, i3: Int) {
            // The range is valid when 0 <= i <= i2 <= i3. The message checks the start first, then
            // the end, then the order of the two. For example, (5, 3, 10) reports "end index (3)
            // must not be less than start index (5)".
            if (i < 0 || i2 < i || i2 > i3) {
                throw IndexOutOfBoundsException(
                    if (i >= 0 && i <= i3) {
                        if (i2 >= 0 && i2 <= i3) {
                            RandomUtils.formatTemplate(
                                "end index (%s) must not be less than start index (%s)",
                                i2,
                                i
                            )
                        } else {
                            checkIndexMessage(i2, i3, "end index")
                        }
                    } else {
                        checkIndexMessage(i, i3, "start index")
                    }
                )
            }
        }

        @JvmStatic
        fun checkElementIndex(i: Int, i2: Int) {
            val format: String
            // An element index must be strictly below the size, unlike checkPositionIndex.
            if (i >= 0 && i < i2) {
                return
            }
            if (i < 0) {
                format = RandomUtils.formatTemplate("%s (%s) must not be negative", "index", i)
            } else {
                if (i2 < 0) {
                    // A negative size goes to failArgument, and the method then returns without
                    // throwing IndexOutOfBoundsException.
                    Logger3.failArgument(StringFormat.joinNumber(i2, "negative size: "))
                    return
                }
                format = RandomUtils.formatTemplate("%s (%s) must be less than size (%s)", "index", i, i2)
            }
            throw IndexOutOfBoundsException(format)
        }
    }

    /**
     * The instance contract: subclasses supply a value per ItemEntry, a measurement from a view
     * and its margin params, the item count, an animator for an offset and view, and the
     * collection of an item's objects into a caller-owned set.
     */
    abstract fun computeItemValue(item: ItemEntry): Int

    abstract fun measureItem(view: View, params: ViewGroup.MarginLayoutParams): Int

    abstract fun getItemCount(): Int

    abstract fun createItemAnimator(offset: Int, view: View): ViewPropertyAnimator

    abstract fun collectItems(item: ItemEntry, set: MutableSet<Any?>)
}

/*
 * Collects unrelated static helpers in one companion object, plus a small abstract contract for
 * parsing messages from byte buffers. The helpers cover file and directory upkeep, version and
 * number formatting, timestamp arithmetic, Firestore index encoding, coroutine timeout plumbing,
 * network request building, Bundle equality and composable functions that track changes with bit
 * flags. Several helpers call each other. Condition matching runs through matchesCondition,
 * matchesBoolean, compareNumber and findByPath; timeouts go through withTimeout or
 * withTimeoutOrNull into setupTimeout; hostContainer falls back to provideHostLocals;
 * lifecycleEffect hands its work to lifecycleEffectContent. The concrete parseMessage checks the
 * buffer layout before the subclass's parseMessageInternal runs.
 */
package unnamed

import android.content.Context
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.DragEvent
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import androidx.media3.common.util.GlUtil.GlException
import com.google.android.gms.common.util.IOUtils
import com.google.firestore.v1.Value
import com.google.protobuf.Timestamp
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.ByteBuffer
import java.time.temporal.ChronoUnit
import java.util.Arrays
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import java.util.Objects
import java.util.regex.Pattern
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException
import kotlinx.coroutines.internal.ExceptionSuccessfullyProcessed

/**
 * Subclasses supply message parsing, settings, an optional attempt limit and string byte encoding
 * and decoding. Only parseMessage is concrete, and it guards the buffer shape that
 * parseMessageInternal may assume.
 */
abstract class Context2 {
    /**
     * Every helper here is static and reads only its arguments and the constants below; cachedFlag
     * is the only mutable field.
     */
    companion object {
        @JvmField
        var cachedFlag: Boolean? = null

        @JvmField
        val defaultSpec: ComposableBlock = ComposableBlock(759698998, SharedLambdas(3), false)

        @JvmField
        val whitePointC = WhitePointXy(0.31006f, 0.31616f)

        @JvmField
        val whitePointD50 = WhitePointXy(0.34567f, 0.3585f)

        @JvmField
        val whitePointD60 = WhitePointXy(0.32168f, 0.33767f)

        @JvmField
        val whitePointD65 = WhitePointXy(0.31271f, 0.32902f)

        /**
         * The middle component is exactly 1.0, so the triple is scaled to a unit second component.
         * The array is mutable and shared, so writing into it changes the value for every user.
         */
        @JvmField
        val d50Illuminant = floatArrayOf(0.964212f, 1.0f, 0.825188f)

        /**
         * A zero-length array holds no elements to modify, so one instance can be shared wherever
         * an empty stack trace is needed.
         */
        @JvmField
        val emptyStackTrace = arrayOf<StackTraceElement>()

        @JvmField
        val sharedTableA = SharedFunction(21)

        @JvmField
        val sharedTableB = SharedFunction(22)

        @JvmField
        val sharedTableC = SharedFunction(26)

        @JvmField
        val sharedTableD = SharedFunction(27)

        @JvmField
        val sharedTableE = SharedFunction(28)

        @JvmField
        val sharedTableF = SharedFunction(23)

        @JvmField
        val sharedTableG = SharedFunction(24)

        @JvmField
        val sharedTableH = SharedFunction(25)

        @JvmField
        val defaultSizeHolder = SharedOperation(20)

        /**
         * Makes sure a directory exists at the path. When isCheckFile is true, a plain file in
         * that place is removed first, because mkdirs cannot create a directory over it.
         */
        @JvmStatic
        fun ensureDirectory(file: File, isCheckFile: Boolean) {
            // Runs only when the caller asks; with isCheckFile false, an existing regular file is
            // left alone and the later mkdirs finds the path already present.
            if (isCheckFile && file.exists() && !file.isDirectory) {
                file.delete()
            }
            // The results of delete and mkdirs are not checked, so callers must test the directory
            // themselves if creation can fail.
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        /**
         * Writes the whole array in one call and returns false only when an IOException is thrown
         * while opening, writing or flushing; the stream is always closed quietly.
         */
        @JvmStatic
        fun writeBytesToFile(file: File, bytes: ByteArray): Boolean {
            var fos: FileOutputStream? = null
            try {
                fos = FileOutputStream(file)
                // The stream is already open when the file is marked read-only on API 34 and
                // above, so the write goes through the existing descriptor and the file is left
                // read-only afterwards.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    file.setReadOnly()
                }
                fos.write(bytes)
                fos.flush()
            } catch (e: IOException) {
                return false
            } finally {
                // Runs on every path, including the early return false, and closeQuietly swallows
                // close errors, so a failure at close time still reports true.
                IOUtils.closeQuietly(fos)
            }
            return true
        }

        /**
         * Returns null when either name is null or empty. Otherwise it creates baseDir/subdir if
         * needed and returns a File for fileName inside it, without creating that file.
         */
        @JvmStatic
        fun ensureNestedFile(baseDir: File, subdir: String?, fileName: String?): File? {
            if (TextUtils.isEmpty(subdir) || TextUtils.isEmpty(fileName)) {
                return null
            }
            var parentFile: File? = null
            if (!TextUtils.isEmpty(subdir)) {
                parentFile = File(baseDir, subdir)
                ensureDirectory(parentFile, false)
            }
            // Because of the early return, parentFile is always non-null here.
            return File(parentFile, fileName)
        }

        /**
         * Deletes depth-first, because a directory can only be deleted once it is empty. A missing
         * path counts as success.
         */
        @JvmStatic
        fun deleteRecursively(file: File): Boolean {
            if (!file.exists()) {
                return true
            } else {
                var allDeleted = true
                val childArray = file.listFiles()
                if (childArray != null) {
                    for (childFile in childArray) {
                        // The recursive call comes before allDeleted in the && chain, so later
                        // children are still deleted after an earlier failure; only the flag stays
                        // false.
                        val successful = childFile != null && deleteRecursively(childFile) && allDeleted
                        allDeleted = successful
                    }
                }
                // The directory itself is still attempted after a child failed, and the result is
                // true only if everything went.
                return file.delete() && allDeleted
            }
        }

        /**
         * Wraps the text with a style built from the given color source; nothing else is set.
         */
        @JvmStatic
        fun createStyledLabel(color: AnnotationSource, text: String): TextAnnotation {
            return TextAnnotation(text, AnnotationStyle(color))
        }

        /**
         * Fills major, minor and patch only when the string splits into exactly three
         * dot-separated parts. Null or any other count gives an empty proto. A non-numeric part
         * becomes 0 but is still marked present, so "1.2.x" gives major 1, minor 2, patch 0 with
         * all three presence bits set.
         */
        @JvmStatic
        fun parseSdkVersion(version: String?): dramerex.VersionProto {
            val sdkVersion = dramerex.VersionProto.newBuilder()
            var split = listOf<String>()
            if (version != null) {
                split = version.split(".")
            }
            if (split.size == 3) {
                val major = split[0].toLongOrNull() ?: 0L
                // copyOnWrite is called before each write so the builder owns its instance before
                // the static setters touch it; dropping it could change a shared message.
                sdkVersion.copyOnWrite()
                val nullsafeSdkVersion =
                    sdkVersion.instance as dramerex.VersionProto
                // Each field sets its own presence bit (1 for major, 2 for minor, 4 for patch) and
                // ORs it into the bits already set, so the three writes add up to 7.
                dramerex.VersionProto.setBitField(
                    nullsafeSdkVersion,
                    dramerex.VersionProto.getBitField(nullsafeSdkVersion) or 1
                )
                dramerex.VersionProto.setMajor(nullsafeSdkVersion, major)
                val minor = split[1].toLongOrNull() ?: 0L

                sdkVersion.copyOnWrite()
                val nullsafeSdkVersion2 =
                    sdkVersion.instance as dramerex.VersionProto
                dramerex.VersionProto.setBitField(
                    nullsafeSdkVersion2,
                    dramerex.VersionProto.getBitField(nullsafeSdkVersion2) or 2
                )
                dramerex.VersionProto.setMinor(nullsafeSdkVersion2, minor)

                val patch = split[2].toLongOrNull() ?: 0L

                sdkVersion.copyOnWrite()
                val nullsafeSdkVersion3 =
                    sdkVersion.instance as dramerex.VersionProto
                dramerex.VersionProto.setBitField(
                    nullsafeSdkVersion3,
                    dramerex.VersionProto.getBitField(nullsafeSdkVersion3) or 4
                )
                dramerex.VersionProto.setPatch(nullsafeSdkVersion3, patch)
            }
            return sdkVersion.build() as dramerex.VersionProto
        }

        /**
         * Scales the value by the optional multiplier and then reduces it by one of three rules:
         * precision truncation, step quantization, or integer detection. It prints with Locale.US
         * so the decimal mark is always a dot, and trims trailing zeros and a bare trailing dot.
         */
        @JvmStatic
        fun formatNumber(
            value: Double,
            compiledFormat: dramerex.SerializationFormat
        ): String {
            // Without a multiplier the value is used as is; for example 0.25 with multiplier 100
            // becomes 25.0 before any rounding.
            val normalizedValue: Double = value * (if (compiledFormat.hasMultiplier()) {
                compiledFormat.getMultiplier()
            } else {
                1.0
            })

            // This default of five digits is used for step results and unrounded values, and also
            // when the precision field is negative.
            var precision = 5
            var formattedValue: Number
            if (compiledFormat.hasPrecision()) {
                if (compiledFormat.getPrecision() >= 0) {
                    precision = compiledFormat.getPrecision()
                }
                // Truncates toward zero rather than rounding: 1.23456 with precision 2 gives
                // 123.456, then 123, then 1.23. Dividing a Long by a Double yields a Double, so
                // this branch always prints with %f.
                val multiplier = Math.pow(10.0, compiledFormat.getPrecision().toDouble())
                formattedValue = (normalizedValue * multiplier).toLong() / multiplier
            } else if (compiledFormat.hasStep()) {
                val step = compiledFormat.getStep()
                // Also truncates toward zero: 7.3 with step 2.0 gives 3 steps and 6.0, printed as
                // "6.00000" and trimmed to "6".
                formattedValue = (normalizedValue / step).toLong() * step
            } else if (normalizedValue == Math.floor(normalizedValue)) {
                formattedValue = CoreUtils.roundToLong(normalizedValue)
            } else {
                formattedValue = normalizedValue
            }

            var result: String
            // Only floating results get a fixed number of decimals. Integer results skip the
            // trimming below, because the %d output contains no dot.
            if (formattedValue is Double || formattedValue is Float) {
                result = String.format(
                    Locale.US,
                    "%." + precision + "f",
                    formattedValue
                )
            } else {
                result = String.format(Locale.US, "%d", formattedValue)
            }

            // This check keeps integers such as "100" from losing their zeros; only text after a
            // decimal point is trimmed.
            if (result.contains(".")) {
                val trailingZerosRegex =
                    Pattern.compile("0*$")
                        .matcher(result)
                /** 移除尾随零 */
                result = trailingZerosRegex.replaceAll("")
                val trailingDotRegex =
                    Pattern.compile("\\.$").matcher(result)
                //删除尾部点（如果所有小数都是零，则可能会发生这种情况）
                result = trailingDotRegex.replaceAll("")
            }
            return result
        }

        /**
         * Builds a platform NetworkRequest that keeps only the capabilities asked for from the
         * default set, plus the given transport types. Capabilities the platform rejects are
         * skipped with a warning instead of failing the build.
         */
        @JvmStatic
        fun buildNetworkRequest(
            capabilities: IntArray,
            transportTypes: IntArray
        ): NetworkRequestWrapper {
            val networkRequest = NetworkRequest.Builder()
            for (capability in capabilities) {
                // An IllegalArgumentException from one capability skips only that capability; the
                // loop continues with the rest.
                try {
                    networkRequest.addCapability(capability)
                } catch (e: IllegalArgumentException) {
                    val logger = WorkLogger.get()
                    val tag = NetworkRequestWrapper.TAG
                    val message = "Ignoring adding capability '$capability'"
                    // Level 5 is Log.WARN, so the warning is written only when the logger's
                    // minimum level admits warnings.
                    if (logger.minimumLevel <= 5) {
                        Log.w(tag, message, e)
                    }
                }
            }
            val defaultCapabilities = NetworkDefaults.DEFAULT_CAPABILITIES
            // Reads exactly the first three entries of DEFAULT_CAPABILITIES and removes each one
            // the caller did not list, so defaults the builder adds by itself do not leak into the
            // request.
            for (index in 0 until 3) {
                val capability = defaultCapabilities[index]
                if (!capabilities.contains(capability)) {
                    try {
                        networkRequest.removeCapability(capability)
                    } catch (e: IllegalArgumentException) {
                        val logger = WorkLogger.get()
                        val tag = NetworkRequestWrapper.TAG
                        val message = "Ignoring removing default capability '$capability'"
                        if (logger.minimumLevel <= 5) {
                            Log.w(tag, message, e)
                        }
                    }
                }
            }
            // Transport types are not wrapped in try, so an invalid one throws out of this method.
            for (transportType in transportTypes) {
                networkRequest.addTransportType(transportType)
            }
            val requestNullsafe = networkRequest.build()
            return NetworkRequestWrapper(Objects.requireNonNull(requestNullsafe))
        }

        /**
         * Subtracts seconds and nanoseconds and borrows across the second boundary with floor
         * arithmetic. For example 10 s 200,000,000 ns minus 0 s 500,000,000 ns gives newNanos
         * -300,000,000 and floorDiv -1, so the seconds become 10 - (0 - (-1)) = 9 and mod gives
         * 700,000,000, for 9.7 s.
         */
        @JvmStatic
        fun minusSecondsAndNanos(
            timestamp: Timestamp,
            seconds: Long,
            nanos: Long
        ): Timestamp {
            // With no nanosecond part the carry logic is skipped, and a zero second count then
            // returns the same instance.
            if (nanos == 0L) {
                return minusSeconds(timestamp, seconds)
            }
            val newNanos = timestamp.nanos - nanos
            val newSeconds = MathHelpers.subtractExact(
                timestamp.seconds,
                MathHelpers.subtractExact(seconds, newNanos.floorDiv(1000000000L))
            )
            // floorDiv and mod are used together so that the nanosecond field always comes out
            // between 0 and 999,999,999, even when the subtraction goes negative.
            return FirestoreValues.createTimestamp(newNanos.mod(1000000000L).toInt(), newSeconds)
        }

        /**
         * Only the seconds change; the nanosecond field is copied through.
         */
        @JvmStatic
        fun minusSeconds(
            timestamp: Timestamp,
            seconds: Long
        ): Timestamp {
            // Returns the input object itself, not a copy, when there is nothing to subtract.
            if (seconds == 0L) {
                return timestamp
            }
            val newSeconds = MathHelpers.subtractExact(timestamp.seconds, seconds)
            return FirestoreValues.createTimestamp(timestamp.nanos, newSeconds)
        }

        /**
         * Adds seconds and nanoseconds and carries whole seconds out of the nanosecond sum. For
         * example 10 s 800,000,000 ns plus 0 s 500,000,000 ns gives a sum of 1,300,000,000, so the
         * seconds become 11 and the nanoseconds 300,000,000.
         */
        @JvmStatic
        fun plusSecondsAndNanos(
            timestamp: Timestamp,
            seconds: Long,
            nanos: Long
        ): Timestamp {
            if (nanos == 0L) {
                return plusSeconds(timestamp, seconds)
            }
            // The Int field is widened to Long before adding, so the sum of two large nanosecond
            // counts does not wrap.
            val newNanos = timestamp.nanos + nanos
            val newSeconds = MathHelpers.addExact(
                MathHelpers.addExact(timestamp.seconds, seconds),
                newNanos / 1000000000
            )
            // This uses plain / and %, not the floor forms used in minusSecondsAndNanos; the two
            // differ only when the sum is negative.
            return FirestoreValues.createTimestamp((newNanos % 1000000000).toInt(), newSeconds)
        }

        @JvmStatic
        fun plusSeconds(timestamp: Timestamp, seconds: Long): Timestamp {
            // Returns the same instance when no seconds are added.
            if (seconds == 0L) {
                return timestamp
            }
            val newSeconds = MathHelpers.addExact(timestamp.seconds, seconds)
            return FirestoreValues.createTimestamp(timestamp.nanos, newSeconds)
        }

        /**
         * Leaves the builder unchanged for null or empty values, so no "key=" with an empty value
         * is appended.
         */
        @JvmStatic
        fun appendNonEmptyParam(
            uri: Uri.Builder,
            key: String,
            value: String?
        ) {
            if (!TextUtils.isEmpty(value)) {
                uri.appendQueryParameter(key, value)
            }
        }

        @JvmStatic
        fun colorModelEquals(model: Long, other: Long): Boolean {
            return model == other
        }

        /**
         * Packs the drag position into one Long: the raw IEEE bits of x fill the high 32 bits and
         * those of y the low 32 bits. x = 1.0f (0x3F800000) and y = 0f give 0x3F80000000000000.
         */
        @JvmStatic
        fun dragEventPosition(holder: DragEventHolder): Long {
            val event = holder.event as DragEvent
            val x = event.x
            val y = event.y
            // Masking y with 0xffffffff stops sign extension, which would otherwise overwrite x's
            // bits whenever y is negative.
            return (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xffffffffL)
        }

        /**
         * Offers the exception to each registered handler in turn. A handler that throws
         * ExceptionSuccessfullyProcessed ends processing. Any other failure inside a handler is
         * reported to the current thread's uncaught-exception handler, and the loop goes on. After
         * the loop, the exception is tagged with the coroutine context and passed to the thread's
         * handler.
         */
        @JvmStatic
        fun handleCoroutineException(context: CoroutineContextRef, exception: Throwable) {
            for (handler in PlatformExceptionHandlers.handlers as Collection<CoroutineExceptionHandlerRef>) {
                try {
                    handler.handleException(context, exception)
                } catch (processed: ExceptionSuccessfullyProcessed) {
                    return
                } catch (e: Throwable) {
                    val reported: Throwable
                    // If the handler rethrew the same exception it is reported unwrapped;
                    // otherwise the handler's failure is wrapped and the original is kept as a
                    // suppressed exception, so neither is lost.
                    if (exception === e) {
                        reported = exception
                    } else {
                        reported = RuntimeException("Exception while trying to handle coroutine exception", e)
                        CoreUtils.addSuppressed(reported, exception)
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, reported)
                }
            }
            try {
                // Attaching the diagnostic suppressed exception records the context in the trace.
                // A failure while attaching is ignored so that the report below still happens.
                CoreUtils.addSuppressed(exception, DiagnosticCoroutineContextException(context))
            } catch (e: Throwable) {
                // ignored
            }
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
        }

        /**
         * Seconds must lie between 0001-01-01T00:00:00Z and 9999-12-31T23:59:59Z.
         */
        @JvmStatic
        fun isValidTimestamp(nanos: Int, seconds: Long): Boolean {
            // Nanoseconds must also lie in the half-open range from 0 to 1,000,000,000; both ends
            // of the seconds range are inclusive.
            return seconds >= -62135596800L && seconds <= 253402300799L && nanos >= 0 && nanos < 1000000000L
        }

        /**
         * Moves the WorkManager database file and its companion files from the default database
         * directory into noBackupFilesDir, but only when the main database still exists in the old
         * place. Each file is moved by rename and the outcome is logged; a failed rename is
         * logged, not thrown.
         */
        @JvmStatic
        fun migrateWorkDatabase(context: Context) {
            val databasePath = context.getDatabasePath("androidx.work.workdb")
            if (databasePath.exists()) {
                WorkLogger.get().debug(WorkDatabaseMigration.logTag, "Migrating WorkDatabase to the no-backup directory")
                // This resolves the same name as databasePath above; each companion file's path is
                // this path with a suffix appended.
                val defaultDatabasePath = context.getDatabasePath("androidx.work.workdb")
                val noBackupFilesDir = File(context.noBackupFilesDir, "androidx.work.workdb")
                val extraFiles = WorkDatabaseMigration.extraFiles
                val capacity = CollectionSizes.mapCapacity(extraFiles.size)
                // The map is sized for the suffix list but never below 16 entries; each suffix
                // maps the old path plus suffix to the new path plus suffix.
                val map: MutableMap<File, File> = LinkedHashMap(if (capacity < 16) 16 else capacity)
                for (suffix in extraFiles) {
                    map[File(defaultDatabasePath.path + suffix)] = File(noBackupFilesDir.path + suffix)
                }
                val paths: Map<File, File>
                // With no suffixes only the main file is moved. Otherwise the main file is added
                // after the companions, so a LinkedHashMap walks the companions first and the main
                // database last.
                if (map.isEmpty()) {
                    paths = Collections.singletonMap(defaultDatabasePath, noBackupFilesDir)
                } else {
                    val merged = LinkedHashMap(map)
                    merged[defaultDatabasePath] = noBackupFilesDir
                    paths = merged
                }
                // A missing source is skipped silently. An existing destination is overwritten by
                // the rename after a warning, so data already in the no-backup directory can be
                // replaced.
                for ((source, destination) in paths) {
                    if (source.exists()) {
                        if (destination.exists()) {
                            WorkLogger.get().warning(WorkDatabaseMigration.logTag, "Over-writing contents of $destination")
                        }
                        // This text has no space before "to", so the log reads "...dbto ...".
                        val message = if (source.renameTo(destination)) {
                            "Migrated " + source + "to " + destination
                        } else {
                            "Renaming $source to $destination failed"
                        }
                        WorkLogger.get().debug(WorkDatabaseMigration.logTag, message)
                    }
                }
            }
        }

        /**
         * Converts a 0..1 alpha to the paint's 0..255 integer alpha. NaN leaves the paint
         * unchanged, and values outside the range are clamped first. For example 0.5 gives 127.5,
         * which rounds to 128.
         */
        @JvmStatic
        fun setPaintAlpha(paint: TextPaint, alpha: Float) {
            var value = alpha
            if (!value.isNaN()) {
                if (value < 0.0f) {
                    value = 0.0f
                }
                paint.alpha = Math.round((if (value > 1.0f) 1.0f else value) * 255.0f)
            }
        }

        /**
         * Runs the block inside the timeout job and returns either the suspension marker or the
         * final value. The timeout is registered before the block starts, and its handle is
         * disposed when the job completes, so a finished block cancels the pending timer.
         */
        @JvmStatic
        fun setupTimeout(coroutine: TimeoutJob, block: SuspendBlock): Any? {
            // The timer is scheduled on the Delay from the caller's context, with the job itself
            // as the action to run when the time runs out.
            val handle: TimeoutHandle = RuntimeHelpers.delayOf(coroutine.continuation.context)
                .invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.context)
            // Without this completion hook the scheduled timeout would outlive a block that
            // finished early.
            JobHelpers.invokeOnCompletion(coroutine, true, DisposeOnCompletionHandler(handle))
            var result: Any?
            try {
                // Blocks that are not ContinuationBase instances need the wrapped start; compiled
                // suspend lambdas are invoked directly with the job as both receiver and
                // continuation.
                if (block !is ContinuationBase) {
                    result = ContinuationHelpers.startWrapped(block, coroutine, coroutine)
                } else {
                    result = block.invoke(coroutine, coroutine)
                }
            } catch (e: Throwable) {
                // A synchronous throw is turned into a completed-with-error state so it goes
                // through the same completion path as a returned value.
                result = CompletedWithError(e, false)
            }
            var outcome: Any? = CoroutineState.COROUTINE_SUSPENDED
            // A suspended block returns the marker untouched; the job resumes the caller later.
            if (result !== outcome) {
                val state = coroutine.makeCompletingOnce(result)
                // When the job is still waiting for children, outcome stays the suspension marker.
                if (state !== JobStates.COMPLETING_WAITING_CHILDREN) {
                    if (state is CompletedWithError) {
                        val cause = state.cause
                        // Any failure other than this job's own timeout is rethrown as is. A
                        // timeout raised by another, nested job therefore propagates instead of
                        // being treated as this one's.
                        if (cause !is TimeoutCancellationException || cause.coroutine !== coroutine) {
                            throw cause
                        }
                        // When this job timed out and the block had also failed, the block's own
                        // cause is thrown. When the block had returned a value, that value becomes
                        // the outcome.
                        if (result is CompletedWithError) {
                            throw result.cause
                        }
                    } else {
                        // Unwraps an internal boxed state into the plain value the caller expects.
                        result = JobStates.unboxState(state)
                    }
                    outcome = result
                }
            }
            return outcome
        }

        /**
         * Starts the block at once in the calling thread, inside a scoped coroutine that shares
         * the caller's context and resumes the given continuation.
         */
        @JvmStatic
        fun runScoped(block: SuspendBlock, continuation: SuspendContinuation): Any? {
            val coroutine = ScopedCoroutine(continuation, continuation.context)
            return CoreUtils.startUndispatched(coroutine, coroutine, block)
        }

        /**
         * Compares the packed model id with four fixed constants and returns the matching name;
         * any other value, including the ids of other models, gives "Unknown".
         */
        @JvmStatic
        fun colorModelName(model: Long): String {
            if (colorModelEquals(model, 12884901888L)) {
                return "Rgb"
            }
            if (colorModelEquals(model, 12884901889L)) {
                return "Xyz"
            }
            if (colorModelEquals(model, 12884901890L)) {
                return "Lab"
            }
            if (colorModelEquals(model, 17179869187L)) {
                return "Cmyk"
            }
            return "Unknown"
        }

        /**
         * Rearranges the bit triples of each parameter slot in the changed flags.
         */
        @JvmStatic
        fun updateChangedFlags(flags: Int): Int {
            val lowBits = 0x12492492 and flags
            val highBits = 0x24924924 and flags
            // Each three-bit slot is rewritten and bit 0 of every slot is kept. A slot holding 4
            // becomes 2: lowBits is 0 and highBits is 4, so (4 shr 1) = 2. A slot holding 2 stays
            // 2, and 6 stays 6 because (2 shl 1) and 4 puts the high bit back.
            return (flags and 0xc9249249.toInt()) or ((highBits shr 1) or lowBits) or ((lowBits shl 1) and highBits)
        }

        /**
         * A non-positive limit throws at once without running the block; otherwise the block runs
         * under a new timeout job.
         */
        @JvmStatic
        fun withTimeout(timeMillis: Long, block: SuspendBlock, continuation: SuspendContinuation): Any? {
            if (timeMillis <= 0L) {
                throw TimeoutCancellationException("Timed out immediately", null)
            }
            return setupTimeout(TimeoutJob(timeMillis, continuation), block)
        }

        @JvmStatic
        fun withTimeoutDuration(duration: Long, block: SuspendBlock, continuation: SuspendContinuation): Any? {
            // Converts the duration to whole delay milliseconds first, so the zero-or-negative
            // check in withTimeout applies to the converted value.
            return withTimeout(RuntimeHelpers.toDelayMillis(duration), block, continuation)
        }

        /**
         * Works like withTimeout, but returns null on its own timeout and on a non-positive limit.
         * In the non-positive case the block is never started.
         */
        @JvmStatic
        fun withTimeoutOrNull(timeMillis: Long, block: SuspendBlock, continuation: SuspendContinuation): Any? {
            if (timeMillis <= 0L) {
                return null
            }
            var timeoutJob: TimeoutJob? = null
            try {
                val job = TimeoutJob(timeMillis, continuation)
                timeoutJob = job
                return setupTimeout(job, block)
            } catch (e: TimeoutCancellationException) {
                // Only the timeout raised by this call's own job becomes null; a timeout from an
                // enclosing or nested job is rethrown so the outer scope still sees it.
                if (e.coroutine !== timeoutJob) {
                    throw e
                }
                return null
            }
        }

        /**
         * Writes one Firestore value into the index encoder as a type tag followed by its content,
         * recursing into arrays and maps. The tags put values of different types in a fixed order;
         * strings, byte blocks, arrays and maps end with tag 2 so that a shorter value sorts
         * before a longer one with the same prefix.
         */
        @JvmStatic
        fun writeIndexValue(value: Value, encoder: IndexEncoder) {
            // The branch is chosen by the enum ordinal, so this mapping depends on the declaration
            // order of the value type cases.
            when (value.valueTypeCase.ordinal) {
                0 -> {
                    encoder.writeLong(5L)
                }
                1 -> {
                    encoder.writeLong(10L)
                    encoder.writeLong(if (value.booleanValue) 1L else 0L)
                }
                // Integers are widened to double and share tag 15 with doubles, so 3 and 3.0
                // encode the same and compare as numbers.
                2 -> {
                    encoder.writeLong(15L)
                    encoder.writeDouble(value.integerValue.toDouble())
                }
                3 -> {
                    val doubleValue = value.doubleValue
                    // NaN gets its own tag, 13, lower than the numeric tag, so it sorts before all
                    // numbers and no NaN bits are written.
                    if (doubleValue.isNaN()) {
                        encoder.writeLong(13L)
                        return
                    }
                    encoder.writeLong(15L)
                    // Negative zero is written as positive zero, so -0.0 and 0.0 encode
                    // identically.
                    if (doubleValue == -0.0) {
                        encoder.writeDouble(0.0)
                        return
                    }
                    encoder.writeDouble(doubleValue)
                }
                4 -> {
                    val timestampValue = value.timestampValue
                    encoder.writeLong(20L)
                    encoder.writeLong(timestampValue.seconds)
                    encoder.writeLong(timestampValue.nanos.toLong())
                }
                5 -> {
                    val stringValue = value.stringValue
                    encoder.writeLong(25L)
                    encoder.writeString(stringValue)
                    // Tag 2 after the string ends it, so "ab" sorts before "abc".
                    encoder.writeLong(2L)
                }
                6 -> {
                    encoder.writeLong(30L)
                    val bytesValue = value.bytesValue
                    // The direction picks ascending or descending byte writers, so a descending
                    // index inverts the order. The raw 0 and 1 pair after the data marks the end
                    // of the byte block.
                    when (encoder.direction) {
                        0 -> {
                            val writer = encoder.parent.writer
                            for (i in 0 until bytesValue.size()) {
                                writer.writeByteAscending(bytesValue.byteAt(i))
                            }
                            writer.writeRawAscending(0.toByte())
                            writer.writeRawAscending(1.toByte())
                        }
                        else -> {
                            val writer = encoder.parent.writer
                            for (i in 0 until bytesValue.size()) {
                                writer.writeByteDescending(bytesValue.byteAt(i))
                            }
                            writer.writeRawDescending(0.toByte())
                            writer.writeRawDescending(1.toByte())
                        }
                    }
                    encoder.writeLong(2L)
                }
                7 -> {
                    val referenceValue = value.referenceValue
                    encoder.writeLong(37L)
                    val path = ResourcePaths.fromString(referenceValue)
                    val size = path.segments.size
                    // The first five path segments are skipped, so only the part after that fixed
                    // prefix is encoded; each remaining segment is written as tag 60 plus its
                    // text.
                    for (i in 5 until size) {
                        val segment = path.segment(i)
                        encoder.writeLong(60L)
                        encoder.writeString(segment)
                    }
                }
                8 -> {
                    val geoPointValue = value.geoPointValue
                    encoder.writeLong(45L)
                    encoder.writeDouble(geoPointValue.latitude)
                    encoder.writeDouble(geoPointValue.longitude)
                }
                9 -> {
                    val arrayValue = value.arrayValue
                    encoder.writeLong(50L)
                    for (element in arrayValue.valuesList) {
                        writeIndexValue(element, encoder)
                    }
                    encoder.writeLong(2L)
                }
                10 -> {
                    // A map whose __type__ field equals MAX_VALUE is written as Int.MAX_VALUE
                    // alone and sorts after every other value; none of its fields are written.
                    if (FirestoreValues.MAX_VALUE == value.mapValue.fieldsMap["__type__"]) {
                        encoder.writeLong(2147483647L)
                        return
                    }
                    // A vector is written with tag 53, then its element count as a number, then
                    // the "value" key and its array, so vectors order first by length and then by
                    // content. The !! requires a "value" field, which isVectorValue is relied on
                    // to guarantee.
                    if (FirestoreValues.isVectorValue(value)) {
                        val fieldsMap = value.mapValue.fieldsMap
                        encoder.writeLong(53L)
                        val valuesCount = fieldsMap["value"]!!.arrayValue.valuesCount
                        encoder.writeLong(15L)
                        encoder.writeLong(valuesCount.toLong())
                        encoder.writeLong(25L)
                        encoder.writeString("value")
                        writeIndexValue(fieldsMap["value"]!!, encoder)
                        return
                    }
                    val mapValue = value.mapValue
                    encoder.writeLong(55L)
                    // Entries are written in the order fieldsMap yields them, each as tag 25, the
                    // key and then the recursively encoded value.
                    for ((key, entryValue) in mapValue.fieldsMap) {
                        encoder.writeLong(25L)
                        encoder.writeString(key)
                        writeIndexValue(entryValue, encoder)
                    }
                    encoder.writeLong(2L)
                }
                else -> {
                    // Any ordinal outside 0..10 reaches Failures.fail with the unknown case.
                    Failures.fail(value.valueTypeCase, "unknown index value type ")
                }
            }
        }

        /**
         * As a signed byte, -128..-65 is 0x80..0xBF, the UTF-8 continuation range, so true means
         * the byte starts a character or is ASCII.
         */
        @JvmStatic
        fun isNotTrailingByte(value: Byte): Boolean {
            return value > -65
        }

        /**
         * A composable that resolves the lifecycle owner and remembers a LifecycleEffectScope
         * keyed on key1, key2 and the owner, then runs the effects through lifecycleEffectContent.
         * Each parameter has a three-bit slot in changed; when the caller left a slot at zero, it
         * is filled with 4 if the composer reports a change and 2 if not.
         */
        @JvmStatic
        fun lifecycleEffect(
            key1: Boolean?,
            key2: Any?,
            lifecycleOwner: LifecycleOwnerRef?,
            effects: ComposableContent,
            composer: ComposerApi,
            changed: Int
        ) {
            var owner = lifecycleOwner
            val activeComposer = composer as ActiveComposer
            activeComposer.startRestartGroup(696924721)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (activeComposer.changedInstance(key1)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (activeComposer.changedInstance(key2)) 32 else 16)
            }
            // The owner slot is always marked 2 (no change), so the owner never forces the body to
            // run; its real changes are caught later by changed(owner).
            if ((changed and 0x180) == 0) {
                dirty = dirty or 0x80
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or (if (activeComposer.changedInstance(effects)) 2048 else 1024)
            }
            // 0x492 is the pattern in which every slot holds its "no change" bit. The body is
            // skipped only when bit 0 is clear and all four slots match that pattern.
            if (activeComposer.shouldExecute(dirty and 1, (dirty and 0x493) != 1170)) {
                activeComposer.startDefaults()
                // On a restart with valid defaults the owner argument is kept. Otherwise it is
                // replaced by the LOCAL_LIFECYCLE_OWNER composition local, even when the caller
                // passed one in.
                if ((changed and 1) != 0 && !activeComposer.getDefaultsInvalid()) {
                    activeComposer.skipToGroupEnd()
                } else {
                    owner = activeComposer.consume(LifecycleLocals.LOCAL_LIFECYCLE_OWNER) as LifecycleOwnerRef
                }
                // The owner slot is cleared because the owner may have just been swapped for the
                // local value, so its earlier flag no longer applies.
                val dirtyWithoutOwner = dirty and 0x380.inv()
                activeComposer.endDefaults()
                val invalid = activeComposer.changed(key1) or activeComposer.changed(key2) or activeComposer.changed(owner)
                var scope = activeComposer.rememberedValue()
                // A new scope is built when any key or the owner changed, or on first composition.
                // owner!! means a null owner at this point throws.
                if (invalid || scope === ComposerConstants.EMPTY) {
                    scope = LifecycleEffectScope(owner!!.getLifecycle())
                    activeComposer.updateRememberedValue(scope)
                }
                // Shifting by three moves the effects slot into the callee's third-parameter
                // position; the other bits are masked away.
                lifecycleEffectContent(owner, scope as LifecycleEffectScope, effects, activeComposer, (dirtyWithoutOwner shr 3) and 0x380)
            } else {
                activeComposer.skipToGroupEnd()
            }
            val finalOwner = owner
            val restartScope = activeComposer.endRestartGroup()
            if (restartScope != null) {
                // The restart block captures the resolved owner, so a recomposition of this group
                // reuses it.
                restartScope.updateBlock = ContentRestarter(key1, key2, finalOwner, effects, changed, 8)
            }
        }

        /**
         * Remembers one EffectLambda per owner, scope and effects combination and passes it to the
         * lifecycle effect helper. The flag handling follows the same per-slot scheme as
         * lifecycleEffect, with three slots here.
         */
        @JvmStatic
        fun lifecycleEffectContent(
            lifecycleOwner: LifecycleOwnerRef?,
            scope: LifecycleEffectScope,
            effects: ComposableContent,
            composer: ComposerApi,
            changed: Int
        ) {
            val activeComposer = composer as ActiveComposer
            activeComposer.startRestartGroup(228371534)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (activeComposer.changedInstance(lifecycleOwner)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (activeComposer.changedInstance(scope)) 32 else 16)
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or (if (activeComposer.changedInstance(effects)) 256 else 128)
            }
            if (activeComposer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
                // A value of 256 in the effects slot means the composer reported the effects
                // changed, so the remembered lambda is rebuilt whenever the scope, the owner or
                // the effects differ.
                val invalid = activeComposer.changedInstance(scope) or ((dirty and 0x380) == 256) or
                    activeComposer.changedInstance(lifecycleOwner)
                var effect = activeComposer.rememberedValue()
                if (invalid || effect === ComposerConstants.EMPTY) {
                    effect = EffectLambda(lifecycleOwner, scope, effects, 12)
                    activeComposer.updateRememberedValue(effect)
                }
                // The remembered lambda, not the raw effects, is handed on, so the effect keeps
                // one identity between recompositions while its inputs stay the same.
                EffectHelpers.lifecycleEffect(lifecycleOwner, scope, effect as ComposableContent, activeComposer)
            } else {
                activeComposer.skipToGroupEnd()
            }
            val restartScope = activeComposer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = EffectRestarter(lifecycleOwner, scope, effects, changed, 14)
            }
        }

        /**
         * Creates both host locals when neither is present. It remembers a nullable observable
         * state and a callback bound to it, remembers a controller and a handler, then provides
         * both locals around HostContent. Every remembered value is read back in the same order on
         * each composition, so reordering these steps would mix up the slots.
         */
        @JvmStatic
        fun provideHostLocals(modifier: ModifierRef, content: ComposableBlock, composer: ComposerApi, changed: Int) {
            val activeComposer = composer as ActiveComposer
            activeComposer.startRestartGroup(790527681)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (activeComposer.changed(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (activeComposer.changedInstance(content)) 32 else 16)
            }
            // 0x12 means both the modifier and content slots report no change; the body is skipped
            // only then, and only with bit 0 clear.
            if (activeComposer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                var state = activeComposer.rememberedValue()
                val empty: EmptyMarker = ComposerConstants.EMPTY
                // The state starts as null under structural equality, so setting it to an equal
                // value does not trigger recomposition.
                if (state === empty) {
                    val policy = EqualityPolicy.STRUCTURAL
                    val newState = ObservableState(null, policy)
                    activeComposer.updateRememberedValue(newState)
                    state = newState
                }
                val holder = state as StateHolder
                // Reads the slot after the state; the callback is created once and keeps pointing
                // at the state remembered above.
                var callback = activeComposer.rememberedValue()
                if (callback === empty) {
                    callback = StateLambda(holder, 12)
                    activeComposer.updateRememberedValue(callback)
                }
                val stateCallback = callback as StateCallback
                val defaultHost: HostSpec = HostDefaults.DEFAULT
                val controller = CoreUtils.rememberController(SaveableKeys.CONTROLLER_KEY, activeComposer, 6)
                val handler = HostComposables.rememberHandler(stateCallback, activeComposer, 2)
                // Both locals are provided together, so content inside sees a handler and a
                // controller that were made for each other.
                val providedValues = arrayOf<ProvidedValueRef>(
                    HostLocals.LOCAL_HANDLER.provides(handler),
                    HostLocals.LOCAL_CONTROLLER.provides(controller)
                )
                // The content lambda is remembered under a fixed key, so its identity survives
                // recompositions and HostContent gets the same state, controller and callback each
                // time.
                LocalProviders.provide(
                    providedValues,
                    LambdaFactory.rememberComposableLambda(
                        1070596993,
                        HostContent(modifier, holder, content, controller, stateCallback),
                        activeComposer
                    ),
                    activeComposer,
                    56
                )
            } else {
                activeComposer.skipToGroupEnd()
            }
            val restartScope = activeComposer.endRestartGroup()
            if (restartScope != null) {
                restartScope.updateBlock = HostRestarter(modifier, content, changed, 4)
            }
        }

        /**
         * Chooses by which host locals already exist. With both present it lays out a box node
         * directly with the content inside. With one present it provides the missing one through
         * HostComposables or HostDefaults. With neither it goes to provideHostLocals. Each branch
         * has its own replace group, so switching branches replaces the old subtree.
         */
        @JvmStatic
        fun hostContainer(modifier: ModifierRef, content: ComposableBlock, composer: ComposerApi, changed: Int) {
            val activeComposer = composer as ActiveComposer
            activeComposer.startRestartGroup(155925518)
            var dirty: Int
            if ((changed and 6) == 0) {
                dirty = (if (activeComposer.changed(modifier)) 4 else 2) or changed
            } else {
                dirty = changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or (if (activeComposer.changedInstance(content)) 32 else 16)
            }
            if (activeComposer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
                // consume reads the nearest provided value; null here means no ancestor provided
                // that local.
                val hasController = activeComposer.consume(HostLocals.LOCAL_CONTROLLER) != null
                val hasHandler = activeComposer.consume(HostLocals.LOCAL_HANDLER) != null
                if (hasController && hasHandler) {
                    activeComposer.startReplaceGroup(-1977187922)
                    val measurePolicy: MeasurePolicyRef = BoxPolicies.measurePolicy(Alignments.TOP_START, true)
                    val compositeKeyHash = activeComposer.compoundKeyHash.hashCode()
                    val localMap: LocalMapRef = activeComposer.currentCompositionLocalMap()
                    val materializedModifier = ModifierHelpers.materialize(activeComposer, modifier)
                    val factory: NodeFactory = NodeOps.CONSTRUCTOR
                    // A new node is created when the composer is inserting and the existing one is
                    // reused otherwise. The setters below then refresh the measure policy, locals,
                    // key hash and modifier on either kind of node.
                    activeComposer.startReusableNode()
                    if (activeComposer.inserting) {
                        activeComposer.createNode(factory)
                    } else {
                        activeComposer.useNode()
                    }
                    NodeUpdater.set(activeComposer, NodeOps.SET_MEASURE_POLICY, measurePolicy)
                    NodeUpdater.set(activeComposer, NodeOps.SET_LOCAL_MAP, localMap)
                    NodeUpdater.set(activeComposer, NodeOps.SET_COMPOSITE_KEY_HASH, compositeKeyHash)
                    NodeUpdater.applyKeyHash(activeComposer, NodeOps.APPLY_COMPOSITE_KEY_HASH)
                    NodeUpdater.set(activeComposer, NodeOps.SET_MODIFIER, materializedModifier)
                    // The content slot is shifted down into first-parameter position, and 0xe
                    // keeps only its three flag bits.
                    content.invoke(activeComposer, (dirty shr 3) and 0xe)
                    activeComposer.end(true)
                    activeComposer.end(false)
                } else if (hasController) {
                    activeComposer.startReplaceGroup(-1976997706)
                    // 0x7e passes the modifier and content slots on and drops bit 0, so the callee
                    // makes its own skip decision.
                    HostComposables.provideHandlerHost(modifier, content, activeComposer, dirty and 0x7e)
                    activeComposer.end(false)
                } else if (hasHandler) {
                    activeComposer.startReplaceGroup(-1976846922)
                    HostDefaults.provideControllerHost(modifier, content, activeComposer, dirty and 0x7e)
                    activeComposer.end(false)
                } else {
                    activeComposer.startReplaceGroup(-1976716505)
                    provideHostLocals(modifier, content, activeComposer, dirty and 0x7e)
                    activeComposer.end(false)
                }
            } else {
                activeComposer.skipToGroupEnd()
            }
            val restartScope = activeComposer.endRestartGroup()
            if (restartScope != null) {
                // The restarter re-enters this function with the original arguments and flags when
                // the group is invalidated.
                restartScope.updateBlock = HostRestarter(modifier, content, changed, 3)
            }
        }

        /**
         * The job has no parent, so cancelling it does not reach any other job, and failures of
         * other jobs do not reach it.
         */
        @JvmStatic
        fun createJob(): StandaloneJob {
            return StandaloneJob(null)
        }

        /**
         * Compares the element with a boolean and returns null when the element cannot be read as
         * one. Booleans compare directly. Numbers count as true when their long value is above
         * zero, so 3 matches true and 0.7 matches false. Text matches "1", "t" or "true" and "0",
         * "f" or "false", ignoring case.
         */
        @JvmStatic
        fun matchesBoolean(element: JsonNode, expected: Boolean): Boolean? {
            val isPrimitive = element is JsonScalar
            if (isPrimitive && element.getAsPrimitive().value is Boolean) {
                return element.getAsBoolean() == expected
            }
            if (isPrimitive && element.getAsPrimitive().value is Number) {
                return expected == (element.getAsPrimitive().getAsNumber().toLong() > 0L)
            }
            val text: String
            if (isPrimitive && element.getAsPrimitive().value is String) {
                text = element.getAsString()
            } else {
                // Non-string elements, such as maps and lists, are compared through their toString
                // text, which normally matches none of the accepted words and so gives null.
                text = element.toString()
            }
            val lower = text.lowercase(Locale.ROOT)
            val parsed: Boolean
            if (setOf("1", "t", "true").contains(lower)) {
                parsed = true
            } else {
                if (!setOf("0", "f", "false").contains(lower)) {
                    return null
                }
                parsed = false
            }
            return expected == parsed
        }

        /**
         * Tests a JSON element against one condition, checking in a fixed order: pattern, boolean
         * value, numeric comparison, element condition. A condition with none of these set matches
         * everything. When a kind is set but the element cannot be read that way, the result is
         * false.
         */
        @JvmStatic
        fun matchesCondition(element: JsonNode, condition: dramerex.ValueCondition): Boolean {
            // The regex must match the whole text, not a part of it. Booleans are read as "1" or
            // "0" here, the same as in serializeValue.
            if (condition.hasPattern()) {
                val pattern = condition.getPattern()
                val isPrimitive = element is JsonScalar
                val text: String
                if (isPrimitive && element.getAsPrimitive().value is String) {
                    text = element.getAsString()
                } else if (isPrimitive && element.getAsPrimitive().value is Boolean) {
                    text = if (element.getAsBoolean()) "1" else "0"
                } else {
                    text = element.toString()
                }
                return Pattern.compile(pattern).matcher(text).matches()
            }
            // A boolean condition that gets null (text that is not a boolean word) falls through
            // to the final return false instead of trying the other checks.
            if (condition.hasBooleanValue()) {
                val matched = matchesBoolean(element, condition.getBooleanValue())
                if (matched != null) {
                    return matched
                }
            } else {
                // Element conditions are checked only when no numeric comparison is set; a
                // condition that has both runs only the numeric comparison.
                if (!condition.hasNumericComparison()) {
                    if (condition.hasElementCondition()) {
                        val elementCondition = condition.getElementCondition()
                        if (element is JsonList) {
                            val array = element.getAsList()
                            for (item in array.elements) {
                                val child = item as JsonNode
                                // With an empty field path each list item is tested directly, so
                                // nested lists are searched by recursion.
                                if (elementCondition.getFieldPath().isEmpty()) {
                                    if (matchesCondition(child, elementCondition)) {
                                        return true
                                    }
                                } else if (child is JsonMap) {
                                    val map = child.getAsMap()
                                    val matched: Boolean
                                    // This repeats the test from the branch above, so matched is
                                    // always computed from the path here; an item whose path is
                                    // missing does not match.
                                    if (!elementCondition.getFieldPath().isEmpty()) {
                                        val path = elementCondition.getFieldPath()
                                        val target = findByPath(map, path)
                                        matched = if (target != null) matchesCondition(target, elementCondition) else false
                                    } else {
                                        matched = false
                                    }
                                    if (matched) {
                                        return true
                                    }
                                }
                            }
                            // The list matches when any item matches, so an empty list gives
                            // false.
                            return false
                        }
                        // An element condition only applies to lists; any other element fails it.
                        return false
                    }
                    return true
                }
                val isPrimitive = element is JsonScalar
                // Numbers, booleans (as 1.0 or 0.0) and numeric text are all compared as doubles.
                // Text such as "2.5" compares like the number 2.5, and non-numeric text gives
                // false.
                if (isPrimitive && element.getAsPrimitive().value is Number) {
                    return compareNumber(condition, element.getAsNumber().toDouble())
                }
                if (isPrimitive && element.getAsPrimitive().value is Boolean) {
                    return compareNumber(condition, if (element.getAsBoolean()) 1.0 else 0.0)
                }
                val text: String
                if (isPrimitive && element.getAsPrimitive().value is String) {
                    text = element.getAsString()
                } else {
                    text = element.toString()
                }
                val lower = text.lowercase(Locale.ROOT)
                val number = lower.toDoubleOrNull()
                if (number != null) {
                    return compareNumber(condition, number)
                }
            }
            return false
        }

        /**
         * Applies the first comparison kind that is set: greater-than, less-than, bit mask, or
         * exact equality when none is set. inclusive only affects the two range checks. For
         * example a bit mask of 4 with value 6 gives 6 and 4 = 4, which is above zero, so true.
         */
        @JvmStatic
        fun compareNumber(condition: dramerex.ValueCondition, value: Double): Boolean {
            val inclusive = condition.getInclusive()
            val threshold = condition.getThreshold()
            // The bit mask truncates both doubles to long first, so 6.9 acts as 6.
            if (if (condition.hasGreaterThan()) {
                    if (inclusive) value >= threshold else value > threshold
                } else if (condition.hasLessThan()) {
                    if (inclusive) value <= threshold else value < threshold
                } else if (condition.hasBitMask()) {
                    (value.toLong() and threshold.toLong()) > 0L
                } else {
                    threshold == value
                }
            ) {
                return true
            }
            return false
        }

        /**
         * Returns at once when the lifecycle is already STARTED or later. Otherwise it registers
         * an observer that resumes a cancellable continuation, and returns the suspension marker
         * while waiting.
         */
        @JvmStatic
        fun awaitStarted(lifecycle: LifecycleHandle, continuation: SuspendContinuation): Any? {
            val done = UnitValue.INSTANCE
            // compareTo on the state order treats RESUMED as at or after STARTED, so a resumed
            // lifecycle also returns immediately.
            if (lifecycle.currentState().compareTo(LifecycleStage.STARTED) >= 0) {
                return done
            }
            var observer: LifecycleObserverRef? = null
            val result: Any?
            try {
                // The continuation has to be intercepted so it resumes on the caller's dispatcher.
                // initCancellability must run before the continuation is handed to the observer.
                val cancellable = CancellableCont(1, ContinuationHelpers.intercepted(continuation))
                cancellable.initCancellability()
                val startedObserver = StartedObserver(cancellable)
                observer = startedObserver
                lifecycle.addObserver(startedObserver)
                result = cancellable.getResult()
            } catch (e: Throwable) {
                // A failure after registration removes the observer before rethrowing, so the
                // lifecycle does not keep a reference to an abandoned continuation.
                if (observer != null) {
                    lifecycle.removeObserver(observer)
                }
                throw e
            }
            // While suspended, the observer stays registered; it is removed here only when the
            // result was already available.
            if (result === CoroutineState.COROUTINE_SUSPENDED) {
                return result
            }
            if (observer != null) {
                lifecycle.removeObserver(observer)
            }
            return done
        }

        /**
         * Walks a key path through nested maps and returns the node at its end, or null when a key
         * is missing or an intermediate node is not a map. An empty path returns null. For example
         * ["a","b"] on {"a":{"b":1}} returns 1.
         */
        @JvmStatic
        fun findByPath(root: JsonMap, path: PathList): JsonNode? {
            val iterator = path.iterator()
            var current: JsonNode? = null
            while (iterator.hasNext()) {
                val key = iterator.next() as String
                // Only maps can be descended into; a scalar or list met before the path ends gives
                // null.
                if (current != null && current !is JsonMap) {
                    return null
                }
                if (current != null) {
                    current = current.getAsMap().get(key)
                    if (current != null) {
                        continue
                    }
                    return null
                }
                // The first key is looked up in root; later keys go through current.
                current = root.get(key) ?: return null
            }
            return current
        }

        // Boxes the value without keeping the result.
        @JvmStatic
        fun allocateBoxedInt(value: Int) {
            Integer(value)
        }

        /**
         * Throws a GlException with the given message when the condition is false, and does
         * nothing otherwise.
         */
        @JvmStatic
        @Throws(GlException::class)
        fun checkGlCondition(message: String, condition: Boolean) {
            if (!condition) {
                throw GlException(message)
            }
        }

        /**
         * Compares two Bundles deeply. Nested bundles are compared recursively, object arrays with
         * contentDeepEquals, primitive arrays by content, and everything else with equals.
         */
        @JvmStatic
        fun bundlesEqual(bundle: Bundle, other: Bundle): Boolean {
            if (bundle === other) {
                return true
            }
            // Keys are only taken from bundle, so the size check is what stops other from having
            // extra keys.
            if (bundle.size() != other.size()) {
                return false
            }
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                val otherValue = other.get(key)
                // A key missing from other reads as null, so it counts as equal only if the value
                // in bundle is also null.
                if (value !== otherValue && value != otherValue) {
                    if (value != null && otherValue != null) {
                        if (value is Bundle && otherValue is Bundle) {
                            if (!bundlesEqual(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        // Object arrays use deep equality, so nested arrays inside them are
                        // compared by content too.
                        if (value is Array<*> && otherValue is Array<*>) {
                            if (!value.contentDeepEquals(otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is ByteArray && otherValue is ByteArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is ShortArray && otherValue is ShortArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is IntArray && otherValue is IntArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is LongArray && otherValue is LongArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is FloatArray && otherValue is FloatArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is DoubleArray && otherValue is DoubleArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is CharArray && otherValue is CharArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value is BooleanArray && otherValue is BooleanArray) {
                            if (!Arrays.equals(value, otherValue)) {
                                return false
                            }
                            continue
                        }
                        if (value.equals(otherValue)) {
                            continue
                        }
                    }
                    // Reached when exactly one side is null or when no comparison above found the
                    // values equal.
                    return false
                }
            }
            return true
        }

        /**
         * Folds each value's hash into a 31-multiplier sum, using content hashes for arrays and
         * recursion for nested bundles, to stay consistent with bundlesEqual. Keys add nothing
         * themselves, and the order in which keySet is walked affects the result.
         */
        @JvmStatic
        fun bundleHashCode(bundle: Bundle): Int {
            var hash = 1
            for (key in bundle.keySet()) {
                val value = bundle.get(key)
                // For example values 5 and then null give (1*31 + 5)*31 + 0 = 1116.
                hash = hash * 31 + when (value) {
                    is Bundle -> bundleHashCode(value)
                    is Array<*> -> Arrays.deepHashCode(value)
                    is ByteArray -> Arrays.hashCode(value)
                    is ShortArray -> Arrays.hashCode(value)
                    is IntArray -> Arrays.hashCode(value)
                    is LongArray -> Arrays.hashCode(value)
                    is FloatArray -> Arrays.hashCode(value)
                    is DoubleArray -> Arrays.hashCode(value)
                    is CharArray -> Arrays.hashCode(value)
                    is BooleanArray -> Arrays.hashCode(value)
                    null -> 0
                    else -> value.hashCode()
                }
            }
            return hash
        }

        /**
         * Maps a lowercase singular unit name to a ChronoUnit. Plural or capitalized names such as
         * "days" do not match.
         */
        @JvmStatic
        fun parseTimestampUnit(unit: String): ChronoUnit? {
            when (unit) {
                "minute" -> return ChronoUnit.MINUTES
                "second" -> return ChronoUnit.SECONDS
                "microsecond" -> return ChronoUnit.MICROS
                "day" -> return ChronoUnit.DAYS
                "hour" -> return ChronoUnit.HOURS
                "millisecond" -> return ChronoUnit.MILLIS
                else -> {
                }
            }
            // Any other name is passed to ErrorHelpers.illegalArgument; the null return applies
            // only if that call returns.
            ErrorHelpers.illegalArgument("Unexpected timestamp unit: " + unit)
            return null
        }

        /**
         * Turns a JSON element into flat text. Maps become key, separator, value entries; lists
         * become joined values; strings come out raw, booleans as "1" or "0", and other scalars
         * through toString. Values longer than the maximum length are left out. Nested maps and
         * lists are serialized with the same format recursively.
         */
        @JvmStatic
        fun serializeValue(element: JsonNode, format: dramerex.SerializationFormat): String {
            if (element is JsonMap) {
                val map = element.getAsMap()
                // A missing item limit becomes -1, which joinToString treats as no limit. With a
                // limit, extra entries are replaced by joinToString's "..." marker: three items
                // with limit 2 and separator "," give "a,b,...".
                val limit = if (format.hasItemLimit()) format.getItemLimit() else -1
                val parts = ArrayList<String>()
                for (key in map.members.keys) {
                    val child = map.get(key)
                    val serialized = serializeValue(child!!, format)
                    // Entries whose serialized value is longer than a positive maximum length are
                    // dropped whole, key included; a maximum of zero or less disables the check.
                    val entry: String?
                    if (format.getMaxValueLength() > 0 && serialized.length > format.getMaxValueLength()) {
                        entry = null
                    } else {
                        entry = key + format.getKeyValueSeparator() + serialized
                    }
                    if (entry != null) {
                        parts.add(entry)
                    }
                }
                val separator = format.getEntrySeparator()
                val joined = parts.joinToString(separator, limit = limit)
                // Map output is also trimmed with the list separator's first character, not the
                // entry separator, so a trailing list separator left by an empty nested list is
                // removed.
                return joined.trimEnd { it == format.getListSeparator()[0] }
            }
            if (element is JsonList) {
                val array = element.getAsList()
                val limit = if (format.hasItemLimit()) format.getItemLimit() else -1
                val parts = ArrayList<String>()
                for (item in array.elements) {
                    val child = item as JsonNode
                    var serialized: String? = serializeValue(child, format)
                    // The length check is made on the serialized text, so a nested list or map can
                    // be dropped as a whole when its joined form is too long.
                    if (format.getMaxValueLength() > 0 && serialized!!.length > format.getMaxValueLength()) {
                        serialized = null
                    }
                    if (serialized != null) {
                        parts.add(serialized)
                    }
                }
                val separator = format.getListSeparator()
                val joined = parts.joinToString(separator, limit = limit)
                return joined.trimEnd { it == format.getListSeparator()[0] }
            }
            val isPrimitive = element is JsonScalar
            // String scalars are returned without quotes, while other scalars such as numbers use
            // the element's own toString.
            if (isPrimitive && element.getAsPrimitive().value is String) {
                return element.getAsString()
            }
            if (isPrimitive && element.getAsPrimitive().value is Boolean) {
                if (element.getAsPrimitive().getAsBoolean()) {
                    return "1"
                }
                return "0"
            }
            return element.toString()
        }
    }

    /**
     * 解析 [ByteBuffer] 为 [ParsedMessage]
     */
    abstract fun parseMessageInternal(
        message: MessageSource, buffer: ByteBuffer
    ): ParsedMessage

    abstract fun getSettings(): SettingsSnapshot

    abstract fun getMaxAttempts(): Int?

    @Throws(InvalidProtocolBufferException::class)
    abstract fun decodeStringBytes(
        bytes: ByteArray, begin: Int, encodedLength: Int
    ): String

    abstract fun encodeStringInto(
        sequence: String, input: ByteArray, begin: Int, end: Int
    ): Int

    /**
     * Requires the message buffer to start at position 0, to be backed by an accessible array, and
     * to have array offset 0. Implementations can then read the backing array directly from index
     * 0. A buffer that fails the check is rejected by checkArgument before parsing starts.
     */
    fun parseMessage(message: MessageSource): ParsedMessage {
        val buffer = message.data
        Assertions.checkArgument(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0)
        return parseMessageInternal(message, buffer)
    }
}

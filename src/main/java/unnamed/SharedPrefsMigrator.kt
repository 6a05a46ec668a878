/*
 * Holds four one-shot suspend blocks in one class, chosen by kind, with payload cast to the type
 * that kind expects. Kind 0 removes keys from a SharedPreferences file and deletes the file if it
 * ends up empty. Kind 1 runs a SuspendTask. Kind 2 runs a Function1 through ResultCompat for this
 * coroutine's context. Kind 3, and any higher value, prepares a TextFieldManager, dispatches an
 * event for its current entry and marks it finished. label records each block's resume point, and
 * create gives each invoke a fresh instance starting at label 0.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package unnamed

import android.content.SharedPreferences
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

class SharedPrefsMigrator(
    val payload: Any?,
    completion: Continuation<*>?,
    val kind: Int
) : SuspendLambda(1, completion as Continuation<Any?>?), Function1<Any?, Any?> {

    var label = 0

    override fun create(completion: Continuation<*>): Continuation<Unit> = when (kind) {
        // These casts make a payload that doesn't match its kind fail with ClassCastException
        // here, before any work starts; kinds above 2 all become 3.
        0 -> SharedPrefsMigrator(payload as PrefsCondition, completion, 0)
        1 -> SharedPrefsMigrator(payload as SuspendTask, completion, 1)
        2 -> SharedPrefsMigrator(payload as Function1<*, *>, completion, 2)
        else -> SharedPrefsMigrator(payload as TextFieldManager, completion, 3)
    }

    override fun invoke(completion: Any?): Any? {
        val unit = Unit
        val cont = completion as Continuation<*>
        return when (kind) {
            0 -> (create(cont) as SharedPrefsMigrator).invokeSuspend(Result.success(unit))
            1 -> (create(cont) as SharedPrefsMigrator).invokeSuspend(Result.success(unit))
            2 -> (create(cont) as SharedPrefsMigrator).invokeSuspend(Result.success(unit))
            else -> (create(cont) as SharedPrefsMigrator).invokeSuspend(Result.success(unit))
        }
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        val unit = Unit
        val suspended = COROUTINE_SUSPENDED
        when (kind) {
            0 -> {
                val condition = payload as PrefsCondition
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        val editor = (condition.prefs.value as SharedPreferences).edit()
                        val keys = condition.keys
                        // A null key list clears every entry; otherwise only the listed keys are
                        // removed.
                        if (keys == null) {
                            editor.clear()
                        } else {
                            for (key in keys) editor.remove(key)
                        }
                        // commit writes synchronously and returns false on failure. In that case
                        // the error is reported, null is returned and keys stays untouched.
                        if (editor.commit()) {
                            if ((condition.prefs.value as SharedPreferences).all.isEmpty()) {
                                PrefsCleaner.deletePrefs(condition.context, condition.prefsName)
                            }
                            // After a successful commit the list is emptied, so running the same
                            // condition again removes nothing.
                            keys?.clear()
                            return unit
                        }
                        ErrorReporter.report("Unable to delete migrated keys from SharedPreferences.")
                        return null
                    }
                    1 -> { result.throwOnFailure(); return unit }
                    else -> { Logger3.fail("call to 'resume' before 'invoke' with coroutine"); return null }
                }
            }
            1 -> {
                val task = payload as SuspendTask
                return when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        val suspend = task.invoke(this)
                        // Returns COROUTINE_SUSPENDED to suspend; otherwise the task's value
                        // becomes the block's result. After a resume, label 1 returns the value it
                        // was resumed with.
                        if (suspend === suspended) suspended else suspend
                    }
                    1 -> { result.throwOnFailure(); result.value }
                    else -> { Logger3.fail("call to 'resume' before 'invoke' with coroutine"); null }
                }
            }
            2 -> {
                val block = payload as Function1<*, *>
                return when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        // context here is this coroutine's CoroutineContext.
                        val suspend = ResultCompat.forContext(context).execute(block, this)
                        if (suspend === suspended) suspended else suspend
                    }
                    1 -> { result.throwOnFailure(); result.value }
                    else -> { Logger3.fail("call to 'resume' before 'invoke' with coroutine"); null }
                }
            }
            else -> {
                val manager = payload as TextFieldManager
                when (label) {
                    0 -> {
                        result.throwOnFailure()
                        label = 1
                        // After a suspension, label 1 falls through to the same entry step below.
                        if (manager.prepare(this) === suspended) return suspended
                    }
                    1 -> result.throwOnFailure()
                    // Resumed after the event dispatch suspended; the manager only needs to be
                    // marked finished.
                    2 -> { result.throwOnFailure(); manager.finished = true; return unit }
                    else -> { Logger3.fail("call to 'resume' before 'invoke' with coroutine"); return null }
                }
                val entry = manager.currentEntry()
                if (entry != null) {
                    val text = entry.first
                    val stamp = entry.second.value
                    val sink = manager.eventSink
                    if (sink != null) {
                        // Set before the dispatch so that a suspension resumes into the label 2
                        // branch.
                        label = 2
                        val handler = sink as EventSinkImpl
                        // Empty text or an empty stamp skips dispatch and yields Unit. Otherwise a
                        // ModelEvent is built and EventDispatchTask runs on handler.workContext.
                        val outcome: Any? = if (text.length == 0 || TimeStamp.isEmpty(stamp)) {
                            unit
                        } else {
                            val event = ModelEvent(stamp, null, handler, text)
                            CoroutineUtils.withContext(handler.workContext, EventDispatchTask(handler, event, null, 8), this)
                        }
                        if ((if (outcome !== suspended) unit else outcome) === suspended) return suspended
                    }
                }
                // Reached when there is no entry, no sink, or the dispatch finished without
                // suspending.
                manager.finished = true
                return unit
            }
        }
    }
}

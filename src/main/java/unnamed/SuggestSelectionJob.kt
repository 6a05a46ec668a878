/*
 * Suspend lambda that asks a TextClassifier to suggest a selection around a packed start/end range
 * and returns the suggested range as a PackedRange. Below API 31, or when the suggestion has no
 * classification, it passes the range to helper.classifySelection and returns it. Otherwise it
 * locks the helper's mutex, publishes a SelectionClassification built from the suggestion into
 * classificationState, and unlocks. Fields keep the locals across the suspensions at steps 1 and
 * 2.
 */
package unnamed

import android.os.Build
import android.view.textclassifier.TextClassifier
import android.view.textclassifier.TextSelection

class SuggestSelectionJob(
   val range: Long,
   completion: CoroutineContinuation?,
   val helper: TextClassificationHelper,
   val text: CharSequence
) : SuspendLambdaBase(2, completion), BiInvokable {
   var heldMutex: SimpleMutex? = null
   var savedHelper: TextClassificationHelper? = null
   var savedText: CharSequence? = null
   var selectionRange: Long = 0L
   var step: Int = 0
   /**
    * Holds the TextClassifier given to create, then the TextSelection once step 1 is reached.
    */
   var classifierOrSelection: Any? = null

   override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
      val job = SuggestSelectionJob(this.range, completion, this.helper, this.text)
      job.classifierOrSelection = value
      return job
   }

   override fun invoke(value: Any?, completion: Any?): Any? {
      return (this.create(value, completion as CoroutineContinuation) as SuggestSelectionJob).invokeSuspend(UnitResult.INSTANCE)
   }

   override fun invokeSuspend(result: Any?): Any? {
      val packed: Long
      val selectedText: CharSequence
      val target: TextClassificationHelper
      val lock: MutexLock
      val selection: TextSelection
      when (this.step) {
         0 -> {
            ResultChecks.throwOnFailure(result)
            val classifier = this.classifierOrSelection as TextClassifier
            val requested = this.range
            val start = PackedRange.start(requested)
            val end = PackedRange.end(requested)
            val sequence = this.text
            val builder = TextSelection.Request.Builder(sequence, start, end)
            val helper = this.helper
            // The request is built with the helper's default locales, and on API 31+ it also gets
            // the options from SelectionCompat.
            val localizedBuilder = builder.setDefaultLocales(helper.defaultLocales())
            val sdkInt = Build.VERSION.SDK_INT
            if (sdkInt >= 31) {
               SelectionCompat.applyApi31Options(localizedBuilder)
            }
            val suggestion = classifier.suggestSelection(localizedBuilder.build())
            // The classifier's indices are packed into a new range; if it widens 3..5 to 0..9,
            // then 0..9 is the one returned.
            val suggested = RangePacking.pack(suggestion.selectionStartIndex, suggestion.selectionEndIndex)
            val suspended = SuspendState.COROUTINE_SUSPENDED
            if (sdkInt < 31 || suggestion.textClassification == null) {
               this.selectionRange = suggested
               // Set before the call so a suspended classifySelection resumes into the step-2
               // branch, which just returns the saved range.
               this.step = 2
               if (this.helper.classifySelection(this.text, suggested, classifier, this) === suspended) {
                  return suspended
               }
               return PackedRange(suggested)
            }
            val mutex = helper.mutex
            this.classifierOrSelection = suggestion
            this.heldMutex = mutex
            this.savedHelper = helper
            this.savedText = sequence
            this.selectionRange = suggested
            // Everything needed after the lock is saved before lock() so step 1 can restore it.
            this.step = 1
            if (mutex.lock(this) === suspended) {
               return suspended
            }
            packed = suggested
            selectedText = sequence
            target = helper
            lock = mutex
            selection = suggestion
         }
         1 -> {
            packed = this.selectionRange
            selectedText = this.savedText!!
            target = this.savedHelper!!
            lock = this.heldMutex!!
            selection = this.classifierOrSelection as TextSelection
            ResultChecks.throwOnFailure(result)
         }
         2 -> {
            val suggested = this.selectionRange
            ResultChecks.throwOnFailure(result)
            return PackedRange(suggested)
         }
         else -> {
            CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
            return null
         }
      }

      // The finally unlocks even if setValue throws, so the mutex is held only while the result is
      // published.
      try {
         val textClassification = selection.textClassification
         val classified = SelectionClassification(selectedText, packed, textClassification)
         target.classificationState.setValue(classified)
      } finally {
         lock.unlock(null)
      }

      return PackedRange(packed)
   }
}

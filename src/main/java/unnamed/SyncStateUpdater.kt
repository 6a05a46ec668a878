/*
 * Suspend lambda that copies the current selection, if there is one, to the clipboard and can
 * first collapse the selection to its end. Nothing is copied when the selection is collapsed or no
 * clipboard is set. Otherwise it returns Unit after setting the clip entry.
 */
package unnamed

class SyncStateUpdater(
   val state: TextSelectionController,
   val cancelSelection: Boolean,
   completion: CoroutineContinuation?
) : SuspendLambdaBase(2, completion), BiInvokable {
   var step: Int = 0

   /**
    * The incoming value is ignored; only the state and flag are carried over.
    */
   override fun create(value: Any?, completion: CoroutineContinuation): CoroutineContinuation {
      return SyncStateUpdater(this.state, this.cancelSelection, completion)
   }

   override fun invoke(value: Any?, completion: Any?): Any? {
      return (this.create(value, completion as CoroutineContinuation) as SyncStateUpdater).invokeSuspend(UnitResult.INSTANCE)
   }

   override fun invokeSuspend(result: Any?): Any? {
      val step = this.step
      var selectedText: StyledText? = null
      val unit: Any = UnitResult.INSTANCE
      if (step != 0) {
         if (step == 1) {
            ResultChecks.throwOnFailure(result)
            return unit
         }
         CoroutineErrors.illegalState("call to 'resume' before 'invoke' with coroutine")
         return null
      }
      ResultChecks.throwOnFailure(result)
      val state = this.state
      if (!PackedRange.isCollapsed(state.currentValue().selection)) {
         // Read before any collapse, so the copied text is the original selection.
         selectedText = TextSelections.selectedText(state.currentValue())
         if (this.cancelSelection) {
            // Collapses the selection to its end before copying
            val end = PackedRange.end(state.currentValue().selection)
            // For example, selection 4..9 becomes 9..9, leaving the caret where the selection
            // ended.
            val value = TextSelectionController.createValue(state.currentValue().text, RangePacking.pack(end, end))
            state.onValueChange.invoke(value)
            state.updateHandleState(SelectionHandleState.None)
         }
      }
      if (selectedText != null) {
         val clipboard = state.clipboard
         if (clipboard != null) {
            val entry = ClipEntries.fromText(selectedText)
            // Set before setEntry; resuming at step 1 just returns Unit.
            this.step = 1
            (clipboard as PlatformClipboard).setEntry(entry)
            val suspended = SuspendState.COROUTINE_SUSPENDED
            if (unit === suspended) {
               return suspended
            }
         }
      }
      return unit
   }
}

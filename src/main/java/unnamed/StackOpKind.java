/*
 * Runs one of four slot operations on an ExecutionContext, chosen by mode, with operands read from
 * a CodedReader. Mode 0 calls a supplied function, stores its value in the tag's slot, writes it
 * to the sink at a position and pushes it; mode 1 copies the tag's slot value into the sink. The
 * remaining modes put a value into a slot through ctx.apply, then register or release whatever
 * apply returns.
 */
package unnamed;

public final class StackOpKind extends StackOp {
   public static final StackOpKind PUT_SUPPLIED = new StackOpKind(1, 2, 0);
   public static final StackOpKind PUT_FIRST_SLOT = new StackOpKind(1, 1, 1);
   public static final StackOpKind PUT_SECOND_SLOT = new StackOpKind(1, 2, 2);
   public static final StackOpKind PUT_FIRST_SLOT_DIRECT = new StackOpKind(1, 1, 3);
   /**
    * Any value other than 0, 1 or 2 takes the default branch, which targets ctx.defaultSlot.
    */
   public final int mode;

   public StackOpKind(int consumed, int produced, int mode) {
      super(consumed, produced);
      this.mode = mode;
   }

   @Override
   public ErrorTag selectOutput(CodedReader body) {
      // The ErrorTag operand sits at object index 1 for mode 0 and index 0 for mode 1; other modes
      // defer to the superclass.
      switch(this.mode) {
      case 0:
         return (ErrorTag)body.readObject(1);
      case 1:
         return (ErrorTag)body.readObject(0);
      default:
         return super.selectOutput(body);
      }
   }

   @Override
   public final void execute(CodedReader body, Sink out, ExecutionContext ctx, Context3 cx, ExecutionState state) {
      Object value;
      int pos;
      Object res;
      Object prev;
      ErrorTag tag;
      switch(this.mode) {
      case 0:
         value = ((ZeroArgFunction)body.readObject(0)).invoke();
         tag = (ErrorTag)body.readObject(1);
         pos = body.readInt(0);
         int index = ctx.slotOf(tag);
         ctx.store(index, value);
         out.put(pos, value);
         out.push(value);
         break;
      case 1:
         tag = (ErrorTag)body.readObject(0);
         pos = body.readInt(0);
         // A sink position is reserved before the fetched slot value is set at pos.
         out.reserve();
         prev = ctx.fetch(ctx.slotOf(tag));
         out.set(pos, prev);
         break;
      case 2:
         prev = body.readObject(0);
         tag = (ErrorTag)body.readObject(1);
         pos = body.readInt(0);
         // A reference passed in is recorded and tracked before apply; a returned reference is
         // registered, and any other returned Releasable is released.
         if (prev instanceof Reference2) {
            Reference2 ref = (Reference2)prev;
            cx.recorder.record(ref);
            cx.tracker.track(ref);
         }

         res = ctx.apply(ctx.slotOf(tag), pos, prev);
         if (res instanceof Reference2) {
            cx.register((Reference2)res);
         } else if (res instanceof Releasable) {
            ((Releasable)res).release();
         }
         break;
      default:
         res = body.readObject(0);
         pos = body.readInt(0);
         if (res instanceof Reference2) {
            Reference2 entry = (Reference2)res;
            cx.recorder.record(entry);
            cx.tracker.track(entry);
         }

         prev = ctx.apply(ctx.defaultSlot, pos, res);
         if (prev instanceof Reference2) {
            cx.register((Reference2)prev);
         } else if (prev instanceof Releasable) {
            ((Releasable)prev)
               .release();
         }
      }

   }
}

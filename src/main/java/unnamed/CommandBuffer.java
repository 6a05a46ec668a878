/*
 * Collects StackOp steps in order, then runs them all against one sink and context and empties
 * itself for reuse. add appends a step and grows three parallel stores: the steps array, plus
 * advances and payloads, which are sized by running sums of each step's advance and payloadLength.
 * runAndReset walks the steps through a CodedReader and moves the reader's advance and payload
 * offsets past each finished step. It resets the buffer only after the last step returns normally.
 */
package unnamed;

import java.util.Arrays;

public final class CommandBuffer extends BaseSequence {
   /**
    * Number of filled slots in steps; runAndReset stops when the reader's index reaches it.
    */
   public int commandCount;
   /**
    * Running sum of every added step's advance; sets how large advances must be.
    */
   public int totalAdvance;
   /**
    * Running sum of every added step's payloadLength; this is the prefix of payloads that reset
    * nulls out.
    */
   public int totalLength;
   public StackOp[] steps = new StackOp[16];
   public int[] advances = new int[16];
   public Object[] payloads = new Object[16];

   /**
    * Nulls only the used payload slots, so the stored objects are no longer referenced; stale
    * steps past commandCount are left in place for add to overwrite.
    */
   public final void reset() {
      this.commandCount = 0;
      this.totalAdvance = 0;
      Arrays.fill(this.payloads, 0, this.totalLength, null);
      this.totalLength = 0;
   }

   /**
    * Does nothing but reset when there are no commands. If a step throws, the error is recorded
    * with the tag read before that step ran, but only when state is non-null, and is then
    * rethrown, so reset is skipped and the steps stay in the buffer.
    */
   public final void runAndReset(Sink sink, ExecutionContext context, Context3 ctx, ExecutionState state) {
      if (this.commandCount != 0) {
         CodedReader reader = new CodedReader(this);
         CommandBuffer buffer = (CommandBuffer)reader.buffer;

         while(true) {
            StackOp step = buffer.steps[reader.index];
            ErrorTag tag = step.tag(reader);

            try {
               step.execute(reader, sink, context, ctx, state);
            } catch (Throwable error) {
               if (state != null) {
                  StateFactory.record(error, new ErrorContext2(tag, context, state, 14));
               }

               throw error;
            }

            // Re-reads the index after execute, then adds the finished step's sizes: with steps of
            // advance 2 and 3, the offset grows by 2 before the second step runs.
            int index = reader.index;
            if (index < buffer.commandCount) {
               step = buffer.steps[index];
               reader.advance += step.advance;
               reader.payload += step.payloadLength;
               index = reader.index + 1;
               reader.index = index;
               if (index < buffer.commandCount) {
                  continue;
               }
            }
            break;
         }
      }

      this.reset();
   }

   public final boolean isEmpty() {
      boolean empty;
      if (this.commandCount == 0) {
         empty = true;
      } else {
         empty = false;
      }

      return empty;
   }

   public final void add(StackOp op) {
      int count = this.commandCount;
      StackOp[] currentSteps = this.steps;
      int stepCapacity = currentSteps.length;
      // For example, 16 slots become 32, and 2048 become 3072.
      if (count == stepCapacity) {
         // grow by the current size, but by no more than 1024 at a time
         StackOp[] grownSteps = new StackOp[(count > 1024 ? 1024 : count) + count];
         System.arraycopy(currentSteps, 0, grownSteps, 0, count);
         this.steps = grownSteps;
      }

      int advance = op.advance;
      int payloadLength = op.payloadLength;
      int requiredAdvances = this.totalAdvance + advance;
      int[] currentAdvances = this.advances;
      int advanceCapacity = currentAdvances.length;
      // Grows like steps but never below the needed size: at capacity 16 with totalAdvance 10, an
      // advance of 20 needs 30 and the grown size 32 is used, while an advance of 40 gives exactly
      // 50.
      if (requiredAdvances > advanceCapacity) {
         int grown = (advanceCapacity > 1024 ? 1024 : advanceCapacity) + advanceCapacity;
         int[] grownAdvances = new int[grown >= requiredAdvances ? grown : requiredAdvances];
         ArrayUtils.copy(0, 0, currentAdvances, grownAdvances, advanceCapacity);
         this.advances = grownAdvances;
      }

      int requiredPayloads = this.totalLength + payloadLength;
      Object[] currentPayloads = this.payloads;
      int payloadCapacity = currentPayloads.length;
      // Payloads follow the same rule against totalLength.
      if (requiredPayloads > payloadCapacity) {
         int grown = (payloadCapacity <= 1024 ? payloadCapacity : 1024) + payloadCapacity;
         Object[] grownPayloads = new Object[grown >= requiredPayloads ? grown : requiredPayloads];
         System.arraycopy(currentPayloads, 0, grownPayloads, 0, payloadCapacity);
         this.payloads = grownPayloads;
      }

      this.steps[this.commandCount++] = op;
      this.totalAdvance += op.advance;
      this.totalLength += payloadLength;
   }
}

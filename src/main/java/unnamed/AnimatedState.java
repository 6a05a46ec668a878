/*
 * Holds the state of one animated value: its per-frame data, a running flag, a converter between
 * the caller's value type and FloatVector form, and per-dimension bounds. runAnimation and snapTo
 * both hand a block to Mutex.mutate on the shared mutex, and the block works on the same
 * AnimationData. toVector and fromVector move values between the caller's type and the vector the
 * animation works on. reset clears the frame data and the running flag without going through the
 * mutex.
 */
package unnamed;

public final class AnimatedState {
   public final Request converter;
   public final AnimationData animation;
   public final MutableState isRunningState;
   public final MutableState valueState;
   public final Mutex mutex;
   public final Object target;
   public final Channel animationChannel;
   public final FloatVector lowerBound;
   public final FloatVector upperBound;
   public final FloatVector lowerBoundCache;
   public final FloatVector upperBoundCache;

   public AnimatedState(Object initialValue, Request converter, Object target) {
      this.converter = converter;
      this.target = target;
      // The bounds chosen below depend on the vector that AnimationData builds here, so it must be
      // created first.
      this.animation = new AnimationData(converter, initialValue, (FloatVector)null, 60);
      this.isRunningState = StateFactory.mutableStateOf(Boolean.FALSE);
      this.valueState = StateFactory.mutableStateOf(initialValue);
      this.mutex = new Mutex();
      this.animationChannel = new Channel(target);
      FloatVector value = this.animation.vector;
      FloatVector bound;
      // Bounds follow the vector's dimension: Vector1, Vector2 and Vector3 get their own bound
      // vectors, and any other vector type falls back to the 4D ones.
      if (value instanceof Vector1) {
         bound = VectorBounds.LOWER_1D;
      } else if (value instanceof Vector2) {
         bound = VectorBounds.LOWER_2D;
      } else if (value instanceof Vector3) {
         bound = VectorBounds.LOWER_3D;
      } else {
         bound = VectorBounds.LOWER_4D;
      }

      this.lowerBound = bound;
      if (value instanceof Vector1) {
         bound = VectorBounds.UPPER_1D;
      } else if (value instanceof Vector2) {
         bound = VectorBounds.UPPER_2D;
      } else if (value instanceof Vector3) {
         bound = VectorBounds.UPPER_3D;
      } else {
         bound = VectorBounds.UPPER_4D;
      }

      this.upperBound = bound;
      // The caches start as the very same objects as the bounds; coerceToBounds compares the two
      // pairs to decide whether to clamp.
      this.lowerBoundCache = this.lowerBound;
      this.upperBoundCache = this.upperBound;
   }

   public static Object runAnimation(AnimatedState state, Object targetValue, MutatePriority priority, Continuation continuation, int mask) {
      // When bit 2 of mask is set, the state's own channel is used as the spec and the priority
      // argument is ignored.
      MutatePriority spec = (mask & 2) != 0 ? state.animationChannel : priority;
      // The current vector is turned into a value and back into a vector, which TargetAnimation
      // receives as its initial vector along with the value from getValue and the target.
      Object vectorValue = state.converter.fromVector.invoke(state.animation.vector);
      Object value = state.getValue();
      Request converter = state.converter;
      TargetAnimation targetAnimation = new TargetAnimation(spec, converter, value, targetValue, (FloatVector)converter.toVector.invoke(vectorValue));
      long lastFrameTime = state.animation.lastFrameTime;
      return Mutex.mutate(state.mutex, new RunAnimationBlock(state, vectorValue, targetAnimation, lastFrameTime, null), continuation);
   }

   /**
    * Returns value unchanged unless a cached bound differs from the current bound. Then each
    * component outside [lower, upper] is clamped, so 1.5 with bounds 0 and 1 becomes 1, and a new
    * value is built only if some component moved.
    */
   public final Object coerceToBounds(Object value) {
      FloatVector lowerBound = this.lowerBound;
      FloatVector lowerBoundCache = this.lowerBoundCache;
      boolean lowerUnchanged = Equality.areEqual(lowerBoundCache, lowerBound);
      FloatVector upperBoundCache = this.upperBoundCache;
      if (!lowerUnchanged || !Equality.areEqual(upperBoundCache, this.upperBound)) {
         Request converter = this.converter;
         FloatVector vector = (FloatVector)converter.toVector.invoke(value);
         int size = vector.getSize();
         boolean isClamped = false;

         for(int i = 0; i < size; ++i) {
            if (vector.get(i) < lowerBoundCache.get(i) || vector.get(i) > upperBoundCache.get(i)) {
               vector.set(ArrayUtils2.coerceIn(vector.get(i), lowerBoundCache.get(i), upperBoundCache.get(i)), i);
               isClamped = true;
            }
         }

         if (isClamped) {
            return converter.fromVector.invoke(vector);
         }
      }

      return value;
   }

   /**
    * The vector is reset in place, so anything holding that vector sees the change; the frame time
    * becomes Long.MIN_VALUE.
    */
   public final void reset() {
      AnimationData animation = this.animation;
      animation.vector.reset();
      animation.lastFrameTime = Long.MIN_VALUE;
      this.isRunningState.setValue(Boolean.FALSE);
   }

   /**
    * Reads the value held in the animation data's state, not this class's valueState field.
    */
   public final Object getValue() {
      return this.animation.valueState.getValue();
   }

   public final Object snapTo(Continuation continuation, Object value) {
      SnapToBlock block = new SnapToBlock(this, value, null, 0);
      Object result = Mutex.mutate(this.mutex, block, continuation);
      // A suspension marker from the mutex call is passed back to the caller; any completed result
      // is replaced by Unit.
      if (result == SuspendState.COROUTINE_SUSPENDED) {
         return result;
      }

      return Unit.INSTANCE;
   }

   /**
    * When bit 4 of mask is set, target is replaced by null before delegating.
    */
   public AnimatedState(Object initialValue, Request converter, Object target, int mask) {
      this(initialValue, converter, (mask & 4) != 0 ? null : target);
   }
}

/*
 * Animates a FloatVector over a fixed duration in milliseconds from keyframes stored by time, with
 * getValue and getVelocity taking play time in nanoseconds. Both clamp the time to [0, duration],
 * call prepare to build cached arrays once, and then either evaluate a spline when one is present
 * or blend the two keys around the time using an eased fraction from evaluateTime. findKeyIndex
 * finds the key at or before a time. Results are written into startVector or resultVector, which
 * are allocated once and reused, so a returned vector is overwritten by the next call.
 */
package unnamed;

public final class KeyframeTrack implements KeyframeSource {
   public FloatVector startVector;
   public FloatVector resultVector;
   public FloatVector lastStart;
   public FloatVector lastEnd;
   public float[] outValues;
   public float[] scratchValues;
   public float[] keyTimes;
   public int[] valueIndices;
   public Spline spline;
   public final TimeArray times;
   public final KeyframeMap keyframes;
   public final int duration;
   public final Interpolator easing;

   public KeyframeTrack(TimeArray times, KeyframeMap keyframes, int duration, Interpolator easing) {
      this.times = times;
      this.keyframes = keyframes;
      this.duration = duration;
      this.easing = easing;
      // All arrays and the spline start as shared empty defaults; while the spline still equals
      // EMPTY_SPLINE, getValue and getVelocity take the non-spline path.
      this.valueIndices = TrackDefaults.EMPTY_INDICES;
      float[] fArray = TrackDefaults.EMPTY_FLOATS;
      this.keyTimes = fArray;
      this.outValues = fArray;
      this.scratchValues = fArray;
      this.spline = TrackDefaults.EMPTY_SPLINE;
   }

   // Binary search over the key times; a miss gives the index of the key before timeMs, or -1.
   public final int findKeyIndex(int timeMs) {
      TimeArray times = this.times;
      int size = times.size;
      int left = 0;
      if (size > 0) {
         size--;

         int insertionPoint;
         while(true) {
            // The loop ends with insertionPoint set to -(insertion position + 1), as in
            // Arrays.binarySearch; an exact hit breaks out with the found index instead.
            if (left > size) {
               left++;
               insertionPoint = -left;
               break;
            }

            // The unsigned shift keeps the midpoint non-negative even if left + size overflows
            // int.
            insertionPoint = left + size >>> 1;
            int current = times.values[insertionPoint];
            if (current < timeMs) {
               left = insertionPoint + 1;
               continue;
            }

            if (current <= timeMs) {
               break;
            }

            size = insertionPoint - 1;
         }

         // Turns a miss into the index of the key before timeMs: for times [0, 300, 1000] and
         // timeMs 500 the search leaves -3, and -(-3 + 2) gives 1, the key at 300. A time before
         // the first key leaves -1, which is returned as is.
         if (insertionPoint < -1) {
            insertionPoint += 2;
            return -insertionPoint;
         }

         return insertionPoint;
      }

      // An empty time list has no key to return; fail is called, and 0 is returned if it comes
      // back.
      Errors.fail("");
      return 0;
   }

   /**
    * Converts a key index and time into seconds on the spline's time scale or, when isFirst is
    * set, into an eased 0..1 fraction within the segment. From the last key on, the raw time in
    * seconds is returned.
    */
   public final float evaluateTime(int keyIndex, int timeMs, boolean isFirst) {
      TimeArray times = this.times;
      float eased;
      if (keyIndex >= times.size - 1) {
         eased = (float)timeMs;
      } else {
         int kfTime = times.get(keyIndex);
         int nextKfTime = times.get(keyIndex + 1);
         if (timeMs != kfTime) {
            int localDuration = nextKfTime - kfTime;
            Keyframe keyframe = (Keyframe)this.keyframes.get(kfTime);
            Interpolator interp;
            // The segment's curve comes from the keyframe that starts it, falling back to the
            // track's easing.
            if (keyframe == null || (interp = keyframe.interpolator) == null) {
               interp = this.easing;
            }

            float span = (float)localDuration;
            float scaledT = interp.interpolate((float)(timeMs - kfTime) / span);
            if (isFirst) {
               return scaledT;
            }

            // Maps the eased fraction back onto the segment: keys at 300 and 1000 ms, time 650 and
            // linear easing give fraction 0.5 and (700 * 0.5 + 300) / 1000 = 0.65 seconds.
            return (span * scaledT + (float)kfTime) / 1000.0F;
         }

         // A time exactly on a key gets no easing.
         eased = (float)kfTime;
      }

      return eased / 1000.0F;
   }

   public final void prepare(FloatVector from, FloatVector to, FloatVector initial) {
      boolean useSpline = this.spline != TrackDefaults.EMPTY_SPLINE;
      // On the first call only, copies of from and initial become the reusable output vectors, key
      // times are stored in seconds, and every value index is set to 0.
      if (this.startVector == null) {
         this.startVector = from.copy();
         this.resultVector = initial.copy();
         int keyCount = this.times.size;
         float[] keyTimes = new float[keyCount];

         for(int index = 0; index < keyCount; ++index) {
            keyTimes[index] = (float)this.times.get(index) / 1000.0F;
         }

         this.keyTimes = keyTimes;
         int indexCount = this.times.size;
         int[] valueIndices = new int[indexCount];

         for(int index = 0; index < indexCount; ++index) {
            Keyframe keyframe = (Keyframe)this.keyframes.get(this.times.get(index));
            valueIndices[index] = 0;
         }

         this.valueIndices = valueIndices;
      }

      // Rebuilds only while a spline is in use and the from or to vector differs from those of the
      // last build.
      if (useSpline && (this.spline == TrackDefaults.EMPTY_SPLINE || !Equality.areEqual(this.lastStart, from) || !Equality.areEqual(this.lastEnd, to))) {
         this.lastStart = from;
         this.lastEnd = to;
         // values are padded to an even count so they pair up per segment
         int oddSizeAdjustment = from.getSize() % 2;
         // A 3-component vector gives size 4; a 2-component one stays at 2.
         int size = from.getSize() + oddSizeAdjustment;
         this.outValues = new float[size];
         this.scratchValues = new float[size];
         int keyCount = this.times.size;
         float[][] values = new float[keyCount][];

         for(int keyIndex = 0; keyIndex < keyCount; ++keyIndex) {
            int timeMs = this.times.get(keyIndex);
            Keyframe keyframe = (Keyframe)this.keyframes.get(timeMs);
            float[] keyValues;
            // A key at time 0 without a keyframe takes the from vector, and a key at the duration
            // without one takes the to vector. Every other key time must have a keyframe, or
            // keyframe.value throws NullPointerException.
            if (timeMs == 0 && keyframe == null) {
               keyValues = new float[size];

               for(int v = 0; v < size; ++v) {
                  keyValues[v] = from.get(v);
               }
            } else if (timeMs == this.duration && keyframe == null) {
               keyValues = new float[size];

               for(int v = 0; v < size; ++v) {
                  keyValues[v] = to.get(v);
               }
            } else {
               FloatVector value = keyframe.value;
               keyValues = new float[size];

               for(int v = 0; v < size; ++v) {
                  keyValues[v] = value.get(v);
               }
            }

            values[keyIndex] = keyValues;
         }

         this.spline = new Spline(this.valueIndices, this.keyTimes, values);
      }
   }

   @Override
   public final int getStartOffset() {
      return 0;
   }

   @Override
   public final int getDuration() {
      return this.duration;
   }

   @Override
   public final FloatVector getVelocity(long playTimeNs, FloatVector initial, FloatVector target, FloatVector startVelocity) {
      // Nanoseconds are reduced to whole milliseconds, then clamped to [0, duration].
      long timeMs = playTimeNs / 1000000L;
      long durationMs = (long)this.duration;
      if (timeMs < 0L) {
         timeMs = 0L;
      }

      if (timeMs > durationMs) {
         timeMs = durationMs;
      }

      // The time can still be negative only when the duration is negative; then the start velocity
      // is returned unchanged.
      if (timeMs < 0L) {
         return startVelocity;
      }

      this.prepare(initial, target, startVelocity);
      FloatVector outVector = this.resultVector;
      if (this.spline == TrackDefaults.EMPTY_SPLINE) {
         // finite difference over the last millisecond
         FloatVector start = this.getValue((timeMs - 1L) * 1000000L, initial, target, startVelocity).copy();
         FloatVector end = this.getValue(timeMs * 1000000L, initial, target, startVelocity);
         int size = start.getSize();

         for(int it = 0; it < size; ++it) {
            outVector.set((end.get(it) - start.get(it)) * 1000.0F, it);
         }

         return outVector;
      } else {
         // The time is clamped into the spline's range. The first row of segments that has a
         // segment ending at or after that time fills the coordinates, two per segment.
         int time = (int)timeMs;
         float scaledTime = this.evaluateTime(this.findKeyIndex(time), time, false);
         float[] coordinates = this.scratchValues;
         SplineSegment[][] segments = (SplineSegment[][])this.spline.segments;
         float minTime = segments[0][0].startTime;
         float maxTime = segments[segments.length - 1][0].endTime;
         if (scaledTime < minTime) {
            scaledTime = minTime;
         }

         if (scaledTime > maxTime) {
            scaledTime = maxTime;
         }

         int scratchSize = coordinates.length;
         boolean isFound = false;

         for(int i = 0; i < segments.length; ++i) {
            int splineIndex = 0;
            int j = 0;

            while(splineIndex < scratchSize - 1) {
               SplineSegment segment = segments[i][j];
               if (scaledTime <= segment.endTime) {
                  if (segment.precomputed) {
                     coordinates[splineIndex] = segment.centerX;
                     coordinates[splineIndex + 1] = segment.centerY;
                  } else {
                     segment.setT(scaledTime);
                     coordinates[splineIndex] = segment.getX();
                     coordinates[splineIndex + 1] = segment.getY();
                  }

                  isFound = true;
               }

               splineIndex += 2;
               ++j;
            }

            if (isFound) {
               break;
            }
         }

         int count = coordinates.length;

         for(int v = 0; v < count; ++v) {
            outVector.set(coordinates[v], v);
         }

         return outVector;
      }
   }

   @Override
   public final FloatVector getValue(long playTimeNs, FloatVector initial, FloatVector target, FloatVector startVelocity) {
      FloatVector fromVector = initial;
      FloatVector toVector = target;
      long timeMs = playTimeNs / 1000000L;
      int localDuration = this.duration;
      long durationMs = (long)localDuration;
      if (timeMs < 0L) {
         timeMs = 0L;
      }

      // The int cast cannot overflow, since the time is at most the int duration.
      int time = (int)(timeMs <= durationMs ? timeMs : durationMs);
      Keyframe keyframe = (Keyframe)this.keyframes.get(time);
      // A keyframe exactly at the time is returned as its stored vector, not a copy; the two ends
      // return target or initial the same way, without calling prepare.
      if (keyframe != null) {
         return keyframe.value;
      } else if (time >= localDuration) {
         return target;
      } else if (time <= 0) {
         return initial;
      }

      this.prepare(initial, target, startVelocity);
      FloatVector outVector = this.startVector;
      if (this.spline != TrackDefaults.EMPTY_SPLINE) {
         float scaledTime = this.evaluateTime(this.findKeyIndex(time), time, false);
         float[] coordinates = this.outValues;
         SplineSegment[][] segmentArr = (SplineSegment[][])this.spline.segments;
         // startIdx names the last segment row here; the extrapolation branch below resets it to 0
         // when the time lies before the spline.
         int startIdx = segmentArr.length - 1;
         float minTime = segmentArr[0][0].startTime;
         float maxTime = segmentArr[startIdx][0].endTime;
         int length = coordinates.length;
         // Inside the range, precomputed segments apply the hermite helper to the local time
         // (scaledTime - startTime) * scale; the others set t and combine their coefficients with
         // the center.
         if (!(scaledTime < minTime) && !(scaledTime > maxTime)) {
            boolean isFound = false;

            for(int segIdx = 0; segIdx < segmentArr.length; ++segIdx) {
               int splineIndex = 0;
               int j = 0;

               while(splineIndex < length - 1) {
                  SplineSegment segment = segmentArr[segIdx][j];
                  if (scaledTime <= segment.endTime) {
                     if (segment.precomputed) {
                        float startTime = segment.startTime;
                        float scale = segment.scale;
                        float tangentA = segment.tangentA;
                        coordinates[splineIndex] = MoveLists.hermite(segment.startX, tangentA, (scaledTime - startTime) * scale, tangentA);
                        float tangentB = segment.tangentB;
                        coordinates[splineIndex + 1] = MoveLists.hermite(segment.startY, tangentB, (scaledTime - startTime) * scale, tangentB);
                     } else {
                        segment.setT(scaledTime);
                        float centerX = segment.centerX;
                        coordinates[splineIndex] = segment.coeffX * segment.factorX + centerX;
                        float centerY = segment.centerY;
                        coordinates[splineIndex + 1] = segment.coeffY * segment.factorY + centerY;
                     }

                     isFound = true;
                  }

                  splineIndex += 2;
                  ++j;
               }

               if (isFound) {
                  break;
               }
            }
         } else {
            // outside the spline's range: extrapolate linearly from the nearest end
            if (scaledTime > maxTime) {
               // minTime becomes the end anchor, so frac is the distance past the end, e.g. 1.2 -
               // 1.0 = 0.2. Before the start, frac is a negative distance from the first segment's
               // start.
               minTime = maxTime;
            } else {
               startIdx = 0;
            }

            float frac = scaledTime - minTime;
            int segIdx = 0;
            int j = 0;

            while(segIdx < length - 1) {
               SplineSegment segment = segmentArr[startIdx][j];
               boolean precomputed = segment.precomputed;
               float centerY = segment.centerY;
               float centerX = segment.centerX;
               if (precomputed) {
                  float startTime = segment.startTime;
                  float scale = segment.scale;
                  float tangentA = segment.tangentA;
                  coordinates[segIdx] = centerX * frac + MoveLists.hermite(segment.startX, tangentA, (minTime - startTime) * scale, tangentA);
                  float tangentB = segment.tangentB;
                  coordinates[segIdx + 1] = centerY * frac + MoveLists.hermite(segment.startY, tangentB, (minTime - startTime) * scale, tangentB);
               } else {
                  segment.setT(minTime);
                  float valueX = segment.coeffX * segment.factorX + centerX;
                  coordinates[segIdx] = segment.getX() * frac + valueX;
                  float valueY = segment.coeffY * segment.factorY + centerY;
                  coordinates[segIdx + 1] = segment.getY() * frac + valueY;
               }

               segIdx += 2;
               ++j;
            }
         }

         int count = coordinates.length;

         for(int v = 0; v < count; ++v) {
            outVector.set(coordinates[v], v);
         }
      } else {
         int fractionStartIndex = this.findKeyIndex(time);
         // Without a spline, fraction is the eased 0..1 position between the key before the time
         // and the next key.
         float fraction = this.evaluateTime(fractionStartIndex, time, true);
         TimeArray times = this.times;
         Keyframe fromKeyframe = (Keyframe)this.keyframes.get(times.get(fractionStartIndex));
         // Keys without a keyframe, such as those at 0 or at the duration, fall back to initial
         // and target.
         if (fromKeyframe != null) {
            FloatVector value = fromKeyframe.value;
            if (value != null) {
               fromVector = value;
            }
         }

         Keyframe toKeyframe = (Keyframe)this.keyframes.get(times.get(fractionStartIndex + 1));
         if (toKeyframe != null) {
            FloatVector value = toKeyframe.value;
            if (value != null) {
               toVector = value;
            }
         }

         int size = outVector.getSize();

         for(int it = 0; it < size; ++it) {
            float start = fromVector.get(it);
            // Linear blend per component: from 0 to 10 at fraction 0.25 gives 10 * 0.25 + 0.75 * 0
            // = 2.5.
            outVector.set(toVector.get(it) * fraction + (1.0F - fraction) * start, it);
         }
      }

      return outVector;
   }
}

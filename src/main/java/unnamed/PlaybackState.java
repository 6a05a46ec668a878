/*
 * Immutable snapshot of playback for one period: two positions, a duration, a buffered amount and
 * four flags, with value equality. The constructor enforces the rules linking the flags, and
 * withFirst and withSecond return copies that differ in one position.
 */
package unnamed;

public final class PlaybackState {
   public final PeriodId config;
   public final long positionA;
   public final long positionB;
   public final long durationUs;
   public final long bufferedUs;
   public final boolean ended;
   public final boolean live;
   public final boolean seeking;
   public final boolean muted;

   public PlaybackState(PeriodId config, long positionA, long positionB, long durationUs, long bufferedUs, boolean ended, boolean live, boolean seeking, boolean muted) {
      // muted and seeking each require live. ended rules out live, seeking and muted, so an ended
      // state has all three set to false.
      ArgumentChecks.check(!muted || live);
      ArgumentChecks.check(!seeking || live);
      ArgumentChecks.check(!ended || !live && !seeking && !muted);

      this.config = config;
      this.positionA = positionA;
      this.positionB = positionB;
      this.durationUs = durationUs;
      this.bufferedUs = bufferedUs;
      this.ended = ended;
      this.live = live;
      this.seeking = seeking;
      this.muted = muted;
   }

   public PlaybackState withSecond(long position) {
      // If the position is unchanged, this same instance is returned, so a no-op update allocates
      // nothing and keeps identity.
      return position == this.positionB ? this : new PlaybackState(this.config, this.positionA, position, this.durationUs, this.bufferedUs, this.ended, this.live, this.seeking, this.muted);
   }

   public PlaybackState withFirst(long position) {
      return position == this.positionA ? this : new PlaybackState(this.config, position, this.positionB, this.durationUs, this.bufferedUs, this.ended, this.live, this.seeking, this.muted);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (other != null && PlaybackState.class == other.getClass()) {
         PlaybackState state = (PlaybackState)other;
         return this.positionA == state.positionA && this.positionB == state.positionB && this.durationUs == state.durationUs && this.bufferedUs == state.bufferedUs && this.ended == state.ended && this.live == state.live && this.seeking == state.seeking && this.muted == state.muted && this.config.equals(state.config);
      } else {
         return false;
      }
   }

   @Override
   public int hashCode() {
      // Each long is cast to int, which keeps only its low 32 bits. This is still consistent with
      // equals, which compares the full values. The seed 527 is 17 × 31.
      return ((((((((this.config.hashCode() + 527) * 31 + (int)this.positionA) * 31 + (int)this.positionB) * 31 + (int)this.durationUs) * 31 + (int)this.bufferedUs) * 31 + (this.ended ? 1 : 0)) * 31 + (this.live ? 1 : 0)) * 31 + (this.seeking ? 1 : 0)) * 31 + (this.muted ? 1 : 0);
   }
}

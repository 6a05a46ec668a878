/*
 * Applies one stored enabled flag to a stored target and returns what the chosen branch builds.
 * kind 0 sets the flag on both halves of a view pair, and kind 1 on a single host; each returns an
 * EffectDisposer over the incoming effect scope. The first constructor fixes kind at 2, which
 * passes the flag, target and value to Uc.a.
 */
package unnamed;

import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Uc;

public final class EnabledSetter implements FieldTransform {
  public final int kind;
  public final Object target;
  public final boolean enabled;

  public EnabledSetter(boolean z, Uc uc) {
    this.kind = 2;
    this.enabled = z;
    this.target = uc;
  }

  @Override
  public final Object invoke(Object value) {
    int i = this.kind;
    boolean z = this.enabled;
    Object obj = this.target;
    switch (i) {
      case 0:
        ViewPair pair = (ToggleViewPair) obj;
        EffectScope DisposableEffect = (EffectScope) value;
        ((ToggleView) pair.first).setEnabled(z);
        ((ToggleController) pair.second).setEnabled(z);
        return new EffectDisposer(DisposableEffect, pair, 0);
      case 1:
        ToggleHost host = (ToggleHost) obj;
        EffectScope DisposableEffect2 = (EffectScope) value;
        host.setEnabled(z);
        return new EffectDisposer(DisposableEffect2, host, 1);
      default:
        Uc uc = (Uc) obj;
        InMobiNative inMobiNative = (InMobiNative) value;
        return Uc.a(z, uc, inMobiNative);
    }
  }

  /**
   * The target must have the runtime type that the branch picked by kind casts it to, or invoke
   * throws ClassCastException.
   */
  public EnabledSetter(ViewPair pair, boolean z, int i) {
    this.kind = i;
    this.target = pair;
    this.enabled = z;
  }
}

/*
 * An animatable float property that reads and writes the drawable's k field; setValue also
 * invalidates the drawable so the new value shows on its next draw.
 */
package unnamed;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingAlphaProperty extends FloatProperty<FocusRingDrawable> {

  public FocusRingAlphaProperty(String name) {
    super(name);
  }

  @Override
  public final void setValue(FocusRingDrawable object, float value) {
    object.k = value;
    object.invalidateSelf();
  }

  @Override
  public final Float get(FocusRingDrawable object) {
    return object.k;
  }
}

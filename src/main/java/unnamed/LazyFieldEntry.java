package unnamed;

import com.google.android.gms.internal.play_billing.zzhr;

import java.util.Map;

/**
 * A wrapper {@link java.util.Map.Entry} that converts {@link LazyValue} values from a
 * {@link java.util.Map.Entry} entry into raw types when needed.
 */
public final class LazyFieldEntry implements java.util.Map.Entry {
  public final Map.Entry entry;

  public LazyFieldEntry(Map.Entry entry) {
    this.entry = entry;
  }

  @Override
  public final Object getKey() {
    return entry.getKey();
  }

  /**
   * A null entry value gives null rather than failing the cast.
   */
  @Override
  public final Object getValue() {
    LazyValue field = (LazyValue) entry.getValue();
    if (field == null) {
      return null;
    }
    return field.get();
  }

  /**
   * Only zzhr values are stored; anything else is logged, the entry is left unchanged, and null is
   * returned.
   */
  @Override
  public final Object setValue(Object v) {
    if (v instanceof zzhr) {
      // The previous wrapped value is returned, not the one just set.
      LazyValue f = (LazyValue) entry.getValue();
      zzhr oldValue = f.value;
      entry.setValue(new LazyValue((zzhr) v));
      return oldValue;
    }

    Logger3.error("Lazy field only supports MessageLite values.");
    return null;
  }
}

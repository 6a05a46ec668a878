/*
 * Pairs a Theme with a resource id as a key with value equality. Two keys are equal when their
 * themes compare equal through Equality.areEqual and their ids match.
 */
package unnamed;

import android.content.res.Resources;

public final class ThemeKey {
  public final Resources.Theme theme;
  public final int resId;

  public ThemeKey(Resources.Theme theme, int resId) {
    this.theme = theme;
    this.resId = resId;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) { return true; }
    if (!(other instanceof ThemeKey)) { return false; }
    ThemeKey key = (ThemeKey) other;
    if (!Equality.areEqual(theme, key.theme)) { return false; }
    return resId == key.resId;
  }

  @Override
  public final int hashCode() {
    // Computes resId plus 31 times the theme hash; a theme hash of 2 and id 5 give 67. theme must
    // be non-null here.
    return Integer.hashCode(resId) + (theme.hashCode() * 31);
  }

  @Override
  public final String toString() {
    return StringBuilders.appendWithSuffix(
        new StringBuilder("Key(theme=").append(theme).append(", id="), resId, ')');
  }
}

/*
 * BaseHolder extended with one mutable TimedListener field named settings.
 */
package unnamed;

public final class SettingsHolder extends BaseHolder {
    public TimedListener settings;
}

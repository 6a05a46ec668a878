/*
 * Holds one config object so that it can be passed wherever a ConfigSource is expected.
 */
package unnamed;

public final class ConfigWrapper implements ConfigSource {
    public final dramerex.hr1 config;

    public ConfigWrapper(dramerex.hr1 config) {
        this.config = config;
    }
}

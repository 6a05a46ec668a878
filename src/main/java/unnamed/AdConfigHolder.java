/*
 * Holds one dramerex.d80 object in a public final field and exposes it through the ConfigProvider
 * interface.
 */
package unnamed;

public final class AdConfigHolder implements ConfigProvider {
    public final dramerex.d80 config;

    public AdConfigHolder(dramerex.d80 config) {
        this.config = config;
    }
}

/*
 * Reads two ad settings by key through the inherited lookup, passing each one a default and a
 * third selector argument.
 */
package unnamed;

import dramerex.do_;

public final class AdsFlags extends do_ {

    public AdsFlags(FlagSource flagSource) {
        super(flagSource);
    }

    public final long getTimeoutMillis() {
        EvalContext defaultContext = TimeSpan.DEFAULT_CONTEXT;
        // The default is sixty seconds converted to a span, and the raw value of the returned span
        // is what the caller gets.
        return ((TimeSpan) a("gads:js_eng_full_load:timeout_millis", new TimeSpan(AdActionHandler.toTimeSpan(60, SpanUnit.SECONDS)), do_.j)).rawValue;
    }

    public final String getExperimentId() {
        // An empty string is passed as the default for this key.
        return (String) a("gads:sdk_core_constants:experiment_id", "", do_.o);
    }
}

/*
 * Creates two shared RulePreset constants once at class load: one around a KingRuleFlag built with
 * 10, and one around FallbackRule.DEFAULT.
 */
package unnamed;

public abstract class SharedPresets {
    public static final RulePreset kingRuleSet;
    public static final RulePreset fallbackSet;

    static {
        KingRuleFlag kingRuleFlag = new KingRuleFlag(10);
        kingRuleSet = new RulePreset(0, kingRuleFlag);
        FallbackRule fallbackRule = FallbackRule.DEFAULT;
        fallbackSet = new RulePreset(0, fallbackRule);
    }
}

/*
 * A ConfigSelectorHolder that has no selector: asking for one always throws IllegalStateException.
 */
package unnamed;

public final class PendingResolutionResult extends ConfigSelectorHolder
{

    public PendingResolutionResult()
    {
    }

    @Override
    public final ConfigSelector selector()
    {
        throw new IllegalStateException("Resolution is pending");
    }
}

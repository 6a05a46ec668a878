/*
 * Groups an atomic flag and counter for each instance, with one SyncLock built with 2 shared by
 * all instances.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SyncState
{
    public final AtomicBoolean flag = new AtomicBoolean();
    public final AtomicInteger counter = new AtomicInteger();
    public static final SyncLock sharedLock = new SyncLock(2);

    public SyncState()
    {
    }
}

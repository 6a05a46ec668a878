/*
 * Thread factory that names threads "lottie-N-thread-M", where N counts factories created in the
 * process and M counts threads within one factory. Threads go into the security manager's group
 * when one is installed, otherwise into the creating thread's group.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger poolCount = new AtomicInteger(1);
    public final ThreadGroup group;
    public final String namePrefix;
    public final AtomicInteger threadIndex = new AtomicInteger(1);

    public NamedThreadFactory() {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = securityManager != null ? securityManager.getThreadGroup() : Thread.currentThread().getThreadGroup();
        // The counter starts at 1, so the first factory uses "lottie-1-thread-" and the second
        // uses "lottie-2-thread-".
        this.namePrefix = "lottie-" + poolCount.getAndIncrement() + "-thread-";
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        String prefix = this.namePrefix;
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        builder.append(this.threadIndex.getAndIncrement());
        Thread thread = new Thread(this.group, runnable, builder.toString(), 0L);
        thread.setDaemon(false);
        // 10 is Thread.MAX_PRIORITY, and the threads are non-daemon.
        thread.setPriority(10);
        return thread;
    }
}

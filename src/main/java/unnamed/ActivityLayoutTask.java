/*
 * Captures a dispatcher, five ints and a Bundle so that run() can later pass them unchanged to the
 * dispatcher's listener, which lets the layout callback be handed to whatever executes Runnables.
 */
package unnamed;

import android.os.Bundle;

public final class ActivityLayoutTask implements Runnable {
    public final LayoutDispatcher dispatcher;
    public final int firstArg;
    public final int secondArg;
    public final int thirdArg;
    public final int fourthArg;
    public final int fifthArg;
    public final Bundle bundle;

    public ActivityLayoutTask(LayoutDispatcher dispatcher, int firstArg, int secondArg, int thirdArg, int fourthArg, int fifthArg, Bundle bundle) {
        this.dispatcher = dispatcher;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.bundle = bundle;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The listener is read when run() executes, not at construction, so a listener replaced on
        // the dispatcher in between is the one called.
        ActivityLayoutListener listener = this.dispatcher.listener;
        listener.onActivityLayout(this.firstArg, this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, this.bundle);
    }
}

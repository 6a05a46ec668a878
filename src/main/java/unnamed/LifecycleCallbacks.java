/*
 * Declares three no-argument callbacks: start, stop and release.
 */
package unnamed;

public interface LifecycleCallbacks {
    void onStart();

    void onStop();

    void onRelease();
}

/*
 * Callback pair a component implements to learn when it pauses and resumes.
 */
package unnamed;

public interface LifecycleListener {
    void onPause();

    void onResume();
}

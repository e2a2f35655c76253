/*
 * Declares reading an int state array, reacting to a new one, and resetting.
 */
package unnamed;

public interface StateListener2 {

    int[] getState();

    boolean onStateChange(int[] stateSet);

    void reset();
}

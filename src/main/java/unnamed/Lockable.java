/*
 * Declares two no-argument operations, lock and unlock, for implementers to provide.
 */
package unnamed;

public interface Lockable {

    void lock();

    void unlock();
}

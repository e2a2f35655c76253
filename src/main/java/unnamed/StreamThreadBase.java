package unnamed;

/**
 * A camera's stream worker thread: requestStop asks it to end, getStopTime tells when that was
 * asked (0 if never).
 */
public abstract class StreamThreadBase extends Thread implements StoppableTask {
}

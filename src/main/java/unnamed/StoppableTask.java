package unnamed;

/** A worker thread that can be asked to stop and tells when that was asked. */
public interface StoppableTask {

    void requestStop();

    /** When requestStop was called (System.currentTimeMillis), or 0 while running. */
    long getStopTime();
}

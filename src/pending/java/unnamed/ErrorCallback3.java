package unnamed;

public interface ErrorCallback3 extends TaskCallback {
    void onFailure(TaskScheduler taskScheduler, Throwable error);
}

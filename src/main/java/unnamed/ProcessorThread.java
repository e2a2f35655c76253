package unnamed;

/** The thread an ImageProcessor runs on; ImageProcessor.startThread names, starts and keeps it. */
public final class ProcessorThread extends Thread {
    public final ImageProcessor processor;

    public ProcessorThread(ImageProcessor processor, Runnable body) {
        super(body);
        this.processor = processor;
    }
}

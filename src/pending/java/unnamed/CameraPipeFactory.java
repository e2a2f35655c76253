/*
 * Builds a CameraPipe from a config inside a platform trace section named "CameraPipe".
 * DEFAULT_SCOPE is created once, when the class loads.
 */
package unnamed;

import android.os.Trace;

/**
 * Initialize a new instance of CameraPipe.
 */
public abstract class CameraPipeFactory {
    public static final PipeScope DEFAULT_SCOPE = PreferenceWriter.createDefault(0);

    /**
     * Initialize an instance of CameraPipe
     */
    public static final CameraPipe create(CameraPipeConfig config) {
        CameraPipeImpl cameraPipeImpl;
        // endSection sits in finally, so the trace section is closed even if building the
        // implementation throws, which keeps begin and end calls paired.
        try {
            Trace.beginSection("CameraPipe");
            cameraPipeImpl = new CameraPipeImpl(new OnEditResultListener(config, (byte) 5), new TypeTaggedHolder(config.options));
        } finally {
            Trace.endSection();
        }
        return new CameraPipe(cameraPipeImpl);
    }
}

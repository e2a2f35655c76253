/*
 * Names four processing stages, declared in order from STARTED to COMPLETE.
 */
package unnamed;

public enum ProcessingStage
{
    STARTED, 
    FRAME_INFO_COMPLETE, 
    STREAM_RESULTS_COMPLETE, 
    COMPLETE;
}

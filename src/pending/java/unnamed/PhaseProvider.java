/*
 * Extends Node with a getPhase method that returns a PipelinePhase.
 */
package unnamed;

public interface PhaseProvider extends Node {
    PipelinePhase getPhase();
}

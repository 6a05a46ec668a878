/*
 * Two values: a structured pipeline, or no pipeline type set.
 */
package unnamed;

public enum PipelineType {
    STRUCTURED_PIPELINE,
    PIPELINETYPE_NOT_SET
}

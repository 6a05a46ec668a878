/*
 * Single-method mapping from an ElementDescriptor to a CoderSpec.
 */
package unnamed;

public interface ResultMapper {
    CoderSpec map(ElementDescriptor elementDescriptor);
}

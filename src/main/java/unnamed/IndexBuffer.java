/*
 * A mutable counter object, so a helper can advance the fill count that its caller then reads.
 */
package unnamed;

/** Fill count of an int array that a helper appends to. */
public final class IndexBuffer {
    public int size;
}

/*
 * Final subclass of ButtonComposables that declares no members of its own.
 */
package unnamed;

public final class ByteBufferView extends ButtonComposables {
}

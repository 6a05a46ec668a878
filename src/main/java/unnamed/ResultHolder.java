/*
 * Mutable holder of a result value and a flag; its modify ignores both arguments and returns this
 * holder.
 */
package unnamed;

public final class ResultHolder extends Node implements DataModifier {
	public ResultValue result;
	public boolean hasResult;

	@Override
	public final Object modify(PointerState state, Object data) {
		return this;
	}
}

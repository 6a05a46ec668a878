/*
 * Extends BaseEntry with a mutable length field, passing size through unchanged.
 */
package unnamed;

public class SizedBase extends BaseEntry {
	public long length;

	public SizedBase(int size) {
		super(size);
	}
}

/*
 * Presents one iterator over several kinds of source, selected by the kind code given at
 * construction: a BaseList (0), an Object array (1), an ArrayStack (2), an IndexedValues (3),
 * byte, int, long and short arrays (4, 5, 6, 7) whose elements come back wrapped in the matching
 * Unsigned types, and any other code treats the source as a ViewGroup and walks its children. The
 * index field is the cursor that hasNext, next and remove share. Only the ViewGroup kind supports
 * remove.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.Iterator;

public class ArrayIterator implements Iterator, IteratorMarker {

	public final Object source;
	public final int kind;

	/**
	 * Cursor position: the next index to read for most kinds, but for kind 2 a countdown of the
	 * elements still to return.
	 */
	public int index;
	

    public ArrayIterator(Object[] source) {
        // Rejects a null array at construction, rather than failing later inside hasNext.
        if (source == null) throw new NullPointerException();
        this.source = source;
        this.kind = 1;
    }

    public ArrayIterator(ArrayStack source) {
    	this.source = source;
    	this.kind = 2;
    	// Starts the countdown at the stack's size, so hasNext stays true until the countdown
    	// reaches zero.
    	index = source.size;
    }
    
    /**
     * Leaves index at 0, so the caller's kind code alone decides how source is cast.
     */
    public ArrayIterator(Object source, int kind) {
    	this.source = source;
    	this.kind = kind;
    }
    
	@Override
	public final boolean hasNext() {
		boolean result = false;
		switch (kind) {
		case 2: {
			return index > 0;
		}
		case 0: {
			result = index < ((BaseList) source).size();
			break;
		}
		case 1: {
			result = index < ((Object[]) source).length;
			break;
		}
		case 3: {
			result = index < ((IndexedValues) source).count();
			break;
		}
		case 4: {
			result = index < ((byte[]) source).length;
			break;
		}
		case 6: {
			result = index < ((long[]) source).length;
			break;
		}
		case 7: {
			result = index < ((short[]) source).length;
			break;
		}
		case 5: {
			result = index < ((int[]) source).length;
			break;
		}		
		default: {
			result = index < ((ViewGroup) source).getChildCount();
			break;
		}
		}
		return result;
	}

	@Override
	public final Object next() {
		Object result = null;
		switch (kind) {
		case 2: {
			// Walks the stack from the top down
			final ArrayStack kf = (ArrayStack) source;
	        // With size 3 and index starting at 3, this reads elements[0], then [1], then [2] as
	        // index counts down to 0.
	        return kf.elements[kf.size - index--];
		}
		case 0: {
			if (hasNext()) {
				result = ((BaseList) source).get(index++);
			} else {
				GameOverHandler.noSuchElement();
	    	}
			break;
		}
		case 1: {
			try {
				result = ((Object[]) source)[index++];
			} catch (ArrayIndexOutOfBoundsException e) {
				// Undoes the increment so the cursor stays at the array length before the error is
				// reported.
				--index;
				IndexErrors.outOfBounds(e.getMessage());
			}
			break;
		}
		case 3: {
			result = ((IndexedValues) source).valueAt(index++);
			break;
		}
		case 4: {
			final int i = index;
			final byte[] b = (byte[]) source;
			// The cursor only advances when the read is in range, so a failed call leaves index
			// unchanged.
			if (i < b.length) {
				++index;
				result = new UnsignedByte(b[i]);
		    } else {
		    	IndexErrors.outOfBounds(String.valueOf(i));
			}
			break;
		}
		case 5: {
			final int i = index;
			final int[] ai = (int[]) source;
			if (i < ai.length) {
				++index;
				result = new UnsignedInt(ai[i]);
		    } else {
		    	IndexErrors.outOfBounds(String.valueOf(i));
			}
			break;
		}
		case 6: {
			final int i = index;
			final long[] l = (long[]) source;
			if (i < l.length) {
				++index;
				result = new UnsignedLong(l[i]);
		    } else {
		    	IndexErrors.outOfBounds(String.valueOf(i));
			}
			break;
		}
		case 7: {
			final int i = index;
			final short[] u = (short[]) source;
			if (i < u.length) {
				++index;
				result = new UnsignedShort(u[i]);
		    } else {
		    	IndexErrors.outOfBounds(String.valueOf(i));
			}
			break;
		}
		default: {
			// Any kind code without its own case lands here.
			result = ((ViewGroup) source).getChildAt(index++);
			if (result == null) {
	    		throw new IndexOutOfBoundsException();
	    	}
			break;
		}
		}
		return result;
	}

	@Override
	public final void remove() {
		switch (kind) {
		case 2:
		case 0:
		case 1:
		case 3:
		case 4:
		case 6:
		case 7:
		case 5: {
			throw new UnsupportedOperationException("Operation is not supported for read-only collection");
		}
		default: {
			((ViewGroup) source).removeViewAt(--index);
			break;
		}
		}
	}
	
}

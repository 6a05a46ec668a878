/*
 * Keeps objects in an AtomicReferenceArray, which set replaces with a larger copy when the index
 * lies past its end; get returns null for any index beyond the end. Each method reads the volatile
 * field once into a local, so it works on a single array throughout.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class GrowableAtomicArray {

  private volatile AtomicReferenceArray<Object> array;

  public GrowableAtomicArray(int size) {
    array = new AtomicReferenceArray<>(size);
  }

  public int size() {
    return array.length();
  }

  public Object get(int index) {
    AtomicReferenceArray<Object> copy = array;
    if (index < copy.length()) {
      return copy.get(index);
    } else {
      return null;
    }
  }

  public void set(int index, Item item) {
    AtomicReferenceArray<Object> copy = array;
    int size = copy.length();

    if (index < size) {
      copy.set(index, item);
    } else {
      int newSize = index + 1; // desired size
      int doubleSize = size * 2; // double of current size
      // Grows to at least twice the old length: length 4 with index 5 gives the larger of 6 and 8,
      // which is 8 slots; length 0 with index 3 gives 4.
      AtomicReferenceArray<Object> newArray = new AtomicReferenceArray<Object>(newSize < doubleSize ? doubleSize : newSize);
      for (int i = 0; i < size; i++) {
        newArray.set(i, copy.get(i));
      }
      newArray.set(index, item);
      array = newArray;
    }
  }
}

/*
 * Inflater that supplies a preset dictionary on demand. When inflation yields zero bytes because
 * the stream needs a dictionary, it sets DeflateDictionary.bytes and retries once into the same
 * buffer range.
 */
package unnamed;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public final class DictionaryInflater extends Inflater {
    @Override // java.util.zip.Inflater
    public final int inflate(byte[] buffer, int offset, int length) throws DataFormatException {
        int inflate = super.inflate(buffer, offset, length);
        if (inflate == 0 && needsDictionary()) {
            setDictionary(DeflateDictionary.bytes);
            return super.inflate(buffer, offset, length);
        }
        return inflate;
    }
}

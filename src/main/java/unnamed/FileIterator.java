/*
 * Walks one directory level: each call to a() returns the next entry of the root's listing, then
 * the root itself once, then null from then on. The listing is fetched lazily on the first call
 * and kept in children; listFailed stops a retry when listFiles returned null, and in that case
 * the first call already returns the root.
 */
package unnamed;

import java.io.File;

public final class FileIterator
        extends te2 {

    public boolean rootReturned;
    public File[] children;
    public int childIndex;
    public boolean listFailed;

    // Returns the children first, then the root itself, then null.
    @Override
    public final File a() {
        File[] filesArray;
        boolean failed = listFailed;
        File root = this.a;
        if (!failed && children == null) {
            children = root.listFiles();
            if (children == null) {
                listFailed = true;
            }
        }

        if ((filesArray = this.children) != null && childIndex < filesArray.length) {
            filesArray.getClass();
            int index = childIndex;
            childIndex = index + 1;
            return filesArray[index];
        }

        // Reached once the listing is used up or could not be read; rootReturned makes the root
        // appear exactly once, so an empty directory yields the root on the first call.
        if (!rootReturned) {
            rootReturned = true;
            return root;
        }
        return null;
    }

    public FileIterator(File file) {
        super(file);
    }
}

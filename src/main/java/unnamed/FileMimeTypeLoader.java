/*
 * Turns a File into a disk-origin fetch result: the path becomes a file-backed source on the
 * system file system, and the MIME type is looked up from the text after the last dot in the file
 * name.
 */
package unnamed;

import android.webkit.MimeTypeMap;

import java.io.File;

public final class FileMimeTypeLoader implements Loader {
    public final File file;

    public FileMimeTypeLoader(File file) {
        this.file = file;
    }

    /** Opens the file from disk and guesses its MIME type from the file extension. */
    @Override
    public final Object load(Continuation3 continuation3) {
        // The continuation is unused; the result is built and returned directly, without
        // suspending.
        PathRef source = PathConversions.fromFile(this.file);
        FileSystemRef systemFileSystem = FileSystemDefaults.SYSTEM;
        FileImageSource imageSource = new FileImageSource(source, systemFileSystem, null, null);
        MimeTypeMap instance = MimeTypeMap.getSingleton();
        String name = this.file.getName();
        // getMimeTypeFromExtension returns null for an unknown extension, so the result may carry
        // no MIME type.
        SourceFetchResult result = new SourceFetchResult(imageSource, instance.getMimeTypeFromExtension(StringExtensions.substringAfterLast('.', name, "")), DataOrigin.DISK);
        return result;
    }
}

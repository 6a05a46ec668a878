// Stand-in for Cloud Storage for Firebase's StorageReference: one object path in the local bucket.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageReference {
    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        String child = pathString.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private File file() {
        return new File(storage.bucket, path);
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        if (!f.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        return Tasks.forResult(Uri.fromFile(f));
    }

    public Task<Void> putBytes(byte[] bytes) {
        File f = file();
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
            return Tasks.forResult(null);
        } catch (IOException e) {
            return Tasks.forException(new StorageException(e.getMessage(), StorageException.ERROR_UNKNOWN));
        }
    }

    public Task<Void> delete() {
        if (!file().delete()) {
            return Tasks.forException(new StorageException("Object does not exist at location.", StorageException.ERROR_OBJECT_NOT_FOUND));
        }
        return Tasks.forResult(null);
    }
}

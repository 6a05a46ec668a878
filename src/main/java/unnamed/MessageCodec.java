/*
 * Declares the per-message operations a schema supplies: creating, clearing, merging, comparing,
 * sizing and writing messages, checking that they are initialized, and filling a message from a
 * byte range or a reader.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzadf;
import com.google.android.gms.internal.measurement.zzadu;

import java.io.IOException;

public interface MessageCodec {
    void writeTo(Object message, CodedOutput output) throws IOException;

    /**
     * Copies field values from source into target.
     */
    void mergeFrom(Object target, Object source);

    int computeSerializedSize(zzadu message);

    boolean messagesEqual(zzadu first, zzadu second);

    void clearMessage(Object message);

    void parseFrom(Object message, byte[] data, int offset, int length, ParseContext context);

    Object newMessage();

    void mergeFromReader(Object message, CodedReader reader, zzadf extensionRegistry);

    int getSerializedSizeOf(zzadu message);

    boolean isInitialized(Object message);
}

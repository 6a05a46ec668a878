/*
 * A builder for Firestore's persisted Target message. Each setter first calls copyOnWrite and then
 * changes the wrapped Target instance, so a message that has already been handed out is not
 * changed under its holder. Each method takes one value and passes it straight on, except
 * setPipelineQuery2, which builds its argument first.
 */
package unnamed;

import com.google.firebase.firestore.proto.Target;
import com.google.protobuf.ByteString;
import com.google.protobuf.Timestamp;

public final class TargetBuilder extends com.google.protobuf.u implements BaseContract {
    public TargetBuilder(com.google.protobuf.x xVar) {
        super(xVar);
    }

    public final void clearLastLimboFreeSnapshotVersion2() {
        // Every mutator starts with copyOnWrite. Dropping this call would let a change reach a
        // message that was already built and shared.
        copyOnWrite();
        ((Target) this.instance).clearLastLimboFreeSnapshotVersion();
    }

    public final void setDocuments2(com.google.firestore.v1.Target.DocumentsTarget documentsTarget) {
        copyOnWrite();
        ((Target) this.instance).setDocuments(documentsTarget);
    }

    public final void setLastLimboFreeSnapshotVersion2(Timestamp timestamp) {
        copyOnWrite();
        ((Target) this.instance).setLastLimboFreeSnapshotVersion(timestamp);
    }

    public final void setLastListenSequenceNumber2(long j) {
        copyOnWrite();
        ((Target) this.instance).setLastListenSequenceNumber(j);
    }

    public final void setPipelineQuery2(com.google.firestore.v1.h0 pipelineQueryBuilder) {
        // The argument is a builder, so it is built here and cast to PipelineQueryTarget before it
        // is stored.
        copyOnWrite();
        ((Target) this.instance).setPipelineQuery((com.google.firestore.v1.Target.PipelineQueryTarget) pipelineQueryBuilder.build());
    }

    public final void setQuery2(com.google.firestore.v1.Target.QueryTarget queryTarget) {
        copyOnWrite();
        ((Target) this.instance).setQuery(queryTarget);
    }

    /**
     * The resume token is stored as the given bytes, without checks.
     */
    public final void setResumeToken2(ByteString byteString) {
        copyOnWrite();
        ((Target) this.instance).setResumeToken(byteString);
    }

    public final void setSnapshotVersion2(Timestamp timestamp) {
        copyOnWrite();
        ((Target) this.instance).setSnapshotVersion(timestamp);
    }

    public final void setTargetId2(int i) {
        copyOnWrite();
        ((Target) this.instance).setTargetId(i);
    }
}

/*
 * Builds a Firestore BatchGetDocumentsRequest in place: each setter calls copyOnWrite first, then
 * changes the request held in instance, adding one document name per call or setting the database
 * name.
 */
package unnamed;

import com.google.firestore.v1.BatchGetDocumentsRequest;

public final class BatchGetDocumentsBuilder extends com.google.protobuf.u implements BaseContract {

    public void addDocumentName(String docName) {
        copyOnWrite();
        ((BatchGetDocumentsRequest) this.instance).addDocuments(docName);
    }

    public void setDatabaseName(String databaseName) {
        copyOnWrite();
        ((BatchGetDocumentsRequest) this.instance).setDatabase(databaseName);
    }

    public BatchGetDocumentsBuilder(com.google.protobuf.x xVar) {
        super(xVar);
    }
}

/*
 * Pairs a FirebaseFirestore instance with a document path, which is set once in the constructor
 * and read only through getPath.
 */
package api;

import com.google.firebase.firestore.FirebaseFirestore;

public class DocumentReference {
    public final FirebaseFirestore firestore;
    private final String path;

    public DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    /** The document's path, e.g. "users/u1". */
    public String getPath() {
        return path;
    }
}

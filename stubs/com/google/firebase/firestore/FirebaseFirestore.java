// Stand-in for the Firestore SDK's instance: it only names the database it belongs to.
package com.google.firebase.firestore;

import model.DatabaseId;

public class FirebaseFirestore {
    public final DatabaseId databaseId;

    public FirebaseFirestore(DatabaseId databaseId) {
        this.databaseId = databaseId;
    }
}

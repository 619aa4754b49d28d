/* Stand-in for a Firestore document reference (see FirebaseFirestore). */
package com.google.firebase.firestore;

/**
 * This stub has no get or set, unlike Firestore's DocumentReference.
 */
public class DocumentReference {
    private final FirebaseFirestore store;
    private final String parent;
    private final String id;

    DocumentReference(FirebaseFirestore store, String parent, String id) {
        this.store = store;
        this.parent = parent;
        this.id = id;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(store, parent + "/" + id + "/" + name);
    }

    public String getId() {
        return id;
    }
}

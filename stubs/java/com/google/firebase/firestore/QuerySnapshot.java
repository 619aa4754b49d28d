/* Stand-in for a Firestore query result (see FirebaseFirestore). */
package com.google.firebase.firestore;

import java.util.Iterator;
import java.util.List;

/**
 * Real Firestore snapshots iterate QueryDocumentSnapshot, not DocumentSnapshot.
 */
public class QuerySnapshot implements Iterable<DocumentSnapshot> {
    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = documents;
    }

    public boolean isEmpty() {
        return documents.isEmpty();
    }

    @Override
    public Iterator<DocumentSnapshot> iterator() {
        return documents.iterator();
    }
}

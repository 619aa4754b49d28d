/* Stand-in for a Firestore collection (see FirebaseFirestore). */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore store, String path) {
        super(store, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(store, path, id);
    }

    /** Stores the document under a generated id. */
    public Task<DocumentReference> add(Map<String, Object> data) {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        Map<String, Map<String, Object>> docs = store.documents(path);
        synchronized (store) {
            docs.put(id, FirebaseFirestore.normalize(data));
        }
        // The Task here is complete at once, unlike Firestore, whose add Task waits for the write.
        return Tasks.forResult(document(id));
    }
}

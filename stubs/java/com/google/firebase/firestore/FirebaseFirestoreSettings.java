/* Stand-in for Firestore's settings (see FirebaseFirestore): the store is local, so they change nothing. */
package com.google.firebase.firestore;

public class FirebaseFirestoreSettings {

    public static class Builder {
        public Builder setPersistenceEnabled(boolean enabled) {
            return this;
        }

        public FirebaseFirestoreSettings build() {
            return new FirebaseFirestoreSettings();
        }
    }
}

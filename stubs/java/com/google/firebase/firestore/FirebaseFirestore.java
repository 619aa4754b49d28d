/*
 * Stand-in for Cloud Firestore, a server that can't be had here: a small in-memory document
 * store. Its documents start from firestore.json (stubs/data, on the class path), the server's
 * contents; add() stores more for the life of the process.
 */
package com.google.firebase.firestore;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    /** Collection path ("a/b/c") to its documents by id, in the order they were stored. */
    final Map<String, Map<String, Map<String, Object>>> collections = new LinkedHashMap<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            instance.load();
        }
        return instance;
    }

    private void load() {
        try (Reader in = new InputStreamReader(FirebaseFirestore.class.getResourceAsStream("/firestore.json"), StandardCharsets.UTF_8)) {
            Map<String, Map<String, Map<String, Object>>> data = new Gson().fromJson(in,
                    new TypeToken<Map<String, Map<String, Map<String, Object>>>>() {}.getType());
            for (Map.Entry<String, Map<String, Map<String, Object>>> c : data.entrySet()) {
                for (Map.Entry<String, Map<String, Object>> d : c.getValue().entrySet()) {
                    documents(c.getKey()).put(d.getKey(), normalize(d.getValue()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("firestore.json could not be read", e);
        }
    }

    synchronized Map<String, Map<String, Object>> documents(String path) {
        Map<String, Map<String, Object>> docs = collections.get(path);
        if (docs == null) {
            docs = new LinkedHashMap<>();
            collections.put(path, docs);
        }
        return docs;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Deep copy with Firestore's number types: whole numbers become Long, others Double. */
    @SuppressWarnings("unchecked")
    static <T> T normalize(T value) {
        if (value instanceof Map) {
            Map<String, Object> copy = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
                copy.put(e.getKey(), normalize(e.getValue()));
            }
            return (T) copy;
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<Object>) value) {
                copy.add(normalize(o));
            }
            return (T) copy;
        }
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15) {
                return (T) Long.valueOf((long) d);
            }
            return (T) Double.valueOf(d);
        }
        return value;
    }
}

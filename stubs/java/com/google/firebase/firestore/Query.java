/*
 * Stand-in for a Firestore query (see FirebaseFirestore): filters on dotted field paths, an
 * ordering, and get(), whose Task completes on the main thread.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    private interface Filter {
        boolean matches(Map<String, Object> doc);
    }

    final FirebaseFirestore store;
    final String path;
    private final List<Filter> filters;
    private String orderField;
    private Direction direction;

    Query(FirebaseFirestore store, String path) {
        this(store, path, new ArrayList<Filter>());
    }

    private Query(FirebaseFirestore store, String path, List<Filter> filters) {
        this.store = store;
        this.path = path;
        this.filters = filters;
    }

    private Query with(Filter filter) {
        List<Filter> all = new ArrayList<>(filters);
        all.add(filter);
        Query q = new Query(store, path, all);
        q.orderField = orderField;
        q.direction = direction;
        return q;
    }

    /**
     * A null value matches no document here, whereas Firestore matches fields that hold null.
     */
    public Query whereEqualTo(final String field, final Object value) {
        return with(doc -> equal(get(doc, field), value));
    }

    /**
     * An empty list matches nothing here, whereas Firestore throws for an empty list.
     */
    public Query whereIn(final String field, final List<?> values) {
        return with(doc -> {
            for (Object v : values) {
                if (equal(get(doc, field), v)) {
                    return true;
                }
            }
            return false;
        });
    }

    public Query whereLessThanOrEqualTo(final String field, final Object value) {
        return with(doc -> {
            Integer c = compare(get(doc, field), value);
            return c != null && c <= 0;
        });
    }

    public Query whereGreaterThanOrEqualTo(final String field, final Object value) {
        return with(doc -> {
            Integer c = compare(get(doc, field), value);
            return c != null && c >= 0;
        });
    }

    /**
     * A second orderBy replaces the first here, whereas Firestore adds it as a further ordering.
     */
    public Query orderBy(String field, Direction direction) {
        Query q = new Query(store, path, filters);
        q.orderField = field;
        q.direction = direction;
        return q;
    }

    public Task<QuerySnapshot> get() {
        List<DocumentSnapshot> result = new ArrayList<>();
        synchronized (store) {
            for (Map<String, Object> document : store.documents(path).values()) {
                boolean ok = orderField == null || get(document, orderField) != null;
                for (Filter f : filters) {
                    ok = ok && f.matches(document);
                }
                if (ok) {
                    result.add(new DocumentSnapshot(FirebaseFirestore.normalize(document)));
                }
            }
        }
        if (orderField != null) {
            Comparator<DocumentSnapshot> order = (a, b) -> {
                Integer c = compare(get(a.getData(), orderField), get(b.getData(), orderField));
                return c == null ? 0 : c;
            };
            // Ties keep the order in which documents were stored, unlike Firestore, which breaks
            // ties by document id.
            Collections.sort(result, direction == Direction.DESCENDING ? Collections.reverseOrder(order) : order);
        }
        return Tasks.forResult(new QuerySnapshot(result));
    }

    @SuppressWarnings("unchecked")
    private static Object get(Map<String, Object> doc, String field) {
        Object value = doc;
        for (String part : field.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<String, Object>) value).get(part);
        }
        return value;
    }

    private static boolean equal(Object a, Object b) {
        Integer c = compare(a, b);
        return c != null ? c == 0 : a != null && a.equals(b);
    }

    /** Numbers compare by value, strings by text; null when the two can't be compared. */
    @SuppressWarnings("unchecked")
    private static Integer compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a != null && b != null && a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        return null;
    }
}

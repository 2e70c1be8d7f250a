// Stand-in for Realm Java's RealmQuery: filters and sorts a table of the in-memory store.
package io.realm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E> {

    interface Condition {
        boolean matches(Object object);
    }

    final Realm realm;
    final InMemoryStore store;
    final String table;
    final boolean dynamic;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, InMemoryStore store, String table, boolean dynamic) {
        this.realm = realm;
        this.store = store;
        this.table = table;
        this.dynamic = dynamic;
    }

    static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return compare(a, b) == 0;
        }
        return a.equals(b);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable) a).compareTo(b);
    }

    private RealmQuery<E> add(Condition condition) {
        conditions.add(condition);
        return this;
    }

    private RealmQuery<E> compareWith(final String field, final Object value, final int sign, final boolean orEqual) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object actual = InMemoryStore.get(object, field);
                if (actual == null || value == null) {
                    return false;
                }
                int c = compare(actual, value);
                return (orEqual && c == 0) || Integer.signum(c) == sign;
            }
        });
    }

    /**
     * This Object overload exists only in the stub; Realm offers only typed overloads, so other
     * value types fail to compile there.
     */
    public RealmQuery<E> equalTo(final String field, final Object value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return same(InMemoryStore.get(object, field), value);
            }
        });
    }

    public RealmQuery<E> equalTo(String field, String value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, Double value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return equalTo(field, (Object) value);
    }

    public RealmQuery<E> notEqualTo(final String field, final Object value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                return !same(InMemoryStore.get(object, field), value);
            }
        });
    }

    public RealmQuery<E> notEqualTo(String field, String value) {
        return notEqualTo(field, (Object) value);
    }

    /**
     * An empty array here simply matches nothing, and a null one fails only when the query runs,
     * while Realm throws IllegalArgumentException for either at once and has only typed array
     * overloads.
     */
    public RealmQuery<E> in(final String field, final Object[] values) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object actual = InMemoryStore.get(object, field);
                for (Object value : values) {
                    if (same(actual, value)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * These accept any Comparable, strings included, whereas Realm offers them only for numbers
     * and dates.
     */
    public RealmQuery<E> greaterThan(String field, Object value) {
        return compareWith(field, value, 1, false);
    }

    public RealmQuery<E> greaterThanOrEqualTo(String field, Object value) {
        return compareWith(field, value, 1, true);
    }

    public RealmQuery<E> lessThan(String field, Object value) {
        return compareWith(field, value, -1, false);
    }

    public RealmQuery<E> lessThanOrEqualTo(String field, Object value) {
        return compareWith(field, value, -1, true);
    }

    public RealmQuery<E> between(String field, Object from, Object to) {
        return greaterThanOrEqualTo(field, from).lessThanOrEqualTo(field, to);
    }

    public RealmQuery<E> isNull(final String field) {
        return equalTo(field, (Object) null);
    }

    public RealmQuery<E> isNotNull(final String field) {
        return notEqualTo(field, (Object) null);
    }

    public RealmQuery<E> contains(final String field, final String value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object actual = InMemoryStore.get(object, field);
                return actual instanceof String && ((String) actual).contains(value);
            }
        });
    }

    public RealmQuery<E> beginsWith(final String field, final String value) {
        return add(new Condition() {
            @Override
            public boolean matches(Object object) {
                Object actual = InMemoryStore.get(object, field);
                return actual instanceof String && ((String) actual).startsWith(value);
            }
        });
    }

    /** The current matches, unsorted, as stored objects. */
    List<Object> evaluate() {
        List<Object> result = new ArrayList<>();
        for (Object object : store.snapshotOf(table)) {
            boolean ok = true;
            for (Condition c : conditions) {
                if (!c.matches(object)) {
                    ok = false;
                    break;
                }
            }
            if (ok) {
                result.add(object);
            }
        }
        return result;
    }

    static void sort(List<Object> objects, final String[] fields, final Sort[] orders) {
        Collections.sort(objects, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                for (int i = 0; i < fields.length; i++) {
                    int c = RealmQuery.compare(InMemoryStore.get(a, fields[i]), InMemoryStore.get(b, fields[i]));
                    if (c != 0) {
                        return orders[i] == Sort.DESCENDING ? -c : c;
                    }
                }
                return 0;
            }
        });
    }

    public long count() {
        return evaluate().size();
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, null);
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAllSorted(field, Sort.ASCENDING);
    }

    public RealmResults<E> findAllSorted(String field, Sort sortOrder) {
        return new RealmResults<>(this, new String[]{field}, new Sort[]{sortOrder});
    }

    /**
     * Arrays of unequal length are not rejected here as in Realm, which throws
     * IllegalArgumentException; a shorter order array can make sort throw
     * ArrayIndexOutOfBoundsException.
     */
    public RealmResults<E> findAllSorted(String[] fields, Sort[] sortOrders) {
        return new RealmResults<>(this, Arrays.copyOf(fields, fields.length), Arrays.copyOf(sortOrders, sortOrders.length));
    }

    @SuppressWarnings("unchecked")
    public E findFirst() {
        List<Object> matches = evaluate();
        if (matches.isEmpty()) {
            return null;
        }
        Object first = matches.get(0);
        return (E) (dynamic ? new DynamicRealmObject(store, first) : first);
    }
}

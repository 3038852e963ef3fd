// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Conditions on the models' Java fields, checked by reflection against the stored objects. */
public class RealmQuery<E> {
    private interface Condition {
        boolean matches(Object value);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                return value == null ? v == null : value.equals(v);
            }
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                return v == null;
            }
        });
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return add(fieldName, new Condition() {
            public boolean matches(Object v) {
                return v != null;
            }
        });
    }

    /** A live list: it runs this query again whenever it is read. */
    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> found = run();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return run().size();
    }

    private RealmQuery<E> add(String fieldName, Condition condition) {
        Realm.field(clazz, fieldName); // fails early on an unknown field, as Realm does
        fieldNames.add(fieldName);
        conditions.add(condition);
        return this;
    }

    Realm getRealm() {
        return realm;
    }

    /** The stored objects of the class that match every condition, in insertion order. */
    List<E> run() {
        List<E> result = new ArrayList<>();
        try {
            for (Object o : realm.objectsOf(clazz)) {
                boolean ok = true;
                for (int i = 0; i < conditions.size() && ok; i++) {
                    Field f = Realm.field(o.getClass(), fieldNames.get(i));
                    ok = conditions.get(i).matches(f.get(o));
                }
                if (ok) {
                    result.add(clazz.cast(o));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}

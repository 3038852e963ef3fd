// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

/** Live query results: every read runs the query again, so writes show up at once. */
public class RealmResults<E> extends AbstractList<E> {
    private final RealmQuery<E> query;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    @Override
    public E get(int index) {
        return query.run().get(index);
    }

    @Override
    public int size() {
        return query.run().size();
    }

    /** Iterates over the matches at the time of the call (deleting while iterating is safe). */
    @Override
    public Iterator<E> iterator() {
        return new ArrayList<>(query.run()).iterator();
    }

    /** @throws IndexOutOfBoundsException when there are no results, as in Realm */
    public E first() {
        return get(0);
    }

    /** Deletes every current match; must run inside a write transaction. */
    public boolean deleteAllFromRealm() {
        Realm realm = query.getRealm();
        realm.checkInTransaction();
        boolean any = false;
        for (E e : query.run()) {
            any |= realm.remove(e);
        }
        return any;
    }
}

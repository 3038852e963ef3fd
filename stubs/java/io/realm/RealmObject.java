// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

/** Base of stored models. It has no fields, so models stay plain Java objects. */
public abstract class RealmObject {

    /** Removes this stored object; must run inside a write transaction. */
    public final void deleteFromRealm() {
        Realm.deleteManaged(this);
    }
}

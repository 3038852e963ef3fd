// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm.internal;

/** Marker for generated proxies; the stand-in stores plain objects, so nothing implements it. */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

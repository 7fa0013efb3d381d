/*
 * Stand-in for Realm's RealmObject (see Realm.java): an object knows the Realm that stores it.
 */
package io.realm;

public abstract class RealmObject {
    transient Realm realm;

    /**
     * Needs no transaction here, unlike Realm, which throws outside one.
     */
    public final void deleteFromRealm() {
        realm.table(getClass()).remove(this);
        realm = null;
    }
}

/*
 * Stand-in for Realm's RealmObjectProxy (see io/realm/Realm.java), the type of Realm's generated
 * proxies. The stand-in makes none, so MissedCalls never is one.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}

/*
 * Stand-in for Realm's RealmResults (see Realm.java): the list findAll gives.
 */
package io.realm;

import java.util.ArrayList;

/**
 * Adding works here; Realm's results throw UnsupportedOperationException on add.
 */
public class RealmResults<E> extends ArrayList<E> {
}

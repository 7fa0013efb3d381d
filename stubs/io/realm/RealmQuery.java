/*
 * Stand-in for Realm's RealmQuery (see Realm.java): all objects of one class.
 */
package io.realm;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A snapshot: deleting its objects while iterating over it does not disturb it.
     */
    public RealmResults<E> findAll() {
        // Unlike Realm's live results, these never update after findAll returns.
        RealmResults<E> results = new RealmResults<>();
        for (RealmObject object : realm.table(clazz)) {
            results.add(clazz.cast(object));
        }
        return results;
    }
}

/*
 * Stand-in for Realm's RealmQuery (see Realm.java): equality conditions answered from the
 * in-memory store, in insertion order.
 */
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmObject> {

    private final Class<E> clazz;
    private final List<Object[]> conditions = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        conditions.add(new Object[]{fieldName, value});
        return this;
    }

    /**
     * findAll here copies the matching rows into a fixed list, whereas Realm's findAll returns
     * live results that update as the stored data changes.
     */
    public RealmResults<E> findAll() {
        RealmResults<E> results = new RealmResults<>();
        for (E row : new Realm().rows(clazz)) {
            if (matches(row)) {
                results.add(row);
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(E row) {
        for (Object[] condition : conditions) {
            if (!Objects.equals(Realm.fieldValue(row, (String) condition[0]), condition[1])) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Stand-in for Realm's RealmList (see Realm.java): a list of objects to store.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}

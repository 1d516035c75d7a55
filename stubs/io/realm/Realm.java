/*
 * Stand-in for Realm (io.realm): no served Realm runs on a plain JVM, its engine is Android-native.
 * A real in-memory store with only the members this app calls. Objects are kept per class, keyed by
 * their @PrimaryKey field, in insertion order; a transaction that throws is rolled back.
 */
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static final Object LOCK = new Object();
    private static Map<Class<?>, LinkedHashMap<Object, RealmObject>> tables = new HashMap<>();
    private static long nextKey;

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts the store empty, as a new process does. */
    public static void init(Context context) {
        // Unlike Realm.init, which leaves data already on disk in place, this stub wipes every
        // table.
        synchronized (LOCK) {
            tables = new HashMap<>();
        }
    }

    /**
     * Works without init in this stub; Realm throws IllegalStateException when init was not called
     * first.
     */
    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> rows(Class<E> clazz) {
        synchronized (LOCK) {
            LinkedHashMap<Object, RealmObject> table = tables.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) table.values());
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (LOCK) {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> before = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> entry : tables.entrySet()) {
                before.put(entry.getKey(), new LinkedHashMap<>(entry.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                tables = before;
                throw e;
            }
        }
    }

    /**
     * No transaction check in this stub; Realm throws IllegalStateException outside a write
     * transaction.
     */
    public void insertOrUpdate(RealmObject object) {
        synchronized (LOCK) {
            RealmObject copy = copy(object);
            Object key = primaryKey(copy);
            tables.computeIfAbsent(object.getClass(), c -> new LinkedHashMap<>())
                    .put(key != null ? key : nextKey++, copy);
        }
    }

    public void insertOrUpdate(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            insertOrUpdate(object);
        }
    }

    public void deleteAll() {
        synchronized (LOCK) {
            tables.clear();
        }
    }

    /**
     * This stub copies any object; Realm's copyFromRealm throws IllegalArgumentException for an
     * object it does not manage.
     */
    public <E extends RealmObject> E copyFromRealm(E realmObject) {
        return copy(realmObject);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        List<E> copies = new ArrayList<>();
        for (E object : realmObjects) {
            copies.add(copy(object));
        }
        return copies;
    }

    /**
     * Does nothing in this stub; Realm's close releases the instance, which then can no longer be
     * used.
     */
    public void close() {
    }

    static Object fieldValue(Object object, String name) {
        try {
            Field field = field(object.getClass(), name);
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    private static Object primaryKey(Object object) {
        for (Field field : object.getClass().getDeclaredFields()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return fieldValue(object, field.getName());
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        try {
            E copy = (E) object.getClass().getDeclaredConstructor().newInstance();
            for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

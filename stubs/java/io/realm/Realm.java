// Stand-in for Realm: the served AAR has only Android-native libraries, which cannot load on this JVM.
package io.realm;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.realm.annotations.PrimaryKey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An in-memory store of plain model objects, one list per model class, written as JSON (fields by
 * their Java names) to "default.realm" in the app's files directory on every commit and read back
 * when first opened. The stored objects themselves are returned by queries ("managed" objects),
 * so setter calls on them inside a transaction are stored by the commit. getDefaultInstance and
 * close count references: the last close closes the instance, and the next getDefaultInstance
 * opens it again from its file.
 */
public class Realm {
    private static final Gson GSON = new Gson();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new HashMap<>();

    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;
    private static Realm defaultInstance;

    private final RealmConfiguration configuration;
    private final File file;
    /** Objects by model class name; a class's stored rows are turned into objects on first use. */
    private final Map<String, List<Object>> objects = new LinkedHashMap<>();
    private final Map<String, JsonArray> rows = new LinkedHashMap<>();
    private final RealmSchema schema = new RealmSchema(rows);
    private boolean inTransaction;
    private int references;
    private boolean closed;

    private Realm(RealmConfiguration configuration, File file) {
        this.configuration = configuration;
        this.file = file;
    }

    /** A context with another files directory than the last one (a new install) starts afresh. */
    public static synchronized void init(Context context) {
        File dir = context.getFilesDir();
        if (!dir.equals(filesDir) || defaultConfiguration == null) {
            filesDir = dir;
            defaultInstance = null;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        if (defaultInstance != null && !defaultInstance.configuration.equals(configuration)) {
            defaultInstance = null; // reopened from its file under the new configuration
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (filesDir == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultInstance == null) {
            defaultInstance = open(defaultConfiguration);
        }
        // One instance and one reference count serve every thread here, whereas Realm keeps a
        // separate, thread-confined instance with its own count per thread.
        defaultInstance.references++;
        return defaultInstance;
    }

    /** Gives back one reference; the last one closes this instance. */
    public void close() {
        synchronized (Realm.class) {
            if (closed) {
                return;
            }
            if (--references <= 0) {
                closed = true;
                if (defaultInstance == this) {
                    defaultInstance = null;
                }
            }
        }
    }

    public boolean isClosed() {
        return closed;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException(
                    "This Realm instance has already been closed, making it unusable.");
        }
    }

    /** Reads the file; an older schema version runs the migration. A new file is created. */
    private static Realm open(RealmConfiguration configuration) {
        Realm realm = new Realm(configuration, new File(filesDir, configuration.getRealmFileName()));
        boolean write = true;
        long stored = -1;
        if (realm.file.exists()) {
            try (Reader in = new InputStreamReader(new FileInputStream(realm.file), "UTF-8")) {
                JsonObject root = JsonParser.parseReader(in).getAsJsonObject();
                for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("classes").entrySet()) {
                    realm.rows.put(e.getKey(), e.getValue().getAsJsonArray());
                }
                stored = root.get("schemaVersion").getAsLong();
            } catch (IOException | RuntimeException e) {
                // A file that cannot be read or parsed is treated as empty and then overwritten by
                // the save below, whereas Realm refuses to open it and throws.
                realm.rows.clear(); // unreadable file: start empty
            }
        }
        long wanted = configuration.getSchemaVersion();
        // A stored version below the wanted one with neither a migration nor delete-if-needed set
        // is just rewritten at the new version here, where Realm throws
        // RealmMigrationNeededException; a stored version above the wanted one is opened unchanged
        // here, where Realm rejects it.
        if (stored >= 0 && stored < wanted && configuration.getMigration() != null) {
            configuration.getMigration().migrate(new DynamicRealm(realm.schema), stored, wanted);
        } else if (stored >= 0 && stored < wanted && configuration.shouldDeleteRealmIfMigrationNeeded()) {
            realm.rows.clear();
        } else if (stored >= wanted) {
            write = false;
        }
        if (write) {
            realm.save();
        }
        return realm;
    }

    public <E> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** The schema the last migration declared (classes and fields), for reading back. */
    public RealmSchema getSchema() {
        return schema;
    }

    public synchronized void beginTransaction() {
        checkOpen();
        // This never blocks or fails, even when a transaction is already open; Realm waits for
        // other threads' write transactions and throws if this instance already has one.
        inTransaction = true;
    }

    public synchronized void commitTransaction() {
        checkOpen();
        inTransaction = false;
        save();
    }

    /**
     * Stores the object itself. With a @PrimaryKey field it replaces the stored object with an
     * equal key; without one it is added unless this very object is already stored.
     */
    public synchronized <E> E copyToRealmOrUpdate(E object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkInTransaction();
        List<Object> list = listOf(object.getClass());
        Field key = primaryKey(object.getClass());
        try {
            for (int i = 0; i < list.size(); i++) {
                Object stored = list.get(i);
                if (stored == object) {
                    return object;
                }
                if (key != null) {
                    Object a = key.get(stored);
                    Object b = key.get(object);
                    if (a == null ? b == null : a.equals(b)) {
                        list.set(i, object);
                        return object;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // A class without a @PrimaryKey field is appended here, while Realm's copyToRealmOrUpdate
        // throws IllegalArgumentException for such a class.
        list.add(object);
        return object;
    }

    public synchronized <E> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        List<E> result = new ArrayList<>();
        for (E object : objects) {
            result.add(copyToRealmOrUpdate(object));
        }
        return result;
    }

    /** Deletes every stored object of the class. */
    public synchronized void delete(Class<?> clazz) {
        checkInTransaction();
        listOf(clazz).clear();
    }

    synchronized void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException(
                    "Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** A copy of the stored objects of the class, in insertion order. */
    synchronized List<Object> objectsOf(Class<?> clazz) {
        checkOpen();
        return new ArrayList<>(listOf(clazz));
    }

    synchronized boolean remove(Object object) {
        List<Object> list = listOf(object.getClass());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == object) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    static void deleteManaged(Object object) {
        Realm realm;
        synchronized (Realm.class) {
            // The object is looked up only in the current default instance, while Realm deletes it
            // from whichever instance manages it.
            realm = defaultInstance;
        }
        if (realm == null) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.checkInTransaction();
        if (!realm.remove(object)) {
            throw new IllegalStateException("Object not managed by Realm, so it cannot be removed.");
        }
    }

    private List<Object> listOf(Class<?> clazz) {
        String name = clazz.getName();
        List<Object> list = objects.get(name);
        if (list == null) {
            list = new ArrayList<>();
            JsonArray stored = rows.remove(name);
            if (stored != null) {
                for (JsonElement row : stored) {
                    list.add(fromJson(row.getAsJsonObject(), clazz));
                }
            }
            objects.put(name, list);
        }
        return list;
    }

    private synchronized void save() {
        JsonObject classes = new JsonObject();
        for (Map.Entry<String, JsonArray> e : rows.entrySet()) {
            classes.add(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, List<Object>> e : objects.entrySet()) {
            JsonArray array = new JsonArray();
            for (Object o : e.getValue()) {
                array.add(toJson(o));
            }
            classes.add(e.getKey(), array);
        }
        JsonObject root = new JsonObject();
        root.addProperty("schemaVersion", configuration.getSchemaVersion());
        root.add("classes", classes);
        File tmp = new File(file.getPath() + ".tmp");
        try {
            file.getParentFile().mkdirs();
            try (Writer out = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8")) {
                GSON.toJson(root, out);
            }
            if (!tmp.renameTo(file)) {
                throw new IOException("Cannot replace " + file);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private static JsonObject toJson(Object object) {
        JsonObject json = new JsonObject();
        try {
            for (Field f : fields(object.getClass()).values()) {
                Object value = f.get(object);
                if (value != null) {
                    json.add(f.getName(), GSON.toJsonTree(value, f.getGenericType()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private static Object fromJson(JsonObject json, Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Field f : fields(clazz).values()) {
                if (json.has(f.getName())) {
                    f.set(object, GSON.fromJson(json.get(f.getName()), f.getGenericType()));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read a stored " + clazz.getName(), e);
        }
    }

    /** The instance fields of the class and its superclasses, by Java name (subclass first). */
    private static synchronized Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    // Fields marked with Realm's @Ignore annotation are stored here too; Realm
                    // leaves them out of the file.
                    if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()
                            && !fields.containsKey(f.getName())) {
                        f.setAccessible(true);
                        fields.put(f.getName(), f);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        Field f = fields(clazz).get(name);
        if (f == null) {
            throw new IllegalArgumentException(
                    "Invalid field name: '" + name + "' in " + clazz.getSimpleName());
        }
        return f;
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field f : fields(clazz).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }
}

/*
 * Stand-in for the LeanCloud Android SDK's AVObject: a record of a named server class holding a
 * field map. Saves send the changed fields to the in-process server (Server); fetch and refresh
 * read them back; it is Parcelable, so Intents carry it and give back the registered subclass.
 */
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVObject implements Parcelable {
    static final Map<String, Class<? extends AVObject>> SUBCLASSES = new HashMap<>();

    static {
        SUBCLASSES.put(AVUser.CLASS_NAME, AVUser.class);
    }

    String className;
    String objectId;
    Date createdAt;
    final Map<String, Object> fields = new HashMap<>();
    /** Keys put since the last save or fetch: only these are sent on save. */
    final Set<String> dirty = new HashSet<>();

    public AVObject() {
        AVClassName name = getClass().getAnnotation(AVClassName.class);
        className = name == null ? null : name.value();
    }

    public AVObject(String className) {
        this.className = className;
    }

    public static <T extends AVObject> void registerSubclass(Class<T> subclass) {
        SUBCLASSES.put(subclass.getAnnotation(AVClassName.class).value(), subclass);
    }

    /** A new, empty object of the subclass registered for className (AVObject when none is). */
    static AVObject create(String className) {
        Class<? extends AVObject> c = SUBCLASSES.get(className);
        try {
            AVObject o = c == null ? new AVObject() : c.newInstance();
            o.className = className;
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + c, e);
        }
    }

    public String getObjectId() {
        return objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Object get(String key) {
        return fields.get(key);
    }

    public String getString(String key) {
        Object v = fields.get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(fields.get(key));
    }

    public List getList(String key) {
        Object v = fields.get(key);
        return v instanceof List ? (List) v : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object v = fields.get(key);
        return v instanceof AVObject ? (T) v : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVUser> T getAVUser(String key) {
        Object v = fields.get(key);
        return v instanceof AVUser ? (T) v : null;
    }

    public AVFile getAVFile(String key) {
        Object v = fields.get(key);
        return v instanceof AVFile ? (AVFile) v : null;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
        dirty.add(key);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /** Saves unsaved files and objects it points to first, then its changed fields. */
    public void saveInBackground(final SaveCallback callback) {
        Server.answer(() -> Server.save(this), error -> {
            if (callback != null) callback.done(error);
        });
    }

    public void deleteInBackground(final DeleteCallback callback) {
        Server.answer(() -> Server.delete(this), error -> {
            if (callback != null) callback.done(error);
        });
    }

    /** Reads the comma-separated keys (all when null) back from the server. */
    @SuppressWarnings("unchecked")
    public <T extends AVObject> void fetchInBackground(final String keys, final GetCallback<T> callback) {
        Server.post(() -> {
            // Here the keys choose the only fields overwritten from the server copy: each key is
            // trimmed, a key the record lacks becomes null, and all other fields stay as they
            // were, dirty marks included. In the LeanCloud SDK, the keys name pointer fields whose
            // objects are fetched along with this one.
            AVException error = pull(keys == null ? null : Arrays.asList(keys.split(",")));
            if (callback != null) callback.done(error == null ? (T) this : null, error);
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> void refreshInBackground(final RefreshCallback<T> callback) {
        Server.post(() -> {
            AVException error = pull(null);
            if (callback != null) callback.done(error == null ? (T) this : null, error);
        });
    }

    private AVException pull(List<String> keys) {
        try {
            Server.connect();
        } catch (AVException e) {
            return e;
        }
        AVObject record = Server.find(className, objectId);
        if (record == null) return new AVException(AVException.OBJECT_NOT_FOUND, "对象不存在");
        AVObject copy = (AVObject) Server.toClient(record);
        if (keys == null) {
            fields.clear();
            dirty.clear();
            fields.putAll(copy.fields);
        } else {
            for (String key : keys) {
                key = key.trim();
                fields.put(key, copy.fields.get(key));
                dirty.remove(key);
            }
        }
        return null;
    }

    // Parcel form: class name, objectId, createdAt, then the field map, each value tagged by type.

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(className);
        out.writeString(objectId);
        out.writeLong(createdAt == null ? -1 : createdAt.getTime());
        writeValue(out, fields);
    }

    public static final Creator<AVObject> CREATOR = new Creator<AVObject>() {
        @Override
        public AVObject createFromParcel(Parcel in) {
            return read(in);
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    };

    @SuppressWarnings("unchecked")
    private static AVObject read(Parcel in) {
        AVObject o = create(in.readString());
        o.objectId = in.readString();
        long time = in.readLong();
        o.createdAt = time < 0 ? null : new Date(time);
        o.fields.putAll((Map<String, Object>) readValue(in));
        return o;
    }

    private static void writeValue(Parcel out, Object v) {
        if (v == null) {
            out.writeInt(0);
        } else if (v instanceof String) {
            out.writeInt(1);
            out.writeString((String) v);
        } else if (v instanceof Boolean) {
            out.writeInt(2);
            out.writeInt((Boolean) v ? 1 : 0);
        } else if (v instanceof Integer) {
            out.writeInt(3);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeInt(4);
            out.writeLong((Long) v);
        } else if (v instanceof Number) {
            out.writeInt(5);
            out.writeDouble(((Number) v).doubleValue());
        } else if (v instanceof Date) {
            out.writeInt(6);
            out.writeLong(((Date) v).getTime());
        } else if (v instanceof List) {
            out.writeInt(7);
            out.writeInt(((List) v).size());
            for (Object item : (List) v) writeValue(out, item);
        } else if (v instanceof Map) {
            out.writeInt(8);
            out.writeInt(((Map) v).size());
            for (Object e : ((Map) v).entrySet()) {
                out.writeString(String.valueOf(((Map.Entry) e).getKey()));
                writeValue(out, ((Map.Entry) e).getValue());
            }
        } else if (v instanceof AVObject) {
            out.writeInt(9);
            ((AVObject) v).writeToParcel(out, 0);
        } else if (v instanceof AVFile) {
            AVFile f = (AVFile) v;
            out.writeInt(10);
            out.writeString(f.name);
            out.writeString(f.localPath);
            out.writeString(f.objectId);
            out.writeString(f.url);
        } else {
            out.writeInt(1);
            out.writeString(String.valueOf(v));
        }
    }

    private static Object readValue(Parcel in) {
        switch (in.readInt()) {
            case 1: return in.readString();
            case 2: return in.readInt() == 1;
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 5: return in.readDouble();
            case 6: return new Date(in.readLong());
            case 7: {
                int n = in.readInt();
                List<Object> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) list.add(readValue(in));
                return list;
            }
            case 8: {
                int n = in.readInt();
                Map<String, Object> map = new LinkedHashMap<>();
                for (int i = 0; i < n; i++) map.put(in.readString(), readValue(in));
                return map;
            }
            case 9: return read(in);
            case 10: {
                AVFile f = new AVFile(in.readString(), in.readString());
                f.objectId = in.readString();
                f.url = in.readString();
                return f;
            }
            default: return null;
        }
    }
}

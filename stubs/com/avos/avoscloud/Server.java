/*
 * Stand-in for the LeanCloud server behind the Android SDK: an in-process store of class tables,
 * files, passwords, sign-in platform links and SMS codes, seeded from seed.json beside this class
 * at each AVOSCloud.initialize. Clients only ever hold copies (toClient); saves send back the
 * changed fields. Every answer is posted to the main looper.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * Unlike the hosted service, records, passwords, platform links and SMS codes live only in static
 * maps for the life of the process, and start wipes and reseeds them, so no account or work
 * survives an app restart. Uploaded and seed files are written to the app's files dir and do stay
 * on disk.
 */
final class Server {
    static Context context;
    /** class name -> objectId -> record, in creation order. */
    static final Map<String, LinkedHashMap<String, AVObject>> tables = new HashMap<>();
    static final Map<String, AVFile> files = new HashMap<>();
    static final Map<String, String> passwords = new HashMap<>();
    /** "platform:id" -> userId. */
    static final Map<String, String> links = new HashMap<>();
    static final Map<String, String> smsCodes = new HashMap<>();
    static final SecureRandom random = new SecureRandom();
    static double membershipPrice;

    static void start(Context appContext) {
        context = appContext;
        tables.clear();
        files.clear();
        passwords.clear();
        links.clear();
        smsCodes.clear();
        AVUser.current = null;
        try {
            seed();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read the seed data", e);
        }
    }

    /** seed.json: the membership price, kinds, radicals and characters pointing at them by id. */
    private static void seed() throws IOException, JSONException {
        JSONObject json = new JSONObject(new String(readAll(Server.class.getResourceAsStream("seed.json")), "UTF-8"));
        membershipPrice = json.getDouble("membershipPrice");
        for (String table : new String[]{"CharacterKind", "CharacterRadical", "Character"}) {
            JSONArray rows = json.getJSONArray(table);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                AVObject record = newRecord(table, row.getString("id"));
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = row.get(key);
                    if (key.equals("kind")) value = find("CharacterKind", (String) value);
                    else if (key.equals("radical")) value = find("CharacterRadical", (String) value);
                    else if (key.equals("images")) value = seedImages((JSONArray) value);
                    if (!key.equals("id")) record.fields.put(key, value);
                }
            }
        }
    }

    /** Copies each named image beside this class into the files dir; its absolute path is its URL. */
    private static List<String> seedImages(JSONArray names) throws IOException, JSONException {
        List<String> urls = new ArrayList<>();
        for (int i = 0; i < names.length(); i++) {
            File file = new File(context.getFilesDir(), "avos/seed/" + names.getString(i));
            if (!file.isFile()) {
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(readAll(Server.class.getResourceAsStream(names.getString(i))));
                }
            }
            urls.add(file.getAbsolutePath());
        }
        return urls;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream input = in) {
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The server work itself also runs on the main thread here, where the SDK does its network
     * requests off it, so a slow call holds up the UI.
     */
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /** Without an active network the server cannot be reached: the call fails, as the SDK's do. */
    static void connect() throws AVException {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) throw new AVException(AVException.CONNECTION_FAILED, "网络连接失败");
    }

    /** Server work that fails with an AVException. */
    interface Call {
        void run() throws AVException;
    }

    /** Runs the call on the main looper and hands its error (null on success) to done. */
    static void answer(Call call, Consumer<AVException> done) {
        post(() -> {
            AVException error = null;
            try {
                connect();
                call.run();
            } catch (AVException e) {
                error = e;
            }
            done.accept(error);
        });
    }

    // Tables

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 24);
    }

    static AVObject newRecord(String className, String id) {
        AVObject record = new AVObject(className);
        record.objectId = id;
        record.createdAt = new Date();
        table(className).put(id, record);
        return record;
    }

    static LinkedHashMap<String, AVObject> table(String className) {
        LinkedHashMap<String, AVObject> table = tables.get(className);
        if (table == null) tables.put(className, table = new LinkedHashMap<>());
        return table;
    }

    static Collection<AVObject> all(String className) {
        return table(className).values();
    }

    static AVObject find(String className, String id) {
        return id == null ? null : table(className).get(id);
    }

    static AVObject findUser(String id) {
        return find(AVUser.CLASS_NAME, id);
    }

    /** The signed-in user's record, or code 206 when nobody is signed in. */
    static AVObject me() throws AVException {
        AVObject user = AVUser.current == null ? null : findUser(AVUser.current.objectId);
        if (user == null) throw new AVException(AVException.SESSION_MISSING, "用户未登录");
        return user;
    }

    static AVObject userByPhone(String phone) {
        if (phone == null || phone.isEmpty()) return null;
        for (AVObject user : all(AVUser.CLASS_NAME)) {
            if (phone.equals(user.fields.get("mobilePhoneNumber"))) return user;
        }
        return null;
    }

    static void save(AVObject o) throws AVException {
        if (o instanceof AVUser && o.dirty.contains("mobilePhoneNumber")) {
            AVObject owner = userByPhone(o.getString("mobilePhoneNumber"));
            if (owner != null && !owner.objectId.equals(o.objectId)) {
                throw new AVException(AVException.USER_MOBILE_PHONENUMBER_TAKEN, "此手机号已被注册");
            }
        }
        AVObject record;
        if (o.objectId == null) {
            record = newRecord(o.className, newId());
        } else if ((record = find(o.className, o.objectId)) == null) {
            throw new AVException(AVException.OBJECT_NOT_FOUND, "对象不存在");
        }
        Map<String, Object> values = new HashMap<>();
        for (String key : o.dirty) values.put(key, toServer(o.fields.get(key)));
        record.fields.putAll(values);
        o.objectId = record.objectId;
        o.createdAt = record.createdAt;
        o.dirty.clear();
    }

    /** A client value as stored: saved files and objects become the server's own, lists and maps are copied. */
    private static Object toServer(Object v) throws AVException {
        if (v instanceof AVFile) {
            saveFile((AVFile) v);
            return files.get(((AVFile) v).objectId);
        }
        if (v instanceof AVObject) {
            AVObject o = (AVObject) v;
            if (o.objectId == null || !o.dirty.isEmpty()) save(o);
            return find(o.className, o.objectId);
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List) v) list.add(toServer(item));
            return list;
        }
        if (v instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Object e : ((Map) v).entrySet()) map.put(((Map.Entry) e).getKey(), toServer(((Map.Entry) e).getValue()));
            return map;
        }
        return v;
    }

    /**
     * A stored value as a client gets it: records become new objects of their registered subclass,
     * nested ones too (one met again inside itself comes as a bare pointer: objectId only); a
     * Character also gets "unlock", whether the signed-in user unlocked it.
     */
    static Object toClient(Object v) {
        return toClient(v, new ArrayList<>());
    }

    /**
     * The hosted service returns a pointer field as a bare pointer unless the query includes it;
     * here every nested record is expanded in full, except where a record recurs inside itself.
     */
    private static Object toClient(Object v, List<AVObject> path) {
        if (v instanceof AVObject) {
            AVObject record = (AVObject) v;
            AVObject copy = AVObject.create(record.className);
            copy.objectId = record.objectId;
            copy.createdAt = record.createdAt;
            if (path.contains(record)) return copy;
            path.add(record);
            for (Map.Entry<String, Object> e : record.fields.entrySet()) copy.fields.put(e.getKey(), toClient(e.getValue(), path));
            path.remove(path.size() - 1);
            if ("Character".equals(record.className)) copy.fields.put("unlock", isUnlocked(record.objectId));
            return copy;
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List) v) list.add(toClient(item, path));
            return list;
        }
        if (v instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            for (Object e : ((Map) v).entrySet()) map.put(((Map.Entry) e).getKey(), toClient(((Map.Entry) e).getValue(), path));
            return map;
        }
        return v;
    }

    static boolean isUnlocked(String characterId) {
        AVUser user = AVUser.current;
        return user != null && user.objectId != null && find("Unlock", user.objectId + "/" + characterId) != null;
    }

    /** Only the user a record points to may delete it. */
    static void delete(AVObject o) throws AVException {
        AVObject record = find(o.className, o.objectId);
        if (record == null) throw new AVException(AVException.OBJECT_NOT_FOUND, "对象不存在");
        Object owner = record.fields.get("user");
        if (owner != null && owner != me()) throw new AVException(AVException.OTHER_CAUSE, "没有删除权限");
        table(o.className).remove(o.objectId);
    }

    static void saveFile(AVFile f) throws AVException {
        if (f.objectId != null) return;
        String id = newId();
        File stored = new File(context.getFilesDir(), "avos/files/" + id + "-" + f.name);
        stored.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(f.localPath); OutputStream out = new FileOutputStream(stored)) {
            out.write(readAll(in));
        } catch (IOException e) {
            throw new AVException(AVException.OTHER_CAUSE, "文件上传失败: " + e.getMessage());
        }
        f.objectId = id;
        // A saved file's URL here is a local absolute path, where the hosted service gives an HTTP
        // URL.
        f.url = stored.getAbsolutePath();
        files.put(id, f);
    }

    // Users

    static void signUp(AVUser user) throws AVException {
        if (user.password == null || user.password.isEmpty()) {
            throw new AVException(AVException.PASSWORD_MISSING, "密码不能为空");
        }
        save(user);
        passwords.put(user.objectId, user.password);
        user.password = null;
    }

    static AVObject logIn(String phone, String password) throws AVException {
        AVObject user = userByPhone(phone);
        if (user == null) throw new AVException(AVException.USER_MOBILEPHONE_NOT_FOUND, "该手机号尚未注册");
        if (password == null || !password.equals(passwords.get(user.objectId))) {
            throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "手机号和密码不匹配");
        }
        return user;
    }

    /** The platform's user id: "openid" for qq and weixin, "uid" for weibo. */
    private static String linkKey(String platform, Map<String, ?> authData) throws AVException {
        Object id = authData == null ? null : authData.get("openid") != null ? authData.get("openid") : authData.get("uid");
        if (platform == null || platform.isEmpty() || id == null) {
            throw new AVException(AVException.OTHER_CAUSE, "第三方登录信息无效");
        }
        return platform + ":" + id;
    }

    static AVObject logInWith(String platform, Map<String, ?> authData) throws AVException {
        String key = linkKey(platform, authData);
        AVObject user = findUser(links.get(key));
        if (user == null) {
            user = newRecord(AVUser.CLASS_NAME, newId());
            links.put(key, user.objectId);
        }
        return user;
    }

    static void link(AVUser user, String platform, Map<String, ?> authData) throws AVException {
        String key = linkKey(platform, authData);
        if (findUser(user.objectId) == null) throw new AVException(AVException.OBJECT_NOT_FOUND, "用户不存在");
        String owner = links.get(key);
        if (owner != null && !owner.equals(user.objectId)) {
            throw new AVException(AVException.ACCOUNT_ALREADY_LINKED, "该第三方账号已关联其他用户");
        }
        links.put(key, user.objectId);
    }

    static boolean isLinked(String userId, String platform) {
        for (Map.Entry<String, String> e : links.entrySet()) {
            if (e.getKey().startsWith(platform + ":") && e.getValue().equals(userId)) return true;
        }
        return false;
    }

    static void changePassword(AVUser user, String oldPassword, String newPassword) throws AVException {
        if (findUser(user.objectId) == null) throw new AVException(AVException.OBJECT_NOT_FOUND, "用户不存在");
        if (oldPassword == null || !oldPassword.equals(passwords.get(user.objectId))) {
            throw new AVException(AVException.USERNAME_PASSWORD_MISMATCH, "原密码错误");
        }
        if (newPassword == null || newPassword.isEmpty()) throw new AVException(AVException.PASSWORD_MISSING, "密码不能为空");
        passwords.put(user.objectId, newPassword);
    }

    // SMS

    static void sendSmsCode(String phone) throws AVException {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new AVException(AVException.INVALID_PHONE_NUMBER, "无效的手机号码");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        Log.i("AVSMS", "to " + phone + ": " + code);
    }

    static void checkSmsCode(String phone, String code) throws AVException {
        if (code == null || !code.equals(smsCodes.get(phone))) {
            throw new AVException(AVException.INVALID_SMS_CODE, "验证码错误");
        }
        smsCodes.remove(phone);
    }
}

/*
 * Stand-in for the app's cloud code on the LeanCloud server: each cloud function the app calls,
 * computed from the in-process store (Server) and the signed-in user.
 */
package com.avos.avoscloud;

import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Unlike cloud code deployed on the LeanCloud server, each function here runs inside the app on
 * whatever thread calls it and reads and writes the Server maps directly, with no request sent
 * anywhere.
 */
final class CloudFunctions {
    static Object call(String name, Map<String, ?> params) throws AVException {
        if (AVOSCloud.debugLog) Log.d("AVOSCloud", "cloud function " + name + " " + params);
        Map<String, ?> p = params == null ? new HashMap<String, Object>() : params;
        switch (name) {
            case "getAllCharacterKindsWithCharacters": {
                List<Map<String, Object>> result = new ArrayList<>();
                for (AVObject kind : Server.all("CharacterKind")) {
                    result.add(pair("kind", kind, characters(c -> c.fields.get("kind") == kind)));
                }
                return result;
            }
            case "getRadicalsWithCharactersByKind": {
                AVObject kind = Server.find("CharacterKind", string(p, "kindId"));
                List<Map<String, Object>> result = new ArrayList<>();
                for (AVObject radical : Server.all("CharacterRadical")) {
                    List<Object> chars = characters(c -> c.fields.get("kind") == kind && c.fields.get("radical") == radical);
                    if (!chars.isEmpty()) result.add(pair("radical", radical, chars));
                }
                return result;
            }
            case "searchCharacters": {
                String keywords = plain(string(p, "keywords"));
                if (keywords.isEmpty()) return new ArrayList<>();
                return characters(c -> plain((String) c.fields.get("character")).contains(keywords)
                        || plain((String) c.fields.get("pinyin")).contains(keywords));
            }
            case "getMyCharacterWorksOfCharacter": {
                AVObject me = AVUser.current == null ? null : Server.findUser(AVUser.current.objectId);
                AVObject character = Server.find("Character", string(p, "characterId"));
                return works(w -> me != null && w.fields.get("user") == me && w.fields.get("character") == character, p);
            }
            case "getUserCharacterWorks": {
                AVObject user = Server.findUser(string(p, "userId"));
                return works(w -> user != null && w.fields.get("user") == user, p);
            }
            case "createCharacterWork": {
                AVObject me = Server.me();
                AVFile image = Server.files.get(string(p, "imageId"));
                AVObject character = Server.find("Character", string(p, "characterId"));
                if (image == null || character == null) throw new AVException(AVException.OBJECT_NOT_FOUND, "图片或汉字不存在");
                AVObject work = Server.newRecord("CharacterWork", Server.newId());
                work.fields.put("user", me);
                work.fields.put("character", character);
                work.fields.put("image", image);
                return Server.toClient(work);
            }
            case "unlockCharacter": {
                AVObject me = Server.me();
                AVObject character = Server.find("Character", string(p, "characterId"));
                if (character == null) throw new AVException(AVException.OBJECT_NOT_FOUND, "汉字不存在");
                String id = me.objectId + "/" + character.objectId;
                if (Server.find("Unlock", id) == null) Server.newRecord("Unlock", id).fields.put("user", me);
                return true;
            }
            case "checkPhoneExist":
                return Server.userByPhone(string(p, "phone")) != null;
            case "resetPassword": {
                AVObject user = Server.userByPhone(string(p, "phone"));
                String password = string(p, "password");
                if (user == null) throw new AVException(AVException.USER_MOBILEPHONE_NOT_FOUND, "该手机号尚未注册");
                if (password == null || password.isEmpty()) throw new AVException(AVException.PASSWORD_MISSING, "密码不能为空");
                Server.passwords.put(user.objectId, password);
                return true;
            }
            case "updateUserAvatar": {
                AVObject me = Server.me();
                AVFile file = Server.files.get(string(p, "fileId"));
                if (file == null) throw new AVException(AVException.OBJECT_NOT_FOUND, "文件不存在");
                me.fields.put("avatar", file);
                return true;
            }
            case "getMembershipPrice":
                return Server.membershipPrice;
            case "getMembershipChargeAlipayOrderString": {
                AVObject me = Server.me();
                Object money = p.get("money");
                double amount = money instanceof Number ? ((Number) money).doubleValue() : Server.membershipPrice;
                String outTradeNo = "CC" + System.currentTimeMillis() + String.format("%04d", Server.random.nextInt(10000));
                AVObject order = Server.newRecord("MembershipOrder", outTradeNo);
                order.fields.put("user", me);
                order.fields.put("money", amount);
                HashMap<String, Object> result = new HashMap<>();
                // A real Alipay order string carries the app id, the order details and a
                // signature; this one is only an unsigned query string of trade number, amount and
                // subject.
                result.put("orderString", "out_trade_no=" + outTradeNo + "&total_amount="
                        + String.format(Locale.US, "%.2f", amount) + "&subject=永久会员");
                result.put("outTradeNo", outTradeNo);
                return result;
            }
            case "verifyMembershipAlipayCharge": {
                AVObject me = Server.me();
                String outTradeNo = string(p, "outTradeNo");
                AVObject order = Server.find("MembershipOrder", outTradeNo);
                if (order == null || order.fields.get("user") != me) throw new AVException(AVException.OBJECT_NOT_FOUND, "订单不存在");
                if (!PayTask.isPaid(outTradeNo)) throw new AVException(AVException.OTHER_CAUSE, "订单尚未支付");
                AVObject membership = Server.newRecord("Membership", Server.newId());
                membership.fields.put("user", me);
                membership.fields.put("order", order);
                me.fields.put("membership", membership);
                return true;
            }
            case "cancelAccount": {
                AVObject me = Server.me();
                for (String table : new String[]{"CharacterWork", "Unlock", "MembershipOrder", "Membership"}) {
                    Server.all(table).removeIf(record -> record.fields.get("user") == me);
                }
                Server.links.values().removeIf(me.objectId::equals);
                Server.passwords.remove(me.objectId);
                Server.table(AVUser.CLASS_NAME).remove(me.objectId);
                return true;
            }
            default:
                throw new AVException(AVException.SCRIPT_ERROR, "云函数不存在: " + name);
        }
    }

    private static String string(Map<String, ?> p, String key) {
        Object v = p.get(key);
        return v == null ? null : String.valueOf(v);
    }

    private static int number(Map<String, ?> p, String key, int fallback) {
        Object v = p.get(key);
        return v instanceof Number ? ((Number) v).intValue() : v instanceof String ? Integer.parseInt((String) v) : fallback;
    }

    /** Lower case, tone marks dropped: "Yuè" gives "yue". */
    private static String plain(String s) {
        if (s == null) return "";
        return Normalizer.normalize(s.trim(), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    private static Map<String, Object> pair(String key, AVObject record, List<Object> characters) {
        Map<String, Object> map = new HashMap<>();
        map.put(key, Server.toClient(record));
        map.put("characters", characters);
        return map;
    }

    /** The matching characters that are not hidden, in stored order. */
    private static List<Object> characters(Predicate<AVObject> match) {
        List<Object> result = new ArrayList<>();
        for (AVObject c : Server.all("Character")) {
            if (!Boolean.TRUE.equals(c.fields.get("hide")) && match.test(c)) result.add(Server.toClient(c));
        }
        return result;
    }

    /** One page (from 1) of the matching works, newest first; empty past the end. */
    private static List<Object> works(Predicate<AVObject> match, Map<String, ?> p) {
        List<AVObject> all = new ArrayList<>();
        for (AVObject w : Server.all("CharacterWork")) if (match.test(w)) all.add(w);
        Collections.reverse(all);
        int perPage = Math.max(1, number(p, "perPage", 20));
        int from = (Math.max(1, number(p, "page", 1)) - 1) * perPage;
        List<Object> page = new ArrayList<>();
        for (int i = from; i < Math.min(all.size(), from + perPage); i++) page.add(Server.toClient(all.get(i)));
        return page;
    }
}

/*
 * Stand-in for the LeanCloud Android SDK's AVCloud: calls a cloud function of the in-process
 * server (CloudFunctions) and answers on the main looper. rpcFunctionInBackground gives back
 * objects as their registered AVObject subclasses, callFunctionInBackground as plain maps.
 */
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVCloud {
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        run(name, params, callback, false);
    }

    public static <T> void rpcFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        run(name, params, callback, true);
    }

    @SuppressWarnings("unchecked")
    private static <T> void run(final String name, final Map<String, ?> params, final FunctionCallback<T> callback,
                                final boolean objects) {
        Server.post(() -> {
            Object result;
            try {
                Server.connect();
                result = CloudFunctions.call(name, params);
            } catch (AVException e) {
                if (callback != null) callback.done(null, e);
                return;
            }
            if (callback != null) callback.done((T) (objects ? result : plain(result)), null);
        });
    }

    /** Objects as the maps a plain call carries: their fields plus objectId and className. */
    private static Object plain(Object v) {
        if (v instanceof AVObject) {
            AVObject o = (AVObject) v;
            HashMap<String, Object> map = new HashMap<>();
            for (Map.Entry<String, Object> e : o.fields.entrySet()) map.put(e.getKey(), plain(e.getValue()));
            map.put("objectId", o.objectId);
            map.put("className", o.className);
            return map;
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List) v) list.add(plain(item));
            return list;
        }
        if (v instanceof Map) {
            HashMap<Object, Object> map = new HashMap<>();
            for (Object e : ((Map) v).entrySet()) map.put(((Map.Entry) e).getKey(), plain(((Map.Entry) e).getValue()));
            return map;
        }
        return v;
    }
}

/* Stand-in for the Alipay SDK's PayTask, the billing client. No payment can be made here, so
   payV2 answers unpaid (resultStatus 6001 with a memo) and marks nothing paid. Only a test class
   in this package can set payAll; then payV2 answers 9000 and records the order's out_trade_no
   as paid, which isPaid reports to the server stand-in. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {
    /** Package-private on purpose: only tests (placed in com.alipay.sdk.app) may turn it on. */
    static volatile boolean payAll;

    private static final Set<String> paidOrders = Collections.synchronizedSet(new HashSet<String>());
    // out_trade_no as a form field (out_trade_no=X) or inside the JSON biz_content ("out_trade_no":"X")
    private static final Pattern OUT_TRADE_NO = Pattern.compile("out_trade_no\"?\\s*[=:]\\s*\"?([^\"&,}\\s]+)");

    /** The real client shows its payment screen over activity; nothing is shown here. */
    public PayTask(Activity activity) {
    }

    /** Runs on a background thread; the map has resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String outTradeNo = outTradeNo(orderInfo);
        if (outTradeNo == null) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "订单信息错误");
        } else if (payAll) {
            paidOrders.add(outTradeNo);
            result.put("resultStatus", "9000");
            result.put("result", "{\"out_trade_no\":\"" + outTradeNo + "\"}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }

    /** True only for an order that payV2 answered paid. */
    public static boolean isPaid(String outTradeNo) {
        return outTradeNo != null && paidOrders.contains(outTradeNo);
    }

    static String outTradeNo(String orderInfo) {
        if (orderInfo == null) return null;
        String text = orderInfo;
        try {
            text = URLDecoder.decode(orderInfo, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException ignored) {
            // not URL-encoded: read it as it is
        }
        Matcher m = OUT_TRADE_NO.matcher(text);
        return m.find() ? m.group(1) : null;
    }
}

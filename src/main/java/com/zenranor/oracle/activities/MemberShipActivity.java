/*
 * Membership purchase screen that pays through Alipay and confirms the payment with cloud
 * functions. init wires close and the buy button, then fetches the price, which replaces the
 * "30.00" default. Buying needs a non-anonymous user, or LoginActivity opens; otherwise a cloud
 * function returns the order string and trade number, PayTask runs on a worker thread, and
 * mHandler receives the result on the main thread. On status "9000" the trade is verified, hasVip
 * is set and the user is refreshed before the screen closes.
 */
package com.zenranor.oracle.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.RefreshCallback;
import com.zenranor.oracle.BaseActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.model.PayResult;
import com.zenranor.oracle.utils.CBLog;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 开通会员
 */
public class MemberShipActivity extends BaseActivity implements View.OnClickListener {

  ImageView close;
  TextView toVip;

  private String outtradeno_ali;

  @Override protected int getLayoutId() {
    return R.layout.activity_member_ship;
  }

  @Override protected void init() {
    close.setOnClickListener(this);
    toVip.setOnClickListener(this);
    getPrice();
  }

  private void getPrice() {
    AVCloud.callFunctionInBackground("getMembershipPrice", null, new FunctionCallback<Object>() {
      @Override public void done(Object o, AVException e) {
        if (e == null && o != null) {
          // Until this callback arrives, price keeps its default and a purchase uses 30.00.
          price = Utils.getStringPrice(o);
          toVip.setText("永久会员 ￥ " + price);
        }
      }
    });
  }

  @Override public void finish() {
    super.finish();
    // Plays the top_to_bottom exit animation on every close, including the close after a purchase.
    overridePendingTransition(R.anim.no_anim, R.anim.top_to_bottom);
  }

  @Override public void onClick(View view) {
    switch (view.getId()) {
      case R.id.close:
        finish();
        break;
      case R.id.tobe_vip:
        // An anonymous user is handled like no user and sent to log in; nothing retries, so the
        // user must tap again afterwards.
        if (AVUser.getCurrentUser() == null || AVUser.getCurrentUser().isAnonymous()) {
          startActivity(new Intent(this, LoginActivity.class));
        } else {
          aliPrePay();
        }
        break;
    }
  }

  private String price = "30.00";

  private void aliPrePay() {

    // A price that does not parse as a float makes parseFloat throw NumberFormatException; a
    // parsed 0 falls back to 30, so "0.00" charges 30.0.
    float tempPrice = Float.parseFloat(price);
    if (tempPrice == 0) {
      tempPrice = 30f;
    }
    final float money = tempPrice;
    Map<String, Object> params = new HashMap<>();
    params.put("money", money);
    AVCloud.callFunctionInBackground("getMembershipChargeAlipayOrderString", params,
        new FunctionCallback<Object>() {
          @Override public void done(Object o, AVException avException) {
            // An error or a non-Map response is dropped without a message; outTradeNo is kept for
            // verification later.
            if (avException == null && o instanceof Map) {
              HashMap alipay = (HashMap) o;
              String orderString = (String) alipay.get("orderString");
              outtradeno_ali = (String) alipay.get("outTradeNo");
              alipay(orderString);
            }
          }
        });
  }

  /**
   * Message code that marks Alipay results; it is only compared inside this class.
   */
  private int ALI_PAY_FLAG = 111;

  private void alipay(final String orderInfo) {
    Runnable payRunnable = new Runnable() {

      @Override public void run() {
        PayTask alipay = new PayTask(MemberShipActivity.this);
        // payV2 blocks until the payment flow ends, so it runs off the main thread and the result
        // map is posted to mHandler.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = ALI_PAY_FLAG;
        msg.obj = result;
        mHandler.sendMessage(msg);
      }
    };

    Thread payThread = new Thread(payRunnable);
    payThread.start();
  }

  /**
   * Created with the no-argument constructor while the activity is built, so it handles messages
   * on the main thread, where showing toasts works.
   */
  private Handler mHandler = new Handler() {
    @SuppressWarnings("unchecked") public void handleMessage(Message msg) {
      if (msg.what == ALI_PAY_FLAG) {
        @SuppressWarnings("unchecked") PayResult payResult = new PayResult((Map<String, String>) msg.obj);
        // 同步返回需要验证的信息
        payResult.getResult();
        String resultStatus = payResult.getResultStatus();
        // 判断resultStatus 为9000则代表支付成功
        if (TextUtils.equals(resultStatus, "9000")) {
          showToast("支付成功: ");
          aLiVertify();
        } else {
          showToast("支付失败: ");
        }
      }
    }
  };

  private void aLiVertify() {
    // Null means there is no pending trade: no order was fetched, or an earlier verification
    // response already cleared it.
    if (outtradeno_ali == null) {
      return;
    }
    Map<String, Object> params = new HashMap<>();
    params.put("outTradeNo", outtradeno_ali);

    AVCloud.rpcFunctionInBackground("verifyMembershipAlipayCharge", params,
        new FunctionCallback<Object>() {
          @Override public void done(Object o, AVException e) {
            CBLog.i("pay--ver" + e);
            // Cleared on any response, so a failed verification is not retried with the same trade
            // number.
            outtradeno_ali = null;
            if (e == null) {
              showToast("开通会员成功");
              Constant.hasVip = true;
              AVUser.getCurrentUser().refreshInBackground(new RefreshCallback<AVObject>() {
                @Override public void done(AVObject avObject, AVException e) {
                  // Finishes once the refresh callback runs, whether or not the refresh succeeded.
                  MemberShipActivity.this.finish();
                }
              });
            } else {
              showToast("开通会员失败");
            }
          }
        });
  }
}

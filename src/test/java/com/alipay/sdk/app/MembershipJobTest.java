/*
 * Drives the membership screen under Robolectric. A signed-out buy opens login, and an unpaid
 * purchase is refused with a toast. A paid purchase makes the user a member, unlocks a pen colour
 * and lets the home grid open a card that needs membership. Asynchronous results are awaited with
 * waitFor until a condition holds.
 */
package com.alipay.sdk.app;

import static com.zenranor.oracle.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zenranor.oracle.MainActivity;
import com.zenranor.oracle.R;
import com.zenranor.oracle.activities.CharacterActivity;
import com.zenranor.oracle.activities.LoginActivity;
import com.zenranor.oracle.activities.MemberShipActivity;
import com.zenranor.oracle.model.ColorModel;
import com.zenranor.oracle.utils.Constant;
import com.zenranor.oracle.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J26: membership. In this package so the paid case can switch the billing stand-in to pay. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobTest {

    /**
     * payAll is static and shared, so it is reset after every test to keep the paid case from
     * carrying into others.
     */
    @After
    public void unpaid() {
        PayTask.payAll = false;
    }

    @Test
    public void priceShownSignedOutGoesToLoginAndUnpaidIsRefused() {
        MemberShipActivity screen = Robolectric.buildActivity(MemberShipActivity.class).setup().get();
        TextView buy = screen.findViewById(R.id.tobe_vip);
        // The price arrives asynchronously, so the test waits until it reads with two decimals, as
        // getStringPrice formats it.
        waitFor(() -> "永久会员 ￥ 30.00".equals(buy.getText().toString()));
        click(buy);
        // While signed out, buying only starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        signUp("13800000301", "pw123456");
        click(buy);
        // With payAll off the purchase fails: the screen shows a toast, the user stays a
        // non-member and the screen stays open.
        waitFor(() -> "支付失败: ".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Utils.isVip());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paidMembershipMakesVipAndOpensLockedCards() {
        // Set before the purchase so PayTask reports success.
        PayTask.payAll = true;
        signUp("13800000302", "pw123456");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView home = main.get().findViewById(R.id.homeRecycle);
        // Waits until the grid holds more than a header and one card, so position 2 exists.
        waitFor(() -> home.getAdapter().getItemCount() > 2);
        MemberShipActivity screen = Robolectric.buildActivity(MemberShipActivity.class).setup().get();
        click(screen.findViewById(R.id.tobe_vip));
        waitFor(screen::isFinishing);
        assertEquals("开通会员成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Utils.isVip());
        // Membership unlocks the pen colour at index 2.
        assertFalse(ColorModel.getPenColors().get(2).isLock());

        // Pausing and resuming lets MainActivity handle Constant.hasVip; waiting for it to clear
        // shows the reload ran.
        main.pause().resume();
        waitFor(() -> !Constant.hasVip);
        // 明 (third row: header, 日, 明) needs membership: a VIP opens it
        home.findViewHolderForAdapterPosition(2).itemView.performClick();
        // A member's tap on that card starts CharacterActivity.
        Intent opened = nextStarted(main.get());
        assertEquals(CharacterActivity.class.getName(), opened.getComponent().getClassName());
    }
}

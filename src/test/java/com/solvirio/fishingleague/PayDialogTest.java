/*
 * Drives PayDialog through the game's sdk_btn_pay, with the server listing weixin and alipay. It
 * covers the amount and buttons shown, a web pay whose order the server does or does not mark
 * paid, closing the dialog, and results that arrive through sdk_onActivityResult.
 */
package com.solvirio.fishingleague;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sky.sy.R;
import com.sky.sy.core.ui.PayDialog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PayDialogTest extends UnityGame {

    @Override
    protected String[] channels() {
        // Both icons are listed, so PayDialog shows both pay buttons.
        return new String[]{"weixin", "alipay"};
    }

    private Dialog openPayDialog() {
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"G-7\",\"num\":\"60\",\"ext\":\"gift\"}");
        await(() -> ShadowDialog.getLatestDialog() instanceof PayDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a pay button and returns the order of the page that opened. */
    private String payOnWeb(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // The pay page opens only once the server's reply reaches the main thread, so the test
        // waits for a started activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().startsWith(server.url()));
        // The server's pay URL carries the order in its order query parameter.
        return page.getData().getQueryParameter("order");
    }

    @Test
    public void webPayAsksTheServerOnReturn() throws Exception {
        login();
        Dialog dialog = openPayDialog();
        // A num of 60 is shown as money 6, the same value the pay request sends below.
        assertEquals("6", ((TextView) dialog.findViewById(R.id.hd_txt_pay_value)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hd_btn_pay_weixin).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.hd_btn_pay_alipay).getVisibility());

        String order = payOnWeb(dialog, R.id.hd_btn_pay_weixin);
        // The weixin request carries the game's order G-7, its ext gift and money 6.
        assertTrue(requests("/pay/wx_h5.api").get(0).contains("money=6, remark=gold, target_ext=gift, target_order=G-7, target_server=1}"));
        UnityPlayer.messages.clear();
        // Resuming with the page open makes PayDialog ask for the order status; the order is not
        // marked paid, so the game hears onPayUnkown with this order and transNo G-7.
        KQSDKActivity.sdk_onResume(activity);
        JSONObject unknown = new JSONObject(awaitMessage("OnPaySDKCallBack"));
        assertEquals("onPayUnkown", unknown.getString("payResult"));
        assertEquals(order, unknown.getString("orderId"));
        assertEquals("G-7", unknown.getString("transNo"));

        // PayDialog.onClick drops a press that ClickThrottle calls rapid, so the second press
        // waits instead of following the first at once.
        Thread.sleep(600);
        order = payOnWeb(dialog, R.id.hd_btn_pay_alipay);
        // This order is marked paid, so the next resume brings onPaySuccess and closes the dialog.
        server.markPaid(order);
        UnityPlayer.messages.clear();
        KQSDKActivity.sdk_onResume(activity);
        JSONObject paid = new JSONObject(awaitMessage("OnPaySDKCallBack"));
        assertEquals("onPaySuccess", paid.getString("payResult"));
        assertEquals(order, paid.getString("orderId"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void closingTheDialogCancelsThePay() {
        login();
        Dialog dialog = openPayDialog();
        UnityPlayer.messages.clear();
        dialog.findViewById(R.id.hd_btn_close).performClick();
        assertEquals("支付取消", awaitMessage("LogError"));
        assertFalse(dialog.isShowing());
        // Closing cancels with a LogError only; no pay result is sent.
        assertTrue(messages("OnPaySDKCallBack").isEmpty());
    }

    @Test
    public void activityResultReachesTheOpenDialog() throws Exception {
        login();
        openPayDialog();
        UnityPlayer.messages.clear();
        // A failure result reaches the game as LogError, and a success as OnPaySDKCallBack with
        // transNo G-7.
        KQSDKActivity.sdk_onActivityResult(1, 0, new Intent().putExtra("resultCode", "fail"));
        assertEquals("支付失败", awaitMessage("LogError"));
        KQSDKActivity.sdk_onActivityResult(1, -1, new Intent().putExtra("resultCode", "success"));
        JSONObject paid = new JSONObject(awaitMessage("OnPaySDKCallBack"));
        assertEquals("onPaySuccess", paid.getString("payResult"));
        assertEquals("G-7", paid.getString("transNo"));
    }
}

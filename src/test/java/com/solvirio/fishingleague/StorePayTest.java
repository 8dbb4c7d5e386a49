/*
 * Drives the store pay path from Unity's entry point KQSDKActivity.sdk_btn_pay and checks what
 * reaches Unity, the local server and Baidu's pay. The first test covers three rounds: an unpaid
 * pay, a paid pay, then a pay while the server is down. The second test checks that an order
 * without num is refused without any request.
 */
package com.solvirio.fishingleague;

import com.baidu.gamesdk.BDGameSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StorePayTest extends UnityGame {

    @Test
    public void storeChannelPaysThroughBaidu() throws Exception {
        login();
        UnityPlayer.messages.clear();
        // startGame set payResultCode to -31, so this pay is expected to end in a LogError rather
        // than a pay callback.
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"G-1\",\"num\":\"60\",\"ext\":\"gift\"}");
        String unpaid = awaitMessage("LogError");
        // The error text is expected to start with the server's order id, followed by a space.
        String order = unpaid.substring(0, unpaid.indexOf(' '));
        // num 60 at the server's gold_rate of 10 is expected as money=6; Baidu's order then
        // carries 600 cents and ratio 10.
        assertTrue(requests("/pay/sdk.api").get(0).contains("money=6, remark=gold, target_ext=gift, target_order=G-1, target_server=1}"));
        assertEquals("order=" + order + " product=gold cents=600 ratio=10 ext=gift cpUid=" + BDGameSDK.getLoginUid(),
                BDGameSDK.lastPayOrder.toString());
        assertTrue(messages("OnPaySDKCallBack").isEmpty());

        // With 0, Baidu's pay answers paid and the callback carries the server's order-N id.
        BDGameSDK.payResultCode = 0;
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"G-2\",\"num\":\"60\",\"ext\":\"gift\"}");
        JSONObject paid = new JSONObject(awaitMessage("OnPaySDKCallBack"));
        assertEquals("onPaySuccess", paid.getString("payResult"));
        assertTrue(paid.getString("orderId").startsWith("order-"));
        assertEquals("G-2", paid.getString("transNo"));
        assertEquals("gift", paid.getString("ext"));

        // a pay list that the server can't give fails the pay
        server.setDown(true);
        // Cleared so that awaitMessage, which returns the latest match, cannot return the first
        // round's LogError.
        UnityPlayer.messages.clear();
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"G-3\",\"num\":\"60\",\"ext\":\"gift\"}");
        assertEquals("", awaitMessage("LogError"));
    }

    @Test
    public void payWithoutNumIsRefusedBeforeAnyRequest() {
        login();
        UnityPlayer.messages.clear();
        KQSDKActivity.sdk_btn_pay(activity, "{\"orderID\":\"G-3\",\"ext\":\"gift\"}");
        // Checked at once, without awaiting, so the refusal must be sent before sdk_btn_pay
        // returns.
        assertEquals(1, messages("LogError").size());
        settle();
        assertTrue(requests("/pay/list.api").isEmpty());
    }
}

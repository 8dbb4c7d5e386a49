/*
 * Runs a web payment for one order. show takes the order, shows only the pay buttons whose icons
 * the cached channels list, and registers the dialog as SdkContext's payback. A pay press fetches
 * a weixin or alipay page, keeps its order, marks which page was used and opens it. On the
 * player's return, onPayback clears the mark and lets the server's order status decide between
 * success and unknown. show(PayInfo) must come before any press, since every later step reads
 * payInfo.
 */
package com.sky.sy.core.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sky.sy.R;
import com.sky.sy.core.data.Cache;
import com.sky.sy.core.data.http.HttpHelper;
import com.sky.sy.core.data.http.response.Response;
import com.sky.sy.core.data.model.PayChannel;
import com.sky.sy.core.data.model.PayInfo;
import com.sky.sy.core.data.model.ReSftPayInfo;
import com.sky.sy.core.sdk.Sdk;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.utils.ClickThrottle;
import com.sky.sy.core.utils.RxTransformers;
import com.sky.sy.core.utils.ZLog;

import rx.Observable;

/**
 * 支付对话框: pays through the weixin or alipay web page that the server gives, and asks the
 * server for the order's status when the player comes back.
 */
public class PayDialog extends Dialog implements SdkContext.Payback, View.OnClickListener {
    private final Activity activity;
    private PayInfo payInfo;
    /**
     * This is set only from a pay page reply in payWeb; it stays null until then and goes to the
     * status query and to the game's callbacks.
     */
    private String order;

    public PayDialog(Activity activity) {
        super(activity, R.style.hd_dialog_account);
        this.activity = activity;
        setContentView(R.layout.hd_layout_payment);
        findViewById(R.id.hd_btn_back).setOnClickListener(this);
        findViewById(R.id.hd_btn_close).setOnClickListener(this);
        findViewById(R.id.hd_btn_pay_weixin).setOnClickListener(this);
        findViewById(R.id.hd_btn_pay_alipay).setOnClickListener(this);
    }

    public void show(PayInfo payInfo) {
        this.payInfo = payInfo;
        ((TextView) findViewById(R.id.hd_txt_pay_name)).setText(payInfo.itemname);
        ((TextView) findViewById(R.id.hd_txt_pay_value)).setText(String.valueOf(payInfo.money));
        // showChannel reads payChannel.channel directly, so a PayChannel must be cached under
        // PAY_CHANNEL before show.
        PayChannel payChannel = Cache.getInstance().get(Cache.Key.PAY_CHANNEL);
        showChannel(payChannel, "weixin", R.id.hd_btn_pay_weixin, R.id.line_weixin);
        showChannel(payChannel, "alipay", R.id.hd_btn_pay_alipay, R.id.line_alipay);
        SdkContext.setPayBack(this);
        show();
    }

    /**
     * A button and its line are shown when any listed channel has that icon: with weixin as the
     * only channel, alipay's button and line are GONE, and a null list hides both.
     */
    private void showChannel(PayChannel payChannel, String icon, int buttonId, int lineId) {
        int visibility = View.GONE;
        if (payChannel.channel != null) {
            for (PayChannel.Channel channel : payChannel.channel) {
                if (TextUtils.equals(channel.icon, icon)) {
                    visibility = View.VISIBLE;
                }
            }
        }
        findViewById(buttonId).setVisibility(visibility);
        findViewById(lineId).setVisibility(visibility);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.hd_btn_back || id == R.id.hd_btn_close) {
            dismiss();
            // Back and close both close the dialog and then report ERROR_PAYMENT_CANCELED to the
            // game.
            SdkContext.callback.onError(Sdk.ERROR_PAYMENT_CANCELED, "支付取消");
        } else if (!ClickThrottle.isRapidClick()) {
            payWeb(id == R.id.hd_btn_pay_weixin);
        }
    }

    private void payWeb(final boolean weixin) {
        String money = String.valueOf(payInfo.money);
        Observable<Response<ReSftPayInfo>> request = weixin
                ? HttpHelper.apiService.syPayWxWeb(payInfo.serverNum, payInfo.transNo, money, payInfo.ext, payInfo.itemname)
                : HttpHelper.apiService.syPayAliWeb(payInfo.serverNum, payInfo.transNo, money, payInfo.ext, payInfo.itemname);
        // parseResponse turns a reply other than 200 into ApiException, so it lands in the error
        // consumer along with network errors, reports a payment failure and closes the dialog;
        // results arrive on the main thread.
        request.map(HttpHelper::parseResponse).compose(RxTransformers.applySchedulers())
                .subscribe(info -> {
                    order = info.order;
                    if (weixin) {
                        SdkContext.hasGoWX = true;
                    } else {
                        SdkContext.hasGoAliWeb = true;
                    }
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.url)));
                }, throwable -> {
                    ZLog.d("" + throwable);
                    onPayError();
                });
    }

    /**
     * The player is back from a web pay: the server tells whether the order is paid.
     */
    @Override
    public void onPayback() {
        // A resume with no pay page opened, such as an ordinary return to the game, asks nothing.
        if (!SdkContext.hasGoWX && !SdkContext.hasGoAliWeb) {
            return;
        }
        // The marks are cleared before the query, so a later resume does not ask about the same
        // order again.
        SdkContext.hasGoWX = false;
        SdkContext.hasGoAliWeb = false;
        // Any failure of the status query, including a code other than 200, is reported to the
        // game as unknown, not as a failure.
        HttpHelper.apiService.syPayOrderStatus(order).map(HttpHelper::parseResponse).compose(RxTransformers.applySchedulers())
                .subscribe(paid -> onPaySuccess(),
                        throwable -> SdkContext.callback.onPayUnkown(order, payInfo.transNo, payInfo.ext));
    }

    @Override
    public void onPaySuccess() {
        SdkContext.callback.onPaySuccess(order, payInfo.transNo, payInfo.ext);
        dismiss();
    }

    @Override
    public void onPayError() {
        SdkContext.callback.onError(Sdk.ERROR_PAYMENT_FAILURE, "支付失败");
        dismiss();
    }
}

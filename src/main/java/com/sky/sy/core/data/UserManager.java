/*
 * Holds the signed-in user and turns a third-party login token into a server session. authToken
 * packs the login details as JSON, signs them with the game id and active device id, and posts
 * them. On success the returned user gets type and paykey restored, is stored, and is reported to
 * SdkContext.callback.onLogin. Login requests share one CompositeSubscription that httpCancel can
 * abort, and the active device id is read through Cache with preferences as fallback.
 */
package com.sky.sy.core.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sky.sy.core.data.http.HttpHelper;
import com.sky.sy.core.data.model.User;
import com.sky.sy.core.sdk.SdkContext;
import com.sky.sy.core.sdk.SdkPrefs;
import com.sky.sy.core.utils.RxTransformers;
import com.sky.sy.core.utils.SignUtils;
import com.sky.sy.core.utils.ZLog;

import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class UserManager {

    private static UserManager instance;

    private UserManager() {
    }

    public User user;
    public List<User> localPhoneUsers;
    public List<User> localAccountUsers;

    /**
     * Collects in-flight login requests so httpCancel can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * After this, the next getInstance builds a new manager with its own subscription set.
     */
    public void onDestory() {
        user = null;
        localPhoneUsers = null;
        localAccountUsers = null;
        subscriptions = null;
        instance = null;
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public String getLocId() {
        return "yyb";
    }

    public void saveActiveId(String id) {
        Cache.getInstance().store(Cache.Key.REG_ACTIVE, id);
        SdkPrefs.saveActiveId(id);
    }

    /**
     * Checks the in-memory cache first, then preferences; a non-empty hit is written back to the
     * cache so later calls skip preferences, and an empty result is returned as-is.
     */
    public String getActiveId() {
        String activeId = Cache.getInstance().get(Cache.Key.REG_ACTIVE);
        if (TextUtils.isEmpty(activeId)) {
            activeId = SdkPrefs.getActiveId();
        }
        if (!TextUtils.isEmpty(activeId)) {
            Cache.getInstance().store(Cache.Key.REG_ACTIVE, activeId);
        }
        return activeId;
    }


    public void authToken(final String type, final String nickName, String openId, String accessToken, final String paykey,
                          Action0 complete, Action1<Throwable> error) {
        final User user = new User();
        user.openId = openId;
        user.accessToken = accessToken;
        user.type = type;
        user.nickName = nickName;
        ZLog.d(user.toString());
        String extension = new Gson().toJson(user);
        // Signed text is game id, active id, JSON and secret joined with no separator; a null
        // active id is joined as the text null.
        String value = SdkContext.gameId + getActiveId()  + extension + "YOUR_SIGN_SECRET";
        final String sign = SignUtils.sign(value);
        subscriptions.add(HttpHelper.apiService.syAuthToken(extension, sign)
                .map(HttpHelper::parseResponse).compose(RxTransformers.applySchedulers())
                .subscribe(
                        u -> {
                            this.user = u;
                            ZLog.d(this.user.toString());
                            // The response user is kept as-is, then type and paykey are
                            // overwritten with the caller's values.
                            this.user.type = type;
                            this.user.paykey = paykey;
                            UserManager.this.updateUser(this.user);
                        }, error, complete));
    }


    public void authToken(final String type, final String nickName, String openId, String accessToken, final String paykey,
                          UserCallback callback) {
        final User user = new User();
        user.openId = openId;
        user.accessToken = accessToken;
        user.type = type;
        user.nickName = nickName;
        // Unlike the other overload, this one puts paykey into the request JSON, and only when it
        // is non-empty.
        if (!TextUtils.isEmpty(paykey)){
            user.paykey = paykey;
        }
        ZLog.d(user.toString());
        String extension = new Gson().toJson(user);
        String value = SdkContext.gameId + getActiveId() + extension + "YOUR_SIGN_SECRET";
        final String sign = SignUtils.sign(value);
        // The throwable is discarded because callback.error takes no arguments; complete runs only
        // after the request finishes without error.
        subscriptions.add(HttpHelper.apiService.syAuthToken(extension, sign)
                .map(HttpHelper::parseResponse).compose(RxTransformers.applySchedulers())
                .subscribe(
                        u -> {
                            this.user = u;
                            ZLog.d(this.user.toString());
                            this.user.type = type;
                            this.user.paykey = paykey;
                            UserManager.this.updateUser(this.user);
                        }, throwable -> callback.error(), callback::complete));
    }

    private void updateUser(User user) {
        this.user = user;
        notifyLogin(user);
    }

    /**
     * Reports login with string values only; isAdult goes through String.valueOf, and null fields
     * go into the map as null.
     */
    private void notifyLogin(User user) {
        HashMap<String, String> syUser = new HashMap<>();
        syUser.put("userId", user.userId);
        syUser.put("token", user.accessToken);
        syUser.put("type", user.type);
        syUser.put("isAdult", String.valueOf(user.isAdult));
        syUser.put("ext", user.ext);
        SdkContext.callback.onLogin(syUser);
    }

    public void logout() {
        user = null;
        SdkContext.callback.onLogout(false);
    }

    /**
     * An unsubscribed CompositeSubscription stays unsubscribed and cancels anything added later,
     * so a new one replaces it.
     */
    public void httpCancel() {
        subscriptions.unsubscribe();
        subscriptions = new CompositeSubscription();
    }

    public void userTokenError() {
    }

    /**
     * Fire-and-forget: this request is not added to subscriptions, so httpCancel does not stop it,
     * and its result and any error are ignored.
     */
    public void doNotify(String orderId) {
        HttpHelper.apiService.syPayNotify(orderId).map(HttpHelper::parseResponse).compose(RxTransformers.applySchedulers()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
    }

    /**
     * Lets a caller of authToken learn the outcome without handling the error itself.
     */
    public interface UserCallback {

        void complete();

        void error();

    }
}

/*
 * Bridges a Unity game and a third-party game SDK: Unity calls these static methods, mostly with
 * JSON strings, and they forward to SDK or BDGameSDK calls, posting some to the UI thread of
 * CurrentActivity. Results return to Unity only through UnitySendMessage, addressed to the
 * GameObject named in UnityReceiver, either directly or from the callback object that sdk_onCreate
 * registers with SDK.init. sdk_onCreate must run first, because it sets CurrentActivity and
 * initialises the SDK. Login, logout and floating-window calls dereference CurrentActivity, so
 * they throw NullPointerException before that point.
 */
package com.solvirio.fishingleague;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.sky.sy.Callback;
import com.sky.sy.SDK;
import com.sky.sy.core.utils.ZLog;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class KQSDKActivity extends Activity {
    /**
     * Taken from UnityPlayer.currentActivity in sdk_onCreate and null until then; login, logout
     * and floating-window calls post their runnables to its UI thread.
     */
    public static Activity CurrentActivity;
    /**
     * Every message to Unity reads this field at send time, so a change through SetUnityReceiver
     * also redirects later SDK callbacks.
     */
    private static String UnityReceiver = "SolviRio_SDK_Connector";
    /**
     * Passed as the game id argument of SDK.init in sdk_onCreate.
     */
    private static String SDK_GameId = "baidu_dywz_6";

    /**
     * Sends a fixed Log message and nothing else, so Unity can check that calls reach this class.
     */
    public static void test(Activity act_this) {
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "KQSDKActivity.test");
    }


    /**
     * Builds a JSON object from this package's PackageInfo, sends it to Unity as a Log message and
     * returns the same string. versionCode is stored as a string, so code 12 with name "1.2" gives
     * {"versionCode":"12","versionName":"1.2"}.
     */
    public static String sdk_btn_getVersionInfo(Activity act_this) {
        // Index 0 holds the version code and index 1 the name; both stay null when the package
        // lookup fails.
        String[] version = new String[2];
        PackageManager packageManager = act_this.getPackageManager();
        String packageName = act_this.getPackageName();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        }
        catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        if (packageInfo != null) {
            version[0] = String.valueOf(packageInfo.versionCode);
            version[1] = packageInfo.versionName;
            Log.d("TAG",  version[0]);
            Log.d("TAG",  version[1]);
        }

        JSONObject myJson = new JSONObject();

        // With org.json, putting a null value removes the key, so a failed lookup yields "{}"
        // instead of an exception.
        try { myJson.put("versionCode", version[0]); }
        catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
        }

        try { myJson.put("versionName", version[1]); }
        catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
        }

        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", myJson.toString());
        return myJson.toString();
    }

    /// <summary>
    /// 设置与Unity交互的Receiver的名字
    /// </summary>
    public static void SetUnityReceiver(String receiverName) {
        // The new name applies to every later message, including those sent from the SDK
        // callbacks.
        UnityReceiver = receiverName;
    }

    /// <summary>
    /// 在Android进行创建的时候, 调用的操作
    public static void sdk_onCreate(Activity act_this) {
        // CurrentActivity comes from UnityPlayer, while SDK.init below receives act_this; the two
        // may differ.
        CurrentActivity = UnityPlayer.currentActivity;
        // Registers the callback object, so the login, logout, error and payment results of later
        // calls arrive there.
        SDK.init(act_this, SDK_GameId, callback);
        // Hands the launch intent of CurrentActivity to the SDK; this throws if UnityPlayer has no
        // current activity yet.
        SDK.handleIntent(CurrentActivity.getIntent());

        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onCreate");
    }

    /**
     * Only logs the JSON and reports success; the real SDK initialisation happens in sdk_onCreate.
     */
    public static boolean sdk_btn_init(Activity act_this, String json) {
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_btn_init:" + json);
        return true;
    }

    public static void sdk_btn_login(String json){
        Log.d("555", "sdk_btn_login: ");
        // A parse failure only sends a LogError; the login below still starts.
        try { new JSONObject(json).getBoolean("autoLogin"); }
        catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "sdk_btn_login");
        }

        // SDK.login runs later on the UI thread, so the Log message below is sent before login
        // even begins; its outcome arrives through callback.onLogin.
        CurrentActivity.runOnUiThread(new Runnable() {
            public void run() {
                SDK.login();
            }
        });

        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_btn_login");
    }

    public static void sdk_btn_exit(String json){
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_btn_exit" + json);

        // Called on the caller's thread, not posted to the UI thread like login and logout.
        SDK.exit();
    }

    /**
     * These lifecycle methods forward each Android event to the matching SDK method where one
     * exists; onStart and onBackPressed only log.
     */
    public static void sdk_onResume(Activity act_this){
        SDK.onResume(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onResume");
    }
    public static void sdk_onStart(Activity act_this){
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onStart");
    }
    public static void sdk_onRestart(Activity act_this){
        SDK.onRestart(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onBackPressed");
    }
    public static void sdk_onPause(Activity act_this){
        SDK.onPause(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onPause");
    }
    public static void sdk_onStop(Activity act_this){
        SDK.onStop(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onStop");
    }
    public static void sdk_onDestroy(Activity act_this){
        SDK.onDestroy(act_this);
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onDestroy");
    }
    public static void sdk_onBackPressed(Activity act_this){
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_onBackPressed");
    }
    /**
     * Results that carry no Intent are dropped and never reach the SDK.
     */
    public static void sdk_onActivityResult(int requestCode, int resultCode, Intent data){
        if (data != null) {
            SDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void sdk_VerifyUser(Activity act_this, String json){
        // The response is packed as {"code":resultCode,"message":resultDesc,"int":extraData} and
        // sent to OnVerifyUserSDKCallBack; a null extraData leaves "int" out.
        BDGameSDK.queryLoginUserAuthenticateState(act_this, new IResponse<Integer>()  {
            @Override
            public void onResponse(int resultCode, String resultDesc, Integer extraData) {
                JSONObject myJson = new JSONObject();
                try { myJson.put("code", resultCode); }catch (JSONException e){
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
                }
                try { myJson.put("message", resultDesc); }catch (JSONException e){
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
                }
                try { myJson.put("int", extraData); }catch (JSONException e){
                    e.printStackTrace();
                    UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
                }
                UnityPlayer.UnitySendMessage(UnityReceiver, "OnVerifyUserSDKCallBack", myJson.toString());
            }
        });
    }

    /**
     * Starts a payment. "orderID", "num" and "ext" are required: if any is missing, getString
     * throws, SDK.pay is skipped and only a LogError is sent. serverId defaults to "1". For
     * {"orderID":"A1","num":60,"ext":"x"} the call is SDK.pay("A1","1","60",null,"x"), because
     * getString turns the number into "60".
     */
    public static void sdk_btn_pay(Activity act_this, String json){
        try{
            JSONObject jsonObject  = new JSONObject(json);
            String transNo = jsonObject.getString("orderID");
            String serverId = "1";
            String gameCurrency = jsonObject.getString("num");
            String extInfo = jsonObject.getString("ext");
            // An explicit serverId in the JSON replaces the default "1".
            if(jsonObject.has("serverId")){
                serverId = jsonObject.getString("serverId");
            }

            if(jsonObject.has("ext")){
                extInfo = jsonObject.getString("ext");
            }


            SDK.pay(transNo, serverId, gameCurrency, null, extInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "sdk_onResume");
        }
    }

    /**
     * Switches account on the UI thread; the resulting logout reaches Unity through
     * callback.onLogout.
     */
    public static void sdk_btn_logout(){
        CurrentActivity.runOnUiThread(new Runnable() {
            public void run() {
                SDK.changeAccount();
            }
        });
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_btn_logout");
    }

    public static void sdk_btn_ShowChangeAccount(boolean value){
    }
    /**
     * bShow is captured by the runnable, so the visibility change happens later on the UI thread,
     * after the Log message below is sent.
     */
    public static void sdk_btn_ShowFloating(boolean bShow){
        CurrentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (bShow)
                    SDK.floatingVisible(true);
                else
                    SDK.floatingVisible(false);
            }
        });
        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "sdk_btn_ShowFloating:" + bShow);
    }

    /**
     * Passes seven string fields to SDK.createUserPayInfo in a fixed order. A missing key skips
     * the SDK call and sends a LogError; the final Log message is sent either way.
     */
    public static void createUserPayInfo(Activity act_this, String json){
        Log.d("createUserPayInfo ", json);
        try{
            JSONObject jsonObject  = new JSONObject(json);

            String str_balance = jsonObject.getString("gameBalance");
            String str_vipLevel = jsonObject.getString("gameVipLv");
            String str_level = jsonObject.getString("gameUserLv");
            String str_partyName = jsonObject.getString("gamePartyName");
            String str_gameUserName = jsonObject.getString("gameUserName");
            String str_gameUserId= jsonObject.getString("gameUserId");
            String str_gameUserServer = jsonObject.getString("gameUserService");
            // The argument order is balance, VIP level, user level, party name, user name, user
            // id, server.
            SDK.createUserPayInfo(str_balance,str_vipLevel,str_level,str_partyName,str_gameUserName,str_gameUserId,str_gameUserServer);

        } catch (JSONException e) {
            e.printStackTrace();
            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", "sdk_onResume");
        }

        UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "createUserPayInfo:"+json);
    }

    /**
     * Ends the whole app process, so nothing after a call to this runs.
     */
    public static void killProcess() {
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /*
     * 回调函数定义
     */
    private static Callback callback = new Callback() {
        // Shows the floating window and sends every entry of the login map to OnLoginSDKCallBack
        // as a JSON object; a map {"userId":"42"} becomes {"userId":"42"}.
        @Override
        public void onLogin(HashMap<String, String> data) {

            SDK.floatingVisible(true);

            String userID = data.get("userId"); // 用户ID
            String msg = "userId ：" + userID;

            UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "onLogin|" + msg);


            //将data转换成jsonObject，用于向Unity回调
            JSONObject myJson = new JSONObject(data);
            UnityPlayer.UnitySendMessage(UnityReceiver, "OnLoginSDKCallBack", myJson.toString());
        }

        // Hides the floating window and sends {"isSwitchAccount":true} or
        // {"isSwitchAccount":false} to OnLogoutSDKCallBack.
        @Override
        public void onLogout(boolean isSwitchAccount) {
            SDK.floatingVisible(false);

            UnityPlayer.UnitySendMessage(UnityReceiver, "Log", "onLogout|" + "666");

            JSONObject myJson = new JSONObject();

            try { myJson.put("isSwitchAccount", isSwitchAccount); }
            catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }
            UnityPlayer.UnitySendMessage(UnityReceiver, "OnLogoutSDKCallBack", myJson.toString());
        }

        // Unity receives only the message text, through LogError; since ""+message is used, a null
        // message arrives as "null".
        @Override
        public void onError(int code, String message) {
            ZLog.d("onError" + message);

            JSONObject myJson = new JSONObject();

            try { myJson.put("code", code); }
            catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }
            try { myJson.put("message", message); }
            catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", ""+message);
        }

        // Sends payResult "onPaySuccess" with the order id, transaction number and ext to
        // OnPaySDKCallBack; a null argument leaves its key out.
        @Override
        public void onPaySuccess(String orderId, String transNo, String ext) {
            UnityPlayer.UnitySendMessage(UnityReceiver,"Log","订单支付成功|" +
                    "orderId=" + orderId +
                    "|transNo=" + transNo +
                    "|ext=" + ext);

            JSONObject myJson = new JSONObject();

            try { myJson.put("payResult", "onPaySuccess"); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            try { myJson.put("orderId", orderId); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            try { myJson.put("transNo", transNo); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            try { myJson.put("ext", ext); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            UnityPlayer.UnitySendMessage(UnityReceiver, "OnPaySDKCallBack", myJson.toString());
        }

        // Uses the same Unity method as onPaySuccess, so Unity tells the two apart only by
        // payResult, which here is "onPayUnkown" as spelled.
        @Override
        public void onPayUnkown(String orderId, String transNo, String ext) {
            UnityPlayer.UnitySendMessage(UnityReceiver,"Log", "订单Unkown|" +
                    "orderId=" + orderId +
                    "|transNo=" + transNo +
                    "|ext=" + ext);

            JSONObject myJson = new JSONObject();

            try { myJson.put("payResult", "onPayUnkown"); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            try { myJson.put("orderId", orderId); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            try { myJson.put("transNo", transNo); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            try { myJson.put("ext", ext); } catch (JSONException e) {
                e.printStackTrace();
                UnityPlayer.UnitySendMessage(UnityReceiver, "LogError", e.toString());
            }

            UnityPlayer.UnitySendMessage(UnityReceiver, "OnPaySDKCallBack", myJson.toString());
        }
    };

}

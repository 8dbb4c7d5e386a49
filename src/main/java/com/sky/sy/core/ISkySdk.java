package com.sky.sy.core;

import android.app.Application;
import android.content.Intent;

/**
 * Calls the host game makes into the SDK: login, payment and exit, plus activity lifecycle and
 * result callbacks forwarded from the host.
 */
public interface ISkySdk {

    public void init();

    public void login();

    public void changeAccount();

    public void floatingVisible(boolean isVisible);

    public void loginWX();

    public void loginQQ();

    /**
     * The two payment entry points take differently named string arguments, so match each by
     * position, not by name.
     */
    public void pay(String openId, String serverIno, String productInfo, String productId, String cpOrder, byte[] data, String notify);

    public void onApplicationCreate(Application application);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onStop();

    public void onRestart();

    public void onResume();

    public void onPause();

    public void onDestroy();

    public void exit();

    void handleIntent(Intent intent);

    void createUserPayInfo(String s, String s1, String s3, String s4, String s5, String s6, String s7);
}

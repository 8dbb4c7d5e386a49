/*
 * Declares what an SDK implementation offers a host game: setup, several login routes, payment,
 * role reporting, and hooks the host forwards from its Application and Activity lifecycle and
 * activity results.
 */
package com.sky.sy.core;

import android.app.Application;
import android.content.Intent;

public interface ISkySdk {

    public void init();

    public void login();

    public void changeAccount();

    public void floatingVisible(boolean isVisible);

    public void loginWX();

    public void loginQQ();

    /**
     * The amount is a String, not a number, and data is raw bytes; the contract sets no format for
     * either.
     */
    public void pay(String orderId, String postUrl, String productId, String serverId, String amount, byte[] data, String extra);

    public void onApplicationCreate(Application application);

    public void onActivityResult(int requestCode, int resultCode, Intent data);

    public void onStop();

    public void onRestart();

    public void onResume();

    public void onPause();

    public void onDestroy();

    public void exit();

    void handleIntent(Intent intent);

    void createUserPayInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String vipLevel, String balance);
}

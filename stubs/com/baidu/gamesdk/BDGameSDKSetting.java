package com.baidu.gamesdk;

/**
 * Stand-in for the Baidu game SDK (stubs/): the settings that init takes.
 */
public class BDGameSDKSetting {
    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    int appId;
    String appKey;
    Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "appId=" + appId + " appKey=" + appKey + " orientation=" + orientation;
    }
}

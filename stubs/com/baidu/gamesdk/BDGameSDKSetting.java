// Stand-in for the game-store SDK, which no registry serves: the settings that init reads.
package com.baidu.gamesdk;

/**
 * Stores the values set on it; domain and orientation have no getter here.
 */
public class BDGameSDKSetting {

    public enum Domain {
        RELEASE
    }

    public enum Orientation {
        PORTRAIT
    }

    private int appId;
    private String appKey;
    private Domain domain;
    private Orientation orientation;

    public void setAppID(int appId) {
        this.appId = appId;
    }

    public int getAppID() {
        return appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }
}

/*
 * Keeps the process-wide application in a static field and lazily creates one channel SDK object.
 * It starts that object when the application is created and tells it when the application
 * terminates.
 */
package com.beldaza;

import com.beldaza.sdk.GameSdkObject;
import com.beldaza.sdk.SdkMainApplication;

public class MainApplication extends SdkMainApplication {

    private static MainApplication instance;
    private SdkCommonObject sdkInstance;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * The channel's SDK object, created on first use and the same from then on.
     */
    public SdkCommonObject getSdkInstance() {
        if (sdkInstance == null) {
            sdkInstance = new GameSdkObject();
        }
        return sdkInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance() returns null; it runs before any activity exists to call
        // it.
        instance = this;
        getSdkInstance().onApplicationStart(this);
    }

    @Override
    public void onTerminate() {
        getSdkInstance().onApplicationTerminate();
        super.onTerminate();
    }
}

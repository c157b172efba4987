/*
 * Declares the calls the game makes into a channel: login and account switching, payment, the tool
 * bar and user centre, and the application and activity lifecycle hooks. LoginCode gives the
 * outcome of a login.
 */
package com.beldaza;

import android.app.Activity;
import android.app.Application;

import com.beldaza.models.PayData;

/**
 * The SDK interface that the game calls; each channel maps it onto its own game-store SDK.
 */
public interface SdkBase {

    /**
     * Success has ordinal 0, which SdkCommonObject compares channel result codes against.
     */
    enum LoginCode {
        Success,
        Failed
    }

    void changeAccount();

    void destroyToolBar();

    LoginCode getLoginCode();

    void login();

    void logout();

    void onActivityCreate(Activity activity);

    void onActivityDestroy();

    void onApplicationStart(Application application);

    void onApplicationTerminate();

    void onGameFade();

    void onGameResume();

    void onKeyBack();

    void pay(PayData payData);

    void setRestartWhenSwitchAccount(boolean restartWhenSwitchAccount);

    void showToolBar();

    void showUserCenter();
}

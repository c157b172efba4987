/*
 * Passes the activity and each lifecycle step to the one SDK object the application holds, calling
 * the generic hook before the game-level one, and gives the back key to the SDK alone.
 */
package com.beldaza;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's base activity: hands itself and each lifecycle step to the SDK object.
 */
public class Cocos2dxBaseActivity extends Activity {

    /**
     * Looks the object up on every call, so it relies on MainApplication.onCreate having set the
     * instance; Android creates the application before any activity.
     */
    private SdkCommonObject sdk() {
        return MainApplication.getInstance().getSdkInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before onCreate: it sets the parent activity that the app id, app key and
        // foreground checks read.
        sdk().onActivityCreate(this);
        sdk().onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk().onResume();
        sdk().onGameResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk().onPause();
        sdk().onGameFade();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk().onDestroy();
        sdk().onActivityDestroy();
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so the activity never finishes here by itself; leaving is up to
        // the SDK.
        sdk().onKeyBack();
    }
}

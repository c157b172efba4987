/*
 * Serves as the base for a channel's SDK object. It keeps the activity handed over at creation and
 * reads the app id and key from the application's manifest meta-data through it. It checks whether
 * the app's process is in the foreground and stores the account that the channel's login, switch
 * and logout callbacks report. The game activity forwards its lifecycle into the protected hooks,
 * which do nothing here. onActivityCreate must run before anything that reads the parent activity,
 * or those reads fail on null.
 */
package com.beldaza;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.beldaza.models.LoginData;

import java.util.List;

/**
 * What every channel shares: the parent activity, its lifecycle hooks, the app id and key from the
 * manifest, and the account that the channel reports.
 */
public abstract class SdkCommonObject implements SdkBase {

    private Activity parentActivity;
    private LoginData loginData;

    @Override
    public void onActivityCreate(Activity activity) {
        parentActivity = activity;
    }

    public Activity getParentActivity() {
        return parentActivity;
    }

    protected void onCreate(Bundle savedInstanceState) {
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected String getAppId() {
        // Bundle.get returns an Object, so a missing key becomes the text "null" rather than null.
        // A numeric meta-data value comes back as its decimal text.
        return String.valueOf(getMetaData().get("appId"));
    }

    protected String getAppKey() {
        return String.valueOf(getMetaData().get("appKey"));
    }

    private Bundle getMetaData() {
        try {
            return parentActivity.getPackageManager().getApplicationInfo(
                    parentActivity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup is for the running app's own package; the checked exception is rethrown
            // unchecked, so callers declare nothing.
            throw new IllegalStateException(e);
        }
    }

    protected boolean isAppOnForeground() {
        ActivityManager activityManager =
                (ActivityManager) parentActivity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // A null process list counts as not in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the process named after the package counts, and only at IMPORTANCE_FOREGROUND;
            // a visible, service or cached process gives false.
            if (process.processName.equals(parentActivity.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * The account the channel reported last, or null when there is none.
     */
    public LoginData getLoginData() {
        return loginData;
    }

    protected void onLoginedRequest(LoginData loginData, int code) {
        this.loginData = loginData;
    }

    protected void onChangeAccountRequest(LoginData loginData, int code) {
        // Result codes are compared with Success's ordinal, 0. Code 0 keeps the new account; any
        // other code, such as -21, clears it. onLoginedRequest above stores whatever it is given
        // whatever the code.
        this.loginData = code == SdkBase.LoginCode.Success.ordinal() ? loginData : null;
    }

    protected void onLogoutRequest(int code) {
        // The code is ignored, so any logout forgets the account.
        loginData = null;
    }
}

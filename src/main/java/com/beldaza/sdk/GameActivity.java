/*
 * Game activity built on Cocos2dxBaseActivity. After the base setup runs, it asks MainApplication
 * for its SDK instance and does not keep the returned value.
 */
package com.beldaza.sdk;

import android.os.Bundle;

import com.beldaza.Cocos2dxBaseActivity;
import com.beldaza.MainApplication;

public class GameActivity extends Cocos2dxBaseActivity {
    private String tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getInstance().getSdkInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

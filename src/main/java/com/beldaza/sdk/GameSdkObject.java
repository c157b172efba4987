/*
 * Connects the common SDK layer (SdkCommonObject) to BDGameSDK. onCreate builds the ad page and
 * analytics helpers, starts BDGameSDK with the app id and key, and then registers the listeners
 * for account switching and session expiry. Login, pay and the floating tool bar run their
 * BDGameSDK calls on the parent activity's UI thread and report the results with toasts. Each
 * successful login stores the user id and access token in a new LoginData, which is passed up
 * through onLoginedRequest or onChangeAccountRequest. onCreate must run before onResume, onPause,
 * onStop or onDestroy, because those methods use adPage and analytics without checking for null.
 */
package com.beldaza.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.beldaza.SdkBase;
import com.beldaza.SdkCommonObject;
import com.beldaza.models.LoginData;
import com.beldaza.models.PayData;

public class GameSdkObject extends SdkCommonObject {

    private static final String logTag = GameSdkObject.class.getSimpleName();

    private boolean restartWhenSwitchAccount = false;
    /**
     * Holds the last order given to pay. It is stored even when pay returns early because no user
     * is logged in.
     */
    private PayData payData = null;
    private SdkBase.LoginCode loginCode = null;
    /**
     * Replaced with a new instance on each login or account change, so this class never changes an
     * object it has already handed to the common layer.
     */
    private LoginData loginData = null;

    /**
     * Set only when the init callback reports code 0. The shown code reads it only for log lines.
     */
    private boolean sdkInitialized = false;
    /**
     * Starts true. onGameFade clears it only when the app is not in the foreground, and
     * onGameResume sets it again.
     */
    private boolean gameActive = true;
    private String userId;
    private String sessionToken;

    /**
     * Both helpers are created in onCreate and stay null until then.
     */
    private ActivityAdPage adPage;
    private ActivityAnalytics analytics;

    @Override
    public void changeAccount() {
    }

    /**
     * 销毁悬浮窗
     */
    @Override
    public void destroyToolBar() {
        // Closing the float view is posted to the UI thread, so this method can be called from any
        // thread.
        getParentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BDGameSDK.closeFloatView(getParentActivity());
            }
        });

    }

    @Override
    public SdkBase.LoginCode getLoginCode() {
        // Reports Success whatever the login state is.
        return SdkBase.LoginCode.Success;
    }


    @Override
    public void login() {
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.login(new IResponse<Void>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc, Void extraData) {
                        Log.d("login", "this resultCode is " + resultCode);
                        String text = "";
                        // Code 0 is success and -20 is a cancelled login; any other code counts as
                        // a failure. For example, -20 only sets the toast text and leaves
                        // loginData, userId and sessionToken unchanged.
                        switch (resultCode) {
                            case 0:// Login Success
                                text = "登录成功";
                                // The uid and access token are read from BDGameSDK only after it
                                // reports success.
                                userId = BDGameSDK.getLoginUid();
                                sessionToken = BDGameSDK.getLoginAccessToken();
                                loginData = new LoginData();
                                loginData.setUserId(userId);
                                loginData.setSessionId(sessionToken);

                                Log.i(logTag, "mUserId: " + userId);
                                // Only a mask or null is logged, never the token itself.
                                Log.i(logTag, "mToken: " + (sessionToken != null ? "***" : null));
                                Log.i(logTag, "ILoginDispatcherCallbackILoginDispatcherCallback");
                                // The common layer is told about the login before the float view
                                // is shown.
                                onLoginedRequest(loginData, SdkBase.LoginCode.Success.ordinal());
                                showToolBar();
                                break;
                            case -20:// cancel login
                                text = "取消登录";
                                break;
                            default:
                                text = "登录失败";
                        }
                        Toast.makeText(getParentActivity(),text,Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
    }

    /**
     * 注销
     */
    @Override
    public void logout() {
        // BDGameSDK.logout runs on the caller's thread, while closing the tool bar is posted to
        // the UI thread. onLogoutRequest(200) is sent whatever the result, and userId,
        // sessionToken and loginData keep their last values.
        BDGameSDK.logout();
        destroyToolBar();
        onLogoutRequest(200);
    }


    @Override
    public void onActivityCreate(Activity activity) {
        super.onActivityCreate(activity);
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void onActivityDestroy() {
        // Tears down the BDGameSDK service.
        BDGameSDK.destroy();
    }

    @Override
    public void onApplicationStart(Application application) {

    }

    @Override
    public void onApplicationTerminate() {

    }


    @Override
    public void onGameFade() {
        // The flag is cleared only when the app has really left the foreground, not on every fade.
        if (!isAppOnForeground()) {
            gameActive = false;
        }
    }

    @Override
    public void onGameResume() {
        if (!gameActive)
            gameActive = true;
    }

    @Override
    public void onKeyBack() {
        // Shows a confirmation dialog. The positive button finishes the parent activity, and the
        // negative button only dismisses the dialog.
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(getParentActivity())
                        .setTitle("退出游戏")
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                                getParentActivity().finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        });
    }

    /**
     * Posts the toast to the UI thread so BDGameSDK callbacks can call it. The text is final so
     * the Runnable can capture it.
     */
    protected void showToast(final String text) {
        getParentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(getParentActivity(), text, Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }


    @Override
    public void pay(PayData payData) {
        this.payData = payData;

        // Without a live login the order is not sent to BDGameSDK; only a toast is shown.
        if (!BDGameSDK.isLogined()) {
            Toast.makeText(getParentActivity(),"登录失效，请退出重新登录",Toast.LENGTH_SHORT).show();
            return;
        }
        final PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(this.payData.getMyOrderId());
        payOrderInfo.setProductName(this.payData.getProductName());
        // getProductRealPrice is passed unchanged to the field for the total price in cents.
        payOrderInfo.setTotalPriceCent(this.payData.getProductRealPrice());
        // A ratio of 1 is passed for every order.
        payOrderInfo.setRatio(1);
        payOrderInfo.setExtInfo(this.payData.getDescription());

        Log.d(logTag,"----pay order ---" + this.payData.toString());
        getParentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // null is passed as the second argument to BDGameSDK.pay.
                BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
                    @Override
                    public void onResponse(int resultCode, String resultDesc,
                                           PayOrderInfo extraData) {
                        String text = "";
                        // 0 means success and -30 a cancelled payment. -31 is a failure, with
                        // resultDesc appended as on success, and -32 means the order was submitted
                        // but the result is unknown. Any other code leaves the text empty.
                        switch (resultCode) {
                            case 0:
                                text = "支付成功:" + resultDesc;
                                break;
                            case -30:
                                text = "取消支付";
                                break;
                            case -31:
                                text = "支付失败：" + resultDesc;
                                break;
                            case -32:
                                text = "订单已经提交，支付结果未知";
                                break;
                            default:
                        }
                        Toast.makeText(getParentActivity(),text,Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

    }

    @Override
    public void setRestartWhenSwitchAccount(boolean restartWhenSwitchAccount) {
        this.restartWhenSwitchAccount = restartWhenSwitchAccount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helpers are built before initSdk, and both listeners are registered after the init
        // call has been issued.
        super.onCreate(savedInstanceState);
        analytics = new ActivityAnalytics(this);
        adPage = new ActivityAdPage(this, new ActivityAdPage.Listener() {
            @Override
            public void onClose() {
                Toast.makeText(getParentActivity(), "继续游戏",Toast.LENGTH_LONG).show();
            }
        });
        initSdk();
        registerChangeAccountListener();
        registerSessionInvalidListener();
    }

    private void initSdk(){
        BDGameSDKSetting setting = new BDGameSDKSetting();
        // Integer.parseInt throws NumberFormatException if getAppId is not numeric. That would end
        // onCreate before either listener is registered.
        setting.setAppID(Integer.parseInt(getAppId())); // 设置appid
        setting.setAppKey(getAppKey()); // 设置appkey
        // Uses the release environment and portrait orientation.
        setting.setDomain(BDGameSDKSetting.Domain.RELEASE); // 设置接入SDK的环境为正式环境
        setting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT); // 设置横竖屏方向
        BDGameSDK.init(getParentActivity(), setting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                // On code 0 the flag is set and the announcement is requested. Any other code
                // shows a toast and leaves sdkInitialized false.
                switch (resultCode) {
                    case 0:
                        sdkInitialized = true;
                        BDGameSDK.getAnnouncementInfo(getParentActivity());
                        break;
                    default:
                        Toast.makeText(getParentActivity(),"启动失败",Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Each of these lifecycle methods forwards to the ad page and analytics helpers, so onCreate
     * must have run first.
     */
    protected void onResume() {
        super.onResume();
        Log.d(logTag, "isInit=" + sdkInitialized);
        adPage.onResume();
        analytics.onResume();
    }

    protected void onPause() {
        super.onPause();
        Log.d(logTag, "isInit=" + sdkInitialized);
        adPage.onPause();
        analytics.onPause();
    }

    /**
     * Only the ad page is told about onStop; analytics has no stop call here.
     */
    protected void onStop() {
        super.onStop();
        Log.d(logTag, "isInit=" + sdkInitialized);
        adPage.onStop();
    }

    /**
     * The ad page is shut down, the tool bar close is posted to the UI thread, and
     * BDGameSDK.destroy is called.
     */
    protected void onDestroy() {
        super.onDestroy();
        adPage.onDestroy();
        destroyToolBar();
        //销毁服务
        BDGameSDK.destroy();
    }

    /**
     * 注册悬浮窗切换账号的监听
     */
    private void registerChangeAccountListener() {
        // Handles account switches started from the floating window. Code 0 reports Success with a
        // new LoginData, and -20 only shows a toast, with no call to the common layer. Unlike
        // login(), these results go through onChangeAccountRequest.
        BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                switch (resultCode) {
                    case 0: //login success
                        Toast.makeText(getParentActivity(),"登录成功",Toast.LENGTH_LONG).show();
                        // The new account's uid and token replace the stored ones.
                        userId = BDGameSDK.getLoginUid();
                        sessionToken = BDGameSDK.getLoginAccessToken();
                        loginData = new LoginData();
                        loginData.setUserId(userId);
                        loginData.setSessionId(sessionToken);

                        Log.i(logTag, "mUserId: " + userId);
                        Log.i(logTag, "mToken: " + (sessionToken != null ? "***" : null));
                        Log.i(logTag, "ChangeAccount: ChangeAccount");
                        onChangeAccountRequest(loginData, SdkBase.LoginCode.Success.ordinal());
                        break;
                    case -21: //login fail
                        Toast.makeText(getParentActivity(),"登录失败",Toast.LENGTH_LONG).show();
                        // On -21 an empty LoginData is sent with the Failed ordinal, so the
                        // common layer receives no user id or session.
                        loginData = new LoginData();
                        Log.i(logTag, "ChangeAccount: ChangeAccount");
                        onChangeAccountRequest(loginData, SdkBase.LoginCode.Failed.ordinal());
                        break;
                    case -20://cancel login
                        showToast("登录取消");
                        break;
                    default:
                }
            }
        });
    }

    /**
     * 注册会话过期的监听，当会话过期时，会通知该监听
     */
    private void registerSessionInvalidListener() {
        // Only code 0 starts a new login. The result goes to onChangeAccountRequest, not
        // onLoginedRequest, and the float view is not shown again here.
        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {
                if (resultCode == 0) {
                    Log.d(logTag, "会话失效 重新登录");
                    showToast("会话失效，请重新登录");

                    BDGameSDK.login(new IResponse<Void>() {
                        public void onResponse(int resultCode, String resultDesc, Void extraData) {
                            Log.d("login", "this resultCode is " + resultCode);
                            String text = "";
                            // loginData is replaced before the switch, so on cancel or failure an
                            // empty LoginData reaches onChangeAccountRequest, with the Failed
                            // ordinal.
                            loginData = new LoginData();
                            // For example, resultCode -20 sets the cancel text, leaves userId and
                            // sessionToken unchanged and sends the empty LoginData.
                            switch (resultCode) {
                                case 0:// Login Success
                                    text = "登录成功";
                                    userId = BDGameSDK.getLoginUid();
                                    sessionToken = BDGameSDK.getLoginAccessToken();
                                    loginData.setUserId(userId);
                                    loginData.setSessionId(sessionToken);
                                    Log.i(logTag, "mUserId: " + userId);
                                    Log.i(logTag, "mToken: " + (sessionToken != null ? "***" : null));
                                    Log.i(logTag, "ILoginDispatcherCallbackILoginDispatcherCallback");
                                    break;
                                case -20:
                                    text = "取消登录";
                                    break;
                                default:
                                    text = "登录失败";
                            }

                            Toast.makeText(getParentActivity(), text, Toast.LENGTH_LONG).show();

                            Log.i(logTag, "ChangeAccount: ChangeAccount");
                            // Any code other than 0, including -20, maps to the Failed ordinal.
                            onChangeAccountRequest(loginData, (resultCode == 0 ? SdkBase.LoginCode.Success
                                    : SdkBase.LoginCode.Failed).ordinal());

                        }
                    });
                }
            }
        });
    }

    @Override
    public void showToolBar() {
        // Showing the float view is posted to the UI thread. login() calls this after a successful
        // login.
        getParentActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                BDGameSDK.showFloatView(getParentActivity());
            }
        });
    }

    @Override
    public void showUserCenter() {

    }
}

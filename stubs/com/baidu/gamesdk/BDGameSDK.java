// Stand-in for the game-store SDK, which no registry serves. Sign-in is a dialog that takes any
// account name, a session runs out after SESSION_MILLIS, billing always answers unpaid, and the
// float view is one button that switches account. Nothing leaves the device.
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public final class BDGameSDK {

    public static final long SESSION_MILLIS = 30 * 60 * 1000;

    private static Activity activity;
    private static Handler handler;
    private static String loginUid;
    private static String accessToken;
    private static Button floatView;
    private static IResponse<Void> changeAccountListener;
    private static IResponse<Void> sessionInvalidListener;

    private static final Runnable sessionExpiry = new Runnable() {
        @Override
        public void run() {
            endLogin();
            if (sessionInvalidListener != null) {
                sessionInvalidListener.onResponse(0, "session expired", null);
            }
        }
    };

    private BDGameSDK() {
    }

    public static void init(Activity context, BDGameSDKSetting setting, IResponse<Void> callback) {
        activity = context;
        handler = new Handler(Looper.getMainLooper());
        if (setting.getAppID() > 0 && setting.getAppKey() != null && !setting.getAppKey().isEmpty()) {
            callback.onResponse(0, "ok", null);
        } else {
            callback.onResponse(-10, "invalid app id or key", null);
        }
    }

    public static void getAnnouncementInfo(Activity context) {
    }

    public static void login(IResponse<Void> callback) {
        showLoginDialog(callback);
    }

    /**
     * 取消 answers -20, an empty account -21; any other account logs in as itself with a new token.
     */
    private static void showLoginDialog(final IResponse<Void> callback) {
        final EditText account = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle("登录")
                .setView(account)
                .setCancelable(false)
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Any non-empty name is accepted with no password or server check, where
                        // the real Baidu SDK signs the user in through its own account service.
                        String uid = account.getText().toString().trim();
                        if (uid.isEmpty()) {
                            callback.onResponse(-21, "empty account", null);
                            return;
                        }
                        loginUid = uid;
                        accessToken = UUID.randomUUID().toString();
                        handler.removeCallbacks(sessionExpiry);
                        handler.postDelayed(sessionExpiry, SESSION_MILLIS);
                        callback.onResponse(0, "ok", null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onResponse(-20, "cancelled", null);
                    }
                })
                .show();
    }

    public static boolean isLogined() {
        return loginUid != null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return accessToken;
    }

    public static void logout() {
        endLogin();
    }

    private static void endLogin() {
        loginUid = null;
        accessToken = null;
        if (handler != null) {
            handler.removeCallbacks(sessionExpiry);
        }
    }

    public static void pay(PayOrderInfo order, String extra, IResponse<PayOrderInfo> callback) {
        // Answers at once with -31 and never shows a payment page, where the real SDK opens its
        // own checkout for the order.
        callback.onResponse(-31, "未支付 订单" + order.getCooperatorOrderSerial()
                + " 金额" + order.getTotalPriceCent() + "分", order);
    }

    public static void showFloatView(Activity context) {
        if (floatView != null) {
            return;
        }
        floatView = new Button(context);
        floatView.setText("切换账号");
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLoginDialog(changeAccountListener);
            }
        });
        context.addContentView(floatView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void closeFloatView(Activity context) {
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void destroy() {
        endLogin();
        activity = null;
    }
}

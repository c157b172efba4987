/*
 * Drives the app end to end under Robolectric. Each test starts the launcher activity the manifest
 * names and takes the SDK object from MainApplication. It then acts as the game and the player
 * would: it calls the SDK, answers its dialogs and presses the float view. Finally it checks the
 * toasts, the stored account and the stub SDK's login state. The helpers idle the main looper
 * before reading toasts or dialogs, so that posted UI work has run first.
 */
package com.beldaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.gamesdk.BDGameSDK;
import com.beldaza.models.PayData;
import com.beldaza.sdk.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The jobs of shared/JOBS.md, each started from the manifest's launcher activity as Android starts
 * it, through the SDK object as the game calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest {

    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private SdkCommonObject sdk;

    /**
     * Also called again by the refused-key test after it changes the meta-data, so it must build
     * everything anew.
     */
    @Before
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class comes from the package manager rather than being named here, so the
        // test follows whatever activity the manifest declares.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume, so the SDK has its parent activity before any
        // test body runs.
        controller = Robolectric.buildActivity(launcher, launch).setup();
        activity = controller.get();
        // This is the object MainApplication.onCreate created and the activity already handed
        // itself to.
        sdk = MainApplication.getInstance().getSdkInstance();
    }

    @After
    public void close() {
        controller.close();
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        // Gives null when no toast has been shown in this test.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Answers the latest dialog: types the account, if any, and presses the button. */
    private static void answer(String account, int button) {
        // Idles first, so the dialog the SDK just built is showing and is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // A null account leaves the field untouched, for cancelling; an empty string still goes
        // through the given button, which is how the empty-account paths are reached.
        if (account != null) {
            ((EditText) shadowOf(dialog).getView()).setText(account);
        }
        dialog.getButton(button).performClick();
        // Idles after the click, so any toast or dialog the button leads to is in place before the
        // caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String account) {
        sdk.login();
        answer(account, DialogInterface.BUTTON_POSITIVE);
    }

    /** The float view's button, or null when it is not on the screen. */
    private TextView floatView() {
        ArrayList<View> found = new ArrayList<>();
        // Searches the activity's whole view tree by the button's label; the first match is taken,
        // and the stub adds at most one such button.
        activity.getWindow().getDecorView().findViewsWithText(found, "切换账号", View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    @Test
    public void startsGameActivityThroughMainApplicationAndInitialisesTheSdk() {
        assertTrue(activity instanceof GameActivity);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(activity, sdk.getParentActivity());
        // A normal start shows no toast; the refused-key test below expects one when the start
        // fails.
        assertNull(toast());
        sdk.login();
        shadowOf(Looper.getMainLooper()).idle();
        // The login dialog can only show if the SDK was given an activity to build it on.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void startFailsWhenTheSdkRefusesTheKey() throws Exception {
        controller.close();
        Context app = RuntimeEnvironment.getApplication();
        // Blanks appKey in the app's own meta-data, which the stub's init refuses with -10 when
        // the SDK passes it on. The player must then see the failure toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("appKey", "");
        start();
        assertEquals("启动失败", toast());
    }

    @Test
    public void loginReportsTheAccountAndShowsTheFloatView() {
        login("alice");
        assertEquals("登录成功", toast());
        assertEquals("alice", sdk.getLoginData().getUserId());
        assertFalse(sdk.getLoginData().getSessionId().isEmpty());
        assertTrue(floatView().isShown());
    }

    @Test
    public void loginCancelOrEmptyAccountTellsTheCommonLayerNothing() {
        // Cancelling and an empty account are separate outcomes, -20 and -21 in the stub; neither
        // may store an account or show the float view.
        sdk.login();
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消登录", toast());
        login("");
        assertEquals("登录失败", toast());
        assertNull(sdk.getLoginData());
        assertNull(floatView());
    }

    @Test
    public void logoutForgetsTheAccountAndClosesTheFloatView() {
        login("alice");
        sdk.logout();
        assertNull(sdk.getLoginData());
        assertNull(floatView());
        // Logout must reach the stub SDK as well, not only clear the common layer's account.
        assertFalse(BDGameSDK.isLogined());
    }

    /**
     * 600 cents and order-7 are both echoed in the stub's refusal text, which the pay test looks
     * for.
     */
    private static PayData order() {
        PayData payData = new PayData();
        payData.setMyOrderId("order-7");
        payData.setProductName("60 gems");
        payData.setProductRealPrice(600);
        payData.setDescription("gems");
        return payData;
    }

    @Test
    public void payHandsTheOrderToTheSdkAndShowsItsAnswer() {
        login("alice");
        sdk.pay(order());
        String answer = toast();
        // The toast must carry the stub's answer after the 支付失败： prefix, with the order id and the
        // amount in cents.
        assertTrue(answer, answer.startsWith("支付失败：") && answer.contains("order-7") && answer.contains("600"));
    }

    @Test
    public void payWithoutLoginOnlyAsksToLogInAgain() {
        sdk.pay(order());
        assertEquals("登录失效，请退出重新登录", toast());
        // A count of 1 shows no second toast, such as a payment answer, followed the re-login
        // prompt.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void floatViewSwitchesTheAccount() {
        login("alice");
        // The float view opens the stub's login dialog with the change-account listener, so the
        // name typed there replaces the stored account.
        floatView().performClick();
        answer("bob", DialogInterface.BUTTON_POSITIVE);
        assertEquals("bob", sdk.getLoginData().getUserId());
    }

    @Test
    public void floatViewSwitchWithEmptyAccountOrCancel() {
        login("alice");
        floatView().performClick();
        // A cancelled switch keeps alice.
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("登录取消", toast());
        assertEquals("alice", sdk.getLoginData().getUserId());
        floatView().performClick();
        // An empty name on a switch clears the account, unlike the plain login test, where an
        // empty name leaves nothing stored in the first place.
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals("登录失败", toast());
        assertNull(sdk.getLoginData());
    }

    @Test
    public void sessionExpiryAsksForANewLoginThatSwitchesTheAccount() {
        login("alice");
        // idleFor moves the looper clock on by a whole session. This fires the stub's delayed
        // expiry, which ends the login and calls the session-invalid listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BDGameSDK.SESSION_MILLIS));
        assertEquals("会话失效，请重新登录", toast());
        assertFalse(BDGameSDK.isLogined());
        // The dialog opened after the expiry logs in a different user, and the stored account
        // follows it.
        answer("carol", DialogInterface.BUTTON_POSITIVE);
        assertEquals("登录成功", toast());
        assertEquals("carol", sdk.getLoginData().getUserId());
        // A second expiry answered with cancel leaves no account at all.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(BDGameSDK.SESSION_MILLIS));
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("取消登录", toast());
        assertNull(sdk.getLoginData());
    }

    @Test
    public void toolBarShowsAndCloses() {
        sdk.showToolBar();
        assertTrue(floatView().isShown());
        sdk.destroyToolBar();
        assertNull(floatView());
    }

    @Test
    public void backKeyAsksBeforeLeaving() {
        activity.onBackPressed();
        answer(null, DialogInterface.BUTTON_NEGATIVE);
        // Cancelling keeps the activity; only the positive button of the 退出游戏 dialog finishes it.
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(dialog).getTitle().toString());
        answer(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lifecycleClosesTheAdPageOnComingBackAndTheSdkOnDestroy() {
        login("alice");
        // A pause and resume without a stop shows no new toast, so the latest is still the login
        // one.
        controller.pause().resume();
        assertEquals("登录成功", toast());
        // Passing through stop makes the stub's ad page close on the next resume, which the test
        // expects to end in the 继续游戏 toast.
        controller.pause().stop().restart().start().resume();
        assertEquals("继续游戏", toast());
        // The button is kept before destroy because floatView() cannot find it afterwards; a null
        // parent shows it was removed.
        TextView button = floatView();
        controller.pause().stop().destroy();
        assertNull(button.getParent());
        assertFalse(BDGameSDK.isLogined());
    }

    @Test
    public void gameFadesOnlyWhenTheAppLeavesTheForeground() throws Exception {
        // Reads the SDK object's private gameActive field by reflection, so renaming that field
        // breaks this test.
        java.lang.reflect.Field active = sdk.getClass().getDeclaredField("gameActive");
        active.setAccessible(true);
        controller.pause();
        // The default process list still shows the app in front, so this pause leaves the game
        // active.
        assertTrue(active.getBoolean(sdk));
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                activity.getPackageName(), 1, null);
        // IMPORTANCE_CACHED is not foreground, so isAppOnForeground gives false and the next pause
        // fades the game.
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ArrayList<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        processes.add(background);
        shadowOf(activity.getSystemService(ActivityManager.class)).setProcesses(processes);
        controller.resume().pause();
        assertFalse(active.getBoolean(sdk));
        controller.resume();
        // Resuming reactivates the game even though the process list still reports it cached.
        assertTrue(active.getBoolean(sdk));
    }

    @Test
    public void restOfTheInterfaceLeavesTheAccountAlone() {
        // None of these calls may change the stored account, the login code or the stub's login,
        // including a second onApplicationStart and onApplicationTerminate.
        login("alice");
        sdk.setRestartWhenSwitchAccount(true);
        sdk.changeAccount();
        sdk.showUserCenter();
        sdk.onApplicationStart(RuntimeEnvironment.getApplication());
        sdk.onApplicationTerminate();
        assertEquals(SdkBase.LoginCode.Success, sdk.getLoginCode());
        assertEquals("alice", sdk.getLoginData().getUserId());
        assertTrue(BDGameSDK.isLogined());
    }
}

/*
 * Drives the SDK through a game's integration order under Robolectric. It starts a local HTTP
 * server that records requests, initializes the application, and builds GameActivity twice, first
 * without and then with a params JSON. It then calls login, role reports, pay, ads, handle, the
 * config getters, lifecycle transitions, logout and exit, printing every callback and result with
 * a "[game]" prefix. GameActivity reads its callback from a static field, so PrintingCallback is
 * assigned before any activity is built. Work posted to the main looper only runs while idle()
 * spins it, so each step that sends requests is followed by an idle wait.
 */
package com.common.sdk.example;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.open.interfaces.AdCallback;
import com.common.sdk.stubs.SdkServerStub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;

/**
 * 示例游戏：按接入顺序启动 SDK，调用各功能，打印收到的每个回调与结果。
 * SDK 服务器由 stubs/ 的 SdkServerStub 代替，端口取自 SDK 配置文件的 server_url。
 * 运行：mvn -B -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        // The port is read from the SDK config under the working directory, so requests the SDK
        // sends to its configured server_url reach this server.
        SdkServerStub server = new SdkServerStub().start(SdkServerStub.configuredPort(System.getProperty("user.dir")));
        print("SDK server stand-in on " + server.baseUrl());
        // 游戏的 Application.onCreate
        CommonSdk.initApplication(RuntimeEnvironment.getApplication());
        // This is assigned before any buildActivity call because GameActivity.onCreate passes this
        // static field to doInit at creation time; an activity created earlier would initialize
        // with whatever value the field held then.
        GameActivity.callback = new PrintingCallback();
        CommonSdk sdk = CommonSdk.getInstance();
        try {
            print("== init without a params JSON");
            // This first activity runs a full create-to-destroy lifecycle with no EXTRA_PARAMS, so
            // doInit receives a null params string.
            Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
            print("== init with a params JSON");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                    .putExtra(GameActivity.EXTRA_PARAMS, "{\"game\":\"example\"}");
            // setup() runs create, start and resume. The controller is kept so the later lifecycle
            // chain and the final destroy act on this same activity.
            ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
            GameActivity activity = controller.get();
            // Gives init's background work up to 300 ms to post its callbacks, which run only
            // while the looper is idled.
            idle(300);

            print("== login");
            // A RuntimeException from userLogin is printed rather than ending the run, so every
            // later step still executes.
            try {
                sdk.userLogin(activity);
            } catch (RuntimeException e) {
                print("userLogin threw " + e);
            }

            print("== role reports");
            // One map carries the role fields, and all five reports below receive the same map.
            HashMap<String, String> role = new HashMap<String, String>();
            role.put("roleId", "r1");
            role.put("roleName", "hero");
            role.put("roleLevel", "10");
            role.put("serverId", "s1");
            sdk.serverSelect(role);
            sdk.roleCreate(role);
            sdk.roleEnterGame(role);
            sdk.roleLevelUp(role);
            sdk.roleChangeName(role);
            idle(1500);
            // Only requests the server recorded at /sdk/event within the 1500 ms wait are printed;
            // a report still in flight is missed.
            for (SdkServerStub.Request request : server.requests("/sdk/event")) {
                print("server got event data=" + request.params.get("data"));
            }

            print("== pay");
            HashMap<String, String> order = new HashMap<String, String>();
            order.put("money", "6");
            order.put("orderNo", "game-order-1");
            sdk.userPay(activity, order);
            idle(1500);
            // Prints only the count of /order/create requests recorded so far, not their contents.
            print("server got " + server.requests("/order/create").size() + " order requests");

            print("== ads");
            // One lambda serves every ad call below, and each call passes null as its second
            // argument.
            AdCallback ad = result -> print("ad callback " + result);
            sdk.showSplashAd(activity, null, ad);
            sdk.loadBannerAd(activity, null, ad);
            sdk.destroyBannerAd(activity, null, ad);
            sdk.loadInterstitialAd(activity, null, ad);
            sdk.showInterstitialAd(activity, null, ad);
            sdk.loadNativeAd(activity, null, ad);
            sdk.destroyNativeAd(activity, null, ad);
            sdk.loadRewardAd(activity, null, ad);
            sdk.showRewardAd(activity, null, ad);
            sdk.loadFullVideoAd(activity, null, ad);
            sdk.showFullVideoAd(activity, null, ad);

            print("== handle");
            // JSONObject.put returns the same object, so the request is built inline; its checked
            // JSONException is covered by the method's throws clause.
            sdk.handle(activity, new JSONObject().put("action", "example"), result -> print("handle callback " + result));
            idle(200);
            print("handle returned");

            print("== config getters");
            print("sdkVer=" + sdk.getSdkVer(activity) + " gid=" + sdk.getGid(activity) + " pid=" + sdk.getPid(activity)
                    + " mid=" + sdk.getMid(activity) + " pMid=" + sdk.getPMid(activity) + " wechatAppId=" + sdk.getWechatAppId());

            print("== lifecycle");
            // Each transition reaches the SDK through the matching GameActivity override, ending
            // with a configuration change that calls onConfigurationChanged.
            controller.pause().stop().restart().start().resume().configurationChange();
            idle(200);

            print("== logout");
            sdk.userLogout(activity);
            idle(200);

            print("== exit");
            sdk.doExitGame(activity);
            idle(200);
            // If exit showed a dialog, its last button is clicked; otherwise "no dialog showing"
            // is printed and the run continues.
            pressDialogOk();
            controller.pause().stop().destroy();
        } finally {
            // Runs on every path, so the server is shut down even when a step throws.
            server.stop();
        }
    }

    /** 点击最新弹窗的确定（弹窗里最后一个按钮） */
    private static void pressDialogOk() throws InterruptedException {
        // getLatestDialog can return null or a dialog that has already been dismissed; both cases
        // leave ok null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button ok = dialog == null || !dialog.isShowing() ? null : lastButton(dialog.getWindow().getDecorView());
        print(ok == null ? "no dialog showing" : "dialog showing, pressing OK");
        if (ok != null) {
            ok.performClick();
            idle(200);
        }
    }

    /**
     * Walks the view tree depth-first and returns the last Button in that order. A later match
     * replaces an earlier one, so for a layout whose buttons are A then B it returns B. A Button
     * that has Button descendants is replaced by the last of them, and the result is null when
     * there is no Button.
     */
    private static Button lastButton(View view) {
        Button found = view instanceof Button ? (Button) view : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button button = lastButton(((ViewGroup) view).getChildAt(i));
            found = button == null ? found : button;
        }
        return found;
    }

    /** 运行主线程消息，给后台的 HTTP 请求留出时间 */
    private static void idle(long millis) throws InterruptedException {
        // The loop runs at least once even for 0 ms. Each pass drains the main looper and then
        // sleeps 20 ms so background threads can post, so idle(200) makes roughly ten passes.
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private static void print(String line) {
        System.out.println("[game] " + line);
    }

    /** 游戏的回调：打印收到的每个结果 */
    static class PrintingCallback implements CommonSdkCallback {
        /**
         * Each method prints its event name; failures also print the message in quotes, and
         * Bundles print through their toString.
         */
        public void onInitSuccess() { print("onInitSuccess"); }
        public void onInitFail(String msg) { print("onInitFail msg=\"" + msg + "\""); }
        public void onLoginSuccess(Bundle bundle) { print("onLoginSuccess " + bundle); }
        public void onLoginFail(String msg) { print("onLoginFail msg=\"" + msg + "\""); }
        public void onUserSwitchSuccess(Bundle bundle) { print("onUserSwitchSuccess " + bundle); }
        public void onUserSwitchFail(String msg) { print("onUserSwitchFail msg=\"" + msg + "\""); }
        public void onLogoutSuccess() { print("onLogoutSuccess"); }
        public void onLogoutFail(String msg) { print("onLogoutFail msg=\"" + msg + "\""); }
        public void onPaySuccess(Bundle bundle) { print("onPaySuccess " + bundle); }
        public void onPayFail(String msg) { print("onPayFail msg=\"" + msg + "\""); }
        public void onExitGameSuccess() { print("onExitGameSuccess"); }
        public void onExitGameFail() { print("onExitGameFail"); }
    }
}

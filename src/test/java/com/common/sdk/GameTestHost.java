package com.common.sdk;

import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.common.sdk.confuse.api.ServerConfig;
import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.m.CommonSdkCallback;
import com.common.sdk.m.model.AppConfigLoader;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.stubs.SdkServerStub;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** What the tests share: the game's callback, the server stand-in, ServerConfig's addresses and waiting on the main looper. */
public final class GameTestHost {

    private GameTestHost() {
    }

    /** The game's CommonSdkCallback: records every answer in calls. */
    public static class GameCallback implements CommonSdkCallback {
        public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

        public void onInitSuccess() { calls.add("initSuccess"); }
        public void onInitFail(String msg) { calls.add("initFail:" + msg); }
        public void onLoginSuccess(Bundle bundle) { calls.add("loginSuccess"); }
        public void onLoginFail(String msg) { calls.add("loginFail:" + msg); }
        public void onUserSwitchSuccess(Bundle bundle) { calls.add("switchSuccess"); }
        public void onUserSwitchFail(String msg) { calls.add("switchFail:" + msg); }
        public void onLogoutSuccess() { calls.add("logoutSuccess"); }
        public void onLogoutFail(String msg) { calls.add("logoutFail:" + msg); }
        public void onPaySuccess(Bundle bundle) { calls.add("paySuccess"); }
        public void onPayFail(String msg) { calls.add("payFail:" + msg); }
        public void onExitGameSuccess() { calls.add("exitSuccess"); }
        public void onExitGameFail() { calls.add("exitFail"); }
    }

    /** Records what an HttpCallBack got and on which thread. */
    public static class Result implements HttpCallBack {
        public volatile String body;
        public volatile int code;
        public volatile String msg;
        public volatile Thread thread;

        @Override
        public void onSuccess(String content) {
            body = content;
            thread = Thread.currentThread();
        }

        @Override
        public void onFail(int code, String errorMsg) {
            this.code = code;
            msg = errorMsg;
            thread = Thread.currentThread();
        }

        public Result await() throws InterruptedException {
            waitFor(() -> thread != null);
            return this;
        }
    }

    /** ServerConfig's addresses are static: what they hold now, to put back with restoreServerConfig. */
    public static Map<Field, Object> saveServerConfig() throws IllegalAccessException {
        Map<Field, Object> saved = new HashMap<Field, Object>();
        for (Field field : ServerConfig.class.getFields()) {
            saved.put(field, field.get(null));
        }
        return saved;
    }

    public static void restoreServerConfig(Map<Field, Object> saved) throws IllegalAccessException {
        for (Map.Entry<Field, Object> entry : saved.entrySet()) {
            entry.getKey().set(null, entry.getValue());
        }
    }

    /** Loads the SDK config and points it at a new server stand-in on a free port of 127.0.0.1. */
    public static SdkServerStub startStub(Application app) throws IOException {
        AppConfigLoader.load(app);
        SdkServerStub stub = new SdkServerStub().start(0);
        HttpConfig.setBaseUrl(stub.baseUrl());
        return stub;
    }

    /** Idles the main looper until done (HTTP answers come back through it), at most ~10 s, then once more. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Visible buttons of a dialog, in layout order. */
    public static List<Button> buttons(Dialog dialog) {
        List<Button> found = new ArrayList<Button>();
        collect(dialog.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<Button> found) {
        if (view instanceof Button && view.getVisibility() == View.VISIBLE) {
            found.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}

/*
 * Sends a heartbeat POST for the current game user at a fixed interval, driven by delayed messages
 * on a dedicated background HandlerThread. handleConfig reads the heartbeat section of a config
 * object: a positive step sets the URL and the interval in minutes and starts the timer, and
 * anything else stops it. Each tick posts the game and user fields with a timestamp in seconds,
 * then queues the next tick. A response whose data flag is explicitly false stops the timer and
 * shows either the anti-addiction exit dialog or a tip whose confirmation releases the manager and
 * exits the process. The thread, activity and HTTP client live in the singleton; release tears
 * them down and clears it.
 */
package com.common.sdk.confuse.heartbeat;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.http.HttpRequest;
import com.common.sdk.framework.http.HttpRequester;
import com.common.sdk.framework.interfaces.ResultCallback;
import com.common.sdk.m.confuse.game.GameInfo;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.confuse.timelimit.PlayTimeGuard;
import com.common.sdk.main.utils.MViewUtil;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.msdk.http.HttpConfig;
import com.common.sdk.open.utils.StringDecoder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeartbeatManager {

    private static volatile HeartbeatManager instance;

    private Activity activity;
    private Handler handler;
    private HandlerThread handlerThread;
    /** Interval in ms */
    private int intervalMs = 30 * 60 * 1000;

    private HttpRequester httpClient;

    private HeartbeatManager() {
        // The thread starts in the constructor, so every instance owns a running looper until
        // release quits it.
        handlerThread = new HandlerThread(StringDecoder.decode(""), Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        // Ticks are handled on handlerThread's looper. Removing pending what=0 messages before
        // queuing keeps at most one tick waiting.
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                sendHeartbeat();
                handler.removeMessages(0);
                // Uses intervalMs as it is at this moment, so a changed interval takes effect from
                // the next tick.
                handler.sendEmptyMessageDelayed(0, intervalMs);
                return true;
            }
        });
    }

    public static HeartbeatManager getInstance() {
        if (instance == null) {
            synchronized (HeartbeatManager.class) {
                if (instance == null) {
                    instance = new HeartbeatManager();
                }
            }
        }
        return instance;
    }

    private void sendHeartbeat() {
        Map<String, String> params = new HashMap<>();
        params.put(StringDecoder.decode(""), GameInfo.getGamePid(activity));
        params.put(StringDecoder.decode(""), GameInfo.getGameId(activity));
        params.put(StringDecoder.decode(""), GameInfo.getUserName(activity));
        // Integer division turns milliseconds into whole seconds; for example, 90,500 ms becomes
        // 90.
        params.put(StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis() / 1000);
        params.put(StringDecoder.decode(""), GameInfo.getUserToken(activity));

        HttpRequest request = new HttpRequest();
        request.setUrl(HttpConfig.heartbeatUrl);
        request.setParams(params);
        request.setShowLoading(false);

        // httpClient and activity come from start, which is the only place a tick is queued, so
        // both are set by the first tick.
        httpClient.post(request, new HttpCallBack() {
            @Override
            public void onSuccess(String result) {
                SdkLog.logMarked(StringDecoder.decode("") + result);
                try {
                    JSONObject json = new JSONObject(result);
                    String msg = json.optString(StringDecoder.decode(""));
                    JSONObject data = json.optJSONObject(StringDecoder.decode(""));
                    if (data != null) {
                        // A missing flag defaults to true, so only an explicit false ends the
                        // heartbeat.
                        if (!data.optBoolean(StringDecoder.decode(""), true)) {
                            // Removes whatever tick is queued; nothing new is queued until start
                            // runs again.
                            stopHeartbeat();
                            if (PlayTimeGuard.isAntiAddictionOn()) {
                                PlayTimeGuard.showExitDialog(activity);
                            } else {
                                MViewUtil.showTips(activity, msg, new ResultCallback() {
                                    @Override
                                    public void onSuccess() {
                                        // Tears down the thread and singleton before System.exit
                                        // ends the process.
                                        HeartbeatManager.release();
                                        System.exit(0);
                                    }

                                    @Override
                                    public void onFail(String msg) {

                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                String errLog = StringDecoder.decode("") + code + StringDecoder.decode("") + errorMsg;
                log(errLog);
            }
        });
    }

    /**
     * Does nothing when no instance exists; it cancels queued ticks but keeps the thread alive, so
     * a later start can resume.
     */
    public static void stopHeartbeat() {
        if (instance != null) {
            log(StringDecoder.decode(""));
            instance.handler.removeMessages(0);
        }
    }

    /**
     * The first heartbeat goes out one full interval after start, not at once. With an empty URL,
     * any tick queued earlier is left in place.
     */
    public void start(Activity activity) {
        this.activity = activity;
        httpClient = new HttpRequester(activity);
        httpClient.setLogEnabled(DebugLog.enabled || SdkLog.enabled);

        if (!TextUtils.isEmpty(HttpConfig.heartbeatUrl)) {
            handler.removeMessages(0);
            handler.sendEmptyMessageDelayed(0, intervalMs);
            log(StringDecoder.decode(""));
        } else {
            log(StringDecoder.decode(""));
        }
    }

    private static void log(String msg) {
        SdkLog.logMarked(msg);
        DebugLog.info(msg);
    }

    public void setIntervalMinutes(int minutes) {
        // Overflows int above 35,791 minutes: 35,791 gives 2,147,460,000 ms, which still fits,
        // while 35,792 wraps to a negative value.
        intervalMs = minutes * 60 * 1000;
    }

    /**
     * Locks the same monitor as getInstance; quitting the looper drops pending messages, and the
     * next getInstance builds a new instance with a new thread.
     */
    public static void release() {
        if (instance != null) {
            synchronized (HeartbeatManager.class) {
                if (instance.handler != null) {
                    instance.handler.removeMessages(0);
                    instance.handler = null;
                }
                if (instance.handlerThread != null) {
                    instance.handlerThread.getLooper().quit();
                    instance.handlerThread = null;
                }
                if (instance.httpClient != null) {
                    instance.httpClient = null;
                }
                instance.activity = null;
                instance = null;
            }
        }
    }

    /**
     * When step is positive, context must be an Activity; otherwise the cast throws, the catch
     * absorbs it, and the URL and interval stay changed without the timer starting. For example,
     * step 5 gives 300,000 ms between ticks.
     */
    public static void handleConfig(Context context, JSONObject config) {
        if (config != null && config.has(StringDecoder.decode(""))) {
            try {
                JSONObject heartbeat = config.optJSONObject(StringDecoder.decode(""));
                int step = heartbeat.optInt(StringDecoder.decode(""), 0);
                if (step > 0) {
                    // If the field is missing, the current URL is kept.
                    HttpConfig.heartbeatUrl = heartbeat.optString(StringDecoder.decode(""), HttpConfig.heartbeatUrl);
                    HeartbeatManager.getInstance().setIntervalMinutes(step);
                    HeartbeatManager.getInstance().start((Activity) context);
                } else {
                    HeartbeatManager.stopHeartbeat();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HeartbeatManager.stopHeartbeat();
        }
    }
}

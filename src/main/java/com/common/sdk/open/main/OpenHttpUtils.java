/*
 * Runs GET and POST requests on a cached thread pool and delivers each result to the main thread
 * through OpenCallBack. get appends the form-encoded parameters to the URL and post sends them as
 * a form body. Both end in request, which treats any 2xx status as success with the body text and
 * anything else as a failure carrying the status or ERROR_NETWORK. A null callback is accepted,
 * and the result is then dropped.
 */
package com.common.sdk.open.main;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * http 请求：在子线程用 HttpURLConnection 发出，结果回到主线程
 */
public class OpenHttpUtils {
    private static final String CHARSET = "UTF-8";
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 15000;
    // 网络异常等没有 http 状态码时的错误码
    public static final int ERROR_NETWORK = -1;

    private static volatile OpenHttpUtils instance = null;
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent requests do not
     * queue behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public interface OpenCallBack {
        void onSuccess(String data);

        void onFail(int errorCode, String errorMsg);
    }

    private OpenHttpUtils() {
    }

    public static OpenHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OpenHttpUtils.class) {
                if (instance == null) {
                    instance = new OpenHttpUtils();
                }
            }
        }
        return instance;
    }

    public void get(final String url, final Map<String, Object> params, final OpenCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String query = encodeParams(params);
                String fullUrl = url;
                if (query.length() > 0) {
                    // Joins with & when the URL already has a query, otherwise with ?; for example
                    // url "p?x=1" and params {a: "b c"} give "p?x=1&a=b+c". Empty or null params
                    // leave the URL unchanged.
                    fullUrl = url + (url.contains("?") ? "&" : "?") + query;
                }
                request("GET", fullUrl, null, callBack);
            }
        });
    }

    public void post(final String url, final Map<String, Object> params, final OpenCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Null params still produce an empty, non-null body, so the request goes out as a
                // form POST of zero length.
                request("POST", url, encodeParams(params), callBack);
            }
        });
    }

    // 在子线程执行
    private void request(String method, String url, String body, OpenCallBack callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setUseCaches(false);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
                byte[] bytes = body.getBytes(CHARSET);
                // Fixed-length streaming sends Content-Length up front and avoids buffering the
                // body; exactly bytes.length bytes must then be written.
                conn.setFixedLengthStreamingMode(bytes.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(bytes);
                    out.flush();
                } finally {
                    out.close();
                }
            }
            int code = conn.getResponseCode();
            if (code >= 200 && code < 300) {
                deliverSuccess(callBack, readStream(conn.getInputStream()));
            } else {
                InputStream err = conn.getErrorStream();
                // Error responses carry their body on the error stream; when there is none, the
                // reason text of the status line is used instead.
                String msg = err != null ? readStream(err) : conn.getResponseMessage();
                deliverFail(callBack, code, msg);
            }
        } catch (Exception e) {
            // Connection, timeout, I/O and encoding errors all report ERROR_NETWORK with the
            // exception text as the message.
            deliverFail(callBack, ERROR_NETWORK, String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encodeParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                Object value = entry.getValue();
                // A null value encodes as an empty string, so {a: null} becomes "a="; pair order
                // follows the map's iteration order.
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), CHARSET));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String readStream(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return new String(out.toByteArray(), CHARSET);
        } finally {
            // The stream is closed even when reading fails, so callers need not close it.
            in.close();
        }
    }

    // 回调统一切回主线程
    private void runOnMain(Runnable runnable) {
        // A new Handler is created per post; it is bound to the main looper, so posting works from
        // any worker thread.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private void deliverSuccess(final OpenCallBack callBack, final String data) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }
        });
    }

    private void deliverFail(final OpenCallBack callBack, final int code, final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFail(code, msg);
                }
            }
        });
    }
}

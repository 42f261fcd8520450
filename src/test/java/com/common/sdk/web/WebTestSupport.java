package com.common.sdk.web;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

/** What Robolectric's WebView does not do: run the page's JavaScript and load the page. */
final class WebTestSupport {

    private WebTestSupport() {
    }

    static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The bridge object the code registered (under the hidden name it uses). */
    static Object bridge(WebView webView) {
        return Shadows.shadowOf(webView).getJavascriptInterface("");
    }

    /** Calls a bridge method as the page's JavaScript would: only methods marked @JavascriptInterface are reachable. */
    static void js(Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                assertTrue(name + " is not reachable from the page", method.isAnnotationPresent(JavascriptInterface.class));
                method.setAccessible(true);
                method.invoke(bridge, args);
                idle(0);
                return;
            }
        }
        fail("the bridge has no method " + name);
    }

    /** Stands in for the engine: fetches the page the WebView was told to load, then reports start, progress and finish. */
    static String loadPage(WebView webView, boolean finish) throws Exception {
        ShadowWebView shadow = Shadows.shadowOf(webView);
        String url = shadow.getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            in.transferTo(out);
        }
        shadow.getWebViewClient().onPageStarted(webView, url, null);
        shadow.getWebChromeClient().onProgressChanged(webView, 60);
        if (finish) {
            shadow.getWebViewClient().onPageFinished(webView, url);
        }
        return out.toString("UTF-8");
    }
}

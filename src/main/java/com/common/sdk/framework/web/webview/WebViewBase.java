package com.common.sdk.framework.web.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.sdk.open.utils.ReflectionUtil;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Field;

public class WebViewBase extends WebView {
    private boolean hardwareAccelerated = true;

    public WebViewBase(Context context) {
        super(context);
        setTag(WebView.class);
        initSettings();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public WebViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSettings();
    }

    private void initSettings() {
        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);
        this.setHorizontalScrollBarEnabled(false);

        this.requestFocusFromTouch();
        this.requestFocus();
        this.setFocusable(true);
        WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName(StringDecoder.decode(""));
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setNeedInitialFocus(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{true});
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);

        ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{true});
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{true});
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{20});
        }

        ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{true});
        ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{getDataBasePath()});
        ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{8388608L});
        ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{true});
        ReflectionUtil.invoke(settings, StringDecoder.decode(""), new Object[]{getAppCachePath()});

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    try {
                        Field defaultScale = WebView.class.getDeclaredField(StringDecoder.decode(""));
                        defaultScale.setAccessible(true);
                        defaultScale.setFloat(WebViewBase.this, 1.0f);
                    } catch (Exception e) {}
                }
            }
        });
    }

    private String getAppCachePath() {
        return getContext().getApplicationContext().getCacheDir().getAbsolutePath();
    }

    private String getDataBasePath() {
        return getContext().getApplicationContext().getDir(StringDecoder.decode(""), Context.MODE_PRIVATE).getPath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!hardwareAccelerated) {
            applyHardwareLayer(canvas);
        }
        super.onDraw(canvas);
    }

    // Falls back to a software layer when the canvas is hardware accelerated
    private void applyHardwareLayer(Canvas canvas) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (canvas.isHardwareAccelerated()) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    public void setEnableHardwareAccelerated(boolean enable) {
        if(hardwareAccelerated != enable) {
            hardwareAccelerated = enable;
            if (enable) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }
        }
    }
}

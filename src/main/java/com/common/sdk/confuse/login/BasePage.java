/*
 * Base for the pages that the login dialog swaps into its content frame. A page inflates its
 * layout once, on the first getView call, then finds its views in initViews and is reused
 * afterwards. The dialog calls onShow each time the page is attached.
 */
package com.common.sdk.confuse.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.common.sdk.login.confuse.dialog.LoginDialog;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.open.utils.StringDecoder;

public abstract class BasePage {
    protected Activity activity;
    protected LoginDialog dialog;
    protected ViewGroup container;
    protected SdkResultCallback callback;
    protected View rootView;

    public BasePage(Activity activity, LoginDialog dialog, ViewGroup container, SdkResultCallback callback) {
        this.activity = activity;
        this.dialog = dialog;
        this.container = container;
        this.callback = callback;
    }

    protected abstract String getLayoutName();

    protected abstract void initViews();

    public abstract void onShow();

    protected Activity getActivity() {
        return activity;
    }

    /**
     * Posts to the UI thread, so HTTP callbacks can call it from any thread. It does nothing when
     * activity is null.
     */
    public void showToast(final String msg) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Synchronized, so two callers can't both see a null rootView and inflate twice. Exceptions
     * are printed and the current rootView is returned. That is null if inflation failed; if only
     * initViews threw, rootView stays set and initViews is not retried.
     */
    public synchronized View getView() {
        try {
            if (rootView == null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                int layoutId = CommonUtil.getResourcesID(getLayoutName(), StringDecoder.decode(""), activity);

                rootView = inflater.inflate(layoutId, container, false);
                initViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }
}

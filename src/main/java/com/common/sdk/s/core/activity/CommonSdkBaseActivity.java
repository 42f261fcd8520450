/*
 * Base activity whose onCreate passes its window to WindowHelper.configure after standard
 * creation, so every subclass shares that setup.
 */
package com.common.sdk.s.core.activity;

import android.app.Activity;
import android.os.Bundle;

import com.common.sdk.framework.utils.WindowHelper;

public class CommonSdkBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowHelper.configure(getWindow());
    }
}

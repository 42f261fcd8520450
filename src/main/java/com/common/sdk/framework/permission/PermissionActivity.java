package com.common.sdk.framework.permission;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.common.sdk.m.confuse.dialog.CustomDialog;
import com.common.sdk.open.utils.StringDecoder;
import com.common.sdk.s.core.activity.CommonSdkBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 代理申请运行时权限的页面：在此页面中申请权限并接收结果，
 * 结果通过 permissionCallback 回调后直接finish。
 */
public class PermissionActivity extends CommonSdkBaseActivity {

    public static final String REQUEST_PERMISSION = StringDecoder.decode("");
    public static final int GOTO_PERMISSION_SETTING = 0x1001;
    public static final int REQUEST_CODE_PERMISSION = 0x1000;
    public static PermissionCallback permissionCallback;
    private String[] savedPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedPermissions = getIntent().getStringArrayExtra(REQUEST_PERMISSION);
        if (null == savedPermissions || permissionCallback == null) {
            //没有权限或者权限回调为空，页面销毁
            if (permissionCallback != null) {
                permissionCallback.onFail(null);
                permissionCallback = null;
            }
            finish();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            //兼容6.0以下回调成功
            permissionCallback.onSuccess(new ArrayList<>(Arrays.asList(savedPermissions)));
            finish();
            return;
        }
        requestPermissions(savedPermissions, REQUEST_CODE_PERMISSION);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            handleResults(permissions, grantResults);
        }
    }

    private void handleResults(String[] permissions, int[] grantResults){
        if (grantResults.length == 0) {
            //申请被中断，结果为空，按失败处理
            if (permissionCallback != null) {
                permissionCallback.onFail(null);
            }
            finish();
            return;
        }
        List<String> grantedPermissions = new ArrayList<>();
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //已获得的权限
                grantedPermissions.add(permissions[i]);
            } else {
                //被拒绝的权限
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.size() == 0) {
            //全部允许了，回调成功
            if (permissionCallback != null) {
                permissionCallback.onSuccess(grantedPermissions);
            }
            finish();
            return;
        }

        if (PermissionRequester.shouldShowRationale(this, deniedPermissions.toArray(new String[0]))) {
            requestPermissions(permissions, REQUEST_CODE_PERMISSION);
        } else {
            List<String> permissionGroups = PermissionGroups.toPermissionGroups(this, deniedPermissions.toArray(new String[0]));
            String message = StringDecoder.decode("") + TextUtils.join(StringDecoder.decode(""), permissionGroups);
            CustomDialog dialog = new CustomDialog(PermissionActivity.this);
            dialog.setTitle(StringDecoder.decode("")).setCanceledOnTouchOutside(false).setCancelable(false).setMessage(message).setPositiveButton(StringDecoder.decode(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //跳转到设置界面
                    PermissionSettingsLauncher.openSettings(PermissionActivity.this, GOTO_PERMISSION_SETTING);
                }
            }).setNegativeButton(StringDecoder.decode(""), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    //请求失败
                    if (permissionCallback != null) {
                        permissionCallback.onFail(deniedPermissions);
                    }
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOTO_PERMISSION_SETTING) {
            requestPermissions(savedPermissions, REQUEST_CODE_PERMISSION);
        }
    }
}

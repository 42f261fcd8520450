package com.common.sdk.login.confuse.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sdk.framework.http.HttpCallBack;
import com.common.sdk.framework.interfaces.SdkResultCallback;
import com.common.sdk.framework.model.ExternalFileStore;
import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.framework.view.loading.LoadingDialog;
import com.common.sdk.m.confuse.account.AccountInfo;
import com.common.sdk.m.confuse.account.AccountStore;
import com.common.sdk.m.confuse.ad.ShanyanModule;
import com.common.sdk.m.confuse.ad.WxModule;
import com.common.sdk.m.confuse.accountlist.AccountAdapter;
import com.common.sdk.confuse.api.ApiClient;
import com.common.sdk.confuse.api.LoginResultParser;
import com.common.sdk.confuse.api.ServerConfig;
import com.common.sdk.module.confuse.login.LoginDialogHelper;
import com.common.sdk.m.confuse.support.DebugLog;
import com.common.sdk.m.confuse.support.WebLauncher;
import com.common.sdk.m.confuse.dialog.CustomDialog;
import com.common.sdk.msdk.http.MReqPublic;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.open.interfaces.CommonCallback;
import com.common.sdk.open.utils.C;
import com.common.sdk.open.utils.OUtils;
import com.common.sdk.open.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LoginHelper {
    private static void loginAsVisitor(final Context context, final LoginDialog loginDialog) {
        final String TAG = C.o("");
        ApiClient apiClient = new ApiClient(context);
        // reuse a stored visitor id, otherwise create one and persist it
        String visitorId = SpUtils.get(context, C.o(""), C.o(""));
        DebugLog.info(TAG + C.o("") + C.o("") + C.o("") + visitorId);
        if (TextUtils.isEmpty(visitorId)) {
            visitorId = (new ExternalFileStore(context)).readFile(C.o(""));
            DebugLog.info(TAG + C.o("") + C.o("") + C.o("") + visitorId);
        }

        if (TextUtils.isEmpty(visitorId)) {
            visitorId = CommonUtil.getUniqueID();
            SpUtils.put(context, C.o(""), visitorId);
            (new ExternalFileStore(context)).writeFile(C.o(""), visitorId);
            DebugLog.info(TAG + C.o("") + C.o("") + C.o("") + visitorId);
        }

        apiClient.loginByVisitor(visitorId, new HttpCallBack() {
            public void onFail(int code, String msg) {
                LoginHelper.showToast(context, msg);
            }

            public void onSuccess(String msg) {
                loginDialog.getLoginManager().checkResponse(msg, new HttpCallBack() {
                    public void onFail(int code, String msg) {
                        LoginHelper.showToast(context, msg);
                    }

                    public void onSuccess(String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JSONObject dataObj = obj.optJSONObject(C.o(""));
                            if (dataObj != null) {
                                dataObj.put(C.o(""), C.o(""));
                                msg = obj.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        loginDialog.getLoginManager().login(msg, C.o(""), false, false, loginDialog.getInnerCallback());
                    }
                });
            }
        });
    }

    public static void setupAgreementLinks(final Context context, View contentView, final ImageView imageView, TextView tvAgreement) {
        if (context != null && contentView != null && imageView != null && tvAgreement != null) {
            if (!imageView.hasOnClickListeners()) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        LoginHelper.setAgreementChecked(context, imageView, !imageView.isSelected());
                    }
                });
            }

            if (!tvAgreement.isSelected()) {
                String agreementStr = C.o("");
                SpannableStringBuilder spannable = new SpannableStringBuilder(agreementStr);
                spannable.setSpan(new ClickableSpan() {
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(Color.parseColor(C.o("")));
                    }

                    public void onClick(View widget) {
                        if (TextUtils.isEmpty(ServerConfig.agreementUrl)) {
                            Toast.makeText(context, C.o(""), Toast.LENGTH_SHORT).show();
                        } else {
                            WebLauncher.openPage(context, ServerConfig.agreementUrl);
                        }

                    }
                }, 9, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new ClickableSpan() {
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(true);
                        ds.setColor(Color.parseColor(C.o("")));
                    }

                    public void onClick(View widget) {
                        if (TextUtils.isEmpty(ServerConfig.privacyUrl)) {
                            Toast.makeText(context, C.o(""), Toast.LENGTH_SHORT).show();
                        } else {
                            WebLauncher.openPage(context, ServerConfig.privacyUrl);
                        }

                    }
                }, 16, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAgreement.setText(spannable);
                tvAgreement.setHighlightColor(Color.TRANSPARENT);
                tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
                tvAgreement.setSelected(true);
            }

        } else {
            DebugLog.info(C.o(""));
        }
    }

    public static void setAgreementChecked(Context context, ImageView icon, boolean checked) {
        icon.setSelected(checked);
        String key = C.o(icon.isSelected() ? "" : "");
        int resId = CommonUtil.getResourcesID(key, C.o(""), context);
        icon.setImageResource(resId);
    }

    public static void togglePasswordVisibility(Context context, boolean visible, ImageView icon, EditText et) {
        try {
            icon.setSelected(visible);
            String key = C.o(icon.isSelected() ? "" : "");
            int resId = CommonUtil.getResourcesID(key, C.o(""), context);
            icon.setImageResource(resId);
            int selection = et.getSelectionEnd();
            if (selection < 0 || selection > et.length()) {
                selection = et.length();
            }

            et.setTransformationMethod(icon.isSelected() ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            et.setSelection(selection);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void bindClearVisibility(EditText et, View v) {
        if (et != null && v != null) {
            v.setVisibility(et.length() > 0 ? View.VISIBLE : View.GONE);
            et.addTextChangedListener(new TextWatcher() {
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void afterTextChanged(Editable s) {
                    v.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    }

    public static void loginByAuthorization(final Activity activity, final LoginDialog loginDialog) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt(C.o(""), C.o(""));
            jsonObject.putOpt(C.o(""), WxModule.appId);
            WxModule.dispatch(activity, jsonObject, new CommonCallback() {
                public void callback(JSONObject result) {
                    OUtils.log(C.o("") + result.toString());
                    MReqPublic.report2Server(activity, C.o(""), result);
                    int code = result.optInt(C.o(""), -5);
                    int respType = result.optInt(C.o(""));
                    String wxCode = result.optString(C.o(""));
                    if (code == 0 && respType == 1 && !TextUtils.isEmpty(wxCode)) {
                        LoginHelper.loginWithWechat(activity, wxCode, loginDialog);
                    } else if (code == -2) {
                        LoginHelper.showToast(activity, C.o(""));
                    } else if (code == -4) {
                        LoginHelper.showToast(activity, C.o(""));
                    } else {
                        LoginHelper.showToast(activity, C.o(""));
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void loginWithWechat(final Context context, String code, final LoginDialog loginDialog) {
        ApiClient apiClient = new ApiClient(context);
        String platform = C.o("");
        apiClient.loginThirdParty(platform, code, new HttpCallBack() {
            public void onFail(int code, String msg) {
                LoginHelper.showToast(context, msg);
            }

            public void onSuccess(String msg) {
                loginDialog.getLoginManager().checkResponse(msg, new HttpCallBack() {
                    public void onFail(int code, String msg) {
                        LoginHelper.showToast(context, msg);
                    }

                    public void onSuccess(String msg) {
                        try {
                            JSONObject obj = new JSONObject(msg);
                            JSONObject dataObj = obj.optJSONObject(C.o(""));
                            if (dataObj != null) {
                                dataObj.put(C.o(""), C.o(""));
                                msg = obj.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        loginDialog.getLoginManager().login(msg, C.o(""), false, false, loginDialog.getInnerCallback());
                    }
                });
            }
        });
    }

    public static void oneTapLogin(final Context context, final SdkResultCallback callback) {
        final LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
        ShanyanModule.openLoginAuth(context, new CommonCallback() {
            public void callback(JSONObject result) {
                Logger.debug(C.o("") + result);
                int code = result.optInt(C.o(""));
                if (code == 4) {
                    loadingDialog.dismiss();
                } else {
                    boolean hasDealt = false;
                    if (code == 1) {
                        String res = result.optString(C.o(""));

                        try {
                            JSONObject jsonObject = new JSONObject(res);
                            String token = jsonObject.optString(C.o(""));
                            if (!TextUtils.isEmpty(token)) {
                                loadingDialog.dismiss();
                                LoginDialogHelper.getInstance().dismissDialog();
                                LoginHelper.loginWithToken(context, token, callback);
                                hasDealt = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // fall back to the regular login dialog
                    if (!hasDealt) {
                        loadingDialog.dismiss();
                        LoginDialogHelper.getInstance().showLoginDialog(context, callback, false);
                    }

                }
            }
        });
    }

    private static void loginWithToken(Context context, String token, SdkResultCallback callback) {
        ApiClient apiClient = new ApiClient(context);
        LoginResultParser parser = new LoginResultParser(context);
        apiClient.loginByShanyan(token, new LoginRequestCallback(parser, context, callback));
    }

    public static PopupWindow showAccountPopup(final Activity activity, PopupWindow accountPopup, View dropdown, final EditText accountInput) {
        if (accountPopup == null) {
            AccountStore store = new AccountStore(activity);
            List<AccountInfo> list = store.getAccounts(activity);
            List<AccountInfo> phoneAccounts = new ArrayList<>();
            if (list != null) {
                for(int i = 0; i < list.size(); ++i) {
                    AccountInfo info = list.get(i);
                    if (TextUtils.isEmpty(info.getPassword())) {
                        phoneAccounts.add(info);
                    }
                }
            }

            accountPopup = createAccountPopup(activity, phoneAccounts, dropdown, accountInput, null);
        }

        if (!accountPopup.isShowing()) {
            accountPopup.showAsDropDown(dropdown);
        } else {
            accountPopup.dismiss();
        }

        return accountPopup;
    }

    public static PopupWindow showAccountPopupWithPassword(final Activity activity, PopupWindow accountPopup, View dropdown, final EditText accountInput, final EditText passwordInput) {
        if (accountPopup == null) {
            AccountStore store = new AccountStore(activity);
            List<AccountInfo> list = store.getAccounts(activity);
            List<AccountInfo> passwordAccounts = new ArrayList<>();
            if (list != null) {
                for(int i = 0; i < list.size(); ++i) {
                    AccountInfo info = list.get(i);
                    if (!TextUtils.isEmpty(info.getPassword())) {
                        passwordAccounts.add(info);
                    }
                }
            }

            accountPopup = createAccountPopup(activity, passwordAccounts, dropdown, accountInput, passwordInput);
        }

        if (!accountPopup.isShowing()) {
            accountPopup.showAsDropDown(dropdown);
        } else {
            accountPopup.dismiss();
        }

        return accountPopup;
    }

    private static PopupWindow createAccountPopup(Activity activity, final List<AccountInfo> list, View dropdown, final EditText accountInput, final EditText passwordInput) {
        final PopupWindow popupWindow = new PopupWindow(dropdown.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources()));
        View layout = null;
        if (list.isEmpty()) {
            layout = LayoutInflater.from(activity).inflate(CommonUtil.getResourcesID(C.o(""), C.o(""), activity), null);
        } else {
            ListView listView = new ListView(activity);
            listView.setCacheColorHint(Color.WHITE);
            listView.setFocusable(false);
            listView.setDivider(null);
            listView.setBackgroundResource(CommonUtil.getResourcesID(C.o(""), C.o(""), activity));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        popupWindow.dismiss();
                        accountInput.setText(list.get(position).getDisplayName());
                        if (passwordInput != null) {
                            passwordInput.setText(list.get(position).getPassword());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            AccountAdapter adapter = new AccountAdapter(activity, list);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            layout = listView;
        }

        popupWindow.setContentView(layout);
        return popupWindow;
    }

    public static void fillSavedAccount(final Context context, final ImageView agreementCheck, final EditText editText, String account) {
        if (editText != null) {
            try {
                editText.setText(account);
                editText.setSelection(editText.length());
                setAgreementChecked(context, agreementCheck, true);
                editText.addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    public void afterTextChanged(Editable s) {
                        try {
                            editText.removeTextChangedListener(this);
                            LoginHelper.setAgreementChecked(context, agreementCheck, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void showAgreementDialog(Context context, LoginDialog loginDialog) {
        final CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle(RuntimeState.Defaults.title).setMessage(RuntimeState.Defaults.message)
                .setPositiveButton(C.o(""), new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                LoginHelper.loginAsVisitor(context, loginDialog);
            }
        }).setNegativeButton(C.o(""), new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        }).show();
    }

    public static void showToast(Context context, String msg) {
        if (context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }

    }
}

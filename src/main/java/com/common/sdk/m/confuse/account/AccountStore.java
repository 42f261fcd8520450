/*
 * Keeps remembered accounts as one JSON array string under a single key in a private
 * SharedPreferences file. Each change reads the whole list, edits it in memory and writes the
 * whole array back, so the most recently saved account sits at index 0 and each userName appears
 * at most once.
 */
package com.common.sdk.m.confuse.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 已登录帐号列表的保存、读取与移除（SharedPreferences，JSON 数组，最近登录的在前）
 */
public class AccountStore {
    private static final String SP_NAME = "common_sdk_accounts";
    private static final String KEY_ACCOUNTS = "accounts";

    private static final String KEY_USER_NAME = "userName";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_PASSWORD = "password";

    private final SharedPreferences preferences;

    public AccountStore(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取全部帐号
     */
    public List<AccountInfo> getAccounts(Context context) {
        // A missing key falls back to the empty array text and gives an empty list; on invalid
        // JSON the error is printed and whatever was parsed before it is returned.
        List<AccountInfo> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(preferences.getString(KEY_ACCOUNTS, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                AccountInfo info = new AccountInfo();
                // optString gives an empty string for a missing field, so an account saved without
                // a password reads back with an empty one.
                info.setUserName(obj.optString(KEY_USER_NAME));
                info.setDisplayName(obj.optString(KEY_DISPLAY_NAME));
                info.setPassword(obj.optString(KEY_PASSWORD));
                list.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存帐号，同名帐号覆盖并移到最前
     */
    public void saveAccount(Context context, AccountInfo info) {
        List<AccountInfo> list = getAccounts(context);
        // Removing by userName and then inserting at 0 replaces an older entry and moves it to the
        // front; for example, saving b into [a, b, c] gives [b, a, c].
        removeFrom(list, info.getUserName());
        list.add(0, info);
        write(list);
    }

    /**
     * 移除帐号
     *
     * @param userName 帐号的服务端用户名
     */
    public void removeAccount(Context context, String userName) {
        List<AccountInfo> list = getAccounts(context);
        removeFrom(list, userName);
        write(list);
    }

    private static void removeFrom(List<AccountInfo> list, String userName) {
        // Walking backwards keeps the indices valid while removing, and every match is removed,
        // not just the first.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(list.get(i).getUserName(), userName)) {
                list.remove(i);
            }
        }
    }

    private void write(List<AccountInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (AccountInfo info : list) {
                JSONObject obj = new JSONObject();
                obj.put(KEY_USER_NAME, info.getUserName());
                obj.put(KEY_DISPLAY_NAME, info.getDisplayName());
                // JSONObject.put with a null value removes the key, so a null field is left out
                // and reads back empty.
                obj.put(KEY_PASSWORD, info.getPassword());
                array.put(obj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes in the background; after a JSON error the array holds only the accounts
        // added before it.
        preferences.edit().putString(KEY_ACCOUNTS, array.toString()).apply();
    }
}

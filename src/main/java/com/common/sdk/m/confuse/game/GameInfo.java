/*
 * Central static accessors for game, user and role data. Game ids and the SDK version are read
 * through AppConfigLoader.load on each call; the game key and the user and role fields are strings
 * in KeyValueStore that survive a restart; the init data lives in a static field and is lost with
 * the process. Role fields are only written here, never read.
 */
package com.common.sdk.m.confuse.game;

import android.content.Context;

import com.common.sdk.m.confuse.storage.KeyValueStore;
import com.common.sdk.m.model.AppConfigLoader;

/**
 * 游戏与用户信息的唯一存储。
 * 游戏 id 与 sdk 版本来自 SDK 配置文件；用户与角色信息持久化（KeyValueStore），
 * 下次启动可读回（自动登录用）；初始化数据只在内存里。
 */
public class GameInfo {

    /**
     * Keys in KeyValueStore's file; renaming one leaves values saved under the old name unread.
     */
    private static final String KEY_GAME_KEY = "game_key";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_USER_VNAME = "user_vname";
    private static final String KEY_USER_PASSWORD = "user_password";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_PHONE_NUMBER = "phone_number";

    private static final String KEY_ROLE_ID = "role_id";
    private static final String KEY_ROLE_NAME = "role_name";
    private static final String KEY_ROLE_LEVEL = "role_level";
    private static final String KEY_ROLE_SERVER_ID = "role_server_id";
    private static final String KEY_ROLE_SERVER_NAME = "role_server_name";
    private static final String KEY_ROLE_VIP = "role_vip";
    private static final String KEY_ROLE_PARTY_NAME = "role_party_name";
    private static final String KEY_ROLE_BALANCE = "role_balance";
    private static final String KEY_ROLE_EXTRA = "role_extra";

    /**
     * 游戏初始化时传入的参数（json），每次启动由游戏重新传入，不持久化
     */
    private static String initGameData = "";

    /**
     * A missing key gives the empty default, and the null check means callers never get null, so
     * an empty string means unset.
     */
    private static String getValue(Context context, String key) {
        String value = KeyValueStore.getStringData(context, key, "");
        return value == null ? "" : value;
    }

    /**
     * KeyValueStore stores null as an empty string, so setting a field to null and reading it back
     * gives an empty string.
     */
    private static void setValue(Context context, String key, String value) {
        KeyValueStore.setStringData(context, key, value);
    }

    /* ---------------- 游戏 ---------------- */

    public static String getGameId(Context context) {
        // Each game getter goes through AppConfigLoader.load; nothing is cached in this class.
        return AppConfigLoader.load(context).getGid();
    }

    public static String getGamePid(Context context) {
        return AppConfigLoader.load(context).getPid();
    }

    public static String getGameMid(Context context) {
        return AppConfigLoader.load(context).getMid();
    }

    public static String getGamePMid(Context context) {
        return AppConfigLoader.load(context).getP_mid();
    }

    public static String getSdkVersion(Context context) {
        return AppConfigLoader.load(context).getSdkVer();
    }

    /**
     * 本 SDK 库的版本
     */
    public static String getBaseSdkVersion(Context context) {
        // Comes from the pack module's BuildConfig at compile time, not from the config file, so
        // it can differ from getSdkVersion.
        return com.common.sdk.pack.BuildConfig.VERSION_NAME;
    }

    /**
     * Unlike the game ids, the game key is persisted and keeps its last value until it is set
     * again.
     */
    public static String getGameKey(Context context) {
        return getValue(context, KEY_GAME_KEY);
    }

    public static void setGameKey(Context context, String gameKey) {
        setValue(context, KEY_GAME_KEY, gameKey);
    }

    /**
     * 游戏初始化时传入的参数（json）
     */
    public static String getInitGameData(Context context) {
        // Empty until setInitGameData runs in this process.
        return initGameData;
    }

    public static void setInitGameData(String data) {
        // null is kept as an empty string, so the getter never returns null.
        initGameData = data == null ? "" : data;
    }

    /* ---------------- 用户 ---------------- */

    public static String getUserId(Context context) {
        // An empty string means no user id has been stored or it was cleared.
        return getValue(context, KEY_USER_ID);
    }

    public static void setUserId(Context context, String userId) {
        setValue(context, KEY_USER_ID, userId);
    }

    public static String getUserName(Context context) {
        return getValue(context, KEY_USER_NAME);
    }

    public static void setUserName(Context context, String userName) {
        setValue(context, KEY_USER_NAME, userName);
    }

    /**
     * 显示用的账号名
     */
    public static String getUserVname(Context context) {
        return getValue(context, KEY_USER_VNAME);
    }

    public static void setUserVname(Context context, String vname) {
        setValue(context, KEY_USER_VNAME, vname);
    }

    public static String getUserPassword(Context context) {
        return getValue(context, KEY_USER_PASSWORD);
    }

    public static void setUserPassword(Context context, String password) {
        setValue(context, KEY_USER_PASSWORD, password);
    }

    public static String getUserToken(Context context) {
        return getValue(context, KEY_USER_TOKEN);
    }

    public static void setUserToken(Context context, String token) {
        setValue(context, KEY_USER_TOKEN, token);
    }

    public static String getPhoneNumber(Context context) {
        return getValue(context, KEY_PHONE_NUMBER);
    }

    public static void setPhoneNumber(Context context, String phone) {
        setValue(context, KEY_PHONE_NUMBER, phone);
    }

    /* ---------------- 角色 ---------------- */

    public static void setRoleId(Context context, String value) {
        // Each role field is written separately, so a partial update keeps the other role fields
        // from the previous role.
        setValue(context, KEY_ROLE_ID, value);
    }

    public static void setRoleName(Context context, String value) {
        setValue(context, KEY_ROLE_NAME, value);
    }

    public static void setRoleLevel(Context context, String value) {
        setValue(context, KEY_ROLE_LEVEL, value);
    }

    public static void setRoleServerId(Context context, String value) {
        setValue(context, KEY_ROLE_SERVER_ID, value);
    }

    public static void setRoleServerName(Context context, String value) {
        setValue(context, KEY_ROLE_SERVER_NAME, value);
    }

    public static void setRoleVip(Context context, String value) {
        setValue(context, KEY_ROLE_VIP, value);
    }

    public static void setRolePartyName(Context context, String value) {
        setValue(context, KEY_ROLE_PARTY_NAME, value);
    }

    public static void setRoleBalance(Context context, String value) {
        setValue(context, KEY_ROLE_BALANCE, value);
    }

    public static void setRoleExtra(Context context, String value) {
        setValue(context, KEY_ROLE_EXTRA, value);
    }
}

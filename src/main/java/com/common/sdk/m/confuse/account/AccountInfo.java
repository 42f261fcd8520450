/*
 * Plain holder for one remembered account, which AccountStore writes to JSON and reads back from
 * it.
 */
package com.common.sdk.m.confuse.account;

/**
 * 已登录过的帐号
 */
public class AccountInfo {
    // 服务端用户名（帐号列表中的唯一标识）
    private String userName;
    // 显示名：普通帐号为登录名，手机帐号为手机号
    private String displayName;
    // 密码，手机帐号为空
    private String password;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * The password is left out, so printing an account shows only its two names.
     */
    @Override
    public String toString() {
        return "AccountInfo{userName=" + userName + ", displayName=" + displayName + "}";
    }
}

/*
 * Holds the values read from the SDK properties file. Every string field starts as an empty string
 * and newLogin as false, so a bean that was never loaded reads as empty values rather than nulls
 * unless a setter is given null.
 */
package com.common.sdk.m.model.bean;

/**
 * SDK 配置文件中的配置
 */
public class MAppBean {

    private String sdkVer = "";

    private String gid = "";

    private String mid = "";

    private String pid = "";

    private String p_mid = "";

    // SDK 服务器的基础地址
    private String serverUrl = "";

    // 是否直接走 SDK 自己的登录（不经过平台）
    private boolean newLogin = false;

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getP_mid() {
        return p_mid;
    }

    public void setP_mid(String p_mid) {
        this.p_mid = p_mid;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isNewLogin() {
        return newLogin;
    }

    public void setNewLogin(boolean newLogin) {
        this.newLogin = newLogin;
    }

    @Override
    public String toString() {
        // Lists every field, including serverUrl, in plain text; AppConfigLoader logs this string
        // after loading.
        return "MAppBean{sdkVer=" + sdkVer + ", gid=" + gid + ", mid=" + mid + ", pid=" + pid
                + ", p_mid=" + p_mid + ", serverUrl=" + serverUrl + ", newLogin=" + newLogin + "}";
    }
}

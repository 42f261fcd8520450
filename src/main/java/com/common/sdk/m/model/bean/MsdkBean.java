/*
 * Holds one platform setting, the int showExit, which defaults to 0.
 */
package com.common.sdk.m.model.bean;

/**
 * 平台的配置
 */
public class MsdkBean {

    // 为 1 时退出游戏交给平台自己的退出界面
    private int showExit = 0;

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }
}

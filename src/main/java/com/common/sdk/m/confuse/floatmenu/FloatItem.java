package com.common.sdk.m.confuse.floatmenu;

public class FloatItem {
    public String desc;
    public String url;
    public String iconUrl;
    public String flag;
    public boolean red;
}

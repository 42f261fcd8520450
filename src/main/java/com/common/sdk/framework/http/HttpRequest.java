/*
 * Mutable settings for one HTTP request: URL, a parameter map, a loading indicator with its
 * message, a cache flag, a tag and a flag. Caching is on by default.
 */
package com.common.sdk.framework.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 一次 http 请求的参数
 */
public class HttpRequest {
    private String url;
    /**
     * Never null: it starts empty, and setParams always replaces it with a new map.
     */
    private HashMap<String, Object> params = new HashMap<>();
    private boolean showLoading;
    private String loadingMessage;
    /**
     * Defaults to true, so a request is cached unless setNeedCache(false) is called.
     */
    private boolean needCache = true;
    private String tag;
    private boolean flag;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Copies into a fresh map, so later changes to the caller's map do not reach this request, and
     * null gives an empty map. getParams returns this live map, so edits made through it do change
     * the request.
     */
    public void setParams(Map<String, ?> params) {
        this.params = new HashMap<>();
        if (params != null) {
            this.params.putAll(params);
        }
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getLoadingMessage() {
        return loadingMessage;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    // 是否需要缓存该请求
    public void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}

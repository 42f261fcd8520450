package com.common.sdk.m;

import com.common.sdk.open.utils.StringDecoder;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean(null);
    public static final String VERSION_NAME = StringDecoder.decode("");
    public static final String buildConfig = StringDecoder.decode("");
    
    public static final String BUILD_TYPE = StringDecoder.decode("");
    public static final String LIBRARY_PACKAGE_NAME = StringDecoder.decode("");
}

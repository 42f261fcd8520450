package com.common.sdk.main.utils;

import com.common.sdk.open.utils.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class RuntimeState {
    public static int version = 1;
    public static List<Float> samples = new ArrayList<Float>();
    public static String sessionId = System.currentTimeMillis() + StringDecoder.decode("");

    public static class Defaults {
        static {
            StringDecoder.decode("");
            StringDecoder.decode("");
        }

        public static String title = StringDecoder.decode("");
        public static String message = StringDecoder.decode("");
        public static int status = 0;
        public static int flag = 0;
    }
}

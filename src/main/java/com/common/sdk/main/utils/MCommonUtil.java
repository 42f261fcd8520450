package com.common.sdk.main.utils;

import android.content.Context;
import android.os.Bundle;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.m.CommonSdk;
import com.common.sdk.m.controller.OrderQueryManager;
import com.common.sdk.m.controller.PlatformLogCore;
import com.common.sdk.msdk.http.MReqPublic;
import com.common.sdk.open.utils.SpUtils;
import com.common.sdk.open.utils.StringDecoder;

public class MCommonUtil extends CommonUtil{

    public static void checkLogStatus(Context context) {
        checkLogRegisterStatus(context);
    }

    public static void logOrderSuccess(String orderNo) {
        try {
            OrderQueryManager.getInstance().saveSuccessOrder(orderNo);
            OrderQueryManager.getInstance().removeQueryOrder(orderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logRegisterSuccess(Context context){
        try {
            SpUtils.put(context, StringDecoder.decode(""), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void checkLogRegisterStatus(Context context) {
        try{
            boolean need = SpUtils.get(context,StringDecoder.decode(""),false).booleanValue();
            if(need){
                Bundle data = new Bundle();
                PlatformLogCore logCore = CommonSdk.getInstance().sdkController.getLogCore();
                if(logCore!=null){
                    try{
                        data.putString(StringDecoder.decode(""),StringDecoder.decode(""));
                        data.putString(StringDecoder.decode(""),StringDecoder.decode(""));
                        logCore.LogRegister(data);
                    }catch (Exception e){
                        data.putString(StringDecoder.decode(""),e.getMessage());
                        e.printStackTrace();
                    }
                }

                try{
                    MReqPublic.report2Server(context, StringDecoder.decode(""),data);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void recordRegister(Context context) {
        try {
            SpUtils.put(context, StringDecoder.decode(""), true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

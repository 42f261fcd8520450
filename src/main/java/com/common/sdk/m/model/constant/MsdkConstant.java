package com.common.sdk.m.model.constant;

import com.common.sdk.open.utils.StringDecoder;

public class MsdkConstant {
    public static final String CALLBACK_LOGIN_SUCCESS = StringDecoder.decode("");
    public static final String CALLBACK_LOGIN_FAIL = StringDecoder.decode("");
    public static final String CALLBACK_LOGIN_CANCEL = StringDecoder.decode("");
    public static final String CALLBACK_SWITCH_SUCCESS = StringDecoder.decode("");
    public static final String CALLBACK_SWITCH_FAIL = StringDecoder.decode("");
    public static final String CALLBACK_SWITCH_CANCEL = StringDecoder.decode("");
    public static final String CALLBACK_PAY_SUCCESS = StringDecoder.decode("");
    public static final String CALLBACK_PAY_FAIL = StringDecoder.decode("");
    public static final String CALLBACK_PAY_CANCEL = StringDecoder.decode("");

    public static final String TYPE_REG_SUCCESS = StringDecoder.decode("");
    public static final String TYPE_REG_FAIL = StringDecoder.decode("");
    public static final String TYPE_BIND_UID_SUCCESS = StringDecoder.decode("");
    public static final String TYPE_BIND_UID_FAIL = StringDecoder.decode("");
    public static final String TYPE_UNBIND_UID_SUCCESS = StringDecoder.decode("");
    public static final String TYPE_UNBIND_UID_FAIL = StringDecoder.decode("");
    public static final String TYPE_LOGIN_SUCCESS = StringDecoder.decode("");
    public static final String TYPE_LOGIN_FAIL = StringDecoder.decode("");
    public static final String TYPE_ROLE_CREATE = StringDecoder.decode("");
    public static final String TYPE_PAY_SUCCESS = StringDecoder.decode("");
    public static final String TYPE_PAY_FAIL = StringDecoder.decode("");

    public static final String LOG_WX_AUTH_CALLBACK = StringDecoder.decode("");
    public static final String LOG_SDK_LOG_REGISTER_AGAIN = StringDecoder.decode("");
    public static final String LOG_SDK_LOG_NEW_ERROR = StringDecoder.decode("");
    public static final String LOG_SDK_CAUGHT = StringDecoder.decode("");

    public static final String  LOG_SDK_PAY_SUCCEED  = StringDecoder.decode("");
    public static final String LOG_SDK_PAY_SUCCESS = StringDecoder.decode("");



    public static final String TYPE_INIT_FAIL = StringDecoder.decode("");
    public static final String TYPE_INIT = StringDecoder.decode("");


    public static final String SUBMIT_ACTION_ROLE_CREATE = StringDecoder.decode("");
    public static final String SUBMIT_ACTION_ROLE_EXITGAME = StringDecoder.decode("");
    public static final String SUBMIT_ACTION_ROLE_CHANGENAME = StringDecoder.decode("");
    public static final String SUBMIT_ACTION_ROLE_UPLEVEL = StringDecoder.decode("");
    public static final String SUBMIT_ACTION_ROLE_ENTERGAME = StringDecoder.decode("");
    public static final String SUBMIT_ACTION_SERVER_SELECT = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_ID = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_GENDER = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_NAME = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_LEVEL = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_PROFESSION = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_VIP = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_FIGHTVALUE = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_PARTYNAME = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_BALANCE = StringDecoder.decode("");
    public static final String SUBMIT_EXTRA = StringDecoder.decode("");
    public static final String SUBMIT_SERVER_ID = StringDecoder.decode("");
    public static final String SUBMIT_SERVER_NAME = StringDecoder.decode("");
    public static final String SUBMIT_ROLE_NAME_OLD = StringDecoder.decode("");
    public static final String SUBMIT_TIME_CREATE = StringDecoder.decode("");
    public static final String SUBMIT_TIME_LEVELUP = StringDecoder.decode("");

    public static final String PAY_ORDER_EXTRA = StringDecoder.decode("");
    public static final String PAY_ORDER_NO = StringDecoder.decode("");
    public static final String PAY_ORDER_NO_M = StringDecoder.decode("");
    public static final String PAY_ORDER_ID = StringDecoder.decode("");
    public static final String PAY_ORDER_CCH_DATA = StringDecoder.decode("");
    public static final String PAY_ORDER_NAME = StringDecoder.decode("");
    public static final String PAY_ORDER_EXTRA_M = StringDecoder.decode("");

    public static final String PAY_MONEY = StringDecoder.decode("");
    public static final String PAY_SERVER_ID = StringDecoder.decode("");
    public static final String PAY_SERVER_NAME = StringDecoder.decode("");
    public static final String PAY_ROLE_ID = StringDecoder.decode("");
    public static final String PAY_ROLE_NAME = StringDecoder.decode("");
    public static final String PAY_ROLE_LEVEL = StringDecoder.decode("");

    public static final String SDKTYPE = StringDecoder.decode("");
    public static final String TOKEN = StringDecoder.decode("");
    public static final String ERROR_ACTION_INIT = StringDecoder.decode("");
    public static final String ERROR_ACTION_LOGIN = StringDecoder.decode("");
    public static final String ERROR_ACTION_SWITCH = StringDecoder.decode("");
    public static final String ERROR_ACTION_PAY = StringDecoder.decode("");
    public static final String ERROR_ACTION_PUSH = StringDecoder.decode("");
    public static final String SDK_VERSION_NAME = StringDecoder.decode("");
    public static final String SDK_HOST = StringDecoder.decode("");
    public static final String SDK_OS = StringDecoder.decode("");

}

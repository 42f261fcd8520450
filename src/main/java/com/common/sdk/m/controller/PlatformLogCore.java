package com.common.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.common.sdk.framework.utils.CommonUtil;
import com.common.sdk.framework.utils.Logger;
import com.common.sdk.m.confuse.loginstate.LoginStateStore;
import com.common.sdk.msdk.http.MReqPublic;
import com.common.sdk.m.interfaces.PlatformLogInterface;
import com.common.sdk.m.platform.BasePlatformLogger;
import com.common.sdk.m.platform.PlatformLogger;
import com.common.sdk.main.utils.RuntimeState;
import com.common.sdk.main.utils.SdkLog;
import com.common.sdk.open.utils.StringDecoder;

import java.lang.reflect.Field;
import java.util.HashMap;

public class PlatformLogCore extends BasePlatformLogger
{
    private static String platformLoggerClassName = StringDecoder.decode("");

    public static void setPlatformLoggerClass(String platformLoggerClassName)
    {
        PlatformLogCore.platformLoggerClassName = platformLoggerClassName;
    }

    private PlatformLogInterface logger;
    private PlatformLogInterface defaultLogger;
    private Context context;

    public PlatformLogCore(Context context)
    {
        super(context);
        this.context = context;
        try
        {
            defaultLogger = new PlatformLogger(context);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        try
        {
            Class<?> c = Class.forName(StringDecoder.decode(""));
            Field field = c.getDeclaredField(StringDecoder.decode(""));
            field.setAccessible(true);
            platformLoggerClassName = (String) field.get(null);
            Logger.debug( StringDecoder.decode("") + platformLoggerClassName);
        } catch (Exception ex)
        {
            Logger.debug(StringDecoder.decode("") + ex.getMessage());
            if (Logger.enabled)
            {
                ex.printStackTrace();
            }
        }

        if (!TextUtils.isEmpty(platformLoggerClassName))
        {
            try
            {
                logger = (PlatformLogInterface) Class.forName(platformLoggerClassName).getConstructor(Context.class).newInstance(context);
            } catch (Exception e)
            {
                logger = defaultLogger;
                Logger.debug(StringDecoder.decode("") + platformLoggerClassName);
                if (Logger.enabled)
                {
                    e.printStackTrace();
                }
                try
                {
                    Bundle bundle = new Bundle();
                    bundle.putString(StringDecoder.decode(""), platformLoggerClassName);
                    bundle.putString(StringDecoder.decode(""), logger.getClass().getName());
                    bundle.putString(StringDecoder.decode(""), CommonUtil.handleExceptionMsg(e));
                    MReqPublic.report2Server(context, StringDecoder.decode(""), bundle);
                } catch (Exception e1)
                {
                    e1.printStackTrace();
                }
            }
        } else
        {
            logger = defaultLogger;
        }
    }

    @Override
    public void LogPause()
    {
        logger.LogPause();
    }

    @Override
    public void LogResume()
    {
        logger.LogResume();
    }

    @Override
    public void LogInit(Context context)
    {
        logger.LogInit(context);
    }

    @Override
    public void LogStop()
    {
        logger.LogStop();
    }

    @Override
    public void LogStart()
    {
        logger.LogStart();
    }

    @Override
    public void LogDestroy()
    {
        logger.LogDestroy();
    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data)
    {
        logger.LogActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void LogNewIntent(Intent intent)
    {
        logger.LogNewIntent(intent);
    }

    @Override
    public void LogRestart()
    {
        logger.LogRestart();
    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig)
    {
        logger.LogConfigurationChanged(newConfig);
    }

    @Override
    public void LogLogin(Bundle bundle)
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode("") + bundle.toString());
                defaultLogger.LogLogin(bundle);
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        logger.LogLogin(bundle);
    }

    @Override
    public void LogRegister(Bundle bundle)
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode("") + bundle.toString());
                defaultLogger.LogRegister(bundle);
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        logger.LogRegister(bundle);
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> roleInfos)
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode("") + roleInfos.toString());
                defaultLogger.LogRoleCreate(roleInfos);
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        logger.LogRoleCreate(roleInfos);
    }

    @Override
    public void LogLogoutSuccess()
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode(""));
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        if (logger != null && logger instanceof BasePlatformLogger)
        {
            ((BasePlatformLogger) logger).LogLogoutSuccess();
        }
    }

    @Override
    public void LogOrderCreate(Bundle bundle)
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode("") + bundle.toString());
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            String money = bundle.getString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(money))
            {
                float f = Float.parseFloat(money);
                for (int i = 0; i < RuntimeState.samples.size(); i++)
                {
                    if (f == RuntimeState.samples.get(i))
                    {
                        Logger.debug(StringDecoder.decode("") + money);
                        return;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            if (logger != null && logger instanceof BasePlatformLogger)
            {
                ((BasePlatformLogger) logger).LogOrderCreate(bundle);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void LogRewarded()
    {
        if (logger != null && logger instanceof BasePlatformLogger)
        {
            ((BasePlatformLogger) logger).LogRewarded();
        }
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> roleInfos)
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode("") + roleInfos.toString());
                defaultLogger.LogRoleEnterGame(roleInfos);
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        logger.LogRoleEnterGame(roleInfos);
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> roleInfos)
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode("") + roleInfos.toString());
                defaultLogger.LogRoleLevelUp(roleInfos);
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        logger.LogRoleLevelUp(roleInfos);
    }

    @Override
    public void LogPayFinish(Bundle bundle)
    {
        try
        {
            if (LoginStateStore.isReportDisabled(context))
            {
                SdkLog.info(StringDecoder.decode("") + bundle.toString());
                defaultLogger.LogPayFinish(bundle);
                return;
            }
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }

        try
        {
            String money = bundle.getString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(money))
            {
                float f = Float.parseFloat(money);
                for (int i = 0; i < RuntimeState.samples.size(); i++)
                {
                    if (f == RuntimeState.samples.get(i))
                    {
                        Logger.debug(StringDecoder.decode("") + money);
                        return;
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        logger.LogPayFinish(bundle);
    }
}

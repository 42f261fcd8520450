package com.common.sdk.open.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class SpUtils {
    private static final String defaultSpName = StringDecoder.decode("");

    /**
     * 清空
     */
    public static void clear(Context context){
        clear(context,defaultSpName);
    }

    /**
     * 根据不同类型获取值
     * @return
     */
    public static <V> V get(Context context,String key,V defaultValue){
        return get(context,defaultSpName,key,defaultValue);
    }
    /**
     * get all data
     *
     * @return
     */
    public static Map<String,?> getAll(Context context,String spName){
        try {
            SharedPreferences sharedPreferences  = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            return sharedPreferences.getAll();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取浮点类型数据
     * @return
     */
    public static float getFloat(Context context, String key, float defaultValue){
        return getFloat(context, defaultSpName, key, defaultValue);
    }
    /**
     * 获取长整型数据
     * @return
     */
    public static long getLong(Context context, String key, long defaultValue){
        return getLong(context, defaultSpName, key, defaultValue);
    }
    /**
     * 获取一个sp类
     * @param context
     * @param spName
     * @return
     */
    public static SharedPreferences getSp(Context context,String spName){
        return context.getSharedPreferences(
                spName, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getSp(Context context){
        return getSp(context,defaultSpName);
    }

    /**
     * get value(Object)
     *
     * @param context
     * @param key
     * @return
     */
    public static Object getValue(Context context,String key){
        return getValue(context,defaultSpName,key);
    }
    /**
     * 根据不同类型写入不同值
     * @param context
     * @param key
     * @param v
     * @param <V>
     * @return
     */
    public static <V> boolean put(Context context, String key, V v){
        return put(context,defaultSpName,key,v);
    }
    public static void putFloat(Context context, String key, float value) {
        putFloat(context, defaultSpName, key, value);
    }
    public static void putLong(Context context, String key, Long value) {
        putLong(context, defaultSpName, key, value);
    }

    /**
     * 删除指定key值
     * @param context
     * @param key
     */
    public static void remove(Context context, String key){
        remove(context,defaultSpName,key);
    }

    public static void test(Context context){
        SpUtils.put(context,StringDecoder.decode(""),StringDecoder.decode(""));
        SpUtils.put(context,StringDecoder.decode(""),true);
        SpUtils.put(context,StringDecoder.decode(""),10.9);
        SpUtils.put(context,StringDecoder.decode(""),1024L);
        SpUtils.put(context,StringDecoder.decode(""),512);

        OUtils.log(StringDecoder.decode("")+SpUtils.getValue(context,StringDecoder.decode("")).toString());
        OUtils.log(StringDecoder.decode("")+SpUtils.getValue(context,StringDecoder.decode("")).toString());
        OUtils.log(StringDecoder.decode("")+SpUtils.getValue(context,StringDecoder.decode("")).toString());
        OUtils.log(StringDecoder.decode("")+SpUtils.getValue(context,StringDecoder.decode("")).toString());
        OUtils.log(StringDecoder.decode("")+SpUtils.getValue(context,StringDecoder.decode("")).toString());

        OUtils.log(StringDecoder.decode("")+SpUtils.get(context,StringDecoder.decode(""),StringDecoder.decode("")));
        OUtils.log(StringDecoder.decode("")+String.valueOf(SpUtils.get(context,StringDecoder.decode(""),true)));
        OUtils.log(StringDecoder.decode("")+String.valueOf(SpUtils.get(context,StringDecoder.decode(""),10.9F)));
        OUtils.log(StringDecoder.decode("")+String.valueOf(SpUtils.get(context,StringDecoder.decode(""),1024L)));
        OUtils.log(StringDecoder.decode("")+String.valueOf(SpUtils.get(context,StringDecoder.decode(""),512)));
        OUtils.log(StringDecoder.decode("")+ SpUtils.getAll(context));
        SpUtils.clear(context);
        OUtils.log(StringDecoder.decode("")+SpUtils.getAll(context));
    }

    public static void clear(Context context,String spName){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            sharedPreferences.edit().clear().apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static <V> V get(Context context,String spName, String key, V defaultValue){
        V returnValue = null;

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            if(defaultValue instanceof String){
                returnValue = (V)sharedPreferences.getString(key, (String)defaultValue);
            }else if(defaultValue instanceof Integer){
                returnValue = (V)Integer.valueOf(sharedPreferences.getInt(key, (Integer) defaultValue));
            }else if(defaultValue instanceof Float){
                returnValue = (V)Float.valueOf(sharedPreferences.getFloat(key, (Float) defaultValue));
            }else if(defaultValue instanceof Boolean){
                returnValue = (V)Boolean.valueOf(sharedPreferences.getBoolean(key, (Boolean) defaultValue));
            }else if(defaultValue instanceof Long){
                returnValue = (V)Long.valueOf(sharedPreferences.getLong(key, (Long) defaultValue));
            }else{
                returnValue = defaultValue;
            }
        }catch (Exception e){
            returnValue = defaultValue;
            e.printStackTrace();
        }
        return returnValue;
    }
    public static float getFloat(Context context,String spName, String key, float defaultValue){
        float returnValue = defaultValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            returnValue = sharedPreferences.getFloat(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return returnValue;
    }
    public static long getLong(Context context,String spName, String key, long defaultValue){
        long returnValue = defaultValue;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            returnValue = sharedPreferences.getLong(key, defaultValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return returnValue;
    }

    public static Object getValue(Context context,String spName,String key){
        Object result = null;
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            result = sharedPreferences.getAll().get(key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }
    public static <V> boolean put(Context context,String spName, String key, V v){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(v instanceof String){
                editor.putString(key,(String)v);
            }else if(v instanceof Integer){
                editor.putInt(key, (Integer) v);
            }else if(v instanceof Float){
                editor.putFloat(key,(Float)v);
            }else if(v instanceof Boolean){
                editor.putBoolean(key,(Boolean)v);
            }else if(v instanceof Long){
                editor.putLong(key,(Long)v);
            }else if(v instanceof Double){
                editor.putFloat(key,((Double)v).floatValue());
            }
            editor.apply();
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    public static void putFloat(Context context,String spName, String key, float value) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putFloat(key, value);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void putLong(Context context, String spName, String key, Long value) {

        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putLong(key, value);
            editor.apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void remove(Context context,String spName,String key){
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove(key).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static Map<String,?> getAll(Context context){

        try {
            SharedPreferences sharedPreferences  = context.getSharedPreferences(
                    StringDecoder.decode(""), Context.MODE_PRIVATE);
            return sharedPreferences.getAll();
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Static helpers that post work to the main thread and read or write string values in the private
 * "UserInfo" preferences store.
 */
package com.meldaro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.meldaro.mUnityPlayerActivityExtend;

public class GUtils {
    public static void postMainThread(Runnable runnable){
        // A new main-looper Handler is made on each call; the runnable runs later on the UI
        // thread, not inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
    /**
     * Returns true only while FirstLaunch is unset or "true", then stores "false", so every later
     * call returns false.
     */
    public static boolean isFirstGame(mUnityPlayerActivityExtend activityExtend){
        boolean firstGame = getUserInfo(activityExtend,"FirstLaunch","true").equals("true");
        setUserInfo(activityExtend,"FirstLaunch","false");
        return firstGame;
    }
    public static String getUserInfo(mUnityPlayerActivityExtend activityExtend,String key, String _default){
        SharedPreferences settings = activityExtend.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        return settings.getString(key, _default);
    }
    public static void setUserInfo(mUnityPlayerActivityExtend activityExtend,String key, String value){
        SharedPreferences settings = activityExtend.getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the flag is saved before isFirstGame returns.
        editor.commit();
    }
}

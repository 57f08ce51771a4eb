package com.meldaro;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meldaro.utils.GUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Not a test: the README's start. Android (Robolectric) launches the game's activity, then this
 * does the game's part and prints each call's answer and every message that reached the game.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample
{
    private int printed;
    
    @Test
    public void playAsTheGame()
    {
        mUnityPlayerActivityExtend activity = Robolectric.setupActivity(mUnityPlayerActivityExtend.class);
        
        System.out.println("isFirstGame: " + GUtils.isFirstGame(activity));
        System.out.println("isFirstGame: " + GUtils.isFirstGame(activity));
        GUtils.setUserInfo(activity, "level", "3");
        System.out.println("getUserInfo(level): " + GUtils.getUserInfo(activity, "level", "1"));
        
        View banner = ((ViewGroup)activity.findViewById(activity.findResourceId("ad_view_container", "id"))).getChildAt(0);
        AdManagerProxy.ins.bannerShow();
        run("bannerShow");
        System.out.println("banner visible: " + (banner.getVisibility() == View.VISIBLE));
        AdManagerProxy.ins.bannerHide();
        run("bannerHide");
        System.out.println("banner visible: " + (banner.getVisibility() == View.VISIBLE));
        
        System.out.println("interstitialReady: " + AdManagerProxy.ins.interstitialReady());
        AdManagerProxy.ins.interstitialShow("level_end");
        run("interstitialShow");
        
        System.out.println("rewardReady: " + AdManagerProxy.ins.rewardReady());
        AdManagerProxy.ins.rewardShow("extra_life");
        run("rewardShow");
    }
    
    /** Lets the main looper run, then prints the messages that reached the game since the last call. */
    private void run(String call)
    {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(call + " done");
        List<String> messages = AdManagerProxyTest.gameMessages();
        for(String message : messages.subList(printed, messages.size()))
        {
            System.out.println("  to the game: " + message);
        }
        printed = messages.size();
    }
}

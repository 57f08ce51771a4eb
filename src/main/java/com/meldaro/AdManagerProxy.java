/*
 * Forwards each ad call of the IAdBase interface to an AdMobManager that is created in
 * setUnityActivity, so that method must run before any other call. Show and hide requests are
 * posted to the main thread through GUtils. Ready checks run on the caller's thread and return the
 * manager's answer at once. The load methods and setApp do nothing here because the manager starts
 * its own loads.
 */
package com.meldaro;

import android.app.Application;

import com.meldaro.utils.GUtils;
import com.meldaro.utils.IAdBase;

public class AdManagerProxy implements IAdBase
{
    /**
     * Shared instance that callers go through instead of holding a manager themselves.
     */
    public static AdManagerProxy ins = new AdManagerProxy();
    
    private IAdBase adproxy;
    
    public void bannerLoad()
    {
        
    }
    
    @Override
    public void setUnityActivity(mUnityPlayerActivityExtend unityActivity)
    {
        // Each call builds a new manager that replaces the old one, and its setUnityActivity
        // starts SDK initialization and the first loads.
        adproxy = new AdMobManager();
        adproxy.setUnityActivity(unityActivity);
    }
    
    @Override
    public void setApp(Application application)
    {
        
    }
    
    @Override
    public void bannerShow()
    {
        GUtils.postMainThread(() -> {
            adproxy.bannerShow();
        });
    }
    
    @Override
    public void bannerHide()
    {
        GUtils.postMainThread(() -> {
            adproxy.bannerHide();
        });
    }
    
    @Override
    public boolean interstitialReady()
    {
        return adproxy.interstitialReady();
    }
    
    @Override
    public void interstitialLoad()
    {
        
    }
    
    @Override
    public void interstitialShow(String place)
    {
        GUtils.postMainThread(() -> {
            adproxy.interstitialShow(place);
        });
    }
    
    @Override
    public boolean rewardReady()
    {
        return adproxy.rewardReady();
    }
    
    @Override
    public void rewardLoad()
    {
        
    }
    
    @Override
    public void rewardShow(String place)
    {
        GUtils.postMainThread(() -> {
            adproxy.rewardShow(place);
        });
    }
    
}

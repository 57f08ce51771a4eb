/*
 * Contract for an ad provider that receives the Unity activity and application, with banner load,
 * show and hide plus load, ready check and placement-named show for interstitial and rewarded ads.
 */
package com.meldaro.utils;

import android.app.Application;

import com.meldaro.mUnityPlayerActivityExtend;

public interface IAdBase {
    public void setUnityActivity(mUnityPlayerActivityExtend activity);
    public void setApp(Application _app);
    public void bannerLoad();
    public void bannerShow();
    public void bannerHide();
    public void interstitialLoad();
    public boolean interstitialReady();
    public void interstitialShow(String place);
    public void rewardLoad();
    public boolean rewardReady();
    public void rewardShow(String place);
}

package com.meldaro.utils;

import android.app.Application;

import com.meldaro.mUnityPlayerActivityExtend;

/**
 * Ad backend contract per format: load and show for each; interstitial and reward add a ready
 * check, banner adds hide.
 */
public interface IAdBase {
    public abstract void setUnityActivity(mUnityPlayerActivityExtend activity);
    public abstract void setApp(Application _app);
    public abstract void bannerLoad();
    public abstract void bannerShow();
    public abstract void bannerHide();
    public abstract void interstitialLoad();
    public abstract boolean interstitialReady();
    public abstract void interstitialShow(String place);
    public abstract void rewardLoad();
    public abstract boolean rewardReady();
    public abstract void rewardShow(String place);
}

/*
 * Drives banner, interstitial and rewarded ads through the Google Mobile Ads SDK inside the Unity
 * activity, and reports results to Unity as pipe-separated strings through sendAdMsgToUnity.
 * setUnityActivity initializes the SDK, and its completion callback loads all three formats. A
 * cached ad object set to null means "not ready", and the two loading flags keep the ready, show
 * and load paths from starting a second request while one is in flight. The banner remembers the
 * last show or hide request in bannerNeedShow, so a request made before the banner finishes
 * loading still takes effect once it loads. After each full-screen ad is dismissed, a new one is
 * loaded.
 */
package com.meldaro;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.meldaro.utils.GUtils;
import com.meldaro.utils.IAdBase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class AdMobManager extends Configs implements IAdBase
{
    /**
     * Used as the context for every SDK call and as the channel for messages to Unity, so it must
     * be set before any load.
     */
    private mUnityPlayerActivityExtend unityActivity;
    
    /**
     * Null until a load succeeds, and cleared again after the ad is dismissed or fails to show.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd rewardedAd;
    private AdView adViewBanner;
    
    /**
     * Set while a request is in flight; the ready and show methods check it so they do not start a
     * duplicate request or report a failure early.
     */
    private boolean isLoadingRewardAd;
    private boolean isLoadingInterAd;
    /**
     * Last visibility requested by Unity, applied when the banner finishes loading.
     */
    private boolean bannerNeedShow;
    
    @Override
    public void setApp(Application application)
    {
        
    }
    
    @Override
    public void setUnityActivity(mUnityPlayerActivityExtend unityActivity)
    {
        this.unityActivity = unityActivity;
        
        MobileAds.initialize(this.unityActivity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus)
            {
                // Loads start only after initialization completes, so no request goes out before
                // the SDK is ready.
                bannerLoad();
                interstitialLoad();
                rewardLoad();
            }
        });
        
        AppLovinPrivacySettings.setHasUserConsent(true, unityActivity);
        AppLovinPrivacySettings.setIsAgeRestrictedUser(true, unityActivity);
    }
    
    @Override
    public void bannerLoad()
    {
        // The view starts invisible so it stays hidden until onAdLoaded applies the requested
        // visibility.
        adViewBanner = new AdView(this.unityActivity);
        adViewBanner.setAdUnitId(Configs.Banner_id);
        AdSize adSize = getAdSize();
        adViewBanner.setAdSize(adSize);
        adViewBanner.setVisibility(View.INVISIBLE);
        // getBannerContain inflates and attaches a fresh layout each time, so calling bannerLoad
        // twice leaves two containers on screen.
        getBannerContain().addView(adViewBanner);
        
        AdRequest adRequest = new AdRequest.Builder().build();
        // The listener is set before loadAd, so it is in place when the request starts.
        adViewBanner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded()
            {
                // Replays the remembered request; for example, bannerShow called before loading
                // finished sets the flag, and this branch then makes the view visible.
                if(bannerNeedShow)
                {
                    bannerShow();
                }
                else
                {
                    bannerHide();
                }
            }
            
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                // Code to be executed when an ad request fails.
            }
            
            @Override
            public void onAdOpened()
            {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
            
            @Override
            public void onAdClicked()
            {
                // Code to be executed when the user clicks on an ad.
            }
            
            @Override
            public void onAdClosed()
            {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        adViewBanner.loadAd(adRequest);
    }
    
    private FrameLayout getBannerContain()
    {
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        
        // The layout and container id are looked up by resource name, so the app's resources must
        // define "banner_layout" and "ad_view_container".
        View v = LayoutInflater.from(this.unityActivity).inflate(this.unityActivity.findResourceId("banner_layout", "layout"), null);
        this.unityActivity.addContentView(v, rlp);
        
        return v.findViewById(this.unityActivity.findResourceId("ad_view_container", "id"));
    }
    
    private AdSize getAdSize()
    {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = unityActivity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        
        // Converts pixels to dp for the adaptive size, and the cast truncates; for example, 1080
        // px at density 2.625 gives 411.43, so 411 dp.
        int adWidth = (int)(widthPixels / density);
        
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(unityActivity, adWidth);
    }
    
    @Override
    public void bannerShow()
    {
        // The flag is set even when the view does not exist yet, so onAdLoaded can apply the
        // request later.
        bannerNeedShow = true;
        if(adViewBanner != null)
        {
            adViewBanner.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public void bannerHide()
    {
        bannerNeedShow = false;
        if(adViewBanner != null)
        {
            adViewBanner.setVisibility(View.INVISIBLE);
        }
        
    }
    
    @Override
    public boolean interstitialReady()
    {
        // Reports only what is cached right now; a miss with no load in flight posts a load, so a
        // later call may return true.
        boolean state = mInterstitialAd != null;
        if(!state && !isLoadingInterAd)
        {
            GUtils.postMainThread(() -> {
                interstitialLoad();
            });
        }
        
        return state;
    }
    
    @Override
    public void interstitialLoad()
    {
        // interstitialLoad does not check this flag or the cached ad itself, so its callers must
        // guard against duplicate requests.
        isLoadingInterAd = true;
        Log.i(TAG, "loadInterstialAd");
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(unityActivity, Configs.Inter_id, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd)
            {
                isLoadingInterAd = false;
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded InterstialAd");
                mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue)
                    {
                        try
                        {
                            String adapterClassName = mInterstitialAd.getResponseInfo().getMediationAdapterClassName();
                            String responseId = mInterstitialAd.getResponseInfo().getResponseId();
                            int type = adValue.getPrecisionType();
                            long valueMicros = adValue.getValueMicros();
                            String currencyCode = adValue.getCurrencyCode();
                            
                            // For example, adapter "A", precision 1, 1500 micros, currency "USD"
                            // and response "r1" give "inter_paid|A|1|1500|USD|r1"; any exception
                            // while reading or formatting is printed and no message is sent.
                            String msg = String.format("inter_paid|%s|%d|%d|%s|%s", adapterClassName, type, valueMicros, currencyCode, responseId);
                            unityActivity.sendAdMsgToUnity(msg);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent()
                    {
                        // Clearing the ad first makes the ready check report false until the next
                        // load succeeds.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        unityActivity.sendAdMsgToUnity("inter|succ");
                        
                        // The flag is reset so the reload below starts cleanly and a new ad is
                        // ready for the next show.
                        isLoadingInterAd = false;
                        interstitialLoad();
                    }
                    
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError)
                    {
                        // Called when ad fails to show.
                        unityActivity.sendAdMsgToUnity("inter|fail");
                        // Nothing reloads at this point; a later interstitialReady or
                        // interstitialShow call starts the next load.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                    }
                    
                    @Override
                    public void onAdShowedFullScreenContent()
                    {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
                
            }
            
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                mInterstitialAd = null;
                // Clearing the flag allows a later ready or show call to retry, since nothing
                // retries automatically.
                isLoadingInterAd = false;
                String error = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError
                        .getMessage());
                Log.i(TAG, error);
            }
        });
        
    }
    
    @Override
    public void interstitialShow(String place)
    {
        Log.d(TAG, "start showInterstitial");
        if(mInterstitialAd != null)
        {
            mInterstitialAd.show(unityActivity);
        }
        else
        {
            // While a load is in flight, the call returns without sending Unity any message.
            if(isLoadingInterAd)
                return;
                
            Log.d(TAG, "Ad Interstitial did not load");
            interstitialLoad();
            // When no ad is cached and no load is running, a load starts and Unity is told the
            // show failed in the same call.
            unityActivity.sendAdMsgToUnity("inter|fail");
        }
    }
    
    @Override
    public boolean rewardReady()
    {
        // Follows the same pattern as interstitialReady: answer at once and post a load on a miss.
        boolean state = rewardedAd != null;
        if(!state && !isLoadingRewardAd)
        {
            GUtils.postMainThread(() -> {
                rewardLoad();
            });
        }
        return state;
    }
    
    @Override
    public void rewardLoad()
    {
        // Unlike interstitialLoad, this method guards itself, so repeated calls while an ad is
        // cached or loading do nothing.
        if(rewardedAd != null)
        {
            return;
        }
        
        if(isLoadingRewardAd)
            return;
            
        isLoadingRewardAd = true;
        
        AdRequest adRequest = new AdRequest.Builder().build();
        
        RewardedAd.load(unityActivity, Configs.Reward_id, adRequest, new RewardedAdLoadCallback() {
            
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError)
            {
                Log.d(TAG, loadAdError.getMessage());
                rewardedAd = null;
                isLoadingRewardAd = false;
            }
            
            @Override
            public void onAdLoaded(RewardedAd ad)
            {
                // The ad is stored before the flag is cleared, so a ready check between the two
                // steps cannot start a second load.
                rewardedAd = ad;
                Log.d(TAG, "loadRewardAd onAdLoaded");
                isLoadingRewardAd = false;
                rewardedAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(AdValue adValue)
                    {
                        try
                        {
                            // Produces the same message layout as the interstitial paid event,
                            // with the "reward_paid" prefix.
                            String adapterClassName = rewardedAd.getResponseInfo().getMediationAdapterClassName();
                            String responseId = rewardedAd.getResponseInfo().getResponseId();
                            int type = adValue.getPrecisionType();
                            long valueMicros = adValue.getValueMicros();
                            String currencyCode = adValue.getCurrencyCode();
                            
                            String msg = String.format("reward_paid|%s|%d|%d|%s|%s", adapterClassName, type, valueMicros, currencyCode, responseId);
                            unityActivity.sendAdMsgToUnity(msg);
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
                
            }
        });
        
    }
    
    @Override
    public void rewardShow(String place)
    {
        if(rewardedAd == null)
        {
            // While a load is in flight, the call returns without sending Unity any message.
            if(isLoadingRewardAd)
                return;
                
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            unityActivity.sendAdMsgToUnity("reward|fail");
            rewardLoad();
            return;
        }
        
        // The callback is attached just before show, so every displayed rewarded ad has dismiss
        // and failure handling.
        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent()
            {
                Log.d(TAG, "showRewardedVideo onAdShowedFullScreenContent");
            }
            
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError)
            {
                Log.d(TAG, "showRewardedVideo onAdFailedToShowFullScreenContent");
                unityActivity.sendAdMsgToUnity("reward|fail");
                // There is no reload here. The next ready or show call starts a new load.
                rewardedAd = null;
            }
            
            @Override
            public void onAdDismissedFullScreenContent()
            {
                // The ad is cleared before rewardLoad runs, because rewardLoad returns early while
                // an ad is still cached.
                rewardedAd = null;
                Log.d(TAG, "showRewardedVideo onAdDismissedFullScreenContent");
                rewardLoad();
                // Each dismissal reports "reward|fail"; a successful view is signalled separately
                // as "reward|succ" by the earned-reward listener below.
                unityActivity.sendAdMsgToUnity("reward|fail");
            }
        });
        
        rewardedAd.show(unityActivity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(RewardItem rewardItem)
            {
                Log.d(TAG, "The user earned the reward.");
                unityActivity.sendAdMsgToUnity("reward|succ");
            }
        });
        
    }
    
}

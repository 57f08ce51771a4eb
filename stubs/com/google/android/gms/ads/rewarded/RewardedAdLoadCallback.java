// Stand-in for Google Mobile Ads (an ad service, not part of this build): told how a rewarded load ended.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback
{
    public void onAdLoaded(RewardedAd ad)
    {
    }
    
    public void onAdFailedToLoad(LoadAdError error)
    {
    }
}

// Stand-in for Google Mobile Ads (an ad service, not part of this build): a rewarded ad, whose every load
// succeeds and whose every showing earns the reward.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd extends FullScreenAd
{
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback callback)
    {
        deliver(() -> callback.onAdLoaded(new RewardedAd()));
    }
    
    public void show(Activity activity, OnUserEarnedRewardListener listener)
    {
        play(activity, () -> listener.onUserEarnedReward(new RewardItem() {}));
    }
}

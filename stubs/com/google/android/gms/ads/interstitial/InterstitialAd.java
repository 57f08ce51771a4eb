// Stand-in for Google Mobile Ads (an ad service, not part of this build): an interstitial ad, whose every
// load succeeds.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd
{
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback)
    {
        deliver(() -> callback.onAdLoaded(new InterstitialAd()));
    }
    
    public void show(Activity activity)
    {
        play(activity, null);
    }
}

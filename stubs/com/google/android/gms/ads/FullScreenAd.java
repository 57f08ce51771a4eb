// Stand-in for Google Mobile Ads (an ad service, not part of this build): the part that its interstitial
// and rewarded ads share. Showing plays the ad, on the main looper, to a viewer who watches to the
// end: shown, a paid event, the reward if there is one, dismissed. Over a closing screen it fails to show.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public abstract class FullScreenAd
{
    /** Precision type of an estimated value. */
    private static final int ESTIMATED = 1;
    private static final long VALUE_MICROS = 1500;
    private static final int NOT_SHOWN = 3;
    private static final String DOMAIN = "com.google.android.gms.ads";
    
    private final ResponseInfo responseInfo = new ResponseInfo(getClass().getName(), UUID.randomUUID().toString());
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidListener;
    
    public ResponseInfo getResponseInfo()
    {
        return responseInfo;
    }
    
    public void setFullScreenContentCallback(FullScreenContentCallback callback)
    {
        this.callback = callback;
    }
    
    public void setOnPaidEventListener(OnPaidEventListener paidListener)
    {
        this.paidListener = paidListener;
    }
    
    protected void play(Activity activity, Runnable reward)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if(activity.isFinishing())
            {
                if(callback != null)
                {
                    callback.onAdFailedToShowFullScreenContent(new AdError(NOT_SHOWN, "The screen is closing.", DOMAIN));
                }
                return;
            }
            if(callback != null)
            {
                callback.onAdShowedFullScreenContent();
            }
            if(paidListener != null)
            {
                paidListener.onPaidEvent(new AdValue(ESTIMATED, "USD", VALUE_MICROS));
            }
            if(reward != null)
            {
                reward.run();
            }
            if(callback != null)
            {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
    
    /** Delivers a loaded ad on the main looper. */
    protected static void deliver(Runnable loaded)
    {
        new Handler(Looper.getMainLooper()).post(loaded);
    }
}

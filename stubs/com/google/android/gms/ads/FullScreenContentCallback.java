// Stand-in for Google Mobile Ads (an ad service, not part of this build): told of a full-screen ad's showing.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback
{
    public void onAdShowedFullScreenContent()
    {
    }
    
    public void onAdFailedToShowFullScreenContent(AdError error)
    {
    }
    
    public void onAdDismissedFullScreenContent()
    {
    }
}

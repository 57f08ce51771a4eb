// Stand-in for Google Mobile Ads (an ad service, not part of this build): a banner's size in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize
{
    final int width;
    final int height;
    
    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }
    
    /** A banner as wide as asked, of the standard banner height. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width)
    {
        return new AdSize(width, 50);
    }
}

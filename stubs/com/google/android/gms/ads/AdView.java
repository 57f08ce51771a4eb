// Stand-in for Google Mobile Ads (an ad service, not part of this build): a banner view, a plain
// coloured box of its ad size, whose every load succeeds on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View
{
    private AdSize adSize = new AdSize(320, 50);
    private AdListener adListener;
    
    public AdView(Context context)
    {
        super(context);
        setBackgroundColor(Color.rgb(240, 190, 40));
    }
    
    /** The stand-in serves every ad unit alike. */
    public void setAdUnitId(String adUnitId)
    {
    }
    
    public void setAdSize(AdSize adSize)
    {
        this.adSize = adSize;
        requestLayout();
    }
    
    public void setAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }
    
    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(() -> {
            if(adListener != null)
            {
                adListener.onAdLoaded();
            }
        });
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int)(adSize.width * density), widthMeasureSpec),
                resolveSize((int)(adSize.height * density), heightMeasureSpec));
    }
}

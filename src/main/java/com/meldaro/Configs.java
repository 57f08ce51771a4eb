/*
 * Holds the AdMob ad unit ids that AdMobManager passes to each banner, interstitial and rewarded
 * load.
 */
package com.meldaro;

import com.meldaro.utils.TAG_Base;

public abstract class Configs extends TAG_Base
{
    public static final String Banner_id = "YOUR_BANNER_AD_UNIT_ID";
    public static final String Inter_id = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String Reward_id = "YOUR_REWARDED_AD_UNIT_ID";
    
}

// Stand-in for Google Mobile Ads (an ad service, not part of this build): the reward a viewer earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem
{
}

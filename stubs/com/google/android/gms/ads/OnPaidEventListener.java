// Stand-in for Google Mobile Ads (an ad service, not part of this build): told when an ad earns.
package com.google.android.gms.ads;

public interface OnPaidEventListener
{
    void onPaidEvent(AdValue value);
}

// Stand-in for Google Mobile Ads (an ad service, not part of this build): what initialisation reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus
{
}

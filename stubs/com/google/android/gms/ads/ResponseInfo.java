// Stand-in for Google Mobile Ads (an ad service, not part of this build): which adapter served an ad, and
// the response's id.
package com.google.android.gms.ads;

public class ResponseInfo
{
    private final String mediationAdapterClassName;
    private final String responseId;
    
    public ResponseInfo(String mediationAdapterClassName, String responseId)
    {
        this.mediationAdapterClassName = mediationAdapterClassName;
        this.responseId = responseId;
    }
    
    public String getMediationAdapterClassName()
    {
        return mediationAdapterClassName;
    }
    
    public String getResponseId()
    {
        return responseId;
    }
}

/*
 * Keeps one AdMob banner anchored to the bottom of the Unity activity's content FrameLayout. load
 * creates the AdView on first use and sends the request, choosing a fixed banner or an anchored
 * adaptive size from AdvertisingProxy's collapsible flag. show and hide drive it from the UI
 * thread; hide removes the view completely. The flags _Destroyed, _loading, _visible and
 * _isCollapsibleBanner are shared by all methods, and a change in the proxy's collapsible flag
 * makes the banner be destroyed and rebuilt. Load and paid events go to the AdsCallback, and paid
 * events also go to Mintegral revenue tracking.
 */
package com.weldanix.sdk.ads.admob;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.weldanix.sdk.ads.common.AdsCallback;
import com.weldanix.sdk.ads.common.AdvertisingProxy;
import com.weldanix.sdk.appsflyer.AppsflyerSDK;
import com.mbridge.msdk.out.reveue.MBridgeRevenueManager;
import com.mbridge.msdk.out.reveue.MBridgeRevenueParamsEntityForAdmob;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

class AdmobBanner {
    private AdView _adView;
    private AdsCallback _adsCallback;
    private FrameLayout _rootLayout;
    private String _adUnitId;

    private boolean _Destroyed;
    private boolean _loading;

    private boolean _visible;
    private boolean _isCollapsibleBanner;

    public AdView getAdView() {
        return _adView;
    }

    /**
     * _Destroyed starts true, meaning no live banner exists, so the first load goes ahead.
     * _rootLayout is set only when the content view is a FrameLayout; otherwise every load returns
     * at once.
     */
    AdmobBanner(String adUnitId, AdsCallback callback) {
        _adUnitId = adUnitId;
        _adsCallback = callback;
        _visible = false;
        _loading = false;
        _Destroyed = true;
        _adView = null;
        View v = UnityPlayer.currentActivity.findViewById(android.R.id.content);
        // save the original frame layout
        if (v instanceof FrameLayout)
            _rootLayout = (FrameLayout) v;
    }

    public void load() {
        // Blocks re-entry while a load is running, and blocks loading when there is no layout to
        // attach the view to.
        if (_loading || _rootLayout == null)
            return;
        // If a banner of the current type is live, load does nothing. If the type differs, destroy
        // runs first. When load is called on the UI thread, as show does, runOnUiThread runs
        // destroy's body at once, so _adView is already null when the creation branch below is
        // reached.
        if (!this._Destroyed) {
            // check if need destroy
            if (this._isCollapsibleBanner != AdvertisingProxy.getInstance().isShowCollapsibleBanner) {
                destroy();
            } else
                return;
        }
        // Both flags are set before the try block so that the catch can reset _Destroyed and the
        // finally block can always clear _loading.
        _loading = true;
        _Destroyed = false;
        try {
            if (_adView == null) {
                // Create a layout param for the ad view and anchor it to the bottom of the parent view.
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, AdSize.AUTO_HEIGHT, Gravity.BOTTOM);
                // create a new ad view
                AdView adView = new AdView(UnityPlayer.currentActivity);
                // AUTO_HEIGHT lets the height follow the ad size that is set next; Gravity.BOTTOM
                // pins the view to the bottom edge.
                adView.setLayoutParams(adParams);
                // plain banner for collapsible, adaptive banner otherwise
                if (AdvertisingProxy.getInstance().isShowCollapsibleBanner) {
                    adView.setAdSize(AdSize.BANNER);
                } else {
                    // Adaptive size for a width of 320 dp in the current orientation.
                    adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(UnityPlayer.currentActivity, 320));
                }
                // ad unit for test ad or real ad
                if (AdvertisingProxy.getInstance().isUseTestBannerId)
                    adView.setAdUnitId("ca-app-pub-3940256099942544/9214589741");
                else if (AdvertisingProxy.getInstance().isShowCollapsibleBanner)
                    adView.setAdUnitId("YOUR_COLLAPSIBLE_BANNER_AD_UNIT_ID");
                else
                    adView.setAdUnitId(_adUnitId);
                // callback
                adView.setAdListener(adListener);
                // The view is attached to the root layout before any request is sent. _adView is
                // only assigned once the attach has succeeded.
                _rootLayout.addView(adView);
                _adView = adView;
            }
            // request
            AdRequest adRequest;
            if (AdvertisingProxy.getInstance().isShowCollapsibleBanner) {
                // Collapsible requests carry the "collapsible"="bottom" extra, plus a new random
                // request id on every load.
                Bundle extras = new Bundle();
                extras.putString("collapsible", "bottom");
                String uuid = UUID.randomUUID().toString();
                extras.putString("collapsible_request_id", uuid);
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
                // Records which type was actually requested; load and show compare this with the
                // proxy flag to decide whether to rebuild.
                _isCollapsibleBanner = true;
                Log.d("AdmobBanner", "load: collapsible");
            } else {
                _isCollapsibleBanner = false;
                adRequest = new AdRequest.Builder().build();
                Log.d("AdmobBanner", "load: normal");
            }
            // Visibility follows _visible, so a load that runs while the banner should be hidden
            // leaves the view GONE.
            _adView.setVisibility(_visible ? View.VISIBLE : View.GONE);
            _adView.loadAd(adRequest);
            // listen impression revenue
            _adView.setOnPaidEventListener(onPaidEventListener);
        } catch (Exception ex) {
            // Marking the banner destroyed after an exception lets the next load or show try
            // again.
            _Destroyed = true;
        } finally {
            _loading = false;
        }
    }

    // show
    public void show() {
        // _visible is set before posting, so a load run inside the posted block sees the new
        // value.
        _visible = true;
        Log.d("AdmobBanner", "show");
        // On the UI thread: a live banner of the same type is simply made visible, a type mismatch
        // reloads, and no banner at all triggers a fresh load.
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            if (_adView != null && !_Destroyed) {
                // banner type changed, reload
                if (_isCollapsibleBanner != AdvertisingProxy.getInstance().isShowCollapsibleBanner) {
                    load();
                    return;
                }
                // show
                _adView.setVisibility(View.VISIBLE);
            } else {
                load();
            }
        });
    }

    // hide
    public void hide() {
        _visible = false;
        Log.d("AdmobBanner", "hide");
        // Hiding tears the banner down instead of setting it GONE, so the next show creates a new
        // AdView and sends a new request.
        destroy();
    }

    public void destroy() {
        if (this._Destroyed)
            return;
        UnityPlayer.currentActivity.runOnUiThread(
                () -> {
                    // _Destroyed is set, the view removed and the reference cleared in finally, so
                    // this cleanup happens even when AdView.destroy throws.
                    if (_adView != null) {
                        try {
                            _adView.destroy();
                        } catch (Exception ex) {
                        } finally {
                            _Destroyed = true;
                            _rootLayout.removeView(_adView);
                            _adView = null;
                        }
                    }
                }
        );
    }

    private AdListener adListener = new AdListener() {

        @Override
        public void onAdClosed() {
            super.onAdClosed();
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            Log.d("AdmobBanner", "load fail");
        }

        @Override
        public void onAdOpened() {
            super.onAdOpened();
        }

        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            // The loaded ad's response id is passed to the callback.
            _adsCallback.onAdLoaded(_adView.getResponseInfo().getResponseId());
            Log.d("AdmobBanner", "load succ");
        }

        @Override
        public void onAdClicked() {
            super.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            super.onAdImpression();
        }
    };

    // 监听广告实际付费
    private OnPaidEventListener onPaidEventListener = adValue -> {
        // Returns when the banner has been destroyed and _adView cleared.
        if (_adView == null)
            return;
        try {
            // set mintegral sdk listen impression
            String appsflyerId = AppsflyerSDK.getInstance().GetAppsflyerId();
            // The revenue entity is built with "AppsFlyer" and the AppsFlyer id, then filled with
            // the AdMob value and the response info.
            MBridgeRevenueParamsEntityForAdmob mbridgeParams = new MBridgeRevenueParamsEntityForAdmob("AppsFlyer", appsflyerId);
            mbridgeParams.setAdmobRevenueInfo(adValue.getPrecisionType(), adValue.getValueMicros(), adValue.getCurrencyCode());
            mbridgeParams.setAdmobResponseInfo(_adView.getResponseInfo().toString());
            MBridgeRevenueManager.track(UnityPlayer.currentActivity, mbridgeParams);
            // report impression through the callback
            Map<String, Object> map = new HashMap<>();
            map.put("AdsType", "Banner");
            map.put("Mediation", _adView.getResponseInfo().getMediationAdapterClassName());
            map.put("AdUnit", _adView.getResponseInfo().getResponseId());
            map.put("Value", adValue.getValueMicros());
            map.put("Precision", adValue.getPrecisionType());
            map.put("Placement", "bottom");
            map.put("CurrencyCode", adValue.getCurrencyCode());
            _adsCallback.onImpression(new JSONObject(map).toString());
        } catch (Exception e) {
        }
    };
}

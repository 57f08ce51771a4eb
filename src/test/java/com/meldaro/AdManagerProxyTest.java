/*
 * Drives the ad formats the way the game does, through the proxy singleton and through fresh
 * AdMobManager instances, then checks the banner view and the messages the game received. Every ad
 * stub posts its loads, initialisation and showings to the main looper, so a test must call idle()
 * before checking anything that comes from a load or a show. gameMessages() reads results back
 * from the log that the UnityPlayer stub writes. banner() finds the banner view inside the
 * activity's content.
 */
package com.meldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The ad formats, driven as the game drives them, read back from what reaches the game. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerProxyTest
{
    private mUnityPlayerActivityExtend activity;
    
    @Before
    public void launch()
    {
        // Runs the activity's onCreate, which hands the activity to AdManagerProxy.ins; each test
        // gets a new activity.
        activity = Robolectric.setupActivity(mUnityPlayerActivityExtend.class);
    }
    
    static List<String> gameMessages()
    {
        // Strips the prefix the UnityPlayer stub writes: "AdManager.OnAdMessage: inter|succ" loses
        // its first 23 characters and becomes "inter|succ".
        String prefix = mUnityPlayerActivityExtend.UNITY_RECEIVER + "." + mUnityPlayerActivityExtend.UNITY_METHOD + ": ";
        return ShadowLog.getLogsForTag("Unity").stream()
                .map(item -> item.msg.substring(prefix.length()))
                .collect(Collectors.toList());
    }
    
    private static void idle()
    {
        // Runs every task posted to the main looper so far; without this the stubs deliver no
        // load, initialisation or showing.
        shadowOf(Looper.getMainLooper()).idle();
    }
    
    /** The AdView in the banner layout added last to the activity. */
    private AdView banner()
    {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the content view's last child as the banner layout, so when a second manager is
        // set up this reads the newest banner.
        View layout = content.getChildAt(content.getChildCount() - 1);
        FrameLayout container = layout.findViewById(activity.findResourceId("ad_view_container", "id"));
        return (AdView)container.getChildAt(0);
    }
    
    @Test
    public void startLoadsEveryFormat()
    {
        // The container is expected to hold exactly one view, the AdView.
        assertEquals(1, ((FrameLayout)banner().getParent()).getChildCount());
        // Both full-screen formats are expected to be ready once setupActivity returns, without an
        // explicit idle().
        assertTrue(AdManagerProxy.ins.interstitialReady());
        assertTrue(AdManagerProxy.ins.rewardReady());
        assertTrue(AppLovinPrivacySettings.hasUserConsent(activity));
        assertTrue(AppLovinPrivacySettings.isAgeRestrictedUser(activity));
    }
    
    @Test
    public void bannerShowAndHide()
    {
        AdManagerProxy.ins.bannerShow();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
        AdManagerProxy.ins.bannerHide();
        idle();
        assertEquals(View.INVISIBLE, banner().getVisibility());
    }
    
    @Test
    public void bannerShownBeforeLoadShowsWhenLoaded()
    {
        AdMobManager early = new AdMobManager();
        early.setUnityActivity(activity);
        early.bannerShow();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }
    
    @Test
    public void interstitialShowReportsAndReloads()
    {
        AdManagerProxy.ins.interstitialShow("level_end");
        idle();
        List<String> messages = gameMessages();
        assertEquals(2, messages.size());
        // The paid message carries the stub's adapter class name, precision 1, 1500 micros and
        // USD, then the response id, a UUID with dashes.
        assertTrue(messages.get(0).matches("inter_paid\\|[\\w.]+\\|1\\|1500\\|USD\\|[-\\w]+"));
        assertEquals("inter|succ", messages.get(1));
        // The format is ready again after the show, so a fresh load was delivered within the same
        // idle().
        assertTrue(AdManagerProxy.ins.interstitialReady());
    }
    
    @Test
    public void interstitialShownBeforeInitFailsAndLoads()
    {
        AdMobManager early = new AdMobManager();
        early.setUnityActivity(activity);
        assertFalse(early.interstitialReady());
        // Nothing is loaded on a new manager whose start has not run, and the fail message is
        // checked before any idle(), so it is sent at once.
        early.interstitialShow("level_end");
        assertEquals(List.of("inter|fail"), gameMessages());
        idle();
        assertTrue(early.interstitialReady());
    }
    
    @Test
    public void rewardShowReportsEarnedThenDismissed()
    {
        AdManagerProxy.ins.rewardShow("extra_life");
        idle();
        List<String> messages = gameMessages();
        assertEquals(3, messages.size());
        assertTrue(messages.get(0).startsWith("reward_paid|"));
        // The stub plays the paid event, then the reward, then the dismissal, so the earned reward
        // arrives as succ and the dismissal after it as fail.
        assertEquals(List.of("reward|succ", "reward|fail"), messages.subList(1, 3));
        assertTrue(AdManagerProxy.ins.rewardReady());
    }
    
    @Test
    public void rewardFailingToShowReportsFail()
    {
        // A finishing activity makes the stub report a failed showing, so no paid or succ message
        // follows.
        activity.finish();
        AdManagerProxy.ins.rewardShow("extra_life");
        idle();
        assertEquals(List.of("reward|fail"), gameMessages());
    }
    
    @Test
    public void rewardShownBeforeInitFailsAndLoads()
    {
        AdMobManager early = new AdMobManager();
        early.setUnityActivity(activity);
        early.rewardShow("extra_life");
        // As with interstitials, the failure is sent at once, and the next idle() leaves a
        // rewarded ad ready.
        assertEquals(List.of("reward|fail"), gameMessages());
        idle();
        assertTrue(early.rewardReady());
    }
}

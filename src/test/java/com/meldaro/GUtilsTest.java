/*
 * Checks that the GUtils settings helpers keep what they are given across calls on the same
 * activity.
 */
package com.meldaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.meldaro.utils.GUtils;

/** The player's settings, kept in the UserInfo preferences. */
@RunWith(RobolectricTestRunner.class)
public class GUtilsTest
{
    @Test
    public void settingsRoundTrip()
    {
        mUnityPlayerActivityExtend activity = Robolectric.setupActivity(mUnityPlayerActivityExtend.class);
        // isFirstGame answers true only on its first call, so the call itself marks the game as
        // played.
        assertTrue(GUtils.isFirstGame(activity));
        assertFalse(GUtils.isFirstGame(activity));
        // An unset key yields the default passed in.
        assertEquals("none", GUtils.getUserInfo(activity, "level", "none"));
        GUtils.setUserInfo(activity, "level", "7");
        assertEquals("7", GUtils.getUserInfo(activity, "level", "none"));
    }
}

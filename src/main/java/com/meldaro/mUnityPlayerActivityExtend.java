package com.meldaro;

import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: hosts the Unity player, hands itself to the ad proxy, and carries ad
 * results back to the game.
 */
public class mUnityPlayerActivityExtend extends UnityPlayerActivity
{
    /** Game object and method that receive every ad message in the game. */
    public static final String UNITY_RECEIVER = "AdManager";
    public static final String UNITY_METHOD = "OnAdMessage";
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AdManagerProxy.ins.setUnityActivity(this);
    }
    
    /**
     * The id of a resource of this package by name and type, or 0 when there is none.
     */
    public int findResourceId(String name, String type)
    {
        return getResources().getIdentifier(name, type, getPackageName());
    }
    
    public void sendAdMsgToUnity(String msg)
    {
        UnityPlayer.UnitySendMessage(UNITY_RECEIVER, UNITY_METHOD, msg);
    }
}

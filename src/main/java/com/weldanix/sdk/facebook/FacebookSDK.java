/*
 * Acts as a singleton bridge between Unity and the Facebook Android SDK, covering app-event
 * logging, login and logout, Graph requests for the user's name and friends, and share dialogs.
 * initialize must run first: it creates the AppEventsLogger and the CallbackManager and registers
 * with LifeCycle. While those fields are null, the logging methods and login silently do nothing.
 * Results go back to Unity through UnitySendMessage to a "FacebookSDK" object, using
 * OnGetUserInfo, OnCompleteLogin, OnGetFriends or OnShare, as JSON or plain status strings. Share
 * calls are delayed by DelayMillis and use one lazily created ShareDialog whose callback is
 * registered on the shared CallbackManager.
 */
package com.weldanix.sdk.facebook;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.weldanix.sdk.framework.ILifeCycle;
import com.weldanix.sdk.framework.LifeCycle;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookSDK extends ILifeCycle {
    private final String TAG = "FacebookSDK";
    private CallbackManager _callbackManager;
    /**
     * Delay in milliseconds before each share dialog is built and shown.
     */
    private final long DelayMillis = 500;

    private AppEventsLogger _logger;

    private ShareDialog _shareDialog;

    public FacebookSDK() {
    }

    private static FacebookSDK _instance;

    /**
     * The instance is created on the first call and reused after that.
     */
    public static FacebookSDK getInstance() {
        if (null == _instance) {
            _instance = new FacebookSDK();
        }
        return _instance;
    }

    public void initialize() {
        // Each object is created in its own try block, so a failure leaves only that field null
        // without stopping the other from being created.
        try {
            _logger = AppEventsLogger.newLogger(UnityPlayer.currentActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            _callbackManager = CallbackManager.Factory.create();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LifeCycle.getInstance().add(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
    }

    public void logAppEvent(String eventName) {
        if (_logger == null)
            return;
        _logger.logEvent(eventName);
    }

    public void logAppEvent(String eventName, JSONObject params) throws JSONException {
        if (_logger == null)
            return;
        // Delegates with valueToSum 0.0.
        logAppEvent(eventName, 0.0, params);
    }

    public void logAppEvent(String eventName, double valueToSum, JSONObject params) throws JSONException {
        if (_logger == null)
            return;
        Bundle parameters = new Bundle();
        // Copies every JSON entry into the Bundle using setBundleValue. For example,
        // {"level":3,"mode":"hard"} gives an Integer stored with putInt and a String stored with
        // putString.
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            setBundleValue(parameters, key, params.get(key));
        }
        _logger.logEvent(eventName, valueToSum, parameters);
    }

    // 上报广告收益到Ads Value
    public void logAdValue2Purchase(float adId, float revenue) {
        // amount and currency of the revenue
        Bundle params = new Bundle();
        // The ad revenue is reported as a standard purchase event in USD, with content type
        // "ad_product".
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "ad_product");
        // start set fb_content of a map
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"" + adId + "\", \"quantity\": 1, \"item_price\": " + revenue + "}]");
        // The Bundle is built before this check; without a logger the method returns without
        // logging anything.
        if (_logger == null)
            return;
        _logger.logEvent(AppEventsConstants.EVENT_NAME_PURCHASED, revenue, params);
        Log.d(TAG, "logAdValue2Purchase: " + params.getString(AppEventsConstants.EVENT_PARAM_CONTENT));
    }

    /**
     * Picks the typed Bundle setter from the runtime class. Any other value is cast to String, so
     * a nested JSONObject, JSONArray or JSONObject.NULL throws ClassCastException.
     */
    private void setBundleValue(Bundle params, String key, Object value) {
        if (params == null)
            return;
        if (value instanceof Double) {
            params.putDouble(key, (double) value);
        } else if (value instanceof Float) {
            params.putFloat(key, (float) value);
        } else if (value instanceof Integer) {
            params.putInt(key, (int) value);
        } else if (value instanceof Long) {
            params.putLong(key, (long) value);
        } else if (value instanceof Boolean) {
            params.putBoolean(key, (boolean) value);
        } else {
            params.putString(key, (String) value);
        }
    }

    public void getUserInfo() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Without a valid token, Unity gets {"Status":"fail"} right away and no request is made.
        if (accessToken == null || accessToken.isExpired()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("Status", "fail");
            UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetUserInfo", new JSONObject(data).toString());
            return;
        }
        // This asynchronous "me" request asks only for the name field. Its callback sends Name and
        // "success" when an object comes back, or "fail" otherwise.
        GraphRequest request = GraphRequest.newMeRequest(accessToken, (object, response) -> {
            Map<String, String> data = new HashMap<String, String>();
            if (object != null) {
                data.put("Name", object.optString("name"));
                data.put("Status", "success");
            } else
                data.put("Status", "fail");
            UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetUserInfo", new JSONObject(data).toString());
        });
        Bundle parameters = new Bundle();
        parameters.putString("fields", "name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void login() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // If a valid token already exists, login returns without sending any OnCompleteLogin
        // message to Unity.
        if (accessToken != null && !accessToken.isExpired()) {
            return;
        }

        if (_callbackManager == null)
            return;

        // The callback is registered before the login flow starts, and it reports "success",
        // "cancel" or "error" to Unity.
        LoginManager.getInstance().registerCallback(_callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Log.d(TAG, "onscucess");
                        UnityPlayer.UnitySendMessage("FacebookSDK", "OnCompleteLogin", "success");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "cancel");
                        UnityPlayer.UnitySendMessage("FacebookSDK", "OnCompleteLogin", "cancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d(TAG, exception.getMessage());
                        UnityPlayer.UnitySendMessage("FacebookSDK", "OnCompleteLogin", "error");
                    }
                });

        // Only the public_profile read permission is requested.
        LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity,
                Arrays.asList("public_profile"));
    }

    /**
     * Runs the same flow as login, but its callbacks are empty, so Unity gets no result message.
     */
    public void autoLogin() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.isExpired()) {
            return;
        }

        if (_callbackManager == null)
            return;
        LoginManager.getInstance().registerCallback(_callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {

                    }
                });
        LoginManager.getInstance().logInWithReadPermissions(UnityPlayer.currentActivity,
                Arrays.asList("public_profile"));
    }

    public void logout() {
        LoginManager.getInstance().logOut();
    }

    public String getUserID() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null || accessToken.isExpired()) {
            // Returns the literal string "null", not a Java null, when there is no valid token.
            return "null";
        } else {
            return accessToken.getUserId();
        }
    }

    public void getFriends() {
        // The current token is used without an expiry check. On success, Data holds the response
        // JSONObject as a nested object; on failure, it holds the string "{}".
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                null,
                HttpMethod.GET,
                response -> {
                    Map<String, Object> result = new HashMap<>();
                    if (response.getError() == null) {
                        Log.e(TAG, "get friends success " + response.getJSONObject());
                        Log.e(TAG, "get friends success " + response.getRawResponse());
                        Log.e(TAG, "get friends success " + response.getJSONArray());
                        result.put("Status", "success");
                        result.put("Data", response.getJSONObject());
                    } else {
                        Log.e(TAG, "get friends error " + response.getError().getErrorMessage());
                        result.put("Status", "fail");
                        result.put("Data", new JSONObject().toString());
                    }
                    UnityPlayer.UnitySendMessage("FacebookSDK", "OnGetFriends", new JSONObject(result).toString());
                }
        );
        request.executeAsync();
    }

    private void createShareDialog() {
        // Built once and reused by every share call. Its callback reports "success", "cancel" or
        // "error" to OnShare.
        if (_shareDialog == null) {
            _shareDialog = new ShareDialog(UnityPlayer.currentActivity);
            _shareDialog.registerCallback(
                    _callbackManager, new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result sharerResult) {
                            Log.d(TAG, "share success");
                            UnityPlayer.UnitySendMessage("FacebookSDK", "OnShare", "success");
                        }

                        @Override
                        public void onCancel() {
                            Log.d(TAG, "share cancel");
                            UnityPlayer.UnitySendMessage("FacebookSDK", "OnShare", "cancel");
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Log.e(TAG, "share error = " + error.getMessage());
                            UnityPlayer.UnitySendMessage("FacebookSDK", "OnShare", "error");
                        }
                    });
        }
    }

    public void shareLink(final String contentUrl, final String quote) {
        // The no-argument Handler binds to the calling thread's Looper, so callers must be on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(() -> executeShareLink(contentUrl, quote), DelayMillis);
    }

    private void executeShareLink(String contentUrl, String quote) {
        Log.e(TAG, "facebook share link:" + contentUrl + " quote:" + quote);
        createShareDialog();
        // The link content carries a fixed hashtag and the caller's quote.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(contentUrl))
                .setShareHashtag(new ShareHashtag.Builder().setHashtag("#CubeMaster3D").build())
                .setQuote(quote)
                .build();
        _shareDialog.show(content);
    }

    public void sharePhoto(final String imagePath) {
        Handler handler = new Handler();
        handler.postDelayed(() -> executeSharePhoto(imagePath), DelayMillis);
    }

    private void executeSharePhoto(String imagePath) {
        createShareDialog();

        // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);

        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();

        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();

        _shareDialog.show(content);
    }

    public void shareVideo(final String videoPath) {
        Handler handler = new Handler();
        handler.postDelayed(() -> executeShareVideo(videoPath), DelayMillis);
    }

    private void executeShareVideo(String videoPath) {
        createShareDialog();
        File mediaFile = new File(videoPath);
        String packageName = UnityPlayer.currentActivity.getPackageName();
        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file's path.
        String authority = packageName + ".fileprovider";
        Uri videoFileUri = FileProvider.getUriForFile(UnityPlayer.currentActivity, authority, mediaFile);
        ShareVideo shareVideo = new ShareVideo.Builder()
                .setLocalUrl(videoFileUri)
                .build();
        ShareVideoContent content = new ShareVideoContent.Builder()
                .setVideo(shareVideo)
                .build();

        _shareDialog.show(content);
    }

    public void followFaceBook() {
    }
}

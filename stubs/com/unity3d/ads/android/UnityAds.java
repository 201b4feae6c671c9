// Stand-in for Unity Ads 1.x (not served by the registries here). init() keeps the listener and
// fetches a video at once, which needs an active network; show() plays the fetched video through
// to its end (onShow, onVideoStarted, onVideoCompleted unskipped, onHide) and fetches the next.
package com.unity3d.ads.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class UnityAds {
    private static Activity activity;
    private static IUnityAdsListener listener;
    private static boolean videoReady;

    public static void init(Activity currentActivity, String gameId, IUnityAdsListener adsListener) {
        activity = currentActivity;
        listener = adsListener;
        fetch();
    }

    public static void changeActivity(Activity currentActivity) {
        activity = currentActivity;
    }

    public static boolean canShow() {
        return videoReady;
    }

    public static boolean show() {
        if (!videoReady) return false;
        videoReady = false;
        listener.onShow();
        listener.onVideoStarted();
        listener.onVideoCompleted("rewardedVideo", false);
        listener.onHide();
        fetch();
        return true;
    }

    private static void fetch() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        videoReady = info != null && info.isConnected();
        if (videoReady) listener.onFetchCompleted();
        else listener.onFetchFailed();
    }
}

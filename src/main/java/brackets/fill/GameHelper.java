package brackets.fill;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Holds the Play Games client of one screen. onStart signs in by itself while the automatic
 * attempts allowed are not used up (a successful sign-in gives them back), onStop signs out, and
 * the listener hears how each sign-in ended.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    GoogleApiClient mGoogleApiClient;
    GameHelperListener mListener;
    int mMaxAutoSignInAttempts = 3;
    int mAutoSignInAttempts = 0;

    public GameHelper(Activity activity) {
        mGoogleApiClient = new GoogleApiClient.Builder(activity)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
    }

    public void setMaxAutoSignInAttempts(int max) {
        mMaxAutoSignInAttempts = max;
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public void onStart() {
        if (!mGoogleApiClient.isConnected() && mAutoSignInAttempts < mMaxAutoSignInAttempts) {
            mAutoSignInAttempts++;
            mGoogleApiClient.connect();
        }
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        mAutoSignInAttempts = 0;
        mListener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        mListener.onSignInFailed();
    }
}

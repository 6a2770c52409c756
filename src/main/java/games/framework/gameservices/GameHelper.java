package games.framework.gameservices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps one Play Games client and tells its listener how each sign-in ends. connect signs in;
 * start, at the activity's start, signs in again only while the player is signed in or
 * auto sign-in is on; stop lets the client go and disconnect signs the player out.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    public interface SignInListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    // What the Play Games screens return when the player signed out there.
    static final int RESULT_RECONNECT_REQUIRED = 10001;
    static final String TAG = "GameHelper";

    final GoogleApiClient apiClient;
    SignInListener listener;
    boolean debugLog;
    boolean connectOnStart = true;

    public GameHelper(Activity activity, int clientsToUse) {
        apiClient = new GoogleApiClient.Builder(activity, this, this).build();
    }

    public void setDebugLog(boolean enabled) {
        debugLog = enabled;
    }

    public void setAutoSignIn(boolean enabled) {
        connectOnStart = enabled;
    }

    public void setListener(SignInListener listener) {
        this.listener = listener;
    }

    public void connect(Activity activity) {
        connectOnStart = true;
        apiClient.connect();
    }

    public void start() {
        if (connectOnStart && !apiClient.isConnected()) {
            apiClient.connect();
        }
    }

    public void stop() {
        apiClient.disconnect();
    }

    public void disconnect() {
        connectOnStart = false;
        apiClient.disconnect();
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public void onActivityResult(int request, int response, Intent data) {
        if (response == RESULT_RECONNECT_REQUIRED) {
            disconnect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        listener.onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        if (debugLog) Log.d(TAG, "Sign-in failed: " + result.getErrorCode());
        connectOnStart = false;
        listener.onSignInFailed();
    }
}

// Stand-in for the Play services client library, which no registry here serves. There is no
// sign-in service to reach: connect fails unless a test has called allowSignIn(true), and then
// it connects at once.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        final ConnectionCallbacks callbacks;
        final OnConnectionFailedListener failedListener;

        public Builder(Context context, ConnectionCallbacks callbacks,
                OnConnectionFailedListener failedListener) {
            this.callbacks = callbacks;
            this.failedListener = failedListener;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(callbacks, failedListener);
        }
    }

    static boolean signInAllowed;

    final ConnectionCallbacks callbacks;
    final OnConnectionFailedListener failedListener;
    boolean connected;

    GoogleApiClient(ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /**
     * For tests only: whether the next sign-ins succeed.
     */
    public static void allowSignIn(boolean allowed) {
        signInAllowed = allowed;
    }

    public void connect() {
        if (signInAllowed) {
            connected = true;
            callbacks.onConnected(null);
        } else {
            failedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_FAILED));
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    // A connection ends at once here, so the client is never between the two.
    public boolean isConnecting() {
        return false;
    }
}

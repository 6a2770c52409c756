// Stand-in for the Play services client library, which no registry here serves: the outcome of
// a failed connection.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SIGN_IN_FAILED = 17;

    final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

// Stand-in for Google sign-in (not rebuilt here; see README): called members only.
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int DEVELOPER_ERROR = 10;
    public static final int CANCELED = 16;
}

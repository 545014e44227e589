// Stand-in for Google sign-in (not rebuilt here; see README): called members only.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

// Stand-in for the ad service's request (com.google.android.gms.ads); it carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** The error code a stand-in load reports: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

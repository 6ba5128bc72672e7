/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which is not served here.
 * Ad services get plain stand-ins: a request carries nothing and no load ever fills.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The code every load reports to its listener: the request got no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    AdRequest() {
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

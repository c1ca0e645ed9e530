// Stand-in for Google Mobile Ads (play-services-ads), class com.google.android.gms.ads.AdRequest:
// an empty ad request.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

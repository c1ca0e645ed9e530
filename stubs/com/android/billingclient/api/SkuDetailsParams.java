// Stand-in for the Google Play Billing Library 1.x class
// com.android.billingclient.api.SkuDetailsParams (which SKUs of which type to query).
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

/**
 * Builder fills one params object; setSkusList copies the list, and build returns that object
 * itself.
 */
public class SkuDetailsParams {
    private String mSkuType;
    private List<String> mSkusList = new ArrayList<>();

    public String getSkuType() {
        return mSkuType;
    }

    public List<String> getSkusList() {
        return mSkusList;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams mParams = new SkuDetailsParams();

        private Builder() {
        }

        public Builder setSkusList(List<String> skusList) {
            mParams.mSkusList = new ArrayList<>(skusList);
            return this;
        }

        public Builder setType(@BillingClient.SkuType String type) {
            mParams.mSkuType = type;
            return this;
        }

        public SkuDetailsParams build() {
            return mParams;
        }
    }
}

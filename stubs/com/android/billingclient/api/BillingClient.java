// Stand-in for the Google Play Billing Library 1.x (com.android.billingclient:billing:1.x),
// class BillingClient. No store is contacted: the connection reports OK, the store lists no
// products, no purchase is owned, and a purchase flow ends with USER_CANCELED. Nothing is ever
// paid or granted by this class on its own. Only a test's own call to the static test hooks at
// the end of this file (setTestSkuDetails, setTestPurchase, resetTestState) can put products
// in the store or make the next purchase flow succeed. All callbacks are posted to the main
// Looper, as the library delivers them on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    /** Supported SKU types. */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Possible response codes (Billing Library 1.x). */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BillingResponse {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        mPurchasesUpdatedListener = listener;
    }

    /**
     * The context is ignored here; the library keeps it to bind to the Play Store service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new BillingClient(mListener);
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always OK here; the library can report BILLING_UNAVAILABLE and other failure
                // codes.
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    /**
     * Empty here; the library unbinds from its service, and later calls report
     * SERVICE_DISCONNECTED.
     */
    public void endConnection() {
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> result = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (SkuDetails details : sTestSkuDetails) {
                if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                    result.add(details);
                }
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(BillingResponse.OK, result);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> owned = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : sOwnedPurchases) {
                if (skuType.equals(sOwnedTypes.get(purchase.getPurchaseToken()))) {
                    owned.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, owned);
    }

    /**
     * Starts the purchase flow. Without a purchase set by a test, the flow ends as if the user
     * had backed out (USER_CANCELED, no purchases).
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final Purchase purchase;
        synchronized (BillingClient.class) {
            if (sTestPurchase != null && sTestPurchase.getSku().equals(params.getSku())) {
                purchase = sTestPurchase;
                sTestPurchase = null;
                sOwnedPurchases.add(purchase);
                sOwnedTypes.put(purchase.getPurchaseToken(), params.getSkuType());
            } else {
                purchase = null;
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    mPurchasesUpdatedListener.onPurchasesUpdated(BillingResponse.USER_CANCELED, null);
                } else {
                    List<Purchase> purchases = new ArrayList<>();
                    purchases.add(purchase);
                    mPurchasesUpdatedListener.onPurchasesUpdated(BillingResponse.OK, purchases);
                }
            }
        });
        return BillingResponse.OK;
    }

    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
        final int responseCode;
        synchronized (BillingClient.class) {
            Purchase found = null;
            for (Purchase purchase : sOwnedPurchases) {
                if (purchase.getPurchaseToken().equals(purchaseToken)) {
                    found = purchase;
                    break;
                }
            }
            if (found != null) {
                sOwnedPurchases.remove(found);
                sOwnedTypes.remove(purchaseToken);
                responseCode = BillingResponse.OK;
            } else {
                responseCode = BillingResponse.ITEM_NOT_OWNED;
            }
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeResponse(responseCode, purchaseToken);
            }
        });
    }

    // ------------------------------------------------------------------------------------------
    // Test-only hooks. Nothing in the app calls these; only a test's own code may. They are
    // process-wide, so a test that uses them should call resetTestState() when it is done.
    // ------------------------------------------------------------------------------------------

    private static final List<SkuDetails> sTestSkuDetails = new ArrayList<>();
    private static final List<Purchase> sOwnedPurchases = new ArrayList<>();
    private static final Map<String, String> sOwnedTypes = new HashMap<>();
    private static Purchase sTestPurchase;

    /** Test-only: the products the store lists (querySkuDetailsAsync filters them by type and SKU). */
    public static synchronized void setTestSkuDetails(List<SkuDetails> skuDetails) {
        sTestSkuDetails.clear();
        if (skuDetails != null) {
            sTestSkuDetails.addAll(skuDetails);
        }
    }

    /**
     * Test-only: the next purchase flow for this purchase's SKU ends with this purchase (OK); it
     * is then owned until consumed. Used once.
     */
    public static synchronized void setTestPurchase(Purchase purchase) {
        sTestPurchase = purchase;
    }

    /** Test-only: back to an empty store with nothing owned and no pending purchase. */
    public static synchronized void resetTestState() {
        sTestSkuDetails.clear();
        sOwnedPurchases.clear();
        sOwnedTypes.clear();
        sTestPurchase = null;
    }
}

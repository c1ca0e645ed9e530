package com.pellalin.braingames.iap_util.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps the Play Billing client: connects to the store, queries products and owned purchases,
 * starts purchase flows and consumes one-time purchases. Results go to the BillingUpdatesListener
 * on the main thread.
 */
public class BillingManager implements PurchasesUpdatedListener {
    private static final String TAG = "BillingManager";

    /** The response code while the billing client has not connected yet. */
    public static final int BILLING_MANAGER_NOT_INITIALIZED = -1;

    /**
     * Receives the billing results of this manager.
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onConsumeFinished(String token, @BillingResponse int result);

        void onPurchasesUpdated(List<Purchase> purchases);
    }

    private BillingClient mBillingClient;
    private boolean mIsServiceConnected;
    private final BillingUpdatesListener mBillingUpdatesListener;
    private final Activity mActivity;
    private final List<Purchase> mPurchases = new ArrayList<>();
    private final Set<String> mTokensToBeConsumed = new HashSet<>();
    private int mBillingClientResponseCode = BILLING_MANAGER_NOT_INITIALIZED;

    /**
     * Connects to the store; once connected the listener hears onBillingClientSetupFinished and
     * then the owned purchases.
     */
    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // Purchase-flow results come back to onPurchasesUpdated on this object.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).build();

        // Runs only when setup returns OK; on failure the listener hears nothing.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                mBillingUpdatesListener.onBillingClientSetupFinished();
                queryPurchases();
            }
        });
    }

    /**
     * Handles the purchases the store reports after a purchase flow.
     */
    @Override
    public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
        // mPurchases is not cleared here, so a report after a purchase flow also holds earlier
        // purchases; queryPurchases clears it first.
        if (resultCode == BillingResponse.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
            // The listener gets the manager's own list, not a copy.
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        } else if (resultCode == BillingResponse.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + resultCode);
        }
    }

    /**
     * Starts the purchase flow of one SKU of the given type.
     */
    public void initiatePurchaseFlow(final String skuId, final @BillingClient.SkuType String billingType) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                BillingFlowParams purchaseParams = BillingFlowParams.newBuilder()
                        .setSku(skuId).setType(billingType).build();
                mBillingClient.launchBillingFlow(mActivity, purchaseParams);
            }
        });
    }

    /**
     * Asks the store for the details (prices) of these SKUs.
     */
    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList,
                                     final SkuDetailsResponseListener listener) {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams params = SkuDetailsParams.newBuilder()
                        .setSkusList(skuList).setType(itemType).build();
                mBillingClient.querySkuDetailsAsync(params, listener);
            }
        });
    }

    /**
     * Consumes a one-time purchase so it can be bought again. A token already being consumed is
     * not consumed twice.
     */
    public void consumeAsync(final String purchaseToken) {
        // Tokens are never removed from the set, so each token is sent at most once in this
        // manager's life, whatever the response.
        if (mTokensToBeConsumed.contains(purchaseToken)) {
            Log.i(TAG, "Token was already scheduled to be consumed - skipping...");
            return;
        }
        mTokensToBeConsumed.add(purchaseToken);

        final ConsumeResponseListener onConsumeListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@BillingResponse int responseCode, String purchaseToken) {
                mBillingUpdatesListener.onConsumeFinished(purchaseToken, responseCode);
            }
        };

        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                mBillingClient.consumeAsync(purchaseToken, onConsumeListener);
            }
        });
    }

    /**
     * The response code of the store connection; BILLING_MANAGER_NOT_INITIALIZED until it is set up.
     */
    public int getBillingClientResponseCode() {
        return mBillingClientResponseCode;
    }

    /**
     * Reports the owned in-app products and subscriptions to the listener.
     */
    public void queryPurchases() {
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                List<Purchase> owned = new ArrayList<>();

                Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
                // An in-app error does not stop the subscription query; the method returns only
                // after both queries.
                if (purchasesResult.getResponseCode() == BillingResponse.OK && purchasesResult.getPurchasesList() != null) {
                    owned.addAll(purchasesResult.getPurchasesList());
                }

                Purchase.PurchasesResult subscriptionResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                if (subscriptionResult.getResponseCode() == BillingResponse.OK && subscriptionResult.getPurchasesList() != null) {
                    owned.addAll(subscriptionResult.getPurchasesList());
                } else {
                    // A subscription error is only logged; the in-app purchases are still
                    // reported.
                    Log.w(TAG, "Got an error response trying to query subscription purchases: " + subscriptionResult.getResponseCode());
                }

                if (purchasesResult.getResponseCode() != BillingResponse.OK) {
                    Log.w(TAG, "queryPurchases() got an error response code: " + purchasesResult.getResponseCode());
                    return;
                }

                // a fresh list of what the store reports as owned
                mPurchases.clear();
                // Goes through the same path as purchase-flow results.
                onPurchasesUpdated(BillingResponse.OK, owned);
            }
        });
    }

    /**
     * Closes the store connection.
     */
    public void destroy() {
        if (mBillingClient != null) {
            mBillingClient.endConnection();
            // Once null, executeServiceRequest drops every later request.
            mBillingClient = null;
        }
        mIsServiceConnected = false;
    }

    private void handlePurchase(Purchase purchase) {
        Log.d(TAG, "Got a purchase: " + purchase);
        mPurchases.add(purchase);
    }

    private void startServiceConnection(final Runnable executeOnSuccess) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@BillingResponse int billingResponseCode) {
                Log.d(TAG, "Setup finished. Response code: " + billingResponseCode);
                // Stored even when setup fails, so getBillingClientResponseCode shows the failure.
                mBillingClientResponseCode = billingResponseCode;

                if (billingResponseCode == BillingResponse.OK) {
                    mIsServiceConnected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The next request reconnects through executeServiceRequest.
                mIsServiceConnected = false;
            }
        });
    }

    /**
     * Runs the request now when connected, otherwise after connecting again.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (mBillingClient == null) {
            return;
        }
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // The request runs only if this reconnection returns OK; otherwise it is dropped. Each
            // request made while disconnected starts its own connection.
            startServiceConnection(runnable);
        }
    }
}

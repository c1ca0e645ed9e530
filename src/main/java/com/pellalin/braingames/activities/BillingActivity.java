package com.pellalin.braingames.activities;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient.BillingResponse;
import com.android.billingclient.api.Purchase;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.pellalin.braingames.R;
import com.pellalin.braingames.data.model.RemoteConfiguration;
import com.pellalin.braingames.iap_util.billing.BillingManager;
import com.pellalin.braingames.iap_util.billing.BillingProvider;
import com.pellalin.braingames.iap_util.billing.BillingSettings;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the home screen for everything that earns premium or coins: in-app billing (premium
 * subscriptions and coin packs), rewarded video ads, the anonymous database sign-in and the
 * remote configuration of the current promotion.
 */
public abstract class BillingActivity extends ParentActivity implements BillingProvider, RewardedVideoAdListener {
    private static final String ClassName = "BillingActivity";
    /** Name of the rewarded video placement (the ads stand-in needs no real ad unit id). */
    private static final String REWARDED_VIDEO_AD_UNIT = "rewarded_video_coins";

    /** The SKUs and discount of the current promotion, and the prices the shop has loaded. */
    public BillingSettings mBillingSettings;
    /** True once the billing client has connected. */
    public boolean mBillingMangerSetup = false;
    /** Set when the premium state may change, so the next UI refresh reloads the home screen. */
    public boolean RELOAD_ACTIVITY = false;

    /**
     * Replaced every time loadBillingListener runs, and destroyed in onDestroy.
     */
    private BillingManager mBillingManager;
    private RewardedVideoAd mRewardedVideoAd;
    /** Purchase token to SKU of the coin packs waiting to be consumed. */
    private final Map<String, String> mCoinPurchasesToConsume = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String promotion = getRemoteConfiguration().getCurrentPromotionRaw();
        // Without a saved promotion, the default SKUs and discount are used.
        mBillingSettings = new BillingSettings(promotion == null ? BillingSettings.REMOTE_CONFIG_DEFAULT : promotion);

        // connect to the store so the owned purchases are checked on every start
        loadBillingListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The ad object exists only after initMobileAdsSDK, so every lifecycle hook checks it for
        // null.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }
    }

    @Override
    protected void onPause() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.pause(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.destroy(this);
        }
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        super.onDestroy();
    }

    //=================================================================================================
    //  ~~>  Billing
    //=================================================================================================

    @Override
    public BillingManager getBillingManager() {
        return mBillingManager;
    }

    /**
     * Creates (or creates again) the billing manager and its listener; mBillingMangerSetup turns
     * true once the store has connected.
     */
    public void loadBillingListener() {
        // The old client is destroyed before a new one is made, so only one store connection is
        // ever open.
        if (mBillingManager != null) {
            mBillingManager.destroy();
        }
        // Reset because the new manager has not connected yet. onBillingClientSetupFinished sets
        // it again.
        mBillingMangerSetup = false;
        mBillingManager = new BillingManager(this, new BillingUpdateListener());
    }

    /**
     * Refreshes whatever shows the premium or coin state after a billing change. Subclasses
     * override this to refresh their screen.
     */
    protected void showRefreshedUI() {
    }

    /**
     * A message for the user that explains a billing response code.
     */
    public String processBillingResponseCode(int responseCode) {
        switch (responseCode) {
            // OK maps to the no-products text. This method only looks up a message; it does not
            // test for success.
            case BillingResponse.OK:
                return getString(R.string.billing_no_products);
            // The app's own "not initialized" code and a timeout both show the "not connected"
            // message.
            case BillingManager.BILLING_MANAGER_NOT_INITIALIZED:
            case BillingResponse.SERVICE_TIMEOUT:
                return getString(R.string.billing_not_connected);
            case BillingResponse.FEATURE_NOT_SUPPORTED:
                return getString(R.string.billing_feature_not_supported);
            case BillingResponse.USER_CANCELED:
                return getString(R.string.billing_canceled);
            case BillingResponse.SERVICE_UNAVAILABLE:
                return getString(R.string.billing_service_unavailable);
            case BillingResponse.BILLING_UNAVAILABLE:
                return getString(R.string.billing_unavailable);
            case BillingResponse.ITEM_UNAVAILABLE:
                return getString(R.string.billing_item_unavailable);
            case BillingResponse.ITEM_ALREADY_OWNED:
                return getString(R.string.billing_already_owned);
            case BillingResponse.ITEM_NOT_OWNED:
                return getString(R.string.billing_not_owned);
            default:
                return getString(R.string.generic_error);
        }
    }

    /**
     * Adds the coins of a consumed coin pack and tells the user.
     */
    private void awardPurchasedCoins(String sku) {
        // Any SKU other than the big pack counts as the small pack: big gives 200 coins, anything
        // else gives 50.
        int coins = BillingSettings.SKU_ONE_TIME_BIG.equals(sku) ? GlobalApp.COIN_IAP_BIG : GlobalApp.COIN_IAP_SMALL;

        sounds_Coins();
        // Read, add, write. With 25 coins and a small pack, the stored value becomes 75.
        getAppSettings().setCoins(getAppSettings().getCoins() + coins);
        mLogger.Log_Info("Coin purchase consumed: " + sku + ", coins added: " + coins);

        showSimpleAlert(getString(R.string.iap_sucessful_coin_purchase_heading),
                String.format(getString(R.string.iap_sucessful_coin_purchase_message), coins));
    }

    /**
     * Turns the store's answers into the app's state: an owned subscription makes the account
     * premium, a coin pack is consumed and its coins are added once the store confirms it.
     */
    private class BillingUpdateListener implements BillingManager.BillingUpdatesListener {
        @Override
        public void onBillingClientSetupFinished() {
            mBillingMangerSetup = true;
        }

        @Override
        public void onConsumeFinished(String token, int result) {
            // remove makes sure each token pays out at most once. A repeated or unknown token
            // finds null and is only logged.
            String sku = mCoinPurchasesToConsume.remove(token);

            // Coins are added only when the store confirms the consume and the token was queued by
            // this activity.
            if (result == BillingResponse.OK && sku != null) {
                awardPurchasedCoins(sku);
            } else {
                mLogger.Log_Warn("Consumption failed. Token: " + token + ", response: " + result);
            }

            // The UI is refreshed even after a failed consume.
            showRefreshedUI();
        }

        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            try {
                boolean hasSubscription = false;

                for (Purchase purchase : purchases) {
                    String sku = purchase.getSku();

                    if (BillingSettings.getAllSubSkus().contains(sku)) {
                        hasSubscription = true;
                    } else if (BillingSettings.SKU_ONE_TIME_SMALL.equals(sku) || BillingSettings.SKU_ONE_TIME_BIG.equals(sku)) {
                        // The token is queued before consumeAsync so that onConsumeFinished can
                        // find its SKU.
                        mCoinPurchasesToConsume.put(purchase.getPurchaseToken(), sku);
                        mBillingManager.consumeAsync(purchase.getPurchaseToken());
                    }
                }

                // An owned subscription makes the account pro. Pro is removed only when no
                // subscription is present and the bypass is not valid, so a valid bypass keeps pro
                // even with an empty purchase list.
                if (hasSubscription) {
                    getAppSettings().setPro(true);
                } else if (getAppSettings().isPro() && !getAppSettings().getProBypassInfo_IsValid()) {
                    // no subscription is owned (any more)
                    getAppSettings().setPro(false);
                }
            } catch (Exception ex) {
                mLogger.Log_Error(ex);
                Crashlytics.logException(ex);
            }

            // Runs after an exception too, so the screen always reflects what was stored.
            showRefreshedUI();
        }
    }

    //=================================================================================================
    //  ~~>  Rewarded video ads
    //=================================================================================================

    /**
     * Sets up the mobile ads SDK and loads the first rewarded video.
     */
    public void initMobileAdsSDK() {
        try {
            MobileAds.initialize(this);

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);

            loadRewardedVideoAd();
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    private void loadRewardedVideoAd() {
        // A loaded video is kept. Only a missing or unloaded one starts a new load.
        if (mRewardedVideoAd != null && !mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.loadAd(REWARDED_VIDEO_AD_UNIT, new AdRequest.Builder().build());
        }
    }

    /**
     * Shows the rewarded video when one is loaded; otherwise asks the user to try again shortly
     * and loads one.
     */
    public void tryToShowVideoRewardedAd() {
        if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            showSnackMessage(getString(R.string.ads_not_ready));
            // The user sees the message right away while a new video loads in the background.
            loadRewardedVideoAd();
        }
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // This only records that a reward was delivered.
        Crashlytics.log(ClassName + " : rewarded video completed");
        mLogger.Log_Debug("Rewarded video - reward delivered");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        mLogger.Log_Debug("Rewarded video - left application");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // get the next video ready
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        mLogger.Log_Warn("Rewarded video - failed to load, error code: " + errorCode);
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mLogger.Log_Debug("Rewarded video - loaded");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        mLogger.Log_Debug("Rewarded video - opened");
    }

    @Override
    public void onRewardedVideoStarted() {
        mLogger.Log_Debug("Rewarded video - started");
    }

    //=================================================================================================
    //  ~~>  Firebase
    //=================================================================================================

    /**
     * Signs in to Firebase anonymously when no user is signed in yet (the database rules need an
     * authenticated user).
     */
    public void doAnonymousFirebaseAuthentication() {
        try {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            // Already signed in; signing in again would create a new anonymous account.
            if (auth.getCurrentUser() != null) {
                return;
            }

            // Bound to this activity, so the listener is dropped when the activity stops.
            auth.signInAnonymously().addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                @Override
                public void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        mLogger.Log_Debug("Firebase anonymous sign-in: " + task.getResult().getUser().getUid());
                    } else {
                        mLogger.Log_Warn("Firebase anonymous sign-in failed");
                        // A failed task may still carry no exception.
                        if (task.getException() != null) {
                            Crashlytics.logException(task.getException());
                        }
                    }
                }
            });
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }

    /**
     * The remote configuration saved in the settings (the current promotion); never null.
     */
    public RemoteConfiguration getRemoteConfiguration() {
        RemoteConfiguration remoteConfiguration = null;
        try {
            remoteConfiguration = getAppSettings().getRemoteConfiguration();
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }
        // A missing or unreadable configuration gives a fresh default instance, so callers never
        // get null.
        return (remoteConfiguration == null) ? new RemoteConfiguration() : remoteConfiguration;
    }
}

/*
 * Runs the shop screen, where the user buys coin packs or a monthly subscription, watches a
 * rewarded video for coins, or redeems a promo code. onCreateView binds the views, starts billing,
 * builds the promo dialog and developer switch, then calls showRefreshedUI, which picks what is
 * visible from network, pro and reload state. Billing waits for the host's billing manager and
 * then queries store prices asynchronously. Each price callback fills its labels and calls
 * showRefreshedUI again. Promo codes are read once from Firebase into PROMO_CODES_CACHE, checked
 * locally on redeem, and their remote counters are changed in a transaction. The host's
 * RELOAD_ACTIVITY flag is set by the subscription and developer actions and consumed by
 * showRefreshedUI, which then relaunches ActivityHome.
 */
package com.pellalin.braingames.fragments_main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.FirebaseHelper;
import com.pellalin.braingames.data.model.PromoCodes;
import com.pellalin.braingames.shared.Utility;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Most state lives on the host ActivityHome and is reached through mActivityHome: billing manager,
 * settings, analytics and the RELOAD_ACTIVITY flag. mRootView, mLogger, getAppSettings and the
 * coin bar helpers are inherited, not declared here.
 */
public class Fragment_Main_Shop extends Parent_Main {
    /**
     * Tag used in log lines, the Crashlytics breadcrumb and the analytics screen name.
     */
    private String ClassName = "Main_Shop";

    /**
     * Android recreates fragments through a public no-argument constructor, so this must stay
     * empty and public.
     */
    public Fragment_Main_Shop() {
    }

    public static Fragment_Main_Shop newInstance() {
        return new Fragment_Main_Shop();
    }

    ConstraintLayout boxProContent;
    ConstraintLayout btnSmallCoinPurchase, btnBigCoinPurchase, btnBoxExplorePrem, btnWatchVideo, btnMonthlySub, btnPromo;
    TextView btnExplorePremTxt, lblError, txtCaret;
    TextView lblIAP_Splash, lblSmallPurchaseCoinAward, lblSmallCoinPurchase, lblSmallCoinPurchaseCost,
            lblBigPurchaseCoinAward, lblBigCoinPurchase, lblBigCoinPurchaseCost, lblAdCoinAward, lblMonthlyOriginal,
            lblMonthlyDiscount, lblMonthlyPrice;

    /**
     * Whether the premium box is expanded. It starts as STANDARD, so the box begins collapsed, and
     * each tap on btnExplorePremTxt flips it.
     */
    public PRELOAD_TYPE mPreloadType = PRELOAD_TYPE.STANDARD;

    /**
     * Built once by setup_Promo. It stays null for pro users because setup_Promo returns before
     * creating it.
     */
    Dialog mPromoDialog;

    /**
     * Keyed by lower-cased code and filled by loadPromoCodes. Redemption looks codes up only here,
     * so a code entered before the load finishes is reported as invalid.
     */
    public HashMap<String, PromoCodes> PROMO_CODES_CACHE = new HashMap<>();

    public enum PRELOAD_TYPE {PREMIUM, STANDARD}

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated before the try block, so the root view is returned even when setup throws and
        // the fatal error message is shown.
        mRootView = inflater.inflate(R.layout.fragment_main_shop, container, false);
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        try {
            // Cast to ActivityHome. Any other host throws ClassCastException, which the catch
            // below reports.
            mActivityHome = (ActivityHome) getActivity();

            Crashlytics.log(ClassName);
            mActivityHome.mFirebaseAnalytics.setCurrentScreen(getActivity(), ClassName, null);

            // Must run first, because setupIAP, setup_Promo and showRefreshedUI all write to the
            // views it looks up.
            setup_Controls();

            setupIAP();

            setup_Promo();
            setup_DeveloperOptions();

            showRefreshedUI();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", ex, true);
        }
        return mRootView;
    }

    @Override
    public void loadFragmentState() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Looks up every view, writes the fixed texts and coin amounts, and attaches the click
     * handlers. Each handler returns early when the fragment is detached, because it later touches
     * getString or the host.
     */
    private void setup_Controls() {
        lblError = (TextView) mRootView.findViewById(R.id.lblError);
        lblIAP_Splash = (TextView) mRootView.findViewById(R.id.lblIAP_Splash);
        boxProContent = (ConstraintLayout) mRootView.findViewById(R.id.box_iap_pro);
        btnWatchVideo = (ConstraintLayout) mRootView.findViewById(R.id.btnWatchVideo);
        btnSmallCoinPurchase = (ConstraintLayout) mRootView.findViewById(R.id.btnSmallCoinPurchase);
        btnBigCoinPurchase = (ConstraintLayout) mRootView.findViewById(R.id.btnBigCoinPurchase);

        btnExplorePremTxt = (TextView) mRootView.findViewById(R.id.btnExplorePremTxt);
        btnBoxExplorePrem = (ConstraintLayout) mRootView.findViewById(R.id.btnBoxExplorePrem);
        btnPromo = (ConstraintLayout) mRootView.findViewById(R.id.btnPromo);

        lblSmallPurchaseCoinAward = (TextView) mRootView.findViewById(R.id.lblSmallPurchaseCoinAward);
        lblSmallCoinPurchase = (TextView) mRootView.findViewById(R.id.lblSmallCoinPurchase);
        lblSmallCoinPurchaseCost = (TextView) mRootView.findViewById(R.id.lblSmallCoinPurchaseCost);

        lblBigPurchaseCoinAward = (TextView) mRootView.findViewById(R.id.lblBigPurchaseCoinAward);
        lblBigCoinPurchase = (TextView) mRootView.findViewById(R.id.lblBigCoinPurchase);
        lblBigCoinPurchaseCost = (TextView) mRootView.findViewById(R.id.lblBigCoinPurchaseCost);

        txtCaret = (TextView) mRootView.findViewById(R.id.txtCaret);
        lblAdCoinAward = (TextView) mRootView.findViewById(R.id.lblAdCoinAward);

        btnMonthlySub = (ConstraintLayout) mRootView.findViewById(R.id.btnMonthlySub);
        lblMonthlyDiscount = (TextView) mRootView.findViewById(R.id.lblMonthlyDiscount);
        lblMonthlyOriginal = (TextView) mRootView.findViewById(R.id.lblMonthlyOriginal);
        lblMonthlyPrice = (TextView) mRootView.findViewById(R.id.lblMonthlyPrice);

        // Discount labels stay hidden until querySkuDetails receives a discounted subscription
        // price.
        lblMonthlyDiscount.setVisibility(View.INVISIBLE);
        lblMonthlyOriginal.setVisibility(View.INVISIBLE);

        setup_CoinBar();
        showOnlyCoins();

        showHidePremium();

        // Set initial loader {fa-refresh spin}
        lblSmallCoinPurchaseCost.setText("{fa-refresh spin}");
        // The same placeholder goes on all three price labels. querySkuDetails replaces each one
        // with the store price, and a label keeps the placeholder if its query fails.
        lblMonthlyPrice.setText("{fa-refresh spin}");
        lblBigCoinPurchaseCost.setText("{fa-refresh spin}");

        // Coin awards come from GlobalApp constants with a "+" in front. A constant of 50 shows
        // "+50".
        lblAdCoinAward.setText("+" + GlobalApp.COIN_AWARD_AD);
        lblSmallPurchaseCoinAward.setText("+" + GlobalApp.COIN_IAP_SMALL);
        lblBigPurchaseCoinAward.setText("+" + GlobalApp.COIN_IAP_BIG);

        // The format string takes the coin count as its one argument.
        lblSmallCoinPurchase.setText(String.format(getString(R.string.iap_options_purchase_coins), GlobalApp.COIN_IAP_SMALL));
        lblBigCoinPurchase.setText(String.format(getString(R.string.iap_options_purchase_coins), GlobalApp.COIN_IAP_BIG));

        // bringToFront raises the text in its parent's drawing order so it sits above overlapping
        // siblings for taps.
        btnExplorePremTxt.bringToFront();
        btnExplorePremTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) {
                    return;
                }

                // Flips between the two states, then redraws the box and caret.
                if (mPreloadType == PRELOAD_TYPE.STANDARD) {
                    mPreloadType = PRELOAD_TYPE.PREMIUM;
                } else {
                    mPreloadType = PRELOAD_TYPE.STANDARD;
                }
                showHidePremium();
            }
        });

        // SUBSCRIPTION
        btnMonthlySub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }

                // Setting the flag before the subscription flow makes the next showRefreshedUI
                // call relaunch ActivityHome. The coin purchases below set it to false instead.
                mActivityHome.RELOAD_ACTIVITY = true;
                mActivityHome.getBillingManager().initiatePurchaseFlow(mActivityHome.mBillingSettings.getMonthlySku(), BillingClient.SkuType.SUBS);
                // The analytics event is logged after the flow has been started, with the same
                // monthly SKU as its plan.
                logEvent_BillingAttempt(mActivityHome.mBillingSettings.getMonthlySku());
            }
        });

        // Rewarded Video
        btnWatchVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                // Whether an ad is available and how coins are granted is decided by the host.
                mActivityHome.tryToShowVideoRewardedAd();
            }
        });

        // Purchase Small Coins
        btnSmallCoinPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }

                // Coin purchases need no activity relaunch, so the flag is cleared.
                mActivityHome.RELOAD_ACTIVITY = false;
                mActivityHome.getBillingManager().initiatePurchaseFlow(mActivityHome.mBillingSettings.getSmallCoinsOneTimeSku(), BillingClient.SkuType.INAPP);
                logEvent_BillingAttempt(mActivityHome.mBillingSettings.getSmallCoinsOneTimeSku());
            }
        });

        // Purchase Big Coins
        btnBigCoinPurchase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                mActivityHome.RELOAD_ACTIVITY = false;
                mActivityHome.getBillingManager().initiatePurchaseFlow(mActivityHome.mBillingSettings.getBigCoinsOneTimeSku(), BillingClient.SkuType.INAPP);
                logEvent_BillingAttempt(mActivityHome.mBillingSettings.getBigCoinsOneTimeSku());
            }
        });

        // Promo
        btnPromo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                show_PromoPop();
            }
        });
    }

    /**
     * Maps mPreloadType to the box and caret. GONE removes the box from layout instead of leaving
     * blank space.
     */
    private void showHidePremium() {
        if (mPreloadType == PRELOAD_TYPE.PREMIUM) {
            boxProContent.setVisibility(View.VISIBLE);
            txtCaret.setText(mUpCaret);
        } else {
            boxProContent.setVisibility(View.GONE);
            txtCaret.setText(mDownCaret);
        }
    }

    /**
     * Sends a "billing_click" event with the SKU and the user's use and game counters. Failures
     * are only logged, so analytics cannot break the click handler that called it.
     */
    private void logEvent_BillingAttempt(String plan) {
        try {
            Bundle params = new Bundle();
            params.putString("plan", plan);
            params.putInt("use_count", mActivityHome.getAppSettings().getUseCount());
            params.putInt("game_count", mActivityHome.getAppSettings().getGameCount());

            mActivityHome.mFirebaseAnalytics.logEvent("billing_click", params);
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }
    }

    /**
     * The pro toggle for developers appears only in DEVELOPMENT_MODE; otherwise it is hidden and
     * no listener is attached.
     */
    private void setup_DeveloperOptions() {
        // Developer Mode
        Switch sContact;
        sContact = (Switch) mRootView.findViewById(R.id.switch_Pop_DevPro);
        if (!GlobalApp.DEVELOPMENT_MODE) {
            sContact.setVisibility(View.GONE);
            return;
        }

        sContact.setVisibility(View.VISIBLE);
        // The initial state is set before the listener is attached, so this setChecked does not
        // fire onCheckedChanged.
        sContact.setChecked(mActivityHome.getAppSettings().isPro());
        sContact.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    getAppSettings().setPro(isChecked);
                    if (isChecked) {
                        // Turning pro on stores today's date, formatted by Utility, with "-7"
                        // appended as the bypass value. Turning it off stores an empty string.
                        getAppSettings().setIapProBypass(Utility.Date_ToStringFormat(new Date(), "") + "-7");
                    } else {
                        getAppSettings().setIapProBypass("");
                    }

                    // The flag plus showRefreshedUI relaunches the home activity right away when
                    // the network is available.
                    mActivityHome.RELOAD_ACTIVITY = true;
                    showRefreshedUI();

                } catch (Exception ex) {
                    mLogger.ShowErrorMessage("There was an error, Please try again. Error Code: 302", "Options : Going Pro IAP", ex, true);
                }
            }
        });
    }

    // :::::::::::::::::::: IAP Processing ::::::::::::::::::::

    public void setupIAP() {
        if (mActivityHome.mBillingMangerSetup) {
            validateAccount();
            return;
        }

        mActivityHome.loadBillingListener();
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the five-second wait.
                if (!isAdded()) {
                    return;
                }

                if (mActivityHome.mBillingMangerSetup) {
                    validateAccount();
                } else {
                    mLogger.Log_Debug("BILLING MANAGER NOT INIT!  Failed");
                    lblIAP_Splash.setText(getString(R.string.generic_error));
                    Crashlytics.log("Billing Manager Failed To Load For User");
                }
            }
        }, 5000);

        // Logged immediately, before the delayed check has run.
        mLogger.Log_Debug("BILLING MANAGER NOT INIT!  Trying one more time");
    }

    /**
     * Pro users, and users with a valid bypass, get the premium text and no price query. Everyone
     * else gets a store price query.
     */
    public void validateAccount() {
        if (!isAdded()) {
            return;
        }

        // Validate Local Settings
        if (getAppSettings().isPro() || getAppSettings().getProBypassInfo_IsValid()) {
            lblIAP_Splash.setText(getString(R.string.iap_premium_account) + "\n\n" + getString(R.string.iap_options_warning));
            return;
        }

        if (!getAppSettings().isPro()) {
            querySkuDetails();        // Query subscription and in-app purchase pricing
            return;
        }

        mLogger.Log_Error("Member has subscription and is PRO but PURCHASES_CACHE is empty");
        lblIAP_Splash.setText(getString(R.string.generic_error));
    }

    /**
     * Called when a price query returns an empty list. It hides every purchase button and shows
     * the host's text for the billing client's response code. In development mode it does nothing,
     * so the buttons stay usable for testing.
     */
    private void displayAnErrorIfNeeded() {
        if (!isAdded()) {
            mLogger.Log_Info("No need to show an error - activity is finishing already");
            return;
        }

        if (GlobalApp.DEVELOPMENT_MODE) {
            return;
        }

        lblError.setVisibility(View.VISIBLE);
        boxProContent.setVisibility(View.GONE);

        btnBigCoinPurchase.setVisibility(View.GONE);
        btnBoxExplorePrem.setVisibility(View.GONE);
        btnWatchVideo.setVisibility(View.GONE);
        btnSmallCoinPurchase.setVisibility(View.GONE);

        int processResponseCode = mActivityHome.getBillingManager().getBillingClientResponseCode();
        lblError.setText(mActivityHome.processBillingResponseCode(processResponseCode));
    }

    /**
     * Queries the subscription and one-time purchase SKU details and shows their prices
     */
    private void querySkuDetails() {
        // Taken before the isAdded check so that both callbacks can log how long their query took.
        final long querySkuDetailsTime = System.currentTimeMillis();
        if (!isAdded()) {
            return;
        }

        // Subscription and one-time SKUs come from the host's billing settings and are queried
        // separately.
        List<String> skuSubList = mActivityHome.mBillingSettings.getAllDiscountedSubscriptionSkus();
        List<String> skuIappList = mActivityHome.mBillingSettings.getAllOneTimePurchaseSkus();

        // The two queries are independent and may answer in either order. Each callback updates
        // only its own labels and then calls showRefreshedUI.
        mActivityHome.getBillingManager().querySkuDetailsAsync(BillingClient.SkuType.SUBS, skuSubList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails) {
                try {
                    // A non-OK code is only logged, so the monthly price keeps its placeholder.
                    if (responseCode != BillingClient.BillingResponse.OK) {
                        mLogger.Log_Warn("Unsuccessful query for type: Subs. Error code: " + responseCode);
                    } else if (skuDetails != null) {
                        if (skuDetails.size() != 0) {
                            for (SkuDetails details : skuDetails) {
                                mLogger.Log_Info("Adding sku: " + details);
                                String sku = details.getSku();
                                // One SKU id fills the default monthly price and three ids fill
                                // the discounted price. If several discounted ids are returned,
                                // the last one in the list wins. Any other id is ignored.
                                switch (sku) {
                                    case "sub_monthly_5.99":
                                        mActivityHome.mBillingSettings.setDefaultMonthlyString(details.getPrice());
                                        break;

                                    case "sub_monthly_4.49":
                                    case "sub_monthly_299":
                                    case "sub_monthly_2.10":
                                        mActivityHome.mBillingSettings.setDiscountMonthlyString(details.getPrice());
                                        break;

                                }
                            }
                            // isDefault chooses the layout. The discounted branch shows the
                            // discount price, the original price and a percentage. A
                            // getMonthlyDiscount of 25 is passed to the format string as "25%".
                            if (mActivityHome.mBillingSettings.isDefault()) {   // Default Price
                                lblMonthlyPrice.setText(mActivityHome.mBillingSettings.getDefaultMonthlyString());

                            } else {                                           // Discounted
                                lblMonthlyPrice.setText(mActivityHome.mBillingSettings.getDiscountMonthlyString());
                                lblMonthlyOriginal.setText(String.format(getString(R.string.iap_options_orignal), mActivityHome.mBillingSettings.getDefaultMonthlyString()));
                                lblMonthlyDiscount.setText(String.format(getString(R.string.iap_options_discount), mActivityHome.mBillingSettings.getMonthlyDiscount() + "%"));

                                lblMonthlyDiscount.setVisibility(View.VISIBLE);
                                lblMonthlyOriginal.setVisibility(View.VISIBLE);
                            }

                            // Called after the labels are filled so that visibility reflects the
                            // current network and pro state.
                            showRefreshedUI();
                        } else {
                            displayAnErrorIfNeeded();
                        }
                        // The timing is logged only when a non-null list arrived, whether or not
                        // it was empty.
                        mLogger.Log_Debug("querySkuDetails() got subscriptions and inApp SKU details lists for: " + (System.currentTimeMillis() - querySkuDetailsTime) + "ms");
                    }
                } catch (Exception ex) {
                    // Exceptions while updating labels are caught so they never leave the billing
                    // callback.
                    mLogger.Log_Debug(ex.getStackTrace().toString());
                }
            }
        });

        // One-time products: the two known ids fill the small and big cost labels. Other ids are
        // only logged.
        mActivityHome.getBillingManager().querySkuDetailsAsync(BillingClient.SkuType.INAPP, skuIappList, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetails) {
                if (responseCode != BillingClient.BillingResponse.OK) {
                    mLogger.Log_Warn("Unsuccessful query for type: IAPP. Error code: " + responseCode);
                } else if (skuDetails != null) {
                    // An empty list hides the buttons through displayAnErrorIfNeeded instead of
                    // leaving placeholder prices on screen.
                    if (skuDetails.size() == 0) {
                        displayAnErrorIfNeeded();
                    } else {
                        for (SkuDetails details : skuDetails) {
                            mLogger.Log_Info("Adding sku: " + details);
                            String sku = details.getSku();
                            switch (sku) {
                                case "iap_small_coins_99":
                                    lblSmallCoinPurchaseCost.setText(details.getPrice());
                                    mLogger.Log_Info("iap_small_coins_99 price: " + details.getPrice());
                                    break;
                                case "iap_big_coins_2.99":
                                    lblBigCoinPurchaseCost.setText(details.getPrice());
                                    mLogger.Log_Info("iap_big_coins_2.99 price: " + details.getPrice());
                                    break;
                            }
                        }

                        showRefreshedUI();
                    }
                    mLogger.Log_Debug("querySkuDetails() got inApp SKU details lists for: " + (System.currentTimeMillis() - querySkuDetailsTime) + "ms");
                }
            }
        });
    }

    // :::::::::::::::::::: Promotional Code Processing ::::::::::::::::::::

    private void setup_Promo() {
        // Also called lazily from show_PromoPop, so it re-checks both the host and the attachment.
        if (mActivityHome == null || !isAdded()) {
            return;
        }

        // Pro users get no promo dialog, and no promo codes are loaded for them.
        if (getAppSettings().isPro()) {
            return;
        }

        mPromoDialog = new Dialog(mActivityHome);
        mPromoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPromoDialog.setContentView(R.layout.pop_promo_code);

        TextView btnRedeem = (TextView) mPromoDialog.findViewById(R.id.btnRedeem);
        final TextView lblPromoCodeFail = (TextView) mPromoDialog.findViewById(R.id.lblPromoCodeFail);
        final EditText txtPromoCode = (EditText) mPromoDialog.findViewById(R.id.txtPromoCode);

        TextView lblTermsConditions = (TextView) mPromoDialog.findViewById(R.id.lblTermsConditions);
        // LinkMovementMethod makes the links inside the terms text clickable.
        lblTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());

        btnRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Trimming and lower-casing match the cache keys. " Save10 " becomes "save10".
                    final String promoCode = txtPromoCode.getText().toString().trim().toLowerCase();
                    if (promoCode.isEmpty()) {
                        mLogger.Log_Debug("Promo Code:  Empty");
                        lblPromoCodeFail.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Only the in-memory cache is consulted, with no database read here.
                    final PromoCodes PC = PROMO_CODES_CACHE.get(promoCode);
                    if (PC == null) {
                        mLogger.Log_Debug("Promo Code:  Not Found In Cache");
                        lblPromoCodeFail.setVisibility(View.VISIBLE);
                        return;
                    }

                    // Used codes are kept as one comma-joined string, lower-cased before the
                    // contains check. With ",save10" stored, typing "SAVE10" is rejected.
                    if (mActivityHome.getAppSettings().getUsedPromoCodes().toLowerCase().contains(promoCode)) {
                        mLogger.Log_Debug("Promo Code:  Already Used");
                        lblPromoCodeFail.setVisibility(View.VISIBLE);
                        return;
                    }

                    // valid until its last valid day ends
                    if (Utility.Date_addDays(Utility.Date_FromString(PC.getExpireDate()), 1).before(new Date())) {
                        mLogger.Log_Debug("Promo Code:  Expired");
                        lblPromoCodeFail.setVisibility(View.VISIBLE);
                        return;
                    }

                    // -1 means unlimited uses, and any other value of zero or less means none are
                    // left. A count of 3 or -1 passes, and 0 fails.
                    if (PC.getExpireCount() != -1 && PC.getExpireCount() <= 0) {
                        mLogger.Log_Debug("Promo Code: Used Up, no charges left");
                        lblPromoCodeFail.setVisibility(View.VISIBLE);
                        return;
                    }

                    // The dialog closes, the code is recorded and the coins are granted locally
                    // before the remote counter is updated. The award does not wait for the
                    // transaction.
                    hide_PromoPop();

                    // The code is stored in its database case. The lower-casing in the check above
                    // makes later comparisons ignore case.
                    mActivityHome.getAppSettings().setUsedPromoCodes(getAppSettings().getUsedPromoCodes() + "," + PC.getCode());
                    awardPromoCoins(PC.getAward());

                    // Runs a transaction on the code's node, addressed by the id that
                    // loadPromoCodes copied from the snapshot key. Firebase reruns doTransaction
                    // on conflicting writes, so concurrent redemptions on different devices each
                    // count.
                    mActivityHome.mFBDatabase.child(FirebaseHelper.FB_NAME_PROMO_CODES).child(PC.getId()).runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {
                            PromoCodes p = mutableData.getValue(PromoCodes.class);
                            // With no data at the node, the null value is written back and success
                            // is returned, so nothing is created there.
                            if (p == null) {
                                mutableData.setValue(p);
                                return Transaction.success(mutableData);
                            }

                            // Every redemption bumps useCount. For limited codes expireCount drops
                            // by one and is clamped at zero, because it must never reach -1, which
                            // means unlimited. 1 becomes 0, and 0 would become -1 but is clamped
                            // to 0.
                            p.setUseCount(p.getUseCount() + 1);
                            if (p.getExpireCount() != -1) {
                                p.setExpireCount(p.getExpireCount() - 1);
                                if (p.getExpireCount() < 0) {
                                    p.setExpireCount(0);
                                }
                            }

                            // Set value and report transaction success
                            mutableData.setValue(p);
                            return Transaction.success(mutableData);
                        }

                        // The outcome is not used, because the coins were already granted locally.
                        @Override
                        public void onComplete(DatabaseError databaseError, boolean b,
                                               DataSnapshot dataSnapshot) {
                            // Transaction completed
                        }
                    });
                } catch (Exception ex) {
                    mLogger.Log_Error(ex);
                    Crashlytics.logException(ex);
                }
            }
        });

        loadPromoCodes();
    }

    /**
     * Adds the coins to the stored total, refreshes the coin bar, and shows the purchase-success
     * alert with the amount.
     */
    private void awardPromoCoins(int coins) {
        mActivityHome.sounds_Coins();
        getAppSettings().setCoins(getAppSettings().getCoins() + coins);

        updateCoinBar();
        mActivityHome.showSimpleAlert(getString(R.string.iap_sucessful_coin_purchase_heading), String.format(getString(R.string.iap_sucessful_coin_purchase_message), coins));
    }

    /**
     * Builds the dialog on first use if it is missing and the fragment is attached.
     */
    private void show_PromoPop() {
        if (mPromoDialog == null && isAdded()) {
            setup_Promo();
        }

        mPromoDialog.show();
        try {
            // Forces the soft keyboard open and resets the redeem button and failure label left
            // over from an earlier attempt. Failures here are only logged.
            mPromoDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            mPromoDialog.findViewById(R.id.btnRedeem).setEnabled(true);
            mPromoDialog.findViewById(R.id.lblPromoCodeFail).setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
        }
    }

    private void hide_PromoPop() {
        // Dismisses only a dialog that exists while the fragment is attached.
        if (mPromoDialog != null && isAdded()) {
            mPromoDialog.dismiss();
        }
    }

    /**
     * Returns early once the cache has any entry, so the database is read at most once per
     * fragment. A missing or empty node, or a failed read, leaves the cache empty, and the next
     * call tries again.
     */
    public void loadPromoCodes() {
        if (PROMO_CODES_CACHE.size() >= 1) {
            return;
        }

        mActivityHome.mFBDatabase.child(FirebaseHelper.FB_NAME_PROMO_CODES).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                try {
                    if (!snapshot.exists() || !snapshot.hasChildren()) {
                        return;
                    }

                    // The cache is cleared just before refilling, so the entries come from this
                    // snapshot only.
                    PROMO_CODES_CACHE.clear();
                    for (DataSnapshot snap : snapshot.getChildren()) {
                        PromoCodes PC = snap.getValue(PromoCodes.class);
                        if (PC != null) {
                            // The snapshot key becomes the id that the redeem transaction uses to
                            // address this code's node.
                            PC.setId(snap.getKey());
                            // Keys are lower-cased to match the normalised input in the redeem
                            // handler.
                            PROMO_CODES_CACHE.put(PC.getCode().toLowerCase(), PC);
                        }
                    }

                    mLogger.Log_Debug("Promo Codes Loaded");

                } catch (Exception ex) {
                    mLogger.Log_Error(ex);
                    Crashlytics.logException(ex);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read is only logged, and the cache stays as it was.
                mLogger.Log_Error(databaseError.getMessage());
            }
        });
    }

    // :::::::::::::::::::: Helper Functions ::::::::::::::::::::

    public void showRefreshedUI() {
        if (!isAdded()) {
            return;
        }

        // With no network every purchase option is hidden. It returns before RELOAD_ACTIVITY is
        // read, so a pending relaunch waits for a later call made while online.
        if (!Utility.isNetworkAvailable(mActivityHome)) {
            lblError.setVisibility(View.VISIBLE);
            boxProContent.setVisibility(View.GONE);
            btnBigCoinPurchase.setVisibility(View.GONE);
            btnBoxExplorePrem.setVisibility(View.GONE);
            btnWatchVideo.setVisibility(View.GONE);
            btnSmallCoinPurchase.setVisibility(View.GONE);
            lblError.setText(getString(R.string.no_internet_connection));
            return;
        }

        // The flag is cleared before relaunching so the new activity does not relaunch again. The
        // alert text is passed only when the user is now pro, and it is empty otherwise.
        if (mActivityHome.RELOAD_ACTIVITY) {
            mActivityHome.RELOAD_ACTIVITY = false;
            reloadToHome_ProEnabled(((getAppSettings().isPro()) ? getString(R.string.iap_pro_version_enabled) : ""));
            return;
        }

        // Pro users see the premium text, and every purchase option and the promo button are
        // hidden.
        if (getAppSettings().isPro()) {
            lblIAP_Splash.setText(getString(R.string.iap_premium_account) + "\n\n" + getString(R.string.iap_options_warning));

            lblError.setVisibility(View.GONE);
            boxProContent.setVisibility(View.GONE);
            btnBigCoinPurchase.setVisibility(View.GONE);
            btnBoxExplorePrem.setVisibility(View.GONE);
            btnWatchVideo.setVisibility(View.GONE);
            btnSmallCoinPurchase.setVisibility(View.GONE);
            btnPromo.setVisibility(View.GONE);

        } else {
            lblError.setVisibility(View.GONE);
            btnBigCoinPurchase.setVisibility(View.VISIBLE);
            btnBoxExplorePrem.setVisibility(View.VISIBLE);
            btnWatchVideo.setVisibility(View.VISIBLE);
            btnSmallCoinPurchase.setVisibility(View.VISIBLE);
            boxCoinBar.setVisibility(View.VISIBLE);
            btnPromo.setVisibility(View.VISIBLE);
            updateCoinBar();

            // Only the language part of the default locale is compared with English.
            boolean match = Locale.getDefault().getLanguage().equals(new Locale("en").getLanguage());
            // A non-empty English title from remote config wins on English devices. Otherwise
            // default pricing hides the splash, and discounted pricing shows the marketing text.
            if (!mActivityHome.getRemoteConfiguration().getPromotionalTitleEnglish().isEmpty() && match) {
                lblIAP_Splash.setText(mActivityHome.getRemoteConfiguration().getPromotionalTitleEnglish());

            } else if (mActivityHome.mBillingSettings.isDefault()) {
                lblIAP_Splash.setVisibility(View.GONE);

            } else {
                lblIAP_Splash.setText(getString(R.string.iap_marketing_splash_purchase));
            }
        }
    }

    /**
     * Starts ActivityHome with FLAG_ACTIVITY_CLEAR_TOP and finishes the current host. An empty
     * alert string means no extra is added. Errors are logged and reported to Crashlytics.
     */
    private void reloadToHome_ProEnabled(String proActivationAlert) {
        try {
            if (!isAdded()) {
                return;
            }

            Intent intent = new Intent(getContext(), ActivityHome.class);
            Bundle extra = new Bundle();
            if (!proActivationAlert.isEmpty()) {
                extra.putString("proActivationAlert", proActivationAlert);
            }

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(extra);

            startActivity(intent);
            mActivityHome.finish();
        } catch (Exception ex) {
            mLogger.Log_Error(ex);
            Crashlytics.logException(ex);
        }
    }
}

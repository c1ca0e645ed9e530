/*
 * Shared base for the main-screen fragments: it holds the inflated root view and the host
 * ActivityHome, which subclasses assign before using anything here, and it drives the coin bar
 * included in their layouts. setup_CoinBar hides the bar for pro users and otherwise binds its
 * views and wires the shop, premium and rewarded-ad buttons. updateCoinBar refreshes the shown
 * balance and runs that setup on demand when its labels are not bound yet.
 */
package com.pellalin.braingames.fragments_main;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.db_tier_shared_preferences.AppSettings;
import com.pellalin.braingames.data.model.Player;
import com.pellalin.braingames.fragments.Parent_Fragment;

public abstract class Parent_Main extends Parent_Fragment {
    // #================================================================================
    // # Vars
    // #================================================================================
    Button btnExplorePremium;
    ConstraintLayout boxCoinBar;
    ConstraintLayout btnBoxCoins, btnBoxEarnCoin;
    TextView txtCoinBarAmount, txtCoinAwardAmount;
    String mUpCaret = " {fa-angle-up}", mDownCaret = " {fa-angle-down}";

    // #================================================================================
    // # Objects/Variables
    // #================================================================================
    protected View mRootView;
    protected ActivityHome mActivityHome;
    /**
     * Each subclass supplies its own state loading; the performance screen leaves it empty.
     */
    public abstract void loadFragmentState();

    protected void setup_CoinBar() {
        try {
            boxCoinBar = (ConstraintLayout) mRootView.findViewById(R.id.includeCoinBar); // find the coin bar in mRootView
            // For pro users the coin fields stay unset, so updateCoinBar and showOnlyCoins later
            // do nothing.
            if(mActivityHome.getAppSettings().isPro()) {
                if (boxCoinBar != null) boxCoinBar.setVisibility(View.GONE);
                return; // If they're premium, don't load the coin stuff
            }

            btnExplorePremium = (Button) mRootView.findViewById(R.id.btnExplorePrem);
            txtCoinBarAmount = (TextView) mRootView.findViewById(R.id.txtCoinBarAmount);
            btnBoxCoins = (ConstraintLayout) mRootView.findViewById(R.id.btnBoxCoins);
            btnBoxEarnCoin = (ConstraintLayout) mRootView.findViewById(R.id.btnBoxEarnCoin);
            txtCoinAwardAmount = (TextView) mRootView.findViewById(R.id.txtCoinAwardAmount);

            // Listeners are wired only when the layout has the premium button; btnBoxCoins and
            // btnBoxEarnCoin are then used without their own null checks.
            if (btnExplorePremium != null) {
                // set initial coin amount and labels etc
                updateCoinBar();

                btnExplorePremium.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // Opens the shop with the PREMIUM preload type, while the coins box
                            // below uses STANDARD.
                            mActivityHome.navigateToShop(Fragment_Main_Shop.PRELOAD_TYPE.PREMIUM);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                });
                btnBoxCoins.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            mActivityHome.navigateToShop(Fragment_Main_Shop.PRELOAD_TYPE.STANDARD);
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                        }
                    }
                });
                btnBoxEarnCoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivityHome.tryToShowVideoRewardedAd();
                    }
                });
            }
        } catch (Exception e) {
            // Errors are logged and not shown, so a failure part way leaves the bar only partly
            // set up.
            Crashlytics.logException(e);
            mLogger.Log_Error(e);
        }
    }

    public void showOnlyCoins() {
        // Acts only after setup_CoinBar has bound the bar for a non-pro user.
        if (btnExplorePremium != null) {
            btnExplorePremium.setVisibility(View.GONE);
            btnBoxEarnCoin.setVisibility(View.GONE);
        }
    }

    public void updateCoinBar() {
        // Lazy setup for callers that run before setup_CoinBar; both labels must end up bound, or
        // the update is skipped.
        if (txtCoinBarAmount == null) setup_CoinBar();
        boolean isNotInitialized = (txtCoinBarAmount == null) | (txtCoinAwardAmount == null);
        if (isNotInitialized) return;
        txtCoinBarAmount.setText(String.valueOf(mActivityHome.getAppSettings().getCoins()));
        // Shows the fixed ad reward with a leading plus sign.
        txtCoinAwardAmount.setText("+" + String.valueOf(GlobalApp.COIN_AWARD_AD));
    }

    /**
     * Both pass-throughs need mActivityHome to be set already.
     */
    public AppSettings getAppSettings() {
        return mActivityHome.getAppSettings();
    }
    public Player getPlayer() {
        return mActivityHome.getPlayer();
    }
}

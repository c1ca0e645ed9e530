/*
 * Shows the player's per-category performance scores and percentiles, behind a daily coin payment
 * unless the user is pro. onCreateView caches the host ActivityHome and calls doSetup, which runs
 * setup_Controls to choose between the purchase box and the stats box, and then either fills the
 * stats or sets up the inherited coin bar. Paying stores today's date in the app settings and
 * re-runs doSetup, which now finds the purchase and switches to the stats view. Scores are built
 * by summing each game's PlayerMetrics by category, and every bar animates toward its value over
 * mPbAnimationDuration.
 */
package com.pellalin.braingames.fragments_main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.ActivityHome;
import com.pellalin.braingames.activities.GlobalApp;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.game_core.GameCategory;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.shared.Utility;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;

import java.util.Date;

public class Fragment_Main_Performance extends Parent_Main {
    /**
     * Used as the screen name for Crashlytics, Analytics and the log and error messages.
     */
    private String ClassName = "Main_Performance";

    TextView lblPerformanceScore_Memory, lblPerformanceScore_Math, lblPerformanceScore_Logic,
            lblPerformanceScore_Speed, lblPerformanceScore_Words, lblPerformanceScore_Overall;
    TextView lblPercentile_Overall, lblPercentile_Speed, lblPercentile_Math, lblPercentile_Logic, lblPercentile_Words, lblPercentile_Memory;
    ProgressBar pbPerformanceScores_Memory, pbPerformanceScores_Math, pbPerformanceScores_Logic,
            pbPerformanceScores_Speed, pbPerformanceScores_Words, pbPerformanceScores_Overall;
    CircularProgressBar pbPercentile_Overall, pbPercentile_Speed, pbPercentile_Math, pbPercentile_Logic, pbPercentile_Words, pbPercentile_Memory;
    ConstraintLayout mBoxIAP;
    ScrollView mBoxStandard;
    ConstraintLayout btnPurchaseDailyMetrics;

    TextView btnPeforInfoPercentile, btnPeforInfoScores;
    TextView lblPurchaseDailyMetricsCost;

    /**
     * Animation time in milliseconds; the circular percentile bars use it as is, while
     * ProgressBarAnimation spreads it across the bar's max so that a full bar takes about this
     * long.
     */
    int mPbAnimationDuration = 3000;
    // #================================================================================
    // # Init/Create Others
    // #================================================================================
    public Fragment_Main_Performance() {
    }

    public static Fragment_Main_Performance newInstance() {
        return new Fragment_Main_Performance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated before the try, so a view is still returned when setup throws.
        mRootView = inflater.inflate(R.layout.fragment_main_performance, container, false);

        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        try {
            // The cast throws ClassCastException if the host is a different activity, and the
            // catch below reports it as a load error; everything after this relies on
            // mActivityHome being set here.
            mActivityHome = ((ActivityHome) getActivity());

            Crashlytics.log(ClassName);
            mActivityHome.mFirebaseAnalytics.setCurrentScreen(this.getActivity(), ClassName, null);

            doSetup();
        } catch (Exception e) {
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", e, true); // If error, log it
        }

        return mRootView;
    }

    /**
     * Runs at creation and again after a successful purchase; setup_Controls must come first
     * because it binds the views the load methods write to, and it binds the stats views only when
     * the stats box is shown.
     */
    private void doSetup() {
        try {
            setup_Controls();

            // If they are premium, or have purchased for today
            if (mActivityHome.getAppSettings().isPro() | hasPurchasedForToday()) {
                loadPerformance();
                loadPercentiles();
                loadGameActivity();
            } else {
                // Non-pro users who have not paid today see the purchase box plus the inherited
                // coin bar; setup_CoinBar needs mRootView and mActivityHome, both already set at
                // this point.
                setup_CoinBar();
            }

        } catch (Exception e) {
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", e, true); // If error, log it
        }
    }

    public void loadFragmentState() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // #================================================================================
    // # Setup UI controls
    // #================================================================================
    private void setup_Controls() {
        // Both boxes are in the same layout, and exactly one is made visible below.
        mBoxIAP = (ConstraintLayout) mRootView.findViewById(R.id.box_performance_iap);
        mBoxStandard = (ScrollView) mRootView.findViewById(R.id.box_performance_standard);

        boolean isPro = mActivityHome.getAppSettings().isPro();
        // When isPro is true the ternary yields false, and otherwise it yields the negation of
        // hasPurchasedForToday, so the purchase box shows only for non-pro users who have not paid
        // today.
        if (!isPro ? !hasPurchasedForToday() : !isPro) {
            // Show IAP Stuff here
            if (getResources().getBoolean(R.bool.portrait_only)) {
                // The portrait_only resource flag picks the phone or the tablet artwork.
                mBoxIAP.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.iap_metrics_phone));
            } else {
                mBoxIAP.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.iap_metrics_tab));
            }
            mBoxIAP.setVisibility(View.VISIBLE);
            mBoxStandard.setVisibility(View.GONE);

            btnPurchaseDailyMetrics = (ConstraintLayout) mRootView.findViewById(R.id.btnPurchaseDailyMetrics);
            lblPurchaseDailyMetricsCost = (TextView) mRootView.findViewById(R.id.lblPurchaseDailyMetricsCost);
            lblPurchaseDailyMetricsCost.setText(String.valueOf(GlobalApp.COIN_PERFORMANCE_DAILY_COST));
            btnPurchaseDailyMetrics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (mActivityHome.getAppSettings().getCoins() >= GlobalApp.COIN_PERFORMANCE_DAILY_COST) {
                            // Disabled first so repeated taps can't charge twice while the
                            // purchase is handled.
                            btnPurchaseDailyMetrics.setEnabled(false);
                            mActivityHome.sounds_Coins();
                            // Written with the same formatting call that hasPurchasedForToday
                            // uses, so the two strings match for the rest of the day.
                            mActivityHome.getAppSettings().setLastDailyMetricsPaymentDate(Utility.Date_ToStringFormat(new Date(), ""));
                            mActivityHome.getAppSettings().setCoins(mActivityHome.getAppSettings().getCoins() - GlobalApp.COIN_PERFORMANCE_DAILY_COST);
                            // Keeps the balance at zero or above, although the check above already
                            // requires enough coins.
                            if (mActivityHome.getAppSettings().getCoins() < 0) mActivityHome.getAppSettings().setCoins(0);
                            // Running setup again now takes the stats branch, hides the purchase
                            // box and loads the data.
                            doSetup();
                        } else {
                            // Without enough coins nothing is charged or stored, and the activity
                            // offers ways to get more.
                            mActivityHome.showSnackMessage_GetCoins();
                        }
                    } catch (Exception e) {
                        mLogger.Log_Error(e);
                        Crashlytics.logException(e);
                    }
                }
            });
        } else {
            mBoxIAP.setVisibility(View.GONE);
            mBoxStandard.setVisibility(View.VISIBLE);

            btnPeforInfoPercentile = (TextView) mRootView.findViewById(R.id.btnPeforInfo_Percentile);
            btnPeforInfoScores = (TextView) mRootView.findViewById(R.id.btnPeforInfo_Scores);
            btnPeforInfoScores.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each info button opens a one-button dialog with a help text, and OK only
                    // dismisses it.
                    AlertDialog alertDialog = new AlertDialog.Builder(Fragment_Main_Performance.this.getActivity()).create();
                    alertDialog.setTitle(getString(R.string.title_performance));
                    alertDialog.setMessage(getString(R.string.peformance_help_performance));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.common_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });

            btnPeforInfoPercentile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AlertDialog alertDialog = new AlertDialog.Builder(Fragment_Main_Performance.this.getActivity()).create();
                    alertDialog.setTitle(getString(R.string.title_pecentiles));
                    alertDialog.setMessage(getString(R.string.peformance_help_percentile));
                    alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, getString(R.string.common_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    alertDialog.show();
                }
            });


            pbPerformanceScores_Math = (ProgressBar) mRootView.findViewById(R.id.pbPerformanceScores_Math);
            pbPerformanceScores_Logic = (ProgressBar) mRootView.findViewById(R.id.pbPerformanceScores_Logic);
            pbPerformanceScores_Overall = (ProgressBar) mRootView.findViewById(R.id.pbPerformanceScores_Overall);
            pbPerformanceScores_Speed = (ProgressBar) mRootView.findViewById(R.id.pbPerformanceScores_Speed);
            pbPerformanceScores_Words = (ProgressBar) mRootView.findViewById(R.id.pbPerformanceScores_Words);
            pbPerformanceScores_Memory = (ProgressBar) mRootView.findViewById(R.id.pbPerformanceScores_Memory);

            // Stretching vertically thickens the horizontal bars, with the overall bar drawn
            // thicker than the category ones.
            pbPerformanceScores_Overall.setScaleY(3f);
            pbPerformanceScores_Logic.setScaleY(2f);
            pbPerformanceScores_Speed.setScaleY(2f);
            pbPerformanceScores_Words.setScaleY(2f);
            pbPerformanceScores_Memory.setScaleY(2f);
            pbPerformanceScores_Math.setScaleY(2f);

            lblPerformanceScore_Overall = (TextView) mRootView.findViewById(R.id.lblPerformanceScore_Overall);
            lblPerformanceScore_Memory = (TextView) mRootView.findViewById(R.id.lblPerformanceScore_Memory);
            lblPerformanceScore_Logic = (TextView) mRootView.findViewById(R.id.lblPerformanceScore_Logic);
            lblPerformanceScore_Words = (TextView) mRootView.findViewById(R.id.lblPerformanceScore_Words);
            lblPerformanceScore_Speed = (TextView) mRootView.findViewById(R.id.lblPerformanceScore_Speed);
            lblPerformanceScore_Math = (TextView) mRootView.findViewById(R.id.lblPerformanceScore_Math);

            lblPercentile_Overall = (TextView) mRootView.findViewById(R.id.lblPercentile_Overall);
            lblPercentile_Logic = (TextView) mRootView.findViewById(R.id.lblPercentile_Logic);
            lblPercentile_Speed = (TextView) mRootView.findViewById(R.id.lblPercentile_Speed);
            lblPercentile_Words = (TextView) mRootView.findViewById(R.id.lblPercentile_Words);
            lblPercentile_Math = (TextView) mRootView.findViewById(R.id.lblPercentile_Math);
            lblPercentile_Memory = (TextView) mRootView.findViewById(R.id.lblPercentile_Memory);

            pbPercentile_Overall = (CircularProgressBar) mRootView.findViewById(R.id.pbPercentile_Overall);
            pbPercentile_Logic = (CircularProgressBar) mRootView.findViewById(R.id.pbPercentile_Logic);
            pbPercentile_Memory = (CircularProgressBar) mRootView.findViewById(R.id.pbPercentile_Memory);
            pbPercentile_Words = (CircularProgressBar) mRootView.findViewById(R.id.pbPercentile_Words);
            pbPercentile_Math = (CircularProgressBar) mRootView.findViewById(R.id.pbPercentile_Math);
            pbPercentile_Speed = (CircularProgressBar) mRootView.findViewById(R.id.pbPercentile_Speed);
        }
    }

    private boolean hasPurchasedForToday() {
        // Compares today's formatted date with the stored payment date; a null stored value makes
        // equals return false, so a user who never paid counts as not purchased.
        return Utility.Date_ToStringFormat(new Date(), "").equals(mActivityHome.getAppSettings().getLastDailyMetricsPaymentDate());
    }

    // #================================================================================
    // # Show Player Performance
    // #================================================================================
    public void loadPerformance() {
        // Get the max for each category
        int logicMax = mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.LOGIC) * 100;
        // Each category max assumes every game adds at most 100; for example, four logic games
        // give logicMax 400, and overallMax is the sum of all five maxes.
        int mathMax = mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.MATH) * 100;
        int speedMax = mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.SPEED) * 100;
        int wordsMax = mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.WORDS) * 100;
        int memoryMax = mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.MEMORY) * 100;
        int overallMax = logicMax + mathMax + speedMax + wordsMax + memoryMax;

        // Build up the current scores
        int mathScore = 0, logicScore = 0, speedScore = 0, memoryScore = 0, wordsScore = 0;
        // Games that have no metrics entry, or whose metrics id is "-1", add nothing to their
        // category sum.
        for (Games g : mActivityHome.GAME_FACTORY.getAllGames()) {
            PlayerMetrics pm = mActivityHome.getPlayerMetricMap().get(g.getId());
            if (pm != null && !pm.getId().equals("-1")) switch (g.getGameCategory().getCategory_type()) {
                case MATH:
                    mathScore += pm.getAccuracyAverage();
                    break;
                case LOGIC:
                    logicScore += pm.getAccuracyAverage();
                    break;
                case SPEED:
                    speedScore += pm.getAccuracyAverage();
                    break;
                case MEMORY:
                    memoryScore += pm.getAccuracyAverage();
                    break;
                case WORDS:
                    wordsScore += pm.getAccuracyAverage();
                    break;
            }
        }
        // Calc the total
        int overallScore = mathScore + logicScore + speedScore + memoryScore + wordsScore;

        // Set the labels to text
        lblPerformanceScore_Overall.setText(String.valueOf(overallScore));
        // Labels show the raw sums; only the bars relate them to the max.
        lblPerformanceScore_Memory.setText(String.valueOf(memoryScore));
        lblPerformanceScore_Logic.setText(String.valueOf(logicScore));
        lblPerformanceScore_Words.setText(String.valueOf(wordsScore));
        lblPerformanceScore_Speed.setText(String.valueOf(speedScore));
        lblPerformanceScore_Math.setText(String.valueOf(mathScore));

        // Pass the max values into the progress bars
        pbPerformanceScores_Overall.setMax(overallMax);
        // setMax must come before each ProgressBarAnimation is built, because its constructor
        // divides the duration by the bar's current max.
        new ProgressBarAnimation(pbPerformanceScores_Overall, mPbAnimationDuration).setProgress(overallScore);

        pbPerformanceScores_Logic.setMax(logicMax);
        new ProgressBarAnimation(pbPerformanceScores_Logic, mPbAnimationDuration).setProgress(logicScore);

        pbPerformanceScores_Words.setMax(wordsMax);
        new ProgressBarAnimation(pbPerformanceScores_Words, mPbAnimationDuration).setProgress(wordsScore);

        pbPerformanceScores_Speed.setMax(speedMax);
        new ProgressBarAnimation(pbPerformanceScores_Speed, mPbAnimationDuration).setProgress(speedScore);

        pbPerformanceScores_Memory.setMax(memoryMax);
        new ProgressBarAnimation(pbPerformanceScores_Memory, mPbAnimationDuration).setProgress(memoryScore);

        pbPerformanceScores_Math.setMax(mathMax);
        new ProgressBarAnimation(pbPerformanceScores_Math, mPbAnimationDuration).setProgress(mathScore);
    }

    /**
     * Averages the game percentiles within each category, then averages the five category results
     * with equal weight.
     */
    public void loadPercentiles() {
        int logic = 0, math = 0, speed = 0, words = 0, memory = 0;
        for (Games g : mActivityHome.GAME_FACTORY.getAllGames()) {
            PlayerMetrics pm = mActivityHome.getPlayerMetricMap().get(g.getId());
            // Unlike loadPerformance, entries whose id is "-1" are still counted here.
            if (pm != null) switch (g.getGameCategory().getCategory_type()) {
                case MATH:
                    math += pm.getPercentileAverage();
                    break;
                case LOGIC:
                    logic += pm.getPercentileAverage();
                    break;
                case SPEED:
                    speed += pm.getPercentileAverage();
                    break;
                case MEMORY:
                    memory += pm.getPercentileAverage();
                    break;
                case WORDS:
                    words += pm.getPercentileAverage();
                    break;
            }
        }
        // Do the average for each category
        logic = logic / mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.LOGIC);
        // Each sum is divided by the category count with integer division, which truncates; for
        // example, logic percentiles of 70, 85 and 90 sum to 245, and 245 / 3 gives 81.
        math = math / mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.MATH);
        speed = speed / mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.SPEED);
        words = words / mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.WORDS);
        memory = memory / mActivityHome.GAME_FACTORY.getCategoryCount(GameCategory.CATEGORY_TYPE.MEMORY);
        // Each category counts the same however many games it has; for example, 81, 60, 75, 50 and
        // 90 sum to 356, and 356 / 5 gives 71.
        int overall = (logic + memory + speed + words + math) / 5;

        // Set the labels to text
        lblPercentile_Overall.setText(String.valueOf(overall) + "%");
        lblPercentile_Logic.setText(String.valueOf(logic) + "%");
        lblPercentile_Speed.setText(String.valueOf(speed) + "%");
        lblPercentile_Words.setText(String.valueOf(words) + "%");
        lblPercentile_Math.setText(String.valueOf(math) + "%");
        lblPercentile_Memory.setText(String.valueOf(memory) + "%");

        // Pass the percentile value into the progress bars
        pbPercentile_Overall.setProgressWithAnimation(overall, mPbAnimationDuration);
        // The circular bars run for the full duration whatever the distance, unlike the linear
        // bars, whose time scales with how far they move.
        pbPercentile_Logic.setProgressWithAnimation(logic, mPbAnimationDuration);
        pbPercentile_Memory.setProgressWithAnimation(memory, mPbAnimationDuration);
        pbPercentile_Words.setProgressWithAnimation(words, mPbAnimationDuration);
        pbPercentile_Math.setProgressWithAnimation(math, mPbAnimationDuration);
        pbPercentile_Speed.setProgressWithAnimation(speed, mPbAnimationDuration);
    }

    // procedure to display a snack message
    public void showSnackMessage(String message) {
        // Long snackbar anchored to the root view; the "Action" label is passed with a null
        // listener.
        Snackbar.make(mRootView, message, Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    public void loadGameActivity() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Animates a ProgressBar from its current progress to a target at a fixed time per unit, so
     * longer moves take longer.
     */
    public class ProgressBarAnimation extends Animation {
        private ProgressBar mProgressBar;
        private int mFrom, mTo;
        private long mStepDuration;

        public ProgressBarAnimation(ProgressBar progressBar, long duration) {
            this.mProgressBar = progressBar;
            // Integer division of milliseconds by max: 3000 / 400 gives 7 ms per unit, and any max
            // above 3000 gives 0, so the bar jumps straight to its target.
            this.mStepDuration = (duration / progressBar.getMax());
        }

        public void setProgress(int progress) {
            // The target is clamped to the range 0 to max.
            if (progress < 0) progress = 0;
            mTo = (progress > mProgressBar.getMax()) ? mProgressBar.getMax() : progress;
            // Starts from the bar's current progress, so a later call continues from wherever the
            // bar stands.
            mFrom = mProgressBar.getProgress();
            // For example, with 7 ms per unit a move from 0 to 280 runs for 1960 ms.
            setDuration(Math.abs(mTo - mFrom) * mStepDuration);
            mProgressBar.startAnimation(this);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Maps interpolatedTime onto the range from mFrom to mTo; with 0, 280 and an
            // interpolated time of 0.5 this sets progress 140, truncated to int.
            float value = mFrom + (mTo - mFrom) * interpolatedTime;
            mProgressBar.setProgress((int) value);
        }
    }
}

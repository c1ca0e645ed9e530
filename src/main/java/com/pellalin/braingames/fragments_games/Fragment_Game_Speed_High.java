/*
 * Runs the "tap the highest value" round. setup_Controls wires the four value cells to
 * doCheckAnswer by index, and doGameStart calls doGenerateProblem for the first round.
 * doGenerateProblem fills mCurrentValues and mValueCount and reopens input. doCheckAnswer closes
 * input through mCanAnswer, scores the tap and schedules the next problem after 300 ms, so each
 * round runs generate, one answer, delay, generate.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.pellalin.braingames.R;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * High Speed Values: numbers are shown in colours from the game's palette and the player taps
 * the highest one as fast as possible. EASY shows two values from 1 to 20, MEDIUM four from 1 to
 * 50, HARD four close values (within 10 of each other) from 10 to 99.
 */
public class Fragment_Game_Speed_High extends Parent_Game_Core {
    TextView[] mLblValues = new TextView[4];
    /**
     * Loaded in setup_Controls with its duration forced to 300 ms, the same delay doCheckAnswer
     * waits before the next problem.
     */
    Animation ANIMATION_IN_FROM_RIGHT;
    /**
     * The values shown, in cell order; only the first mValueCount cells are visible.
     */
    List<Integer> mCurrentValues = new ArrayList<>();
    int mValueCount = 4;
    /**
     * False from a tap until the next problem is drawn, so a second tap during the 300 ms delay is
     * not scored twice.
     */
    boolean mCanAnswer = true;

    public Fragment_Game_Speed_High() {
        // Required empty public constructor
    }

    public static Fragment_Game_Speed_High newInstance() {
        return new Fragment_Game_Speed_High();
    }

    @Override
    public void setup_Controls() {
        setup_GameInstructionBar();
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(300);

        int[] ids = {R.id.lblValueOne, R.id.lblValueTwo, R.id.lblValueThree, R.id.lblValueFour};
        // The bound of 4 matches both the ids array and the mLblValues length.
        for (int i = 0; i < 4; i++) {
            // The index is copied into a final local so each listener reports its own cell.
            final int index = i;
            mLblValues[i] = (TextView) mRootView.findViewById(ids[i]);
            mLblValues[i].setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(index); } });
        }
    }

    @Override
    public String getClassName() { return "Speed_High"; }

    public void doGenerateProblem() {
        if (!isAdded()) return;

        int min, max;
        switch (mActivityHome.getGame().getCurrentDifficulty()) {
            case EASY:
                mValueCount = 2; min = 1; max = 20;
                break;
            case MEDIUM:
                mValueCount = 4; min = 1; max = 50;
                break;
            default:
                // For example, min 42 gives max 52, so all four values fall within ten of each
                // other.
                mValueCount = 4; min = Utility.random_Number(10, 89); max = min + 10;
                break;
        }

        // Distinct values, so exactly one is the highest
        mCurrentValues.clear();
        // This keeps drawing until enough distinct values are found, so the range must hold at
        // least mValueCount different numbers or the loop never ends.
        while (mCurrentValues.size() < mValueCount) {
            int value = Utility.random_Number(min, max);
            if (!mCurrentValues.contains(value)) mCurrentValues.add(value);
        }

        // A different palette colour for each value
        List<Integer> colors = new ArrayList<>(getApprovedColorsArray());
        Collections.shuffle(colors);

        for (int i = 0; i < 4; i++) {
            if (i < mValueCount) {
                mLblValues[i].setText(String.valueOf(mCurrentValues.get(i)));
                mLblValues[i].setTextColor(ContextCompat.getColor(getContext(), colors.get(i)));
                mLblValues[i].setVisibility(View.VISIBLE);
                mLblValues[i].startAnimation(ANIMATION_IN_FROM_RIGHT);
            } else {
                mLblValues[i].setVisibility(View.INVISIBLE);
            }
        }
        mLogger.Log_Info("High Speed: Correct: " + Collections.max(mCurrentValues));

        mCanAnswer = true;
    }

    /**
     * @param index the value cell, 0 to 3; a hidden cell is ignored
     */
    public void doCheckAnswer(int index) {
        // Taps on cells beyond mValueCount are ignored; in EASY those are cells 2 and 3.
        if (!mCanAnswer || index >= mValueCount) return;
        mCanAnswer = false;

        // Because the values are distinct, only one cell equals the maximum. equals compares the
        // boxed Integers by value.
        if (mCurrentValues.get(index).equals(Collections.max(mCurrentValues))) {
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            mActivityHome.sounds_AnswerWrong();
            // A wrong tap passes -100 and false with the time left, and also records a wrong
            // answer.
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }
        printGameTestStats();
        doScoreAnimation();

        // This runs even after the fragment is detached; the isAdded check at the top of
        // doGenerateProblem then skips the work.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doGenerateProblem();
            }
        }, 300);
    }

    @Override
    public void doGameStart() {
        super.doGameStart();
        doGenerateProblem();
        printGameTestStats();
    }

    @Override
    public void doGameEnd() {
        super.doGameEnd();
    }

    @Override
    public boolean onBackPressed() {
        // The first back press only pauses; once paused, it allows closing.
        if (!IS_GAME_PLAY_PAUSED) {
            super.doGamePaused();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void doGamePaused() { super.doGamePaused(); }

    @Override
    public void doGameResumed() { super.doGameResumed(); }

    @Override
    public void doInstructionsClosed() {
        // Closing the instructions resumes play only when a session is already running.
        if (IS_GAME_SESSION_RUNNING) doGameResumed();
    }

    @Override
    public void loadFragmentState() {
    }

    @Override
    public int getLayoutResourceId() { return R.layout.fragment_game_speed_high; }
}

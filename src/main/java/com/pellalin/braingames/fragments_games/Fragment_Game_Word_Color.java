package com.pellalin.braingames.fragments_games;

import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.joanzapata.iconify.widget.IconButton;
import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.shared.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * A colour word is shown written in a colour (its ink). The player picks, out of four colour
 * names, the colour the word names, not the colour it is written in. EASY words name their own
 * ink half the time; MEDIUM words never do; HARD also writes each answer in a misleading colour.
 */
public class Fragment_Game_Word_Color extends Parent_Game_Core {
    TextView lblWord;
    Animation ANIMATION_IN_FROM_RIGHT;
    /**
     * Four entries in button order; exactly one is the colour the word names.
     */
    List<AnswerBank> mCurrentAnswers = new ArrayList<>();
    /**
     * Cleared on the first tap and set again only once the next word is drawn, so extra taps
     * during the 300 ms wait score nothing.
     */
    boolean mCanAnswer = true;

    public Fragment_Game_Word_Color() {
        // Required empty public constructor
    }

    public static Fragment_Game_Word_Color newInstance() {
        return new Fragment_Game_Word_Color();
    }

    @Override
    public void setup_Controls() {
        lblWord = (TextView) mRootView.findViewById(R.id.lblWord);
        setup_GameBarButton_Four();
        setup_GameInstructionBar();
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        // This duration replaces whatever the animation resource sets.
        ANIMATION_IN_FROM_RIGHT.setDuration(300);

        mBtnGameBOne.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(0); } });
        mBtnGameBTwo.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(1); } });
        mBtnGameBThree.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(2); } });
        mBtnGameBFour.setOnClickListener(new View.OnClickListener() { public void onClick(View v) { doCheckAnswer(3); } });
    }

    @Override
    public String getClassName() { return "Word_Color"; }

    public void doGenerateProblem() {
        // This also runs from a delayed handler, and getString and getContext need the fragment to
        // still be attached.
        if (!isAdded()) return;

        Scoring.DIFFICULTY difficulty = mActivityHome.getGame().getCurrentDifficulty();
        List<Integer> colorNames = getTextColorArray();
        HashMap<Integer, Integer> colors = getColorSecondaryTextMapping();

        // The ink, and the colour the word names: the same only on EASY, half the time
        int inkName = Utility.random_ListItem(colorNames);
        int wordName = inkName;
        // Any difficulty but EASY always draws a different name, so the word never names its own
        // ink there.
        if (difficulty != Scoring.DIFFICULTY.EASY || Utility.random_Boolean()) {
            wordName = Utility.random_NonDuplicate(inkName, colorNames);
        }

        // The word's colour, the ink as a decoy, and other names up to four
        List<Integer> choices = new ArrayList<>();
        choices.add(wordName);
        // The ink's name is added as a decoy only when it differs, which keeps the four choices
        // distinct.
        if (wordName != inkName) choices.add(inkName);
        // Needs at least four distinct names in colorNames, or this loop never ends.
        while (choices.size() < 4) {
            int name = Utility.random_ListItem(colorNames);
            if (!choices.contains(name)) choices.add(name);
        }
        Collections.shuffle(choices);

        mCurrentAnswers.clear();
        IconButton[] buttons = {mBtnGameBOne, mBtnGameBTwo, mBtnGameBThree, mBtnGameBFour};
        for (int i = 0; i < 4; i++) {
            AnswerBank answer = new AnswerBank();
            answer.answer = getString(choices.get(i));
            answer.btnID = i;
            // This compares by value because wordName is an int; two Integer objects compared with
            // == would not.
            answer.isCorrectAnswer = choices.get(i) == wordName;
            mCurrentAnswers.add(answer);

            buttons[i].setText(answer.answer);
            // On HARD each button is drawn in the colour of another name than the one it shows.
            // Every name must have an entry in colors, or unboxing the missing value throws.
            int textColor = difficulty == Scoring.DIFFICULTY.HARD
                    ? colors.get(Utility.random_NonDuplicate(choices.get(i), colorNames))
                    : R.color.text_color;
            buttons[i].setTextColor(ContextCompat.getColor(getContext(), textColor));
        }
        mLogger.Log_Info("Word Color: Correct: " + getString(wordName));

        lblWord.setText(getString(wordName));
        // The word is drawn in its ink, which on MEDIUM and HARD is never the answer.
        lblWord.setTextColor(ContextCompat.getColor(getContext(), colors.get(inkName)));
        lblWord.startAnimation(ANIMATION_IN_FROM_RIGHT);

        mCanAnswer = true;
    }

    /**
     * @param index the button, 0 to 3
     */
    public void doCheckAnswer(int index) {
        if (!mCanAnswer) return;
        mCanAnswer = false;

        // Button indexes 0 to 3 match the order mCurrentAnswers was filled in.
        if (mCurrentAnswers.get(index).isCorrectAnswer) {
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(1, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        } else {
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(-100, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }
        printGameTestStats();
        doScoreAnimation();

        // The next word comes after the answer and score animations have started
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
        // Closing the instructions before a session has started resumes nothing.
        if (IS_GAME_SESSION_RUNNING) doGameResumed();
    }

    @Override
    public void loadFragmentState() {
    }

    @Override
    public int getLayoutResourceId() { return R.layout.fragment_game_words_color; }
}

/*
 * Shows the end-of-game results for the game held by the hosting GamesActivity and records them.
 * onCreateView looks up the views, then setup_CalculateGameScore saves the score to the lifetime
 * total and the leaderboard through the activity and fills in score, trophy, classification and
 * accuracy. doEndOfGameTracking then marks the game's training progress on the player record.
 * Continue sets the activity's state to score comparison and asks it to load the next fragment
 * piece.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.data.DBHelper;

public class Fragment_Games_Score extends Parent_Games
{
    /**
     * Tag used in log lines, Crashlytics breadcrumbs and the analytics screen name.
     */
    private String ClassName = "Games_Score";

    TextView btnContinue,lblName,lblTrophy,lblTrophyMessage,lblScore,lblClassification,lblAccuracy;



    public static Fragment_Games_Score newInstance()
    {
        return new Fragment_Games_Score();
    }
    public Fragment_Games_Score()
    {

    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        mRootView = inflater.inflate(R.layout.fragment_games_score, container, false);
        mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");
        try
        {
            mActivityHome = (GamesActivity) getActivity();
            Crashlytics.log(ClassName);
            mActivityHome.mFirebaseAnalytics.setCurrentScreen(getActivity(), ClassName, null);
            // setup_Controls must come first because the score step writes into the labels it
            // looks up.
            setup_Controls();
            setup_CalculateGameScore();
            doEndOfGameTracking();

        }
        catch (Exception e)
        {
            Crashlytics.logException(e);
            mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", e, true);
        }
        return mRootView;
    }


    private void setup_Controls()
    {
        lblName = (TextView) mRootView.findViewById(R.id.lblName);
        lblTrophy = (TextView) mRootView.findViewById(R.id.lblTrophyIcon);
        lblTrophyMessage = (TextView) mRootView.findViewById(R.id.lblScoreTrophyType);
        lblScore = (TextView) mRootView.findViewById(R.id.lblScore);
        lblClassification = (TextView) mRootView.findViewById(R.id.lblClassification);
        lblAccuracy = (TextView) mRootView.findViewById(R.id.lblPercentAccuracy);

        btnContinue = (TextView) mRootView.findViewById(R.id.btnContinue);
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Continue moves the activity to the score-compare state before asking it to load
                // the next fragment piece.
                mActivityHome.CURRENT_STATE = GamesActivity.CURRENT_GAME_PLAY_STATE.SCORE_COMPARE;
                mActivityHome.loadGameFragmentPiece();
            }
        });
   }




    /**
     * A game whose question count reaches the activity's mQuestionCompleteThreshold counts toward
     * the lifetime total and shows a classification and accuracy; a shorter game shows "--" for
     * accuracy and leaves the classification as laid out. The leaderboard update runs whatever the
     * question count, and its result picks either the high-score fanfare with a bouncing trophy or
     * the plain end sound with the trophy hidden.
     */
    private void setup_CalculateGameScore()
    {

        // Do we count these results towards lifetime total...
        if(mActivityHome.getGame().getCurrentQuestionCount() >= mActivityHome.mQuestionCompleteThreshold)
            mActivityHome.dbUpdatePublicGameScore(mActivityHome.getGame().getCurrentScore());

        // Try update the leaderboard data first...
        boolean isNewRecord = mActivityHome.dbTryUpdateLeaderboard(mActivityHome.getGame().getCurrentScore());

        lblName.setText(mActivityHome.getGame().getNameString(getContext()));
        lblScore.setText(mActivityHome.getGame().getCurrentScoreString());


        if(isNewRecord)
        {
            mActivityHome.sounds_HighScoreFanFair();
            lblTrophy.setVisibility(View.VISIBLE);
            lblTrophyMessage.setVisibility(View.VISIBLE);
            lblTrophyMessage.setText(getString(R.string.game_score_new_high));
            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_drop_top);
            lblTrophy.startAnimation(animation);
        }
        else
        {
            mActivityHome.sounds_GameEnd();
            lblTrophy.setVisibility(View.INVISIBLE);
            lblTrophyMessage.setVisibility(View.INVISIBLE);
        }

        if(mActivityHome.getGame().getCurrentQuestionCount() >= mActivityHome.mQuestionCompleteThreshold)
        {
            lblClassification.setText(getString(mActivityHome.getGame().getCurrentClassificationResourceID()));
            // Accuracy is the game's percent string with a percent sign appended, so 85 is shown
            // as 85%.
            lblAccuracy.setText(mActivityHome.getGame().getCurrentPercentAccuracyString() + "%");
        }
        else
        {
            lblAccuracy.setText("--");
        }
    }
    /**
     * Training progress is marked only for a score above zero. The progress string holds entries
     * such as ",<id>-false"; for game id 7, ",7-false" becomes ",7-true". If that text is absent,
     * the string stays the same but the player is still written to the database.
     */
    private void doEndOfGameTracking()
    {
        if(mActivityHome.getGame().getCurrentScore() > 0)
        {
            // Update training progress in player record...
            String previousValue = "," + mActivityHome.getGame().getId() + "-false";
            String progressUpdated = "," + mActivityHome.getGame().getId() + "-true";

            String trainingProgress = mActivityHome.getPlayer().getTrainingProgress();
            trainingProgress = trainingProgress.replace(previousValue,progressUpdated);
            mActivityHome.getPlayer().setTrainingProgress(trainingProgress);
            DBHelper.update_Player(mActivityHome.getORM_DB(),mActivityHome.getPlayer());
        }
    }




    /*
        Other - Utility
     */
    public void showSnackMessage(String message)
    {
        // Shows a long snackbar on this fragment's root view; the action has no listener, so it
        // only displays the label.
        Snackbar.make(mRootView, message, Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }
    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void loadFragmentState()
    {

    }
    @Override
    public void doInstructionsClosed()
    {

    }
    @Override
    public boolean onBackPressed()
    {
        return true;
    }
}

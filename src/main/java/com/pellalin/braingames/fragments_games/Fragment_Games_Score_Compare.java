/*
 * Shows the end-of-game results screen: it inflates the layout, binds the labels and buttons,
 * fills a five-row leaderboard, then shows the player's score against the average and a
 * percentile. The percentile appears only when a comparison score exists and enough questions were
 * answered; on that path the result is saved through the activity and the app's game count goes up
 * by one. Every load also sends a "game_completed" analytics event. The buttons send the user
 * home, share the score, or, for Pro users only, reset the game and return the activity to its
 * intro state.
 */
package com.pellalin.braingames.fragments_games;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.activities.GamesActivity;
import com.pellalin.braingames.data.model.PlayerLeaderboards;

/**
 * Relies on the base class fields mRootView and mActivityHome, both assigned in onCreateView
 * before any other method here touches them.
 */
public class Fragment_Games_Score_Compare extends Parent_Games {

	// ******************************************************************************************************************************
	// ****************************************             CONTROLS              ***************************************************
	// ******************************************************************************************************************************
	TextView lblPercentile;
	TextView lblAverageUserScore;
	TextView lblMyScore;
	TextView lblName;
	TextView lblScoreBoard_1;
	TextView lblScoreBoard_2;
	TextView lblScoreBoard_3;
	TextView lblScoreBoard_4;
	TextView lblScoreBoard_5;
	TextView lblScoreBoardS_1;
	TextView lblScoreBoardS_2;
	TextView lblScoreBoardS_3;
	TextView lblScoreBoardS_4;
	TextView lblScoreBoardS_5;
	TextView lblScoreBoard_Trophy_1;
	TextView lblScoreBoard_Trophy_2;
	TextView lblScoreBoard_Trophy_3;
	TextView lblScoreBoard_Trophy_4;
	TextView lblScoreBoard_Trophy_5;
		/**
		 * Hidden with GONE for non-Pro users in setup_Controls, so it takes no space in the
		 * layout.
		 */
		Button btnReplayGame;
		TextView btnMoreGames;
		TextView btnShare;



	// ******************************************************************************************************************************
	// ****************************************         PARENT SETUP METHODS      ***************************************************
	// ******************************************************************************************************************************
	private String ClassName = "Games_Score_Compare";

	public static Fragment_Games_Score_Compare newInstance() {
		return new Fragment_Games_Score_Compare();
	}

	@Override
	public void loadFragmentState() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Must be assigned first, because setup_Controls looks up every control through this root
		// view.
		mRootView = inflater.inflate(R.layout.fragment_games_score_compare, container, false);
		mLogger.Log_Info("!! Fragment " + ClassName + " Loading !!");

		try {
			// All later steps reach the game, player, settings and analytics through this activity
			// reference.
			mActivityHome = (GamesActivity) getActivity();

			// Analytics: Log the screen name
			Crashlytics.log(ClassName);
			mActivityHome.mFirebaseAnalytics.setCurrentScreen(getActivity(), ClassName, null);

			// Call private methods
			setup_Controls();
			// setup_Controls must run before both loads, which write into the label fields it
			// assigns; any exception in the three calls is reported through the error message
			// below rather than crashing the view creation.
			load_LeaderBoard();
			load_ScoreComparisons();

		} catch (Exception ex) {
			Crashlytics.logException(ex);
			mLogger.ShowErrorMessage("Oops!\nThere was a fatal error trying to initialize this app page.", ClassName + " : Loading Error", ex, true);
		}

		// Returned even when initialisation failed, so the screen still shows with whatever was
		// filled in.
		return mRootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public boolean onBackPressed() {
		return true;
	}

	// ******************************************************************************************************************************
	// ********************************           SCREEN/ACTIVITY METHODS           *************************************************
	// ******************************************************************************************************************************
	private void setup_Controls() {

		// ****** Labels *******************************************
		lblName = (TextView) mRootView.findViewById(R.id.lblName);
		lblPercentile = (TextView) mRootView.findViewById(R.id.lblScorePercentile);
		lblAverageUserScore = (TextView) mRootView.findViewById(R.id.lblAverageScoreResults);
		lblMyScore = (TextView) mRootView.findViewById(R.id.lblMyScoreResults);
		lblScoreBoard_1 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_1);
		lblScoreBoard_Trophy_1 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_Trophy_1); // Trophy (1st)
		lblScoreBoardS_1 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_1);

		lblScoreBoard_2 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_2);
		lblScoreBoard_Trophy_2 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_Trophy_2); // Trophy (2nd)
		lblScoreBoardS_2 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_2);

		lblScoreBoard_3 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_3);
		lblScoreBoard_Trophy_3 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_Trophy_3); // Trophy (3rd)
		lblScoreBoardS_3 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_3);

		lblScoreBoard_4 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_4);
		lblScoreBoard_Trophy_4 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_Trophy_4); // Trophy (4th)
		lblScoreBoardS_4 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_4);

		lblScoreBoard_5 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_5);
		lblScoreBoard_Trophy_5 = (TextView) mRootView.findViewById(R.id.lblScoreBoard_Trophy_5); // Trophy (5th)
		lblScoreBoardS_5 = (TextView) mRootView.findViewById(R.id.lblScoreBoardS_5);

		// ******* Buttons *******************************************
		btnMoreGames = (TextView) mRootView.findViewById(R.id.btnPlayMore);
		// Sends the user home rather than back to the game.
		btnMoreGames.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivityHome.sendUserHome();
			}
		});

		// ******* Buttons *******************************************
		btnShare = (TextView) mRootView.findViewById(R.id.btnShare);
		btnShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// getName yields a string resource id, resolved here to text, and is shared along
				// with the formatted current score.
				mActivityHome.doGameScoreShare(getString(mActivityHome.getGame().getName()),mActivityHome.getGame().getCurrentScoreString());
			}
		});

		// Replay button, only available to Pro users.
		btnReplayGame = (Button) mRootView.findViewById(R.id.btnReplayGame);
		btnReplayGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// load_LeaderBoard only ever makes trophies VISIBLE, so they are hidden here
				// before the game restarts.
				lblScoreBoard_Trophy_1.setVisibility(View.INVISIBLE);
				lblScoreBoard_Trophy_2.setVisibility(View.INVISIBLE);
				lblScoreBoard_Trophy_3.setVisibility(View.INVISIBLE);
				lblScoreBoard_Trophy_4.setVisibility(View.INVISIBLE);
				lblScoreBoard_Trophy_5.setVisibility(View.INVISIBLE);

				// Reset flags and go back to Intro states - so intro is played before starting the next game.
				mActivityHome.getGame().resetGame(mActivityHome.getPlayer());

				// The state is set to INTRO before the activity is asked to load the next game
				// fragment piece.
				mActivityHome.CURRENT_STATE = GamesActivity.CURRENT_GAME_PLAY_STATE.INTRO;
				mActivityHome.loadGameFragmentPiece();
			}
		});

		// Lock or Enabled Play Always Button
		if (!mActivityHome.getAppSettings().isPro() ) {

			// Only Pro users see the replay button.
			btnReplayGame.setVisibility(View.GONE);
		} else {

			btnReplayGame.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Refresh Scores Grid
	 */
	public void load_ScoreComparisons() {


		// Public and callable after creation, so it returns early when detached, since getString
		// and getContext need an attached fragment.
		if(!isAdded()) return;

		lblName.setText(mActivityHome.getGame().getNameString(getContext()));
		lblMyScore.setText(mActivityHome.getGame().getCurrentScoreString());

		// Example with a threshold of 10: 12 answered with a comparison gives a percentile, 8
		// answered shows the minimum-threshold message, and 12 answered without a comparison shows
		// "--".
		if (mActivityHome.getGame().isCompareGameScoreAvailable()&& mActivityHome.getGame().getCurrentQuestionCount() >= mActivityHome.mQuestionCompleteThreshold ) {

			lblAverageUserScore.setText(mActivityHome.getGame().getAverageScoreString());
			// The current score is narrowed by the int cast before being compared against the game
			// score data.
			double percentile = mActivityHome.getGame().calculatePercentile(mActivityHome.getGame().getGameScore(), (int) mActivityHome.getGame().getCurrentScore());
			// A whole percentile such as 75.0 is shown as "75%"; only a trailing ".0" is removed.
			lblPercentile.setText(String.format(getString(R.string.game_score_final), String.valueOf(percentile).replaceAll("\\.0$", "") + "%"));

			// Each call that takes this branch saves the metric and adds exactly one to the stored
			// game count, so calling this method twice counts the game twice.
			mActivityHome.dbUpdatePlayerMetric(percentile,  mActivityHome.getGame());  // Save result to DB
            mActivityHome.getAppSettings().setGameCount(mActivityHome.getAppSettings().getGameCount() + 1);

		} else {

			// The threshold message is the default here; it is overwritten below only when the
			// threshold was met but no comparison score exists.
			lblPercentile.setText(getString(R.string.game_score__min_question_threshold));
			lblAverageUserScore.setText("--");

			// "No compare score", show no percentile.
			if(!mActivityHome.getGame().isCompareGameScoreAvailable() && mActivityHome.getGame().getCurrentQuestionCount() >= mActivityHome.mQuestionCompleteThreshold)
				lblPercentile.setText("--");
		}

		//Firebase Analytics
		try {
			// Runs on both branches; a failure here is only logged so the results stay on screen.
			Bundle bundle = new Bundle();
			bundle.putString("game_name", getString(mActivityHome.getGame().getName()));
			bundle.putString("game_score", mActivityHome.getGame().getCurrentScoreString());
			mActivityHome.mFirebaseAnalytics.logEvent("game_completed", bundle);
		}catch (Exception ex){
			mLogger.Log_Error(ex);
		}
	}

	/**
	 * The counter maps list order onto rows 1 to 5; entries after the fifth still increment it but
	 * match no case and are ignored. A trophy is shown only for entries flagged as a new high
	 * score.
	 */
	private void load_LeaderBoard() {

		int rank_counter = 1;
		if (mActivityHome.getGame().getLeaderBoardScores().size() > 0) {

			for (PlayerLeaderboards leaderboardScore : mActivityHome.getGame().getLeaderBoardScores()) {

				switch (rank_counter) {
					case 1:
						lblScoreBoard_1.setText(leaderboardScore.getPlayerName());
						lblScoreBoardS_1.setText(leaderboardScore.getScoreString());
						if (leaderboardScore.isNewHighScore()) lblScoreBoard_Trophy_1.setVisibility(View.VISIBLE);
						break;
					case 2:
						lblScoreBoard_2.setText(leaderboardScore.getPlayerName());
						lblScoreBoardS_2.setText(leaderboardScore.getScoreString());
						if (leaderboardScore.isNewHighScore()) lblScoreBoard_Trophy_2.setVisibility(View.VISIBLE);
						break;
					case 3:
						lblScoreBoard_3.setText(leaderboardScore.getPlayerName());
						lblScoreBoardS_3.setText(leaderboardScore.getScoreString());
						if (leaderboardScore.isNewHighScore()) lblScoreBoard_Trophy_3.setVisibility(View.VISIBLE);
						break;
					case 4:
						lblScoreBoard_4.setText(leaderboardScore.getPlayerName());
						lblScoreBoardS_4.setText(leaderboardScore.getScoreString());
						if (leaderboardScore.isNewHighScore()) lblScoreBoard_Trophy_4.setVisibility(View.VISIBLE);
						break;
					case 5:
						lblScoreBoard_5.setText(leaderboardScore.getPlayerName());
						lblScoreBoardS_5.setText(leaderboardScore.getScoreString());
						if (leaderboardScore.isNewHighScore()) lblScoreBoard_Trophy_5.setVisibility(View.VISIBLE);
						break;
				}
				
				rank_counter++;
			}

		} else {

			// With no scores only the first row gets placeholders; rows 2 to 5 keep their layout
			// text.
			lblScoreBoard_1.setText("-");
			lblScoreBoardS_1.setText("-");
		}

	}


	/**
	 * Show Snack Messages.
	 *
	 * @param message : String Message
	 */
	public void showSnackMessage(String message){

		// Anchored to this fragment's root view; the "Action" label has no click handler attached.
		Snackbar.make(mRootView, message, Snackbar.LENGTH_LONG)
				.setAction("Action", null).show();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void doInstructionsClosed() {
	}
}

/*
 * Runs a single brain game as a sequence of screens and records its results locally and in
 * Firebase. The game arrives in the launching Intent, and CURRENT_STATE selects which fragment
 * fills the main container: intro, game play for the game type, score, or score comparison.
 * Fragments call back into the activity to load or update the leaderboard, push the score into a
 * shared Firebase transaction, track per-category under-performance and store recent accuracy and
 * percentile metrics. Changing CURRENT_STATE has no effect until loadGameFragmentPiece is called.
 * Most methods read the game through getGame, which falls back to a placeholder and sends the user
 * back when no game is set.
 */
package com.pellalin.braingames.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.audio.SoundManager;
import com.pellalin.braingames.data.DBHelper;
import com.pellalin.braingames.data.FirebaseHelper;
import com.pellalin.braingames.data.model.CategoryPerformance;
import com.pellalin.braingames.data.model.GameScores;
import com.pellalin.braingames.data.model.PlayerLeaderboards;
import com.pellalin.braingames.data.model.PlayerMetrics;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_2048;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_CountUp;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_LightsOut;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_Matching;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_Minefinder;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_Patterns;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_Picture;
import com.pellalin.braingames.fragments_games.Fragment_Game_Logic_Sudoku;
import com.pellalin.braingames.fragments_games.Fragment_Game_Math_Asteroids;
import com.pellalin.braingames.fragments_games.Fragment_Game_Math_Mirage;
import com.pellalin.braingames.fragments_games.Fragment_Game_Math_Various;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Block;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Changing_Colors;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Changing_Icons;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Names;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Recent;
import com.pellalin.braingames.fragments_games.Fragment_Game_Memory_Sequence;
import com.pellalin.braingames.fragments_games.Fragment_Game_Play_Test;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_Count;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_Difference;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_Directions;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_Distraction;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_Find;
import com.pellalin.braingames.fragments_games.Fragment_Game_Speed_High;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Color;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Cross;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Homonyms;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Scrambled;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Similarities;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Spelling_Bee;
import com.pellalin.braingames.fragments_games.Fragment_Game_Word_Types;
import com.pellalin.braingames.fragments_games.Fragment_Games_Intro;
import com.pellalin.braingames.fragments_games.Fragment_Games_Score;
import com.pellalin.braingames.fragments_games.Fragment_Games_Score_Compare;
import com.pellalin.braingames.fragments_games.Parent_Games;
import com.pellalin.braingames.game_core.Games;
import com.pellalin.braingames.game_core.one_search.framework.WordSearchManager;
import com.pellalin.braingames.game_core.one_search.models.GameMode;
import com.pellalin.braingames.shared.Utility;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Hosts the game screens and the database, Firebase and leaderboard cache updates they trigger.
 */
public class GamesActivity extends ParentActivity {

	final Context mThisContext = this;
	final Activity mThisActivity = this;
	private Fragment mFragment;
	public static String ClassName = "GamesActivity";
	/**
	 * Screen to show on the next loadGameFragmentPiece call; setup_Game sets it to INTRO and
	 * fragments move it forward.
	 */
	public CURRENT_GAME_PLAY_STATE CURRENT_STATE;
	/**
	 * Game from the launching Intent; read it through getGame, which handles the unset case.
	 */
	private Games CURRENT_GAME;
	public String NAV_BAR_TITLE="";
	public int mQuestionCompleteThreshold = 4;
	/**
	 * Set to true by onUserInteraction whenever the user touches or presses a key in this
	 * activity.
	 */
	public boolean mUserIsInteracting = false;


    @Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// Fullscreen flags go on the window before super.onCreate and setContentView, so the
			// layout is built without a status bar.
			this.getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_game_play);

			// Must come before the orientation check, which reads the game type from CURRENT_GAME.
			setup_Game();

			boolean portraitOnly = getResources().getBoolean((R.bool.portrait_only));
			if(portraitOnly || getGame().getGameType() == Games.GAME_TYPE.WORD_CROSS){
				//disable landscape support for special games
				this.setRequestedOrientation(
						ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// Sounds are released again in onDestroy.
			setup_Sounds(SoundManager.SOUND_TYPE.GAMES);
    	} catch(Exception ex){
			// Any setup failure is reported to Crashlytics and shown to the user, so onCreate
			// itself never throws.
			Crashlytics.logException(ex);
			mLogger.ShowErrorMessage(
					"Oops!\n" +
					"There was a fatal error trying to initialize this game.",
					ClassName + " : Loading Error", ex, true);
		}
	}

	/**
	 * Called by the framework for touches, key presses and trackball events sent to this activity.
	 */
	@Override
	public void onUserInteraction() {
		super.onUserInteraction();

		mUserIsInteracting = true;
	}

    /**
     * Merges one finished score into the shared per-game, per-age-group record in Firebase with a
     * transaction, so concurrent players do not overwrite each other's counts. The comparison flag
     * is cleared first and set again only once a merged record exists, so the compare screen knows
     * whether the data is current. A missing record becomes a new one in onComplete.
     */
    public void dbUpdatePublicGameScore(final double new_score){
		//todo: keep track of number of played games per category
		try{
            getGame().setCompareGameScoreAvailable(false);

           // Path is scores root, then game id, then the player's age-group string; every player
           // in the same group and game shares this node.
           mFBDatabase.child(FirebaseHelper.FB_NAME_GAME_SCORES).child(getGame().getIdString()).child(getPlayer().getAgeGroupString())
                   .runTransaction(new Transaction.Handler() {
			// The average of the latest run, the one that commits; the category is tracked on commit.
			double committedScoreAvg;

			@Override
			public Transaction.Result doTransaction(MutableData mutableData) {
                // Firebase may run doTransaction more than once, first with locally cached data
                // that can be null, and again each time the server value differs.
                GameScores pScore = mutableData.getValue(GameScores.class);

				if (pScore != null) {
					int curr_count = pScore.getCount();
					pScore.setCount(pScore.getCount() + 1);

                    // Running average: old average times old count, plus the new score, divided by
                    // the new count. Example: average 50 over 3 plays, new score 70, gives (150 +
                    // 70) / 4 = 55.
                    double newScoreAvg = pScore.getAverageScore() * curr_count +
                            new_score;

                    newScoreAvg /= pScore.getCount();
                    // Clamped at zero, then truncated to int when stored, so 55.75 is saved as 55.
                    if(newScoreAvg < 0) newScoreAvg = 0;

					pScore.setAverageScore((int) newScoreAvg);
					if(new_score > pScore.getHighScore()){
						pScore.setHighScore((int)new_score);
					}
                    if(new_score < pScore.getLowScore()){
                        pScore.setLowScore((int)new_score);
                    }

					// Written into the record before saving, so it is correct even when the stored
					// record lacks it.
					pScore.setGameId(getGame().getIdString());

					getGame().setGameScore(pScore);
                    getGame().setCompareGameScoreAvailable(true);

					// Overwritten on each retry, so after a commit it holds the average from the
					// run that was accepted.
					committedScoreAvg = newScoreAvg;

                    mutableData.setValue(pScore);
					return Transaction.success(mutableData);
				} else {
					//failed. can't update count here easily. update in complete function
                    mutableData.setValue(pScore);
					// With no record there is nothing to merge; the null value is committed and
					// the first record is written in onComplete.
					return Transaction.success(mutableData);
				}
			}

			// Runs once after the transaction is accepted or aborted; nothing is done when it is
			// not committed.
			@Override
			public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {
				if (committed) {
					GameScores pScore = currentData.getValue(GameScores.class);
					// A null committed value means the node was empty, so the first record is
					// created with this score as average, high and low and a count of 1. Category
					// tracking is skipped for that first score.
					if (pScore == null) {
                        mLogger.Log_Info("New Average Score NEW: " + new_score +
                                ", Count: 1");
                        GameScores pScore_1st = new GameScores(
                                getGame().getIdString(), (int) new_score,
                                (int) new_score, (int) new_score,
                                getPlayer().getAgeGroup(), 1);
                        FirebaseHelper.create_GameScores(mFBDatabase, pScore_1st);

						getGame().setGameScore(pScore_1st);
                        getGame().setCompareGameScoreAvailable(true);
					} else {
						//update player-category tracking -->
						doTrackCategoryPerformance(committedScoreAvg, new_score);
					}

                    // If the compare screen is already showing, it reloads now that the shared
                    // averages are up to date.
                    if(mFragment instanceof Fragment_Games_Score_Compare){
                        ((Fragment_Games_Score_Compare) mFragment).load_ScoreComparisons();
                    }
				}
			}
		});
    	}catch(Exception ex){
			mLogger.ShowErrorMessage_DebugOnly("Average score update error", ex,  true);
		}
	}

	/**
	 * Counts how often the player scores below the shared average in each game category, stored as
	 * a string on the player and saved locally. A below-average score adds one to the category's
	 * counter, creating it at 1 if missing. An average or better score takes one away and drops
	 * the category once the counter goes below 1; categories not tracked are left alone.
	 */
	public void doTrackCategoryPerformance(double newScoreAvg, double new_score ) {
		// Scores below 1 do not change the tracking.
		if(new_score < 1){ return; }

		//update player-category tracking -->
		CategoryPerformance perf = new CategoryPerformance(
									getPlayer().getCategoryPerformance());

		boolean isUpdated = false;
		boolean isFound = false;
		// Example: average 60 and score 45 adds one to this category; score 60 or more takes one
		// away.
		if (new_score < newScoreAvg) { // this game is lower than average
			for (CategoryPerformance pPerform : perf.getPerformanceList()) {
				if (pPerform.getCategoryType().equals(getGame().getGameCategory().getCategory_type())) {
					pPerform.setUnderPerformanceNumber(pPerform.getUnderPerformanceNumber()+1);
					isUpdated = true;
					isFound = true;
					break;
				}
			}

			if(!isFound){ //then track this category
				perf.getPerformanceList().add(
						new CategoryPerformance(getGame().getGameCategory().getCategory_type(),1));
				isUpdated = true;
			}
		} else { //this game is higher than average performance
			// Removing inside the loop is followed straight away by break, so iteration does not
			// continue over the changed list.
			for (CategoryPerformance pPerform : perf.getPerformanceList()) {
				if (pPerform.getCategoryType().equals(getGame().getGameCategory().getCategory_type())) {
					pPerform.setUnderPerformanceNumber(pPerform.getUnderPerformanceNumber()-1);
					isUpdated = true;
					isFound = true;

					// A counter of 1 that drops to 0 removes the category, so only categories with
					// a positive count stay listed.
					if(pPerform.getUnderPerformanceNumber() <1){
						//make sure we don't have empty
						perf.getPerformanceList().remove(pPerform);
					}

					break;
				}
			}
		}

		//save above
		if(isUpdated){
			// The whole list is serialized back into the player's string field, then the player
			// row is saved.
			getPlayer().setCategoryPerformance(perf.toString());
			DBHelper.update_Player(getORM_DB(), getPlayer());
		}
	}

	/**
	 * Adds the score to this game's local leaderboard when it qualifies, trims the board to five
	 * entries and refreshes the cache. Returns true only when a new entry was added. Every
	 * existing entry loses its "new" mark so that only the entry added here can carry it.
	 */
	public boolean dbTryUpdateLeaderboard(final double score) {
    	boolean isNewHighScore = false;

		// Scores below 1 never enter the board, and existing entries keep their "new" marks.
		if(score<1) return isNewHighScore;

    	//determine if high enough score to enter leaderboard
		boolean meetsScoreThreshold = false;
		for(PlayerLeaderboards pScore:getGame().getLeaderBoardScores()){
			pScore.setNewHighScore(false);
			// A score qualifies if it beats any entry, not only the lowest one.
			if((int)score>pScore.getScore()){
				meetsScoreThreshold = true;
			}
		}

		// A score also qualifies while the board has fewer than five entries, even if it beats
		// none of them.
		if(meetsScoreThreshold || (getGame().getLeaderBoardScores().size() < 5)){;
			PlayerLeaderboards pScore = new PlayerLeaderboards();
			pScore.setGameId(getGame().getId());
			pScore.setPlayerId(getPlayer().getId().intValue());
			pScore.setPlayerName(getPlayer().getName());
			pScore.setScore((int)score);
			pScore.setNewHighScore(true);

			// Saved to the database before it joins the list, so trimming below can delete it
			// again by id if it sorts last.
			DBHelper.create_Leaderboard(getORM_DB(), pScore);
			isNewHighScore = true;

			//refresh the list
			getGame().getLeaderBoardScores().add(pScore);

		}

		// Example: scores 90, 80, 70, 60, 50 and a new 55 make six entries; after sorting, the
		// entry that sorts last is deleted from the database and the list, leaving five.
		while(getGame().getLeaderBoardScores().size()>5){
			//descending sort
			Collections.sort(getGame().getLeaderBoardScores(),
                    new PlayerLeaderboards.CustomCompareScore());

			DBHelper.delete_Leaderboard(getORM_DB(),
                    getGame().getLeaderBoardScores().get(getGame().getLeaderBoardScores().size()-1).getId());

			getGame().getLeaderBoardScores().remove(getGame().getLeaderBoardScores().size()-1);
		}

    	//descending sort
		Collections.sort(getGame().getLeaderBoardScores(),
                new PlayerLeaderboards.CustomCompareScore());
        // The cache holds the sorted list under the game id, so dbLoadGameLeaderboard can reuse it
        // without a database read.
        GlobalApp.LEADERBOARD_CACHE.put(getGame().getId(), getGame().getLeaderBoardScores());

    	return isNewHighScore;
    }

    /**
     * Makes sure the game has its leaderboard list, in this order: the list already on the game,
     * then the app-wide cache, then the local database. At the end it asks the intro screen, if
     * showing, to redraw its leaderboard.
     */
    public void dbLoadGameLeaderboard(){

		if(getGame().getLeaderBoardScores().size() > 0
                || GlobalApp.LEADERBOARD_CACHE.containsKey(getGame().getId()) ){

			// Only an empty list is replaced from the cache; a non-empty list on the game is kept
			// as is.
			if(getGame().getLeaderBoardScores().size() < 1){
				getGame().setLeaderBoardScores(
                        GlobalApp.LEADERBOARD_CACHE.get(getGame().getId()));
			}
        } else {
			//load into list
			getGame().getLeaderBoardScores().clear();
			// An empty database result leaves the list empty and the cache without an entry, so
			// the next call reads the database again.
			List<PlayerLeaderboards> all = DBHelper.get_AllGameLeaderboards(getORM_DB(), getGame().getId());
			if(all.size() > 0) {
				for (PlayerLeaderboards entry : all) {
					getGame().getLeaderBoardScores().add(entry);
				}

                GlobalApp.LEADERBOARD_CACHE.put(getGame().getId(),
                        getGame().getLeaderBoardScores());

				//descending sort
				Collections.sort(getGame().getLeaderBoardScores(),
                        new PlayerLeaderboards.CustomCompareScore());
			} else {
				mLogger.Log_Debug("Leaderboard entries not found for game : " + getGame().getNameString(mThisContext));
			}
		}

		if(mFragment instanceof Fragment_Games_Intro){
			((Fragment_Games_Intro)mFragment).setup_Leaderboard();
		}
	}

	/**
	 * Appends this game's accuracy and the given percentile to the player's recent-metrics record,
	 * keeps only the newest entries up to the record's limit, and saves it. The record is taken
	 * from the in-memory map or created empty, then put back in the map.
	 */
	public void dbUpdatePlayerMetric(double newPercentile, Games theGame){
		PlayerMetrics pMetric = getPlayerMetricMap().get(theGame.getId());
		if(pMetric == null)
		{
			pMetric = new PlayerMetrics();
			pMetric.setGameId(theGame.getId());
			pMetric.setPlayerId(getPlayer().getId().intValue());
			pMetric.setAccuracies("");
			pMetric.setPercentiles("");
		}
		// Ids are set again for records that came from the map as well.
		pMetric.setGameId(theGame.getId());
		pMetric.setPlayerId(getPlayer().getId().intValue());

		// Oldest values sit at index 0, so removing from the front until there is room drops the
		// oldest first. Example: with a limit of 3 and [4, 5, 6], 4 is removed and the new value
		// appended.
		List<Integer> accuracyList = pMetric.getAccuracyList();
		//determine the most recent n number of games performed
		while(accuracyList.size() >= pMetric.getNumberOfGameMetricsToKeep()) {
			accuracyList.remove(0);
		}
		// Accuracy is rounded by Utility.Number_Round with argument 1 and then truncated to int.
		accuracyList.add((int)Utility.Number_Round(theGame.getCurrentPercentAccuracy(),1));

		List<Integer> percentileList = pMetric.getPercentileList();
		while(percentileList.size() >= pMetric.getNumberOfGameMetricsToKeep()) {
			percentileList.remove(0);
		}
		// The percentile is truncated, so 87.9 is stored as 87.
		percentileList.add((int)newPercentile);

		pMetric.setAccuracies(pMetric.convertListToString(accuracyList));
		pMetric.setPercentiles(pMetric.convertListToString(percentileList));

		getPlayerMetricMap().put(theGame.getId(),pMetric);

		// A record without an id has not yet been saved, so it is inserted; otherwise the existing
		// row is updated.
		if(pMetric.getId() == null){
			//create new
			DBHelper.create_PlayerMetrics(getORM_DB(), pMetric);
		} else {
			//update existing
			DBHelper.update_PlayerMetrics(getORM_DB(), pMetric);
		}
	}

	/**
	 * Reads the game and title from the Intent and shows the intro screen. Called from onCreate
	 * before anything else reads the game.
	 */
	public void setup_Game() {
		Intent intent = getIntent();
		CURRENT_GAME = (Games) intent.getSerializableExtra("game");
		NAV_BAR_TITLE = intent.getStringExtra("topBarText");

		// sendUserHome starts back handling, but execution continues here and the intro fragment
		// is still requested.
		if (CURRENT_GAME == null) {
			//RETURN TO HOME
			mLogger.Log_Warn("MISSING GAME");
			sendUserHome();
		}
		CURRENT_STATE = CURRENT_GAME_PLAY_STATE.INTRO;

		//this will swap out the fragment (with animation)
		loadGameFragmentPiece();
	}

	/**
	 * Builds a new fragment for CURRENT_STATE and swaps it in. In GAME_PLAY the game type picks
	 * the fragment; the six math types share one fragment.
	 */
	public void loadGameFragmentPiece() {

		switch (CURRENT_STATE) {
		case INTRO:
			mFragment = new Fragment_Games_Intro();
			break;
		case GAME_PLAY:
			switch (getGame().getGameType()) {
            case OPERANDS:
            case MATH_RUSH:
			case MATH_FOCUS_ADDITION:
			case MATH_FOCUS_SUBTRACTION:
			case MATH_FOCUS_DIVISION:
			case MATH_FOCUS_MULTIPLICATION:
				mFragment = new Fragment_Game_Math_Various();
				break;
			case NUMBER_MIRAGE:
				mFragment = new Fragment_Game_Math_Mirage();
				break;
			case RECENT_MEMORY:
				mFragment = new Fragment_Game_Memory_Recent();
				break;
			case SAME_DIFFERENT:
				mFragment = new Fragment_Game_Speed_Difference();
				break;
			case FOLLOW_DIRECTIONS:
				mFragment = new Fragment_Game_Speed_Directions();
				break;
			case DISTRACTION:
				mFragment = new Fragment_Game_Speed_Distraction();
				break;
			case PATTERN_FINDER:
				mFragment = new Fragment_Game_Logic_Patterns();
				break;
			case COUNT_UP:
				mFragment = new Fragment_Game_Logic_CountUp();
				break;
			case MATCHING_SHAPES:
				mFragment = new Fragment_Game_Logic_Matching();
				break;
			case HIGH_SPEED:
				mFragment = new Fragment_Game_Speed_High();
				break;
			case SPEED_COUNT:
				mFragment = new Fragment_Game_Speed_Count();
				break;
			case SPEED_FIND:
				mFragment = new Fragment_Game_Speed_Find();
				break;
			case BLOCK_MEMORY:
				mFragment = new Fragment_Game_Memory_Block();
                break;
			case SEQUENCE_MEMORY:
				mFragment = new Fragment_Game_Memory_Sequence();
				break;
			case CHANGING_COLORS:
				mFragment = new Fragment_Game_Memory_Changing_Colors();
				break;
			case CHANGING_ICONS:
				mFragment = new Fragment_Game_Memory_Changing_Icons();
				break;
			case NAME_MEMORY:
				mFragment = new Fragment_Game_Memory_Names();
				break;
			case WORD_COLOR:
				mFragment = new Fragment_Game_Word_Color();
				break;
			case WORD_HOMONYMS:
				mFragment = new Fragment_Game_Word_Homonyms();
				break;
			case WORD_SIMILARITIES:
				mFragment = new Fragment_Game_Word_Similarities();
				break;
			case WORD_SPELLING_BEE:
				mFragment = new Fragment_Game_Word_Spelling_Bee();
				break;
			case WORD_TYPES:
				mFragment = new Fragment_Game_Word_Types();
				break;
			case WORD_SCRAMBLE:
				mFragment = new Fragment_Game_Word_Scrambled();
				break;
			case WORD_CROSS:
				// The word-search manager is a singleton that is initialized and given its puzzles
				// before the fragment is created.
				WordSearchManager l_manager =
						WordSearchManager.getInstance();
				l_manager.Initialize(new GameMode("I", "E", -1),
                        getApplicationContext());
				l_manager.buildWordSearches();

				mFragment = new Fragment_Game_Word_Cross();
				break;
			case LIGHTSOUT:
				mFragment =	new Fragment_Game_Logic_LightsOut();
				break;
			case G2048:
				mFragment =	new Fragment_Game_Logic_2048();
				break;
			case SUDOKU:
				mFragment =	new Fragment_Game_Logic_Sudoku();
				break;
			case PICTURE_PERFECT:
                mFragment = new Fragment_Game_Logic_Picture();
				break;
			case MINEFINDER:
				mFragment = new Fragment_Game_Logic_Minefinder();
				break;
			case MATH_ASTEROIDS:
                mFragment = new Fragment_Game_Math_Asteroids();
				break;
			// These types open the test fragment.
			case REFRACTOR:
			case MONEY_COUNT:
			case WORD_CREATOR:
				//todo
				mFragment = new Fragment_Game_Play_Test();
				break;
			}

			break;
		// SCORE and SCORE_COMPARE replace the game fragment, so any state kept only in that
		// fragment is gone after the swap.
		case SCORE:
			mFragment = new Fragment_Games_Score();
			break;
        case SCORE_COMPARE:
            mFragment = new Fragment_Games_Score_Compare();
            break;
		}

		//show the selected fragment
		doFragmentSwap();
	}

	/**
	 * Replaces whatever is in the main container with mFragment. Commits allow state loss, so a
	 * swap requested after the activity's state is saved is still applied.
	 */
	private void doFragmentSwap() {
		// No transaction is started once the activity is finishing.
		if(isFinishing()){
			return;
		}

		//intro is shown without a transition animation
		if (mFragment instanceof Fragment_Games_Intro) {
			// No animation is set, so the intro appears at once.
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.main_container, mFragment)
					.commitAllowingStateLoss(); //todo: commit()
		} else {
			getSupportFragmentManager()
					.beginTransaction()
					.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_left)
					.replace(R.id.main_container, mFragment)
					.commitAllowingStateLoss(); //todo: commit()
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The current fragment decides first: if its onBackPressed returns false, the activity stays
	 * open.
	 */
	@Override
	public void onBackPressed() {
		// Every fragment set by loadGameFragmentPiece is cast here to Parent_Games.
		Parent_Games myFrag = (Parent_Games)mFragment;
		boolean isFinish = true; //call super if return
		if(myFrag!=null){
			isFinish = myFrag.onBackPressed();
		}
		if(isFinish) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//forward directional pad keys to the 2048 game
		try {
			// Pad keys map to direction codes for the 2048 fragment: up 0, right 1, down 2, left
			// 3. Each mapped key returns true so the system does not also handle it.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) { //down
				if (CURRENT_GAME.getGameType() == Games.GAME_TYPE.G2048) {
					((Fragment_Game_Logic_2048) mFragment).onKeyDown(2);
					return true;
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				if (CURRENT_GAME.getGameType() == Games.GAME_TYPE.G2048) {
					((Fragment_Game_Logic_2048) mFragment).onKeyDown(0);
					return true;
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (CURRENT_GAME.getGameType() == Games.GAME_TYPE.G2048) {
					((Fragment_Game_Logic_2048) mFragment).onKeyDown(3);
					return true;
				}
			}
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (CURRENT_GAME.getGameType() == Games.GAME_TYPE.G2048) {
					((Fragment_Game_Logic_2048) mFragment).onKeyDown(1);
					return true;
				}
			}

		} catch(Exception ex){
			mLogger.Log_Error(ex);
			Crashlytics.logException(ex);
		}
		// Other keys, other games, or a failure above fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Releases what setup_Sounds acquired in onCreate, before the activity is torn down.
		sounds_Release();

		super.onDestroy();
	}

	/**
	 * Returns the current game, or, when none is set or its id is -1, starts sending the user back
	 * and returns a new LIGHTSOUT game. Changes made to that fallback object are not kept in
	 * CURRENT_GAME.
	 */
	public Games getGame() {
		if ((CURRENT_GAME == null || CURRENT_GAME.getId() == -1)) {
			mLogger.Log_Warn("CURRENT_GAME not set - Sending to Home");
			sendUserHome();
			return new Games(Games.GAME_TYPE.LIGHTSOUT);
		} else {
			return CURRENT_GAME;
		}
	}

	/**
	 * Screens of one game session, in the order they are normally shown.
	 */
	public static enum CURRENT_GAME_PLAY_STATE {
		INTRO, GAME_PLAY, SCORE, SCORE_COMPARE
	}

	//region Utility Operations

	public void sendUserHome() {
		// Goes through onBackPressed, so the current fragment can still keep the user on this
		// screen.
		onBackPressed();
	}

	/**
	 * Takes the game's coin cost from the app settings unless the player is pro, in free play, or
	 * the game is already in one of the two unlocked states. The single | operators evaluate every
	 * condition before testing the result.
	 */
	public void purchaseGame(){
		//no charge for pro, free play, or games that are already unlocked
		if (getAppSettings().isPro() | getAppSettings().isFreePlay() |
				getGame().getGameState() == Games.GAME_STATE.SHOW_CHECK |
				getGame().getGameState() == Games.GAME_STATE.SHOW_TRAINING_ICON) {
			return;
		}

		// Example: 3 coins and a cost of 5 gives -2, which the next check raises to 0.
		getAppSettings().setCoins(getAppSettings().getCoins() - getGame().getCoinCost());
		if(getAppSettings().getCoins()<0){
			getAppSettings().setCoins(0);
		}
	}
	//endregion

}

/*
 * Runs a 5x5 Lights Out puzzle where pressing a light flips it and its up, down, left and right
 * neighbours, and the puzzle is solved when all 25 lights are off. Each button keeps its state in
 * its tag as "state~number" (number 1 to 25), and mCurrentBoard mirrors it at index number-1 so
 * GameAI can read the board. GameAI uses it to find each puzzle's best move count (OCD) and to
 * give hints. A round runs from doGenerateProblem, which builds a board by random presses, through
 * the player's moves in gameMove, to doCheckAnswer, which scores the round, closes input through
 * mCanAnswer and slides the board out. The end of that slide calls doGenerateProblem again.
 * setup_Controls must run first, since it looks up the views and loads the drawables and
 * animations the rest use.
 */
package com.pellalin.braingames.fragments_games;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TableLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.Scoring;
import com.pellalin.braingames.game_core.lightsout.GameAI;
import com.pellalin.braingames.game_core.lightsout.GameUtilities;
import com.pellalin.braingames.game_core.lightsout.Levels;
import com.joanzapata.iconify.widget.IconButton;

import java.util.HashMap;

public class Fragment_Game_Logic_LightsOut extends Parent_Game_Core {

    /**
     * Both last 300 ms; the end of ANIMATION_OUT_TO_LEFT starts the next puzzle.
     */
    Animation ANIMATION_IN_FROM_RIGHT, ANIMATION_OUT_TO_LEFT;
    /**
     * False from an answered puzzle until the next one is built; while it is false, gameMove,
     * doSkip and doCheckAnswer do nothing.
     */
    boolean mCanAnswer = true;

    TableLayout tlLightsPuzzleBox;
    /**
     * Set to 1 in setup_Controls, raised for each new puzzle and lowered by skips; it picks the
     * difficulty when the player's setting is 0.
     */
    int mPuzzleCount = 0;
    /**
     * Holds the current puzzle's design as 25 "0"/"1" strings, its OCD and the move count; a reset
     * redraws the board from this design.
     */
    Levels THIS_LEVEL;
    Drawable mButtonOn, mButtonOff;
    /**
     * Light states as 0 or 1 at index button number - 1, kept equal to the tags by
     * setCurrentBoard; this is the form GameAI reads.
     */
    int[] mCurrentBoard = new int[25];
    HashMap<Integer, TextView> mGameButtons = new HashMap<>();
    /**
     * Button number of the hint being shown, or -1 when none is shown; only one hint shows at a
     * time.
     */
    public int mCurrentHintButton = -1;
    /**
     * Score changes applied for taking a hint and for skipping a puzzle.
     */
    int mPointsHint = -50, mPointsSkip = -100;

    //Views
    TextView lblMoves,lblOCD;
    IconButton btnHint, btnReset, btnSkip;

    public static Fragment_Game_Logic_LightsOut newInstance() {
        return new Fragment_Game_Logic_LightsOut();
    }

    public void setup_Controls(){
        setup_GameInstructionBar();
        setupAnimation();

        mButtonOff = ContextCompat.getDrawable(getContext(), R.drawable.btn_lights_off);
        mButtonOn = ContextCompat.getDrawable(getContext(), R.drawable.btn_lights_on_white);

        tlLightsPuzzleBox = (TableLayout) mRootView.findViewById(R.id.tlLightsPuzzleBox);
        lblMoves = (TextView) mRootView.findViewById(R.id.lblLightsMoves);
        lblOCD = (TextView) mRootView.findViewById(R.id.lblLightsOCD);
        btnHint = (IconButton) mRootView.findViewById(R.id.btnLightsHint);
        btnHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doHint();
            }
        });
        btnReset = (IconButton) mRootView.findViewById(R.id.btnLightsReset);
        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReset();
            }
        });

        btnSkip = (IconButton) mRootView.findViewById(R.id.btnLightsSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSkip();
            }
        });

        // Starting at 1 means the adaptive setting gives EASY for the first two puzzles and MEDIUM
        // from the third.
        mPuzzleCount = 1;
        THIS_LEVEL = new Levels();
        initGameButtons();
    }

    /**
     * Binds each of the 25 buttons once. A tap passes iButton -1, so gameMove reads the number
     * from the tapped button's tag, and passes pWin true, so the tap can finish the puzzle.
     */
    private void initGameButtons() {
        //Generate Blank Game Buttons
        for (int i = 1; i < 26; i++) {
            TextView thisButton = (TextView) mRootView.findViewById(GameUtilities.getGamePlayButtonID(i));
            thisButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    gameMove(thisButton, -1, true);
                }
            });
            mGameButtons.put(i, thisButton);
        }
    }

    /**
     * With fromReset false, picks a difficulty, builds a new random board and slides it in. With
     * fromReset true, redraws the current puzzle's stored design without animation, so the same
     * puzzle restarts at zero moves. In both cases any shown hint is cleared and the labels are
     * refreshed. Errors are logged and reported, not thrown.
     */
    public void doGenerateProblem(boolean fromReset) {

        // Skipped when the fragment is not attached, because getString and the views need it.
        if (!isAdded()) {
            return;
        }
        try {
            Scoring.DIFFICULTY lcsDifficulty = Scoring.DIFFICULTY.EASY;
            // Setting 0 scales with mPuzzleCount; settings 1, 2 and 3 fix EASY, MEDIUM and HARD;
            // any other value keeps EASY.
            switch (mActivityHome.getPlayer().getDifficulty()){
                case 0:
                    if (mPuzzleCount <= 2){
                        lcsDifficulty = Scoring.DIFFICULTY.EASY;
                    }
                    else if (1 == ((mPuzzleCount > 2 ? 1 : 0) & (mPuzzleCount <= 5 ? 1 : 0))) {
                        lcsDifficulty = Scoring.DIFFICULTY.MEDIUM;
                    }
                    else if (mPuzzleCount > 5) {
                        lcsDifficulty = Scoring.DIFFICULTY.HARD;
                    }
                    break;
                case 1:
                    lcsDifficulty = Scoring.DIFFICULTY.EASY;
                    break;
                case 2:
                    lcsDifficulty = Scoring.DIFFICULTY.MEDIUM;
                    break;
                case 3:
                    lcsDifficulty = Scoring.DIFFICULTY.HARD;
                    break;
                default:
            }


            mLogger.Log_Info("Puzzle Count: " + mPuzzleCount + ", Difficulty: " + lcsDifficulty.toString());

            if (!fromReset) {
                // Input must be open before setRandomBoard, because its random presses go through
                // gameMove, which does nothing while mCanAnswer is false.
                mCanAnswer = true;
                mPuzzleCount++;
                setRandomBoard(lcsDifficulty);
            }

            // A hint shown on the board before ends with it, so a new hint can be taken.
            if (mCurrentHintButton != -1) {
                mGameButtons.get(mCurrentHintButton).clearAnimation();
                mCurrentHintButton = -1;
            }

            // Rebuilds every tag, background and board entry from the design, since gameMove and
            // winCheck read light states from the tags.
            for (int i = 1; i < 26; i++) {
                int boardIndex = i-1;
                setCurrentBoard(boardIndex, THIS_LEVEL.getLevelDesign()[boardIndex]);

                TextView lblButtonID = mGameButtons.get(i);
                String lcsLight = THIS_LEVEL.getLevelDesign()[boardIndex];
                switch (lcsLight) {
                    case "0":
                        lblButtonID.setBackground(mButtonOff);
                        break;
                    case "1":
                        lblButtonID.setBackground(mButtonOn);
                        break;
                }
                lblButtonID.setTag(lcsLight + "~" + i);
            }

            // Moves return to zero because the random presses in setRandomBoard, and any taps made
            // before a reset, were counted by gameMove.
            THIS_LEVEL.setLcMoves(0);
            lblMoves.setText(String.format(getString(R.string.game_lightsout_moves), String.valueOf(THIS_LEVEL.getLcMoves())));
            lblOCD.setText(String.format(getString(R.string.game_lightsout_ocd), String.valueOf(THIS_LEVEL.getOcd())));
            mLblInstructionBar.setText(String.format(getString(R.string.game_lightsout_instruction_sub_1), String.valueOf(THIS_LEVEL.getOcd())));

            if(!fromReset) {
                lblMoves.startAnimation(ANIMATION_IN_FROM_RIGHT);
                lblOCD.startAnimation(ANIMATION_IN_FROM_RIGHT);
                tlLightsPuzzleBox.startAnimation(ANIMATION_IN_FROM_RIGHT);
            }

        } catch (Exception e) {
            mLogger.Log_Error("Lightsout Problem Generation Error", e);
            Crashlytics.logException(e);
        }
    }

    /**
     * Any state other than "1" is stored as 0.
     */
    private void setCurrentBoard(int boardIndex, String state) {
        mCurrentBoard[boardIndex] = state.equals("1") ? 1 : 0;
    }

    /**
     * Builds a board by pressing random buttons on an all-off board, so pressing the same buttons
     * again solves it. The loop stops once at least p_mqty_low presses are made and GameAI's best
     * solution needs exactly ocd moves. Each press goes through gameMove with pWin false, so it
     * redraws lights but cannot score.
     */
    private void setRandomBoard(Scoring.DIFFICULTY difficulty) {

        int ocd = 0;
        int p_oc_low = 1;
        int p_oc_high = 1;
        int p_mqty_low = 1;

        // Clears tags and the array; backgrounds are redrawn from the design later in
        // doGenerateProblem.
        for (int i = 1; i < 26; i++) {
            setCurrentBoard(i - 1, "0");
            TextView lblButtonID = mGameButtons.get(i);
            lblButtonID.setTag("0~" + i);
        }

        switch (difficulty) {
            case EASY:
                p_mqty_low = 3;
                p_oc_low = 3;
                p_oc_high = 4;
                break;
            case MEDIUM:
                p_mqty_low = 4;
                p_oc_low = 4;
                p_oc_high = 5;
                break;
            case HARD:
                p_mqty_low = 5;
                p_oc_low = 5;
                p_oc_high = 9;
                break;
            default:
                p_mqty_low = 6;
                p_oc_low = 6;
                p_oc_high = 4;
        }

        // Picks the target OCD uniformly between p_oc_low and p_oc_high inclusive. For EASY,
        // Math.random() * 2 casts to 0 or 1, giving 3 or 4.
        ocd = (int) (Math.random() * ((p_oc_high - p_oc_low) + 1)) + p_oc_low;
        int moves = 0;
        boolean keepLooking = true;

        // Make random moves until the board's best solution needs the target number of moves
        while (keepLooking) {
            // Gives up after more than 1000 presses; the press below still runs once more before
            // the loop ends.
            if (moves > 1000) {
                keepLooking = false;
            }

            // If the target still has not been reached at 400 and again at 800 presses, it is
            // lowered by one each time; for example, a HARD target of 9 becomes 7.
            if (moves == 400) {
                ocd--;
            }
            if (moves == 800) {
                ocd--;
            }

            // A random button from 1 to 25; pressing the same one twice undoes it.
            gameMove(null, (int) (Math.random() * 25.0) + 1, false);
            moves++;
            if (moves >= p_mqty_low && (GameAI.getOCDOfBestSolution(mCurrentBoard) == ocd)) {
                keepLooking = false;
            }
        }
        String[] lsDesignTemp = new String[]{"0", "0", "0", "0", "0", "0", "0", "0", "0", "0"
                , "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"
                , "0", "0", "0", "0", "0"};
        // Copies the final board as "0"/"1" strings into the design that doGenerateProblem draws.
        for (int x = 0; x < 25; x++) {
            lsDesignTemp[x] = "" + mCurrentBoard[x];
        }

        THIS_LEVEL.setLevelDesign(lsDesignTemp);
        THIS_LEVEL.setLcMoves(0);
        // Stores the OCD measured on the final board, so it is correct even when the loop ran out
        // of presses before hitting the target.
        THIS_LEVEL.setOcd(GameAI.getOCDOfBestSolution(mCurrentBoard));
    }

    /**
     * Presses button iButton, or, when iButton is -1, the button whose number is read from
     * lblButton's tag. It flips that light and its orthogonal neighbours, counts the move, and
     * when pWin is true and all lights are off, scores the puzzle.
     */
    private void gameMove(TextView lblButton, int iButton, boolean pWin) {
        if (mCanAnswer) {

            if (iButton == -1) {
                String[] itemdata = lblButton.getTag().toString().split("~");
                iButton = Integer.parseInt(itemdata[1]);
            }

            //ON OFF CURRENT
            toggleGamePlayLight(iButton);
            // A left neighbour exists unless the button starts a row (1, 6, 11, 16 or 21). For
            // example, button 6 skips 5, which ends the row above.
            if (1 == ((iButton - 1) > 0 ? 1 : 0)
                    & (1 == ((iButton - 1) != 5 ? 1 : 0) & 1 == ((iButton - 1) != 10 ? 1 : 0)
                    & 1 == ((iButton - 1) != 15 ? 1 : 0) & 1 == ((iButton - 1) != 20 ? 1 : 0))) {
                toggleGamePlayLight((iButton - 1));
            }

            // A right neighbour exists unless the button ends a row (5, 10, 15, 20 or 25); for
            // example, button 10 skips 11.
            if (1 == ((iButton + 1) < 26 ? 1 : 0) & (1 == ((iButton + 1) != 6 ? 1 : 0) & 1 == ((iButton + 1) != 11 ? 1 : 0)
                    & 1 == ((iButton + 1) != 16 ? 1 : 0) & 1 == ((iButton + 1) != 21 ? 1 : 0))) {
                toggleGamePlayLight((iButton + 1));
            }

            // Up and down neighbours are 5 away and exist only inside 1 to 25.
            if ((iButton - 5) > 0) {
                toggleGamePlayLight((iButton - 5));
            }
            if ((iButton + 5) < 26) {
                toggleGamePlayLight((iButton + 5));
            }

            THIS_LEVEL.setLcMoves(THIS_LEVEL.getLcMoves() + 1);
            lblMoves.setText(String.format(getString(R.string.game_lightsout_moves), String.valueOf(THIS_LEVEL.getLcMoves())));

            if (pWin && winCheck()) {
                int lpPoints;
                // Scores 100 for solving in exactly OCD moves and 75 for one move over. Otherwise
                // it scores 75 minus 2 per move made, never below 10. For example, OCD 4 solved in
                // 7 moves gives 75 - 14 = 61, and 33 moves gives 9, which is raised to 10.
                if (THIS_LEVEL.getOcd() == THIS_LEVEL.getLcMoves()) {
                    lpPoints = 100;
                } else if (THIS_LEVEL.getLcMoves() - 1 == THIS_LEVEL.getOcd()) {
                    lpPoints = (int)(50 * 1.5);  // small penalty
                } else {
                    lpPoints = (int)(50 * 1.5) - (THIS_LEVEL.getLcMoves() * 2);  // small penalty per move over
                }
                if(lpPoints < 10 ){
                    lpPoints = 10;//always score 10 points if they solved the puzzle
                }
                doCheckAnswer(true, lpPoints);
            }
            else{
                //Gameplay Click Sound
                if (lblButton != null) {
                    mActivityHome.sounds_BtnClick();
                }
            }
        }
    }

    /**
     * Reads states from the tags, which toggleGamePlayLight keeps equal to mCurrentBoard.
     */
    private boolean winCheck() {
        // Solved only when every light is off
        for (int i = 1; i < 26; i++) {
            String[] itemdata = mGameButtons.get(i).getTag().toString().split("~");
            if (itemdata[0].equals("1")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Flips one light in its tag, in the board array and in its background. If that light carries
     * the hint, the hint animation stops and a new hint can be taken. This happens whether the
     * hinted button was pressed directly or flipped as a neighbour.
     */
    private void toggleGamePlayLight(int iButton) {
        TextView lblButton = (TextView) mRootView.findViewById(GameUtilities.getGamePlayButtonID(iButton));
        String[] itemdata = lblButton.getTag().toString().split("~");
        String _state = itemdata[0];
        int _number = Integer.parseInt(itemdata[1]);

        if (_state.equals("1")) {
            lblButton.setTag("0~" + _number);
            setCurrentBoard(_number - 1, "0");
            lblButton.setBackground(mButtonOff);
        } else {
            lblButton.setTag("1~" + _number);
            setCurrentBoard(_number - 1, "1");
            lblButton.setBackground(mButtonOn);
        }

        if(mCurrentHintButton == iButton){
            TextView lblButtonID = mGameButtons.get(iButton);
            lblButtonID.clearAnimation();
            mCurrentHintButton = -1;
        }
    }

    private void doSkip() {
        // A skip while the answered puzzle slides out is ignored, as doCheckAnswer ignores it.
        if(mCanAnswer == false){ return; }
        // Steps the count back three, not below 0, so adaptive difficulty eases. From count 6
        // (HARD) a skip leaves 3, and the next puzzle is MEDIUM. The skip is then scored as a
        // wrong answer worth mPointsSkip.
        mPuzzleCount = mPuzzleCount-3;
        if (mPuzzleCount < 0){
            mPuzzleCount = 0;
        }
        doCheckAnswer(false, mPointsSkip);
    }

    /**
     * Replays the current puzzle from its stored design, clearing moves and any hint; the puzzle
     * count and score stay as they are.
     */
    private void doReset() {

        doGenerateProblem(true);
    }

    /**
     * Asks GameAI for one button to press, animates it and charges mPointsHint. While a hint
     * shows, further hint taps do nothing, so the charge is taken once per hint.
     */
    private void doHint() {
        if (!isAdded()) {
            return;
        }
        if (mCurrentHintButton == -1) {
            mCurrentHintButton = GameAI.getOneHintButton(mCurrentBoard);
            GameAI.toggleGameButtonHint_Animation(mCurrentHintButton, mGameButtons);
            //calulate lower score because they got a hint
            mActivityHome.getGame().doTrack_CalculateRunningScore(mPointsHint, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
        }
    }

    private void setupAnimation() {
        ANIMATION_IN_FROM_RIGHT = AnimationUtils.loadAnimation(getContext(), R.anim.game_in_from_right);
        ANIMATION_IN_FROM_RIGHT.setDuration(300);

        ANIMATION_OUT_TO_LEFT = AnimationUtils.loadAnimation(getContext(), R.anim.game_out_to_left);
        ANIMATION_OUT_TO_LEFT.setDuration(300);

        ANIMATION_OUT_TO_LEFT.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Builds the next puzzle before input reopens; doGenerateProblem(false) also sets
                // mCanAnswer true itself.
                doGenerateProblem(false);
                mCanAnswer = true;
            }
        });
    }

    /**
     * A correct answer adds points as correct; otherwise points are added as wrong and the puzzle
     * is counted as wrong or incomplete. mCanAnswer closes at once so later calls are ignored.
     * After 300 ms the board slides out, and the end of that slide builds the next puzzle.
     */
    public void doCheckAnswer(final boolean correct, int points) {
        if (!isAdded()) {
            return;
        }
        if(mCanAnswer == false){ return; }
        mCanAnswer = false;

        //hit the correct button
        if (correct) {
            mActivityHome.sounds_AnswerCorrect();
            mActivityHome.getGame().doTrack_CalculateRunningScore(points, mMilliLeft, true);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            doAnswerAnimation(true);
        }
        else {
            //answered this one wrong
            mActivityHome.sounds_AnswerWrong();
            mActivityHome.getGame().doTrack_CalculateRunningScore(points, mMilliLeft, false);
            mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
            mActivityHome.getGame().doTrack_WrongIncomplete();
            doAnswerAnimation(false);
        }

        printGameTestStats();
        doScoreAnimation();

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                lblMoves.startAnimation(ANIMATION_OUT_TO_LEFT);
                lblOCD.startAnimation(ANIMATION_OUT_TO_LEFT);
                tlLightsPuzzleBox.startAnimation(ANIMATION_OUT_TO_LEFT);
            }
        }, 300);
    }

    public void doGameStart(){
        super.doGameStart();
        doGenerateProblem(false);
        printGameTestStats();
    }

    public void doGameEnd(){
        super.doGameEnd();
    }

    /**
     * The first press pauses the game and returns false; once paused, it returns true.
     */
    public boolean onBackPressed() {

        if(!IS_GAME_PLAY_PAUSED){
            super.doGamePaused();
            return false;
        }
        else{
            return true;
        }
    }

    public void doGamePaused(){
        super.doGamePaused();
    }

    public void doGameResumed(){
        super.doGameResumed();
    }

    public void doInstructionsClosed() {
        // Resumes only while a game session is running.
        if (IS_GAME_SESSION_RUNNING) {
            doGameResumed();
        }
    }

    public void loadFragmentState(){

    }

    public String getClassName(){
        return "Logic_LightsOut";
    }

    public int getLayoutResourceId(){
        return R.layout.fragment_game_logic_lightsout;
    }

}

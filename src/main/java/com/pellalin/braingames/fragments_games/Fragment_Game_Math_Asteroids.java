/*
 * Runs a math game in which an asteroid falls toward the player's box while the player builds an
 * equation (number, operator, number) on a paged picker, and a positive result lets them fire at
 * it. doGameStart creates the AsteroidGameAI and calls doGenerateProblem, which spawns an
 * asteroid, rebuilds the equation picker, sizes the effect images and starts a countdown timer and
 * a fall animation of equal length. Attacks run doAttack_FirstStep, then the bullet animation in
 * doFireOnAsteroid, then doAttack_SecondStep. A finished timer calls doAsteroidPlayerHit instead.
 * Both paths end in checkGameEnd, which either ends the game or spawns the next asteroid.
 * mCanAnswer is the shared input lock, and mDroidMilliLeft carries the remaining time across pause
 * and resume.
 */
package com.pellalin.braingames.fragments_games;

import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.pellalin.braingames.R;
import com.pellalin.braingames.game_core.asteroid_defense.AsteroidGameAI;
import com.pellalin.braingames.game_core.asteroid_defense.EquationBuilder;
import com.pellalin.braingames.game_core.asteroid_defense.EquationBuilderAdapter;
import com.pellalin.braingames.shared.TranslateAnim;
import com.pellalin.braingames.shared.Utility;
import com.joanzapata.iconify.widget.IconButton;

public class Fragment_Game_Math_Asteroids extends Parent_Game_Core
{
    /**
     * Input lock checked by every answer and attack handler. It is set false while a bullet is in
     * flight and after an asteroid is destroyed or hits the player, and set true again only by
     * doGenerateProblem or by a hit that leaves the asteroid alive.
     */
    public boolean mCanAnswer = true;
    /**
     * Milliseconds left on the asteroid timer, as last reported by onTick. It is 0 when nothing
     * should be resumed, which is after a destroy or a timer finish.
     */
    protected long mDroidMilliLeft = 0;
    /**
     * When false, the countdown label is hidden at timer start and is never written by the tick or
     * finish callbacks.
     */
    boolean mEnableTimerClock = false;
    ConstraintLayout boxParentView;
    ImageView imgAsteroid;
    ImageView imgAsteroidEffectsBottomExplosion;
    ImageView imgAsteroidEffectsBullet;

    // ui fields
    TextView lblRocketNumber1, lblRocketNumber2, lblRocketOperator, lblRocketAnswer, lblRocketEquals;
    TextView lblAsteroidHealth , lblPlayerHealth, lblCountdown;
    ProgressBar pbAsteroidHealth, pbPlayerHealth;
    IconButton btnAttack;
    ConstraintLayout mBoxPlayer, mBoxEquation;
    ImageView imgBackground;
    /**
     * Fall animation of the current asteroid, built once layout is known. doFireOnAsteroid reads
     * its travelled distance to aim the bullet, and pause and resume act on it.
     */
    TranslateAnim mAnimationMovement;

    // equation builder
    ViewPager mEquationBuilderPager;
    EquationBuilderAdapter mEquationBuilderAdapter;
    /**
     * Holds the equation being built. A new instance is created for each asteroid in
     * setupEquationBuilder.
     */
    EquationBuilder mEquationBuilder;
    public AsteroidGameAI mGame;

    // countdown timer
    private CountDownTimer mDroidCountDownTimer;

    public static Fragment_Game_Math_Asteroids newInstance()
    {
        return new Fragment_Game_Math_Asteroids();
    }

    @Override
    public int getLayoutResourceId()
    {
        return R.layout.fragment_game_math_asteroids;
    }

    @Override
    public String getClassName()
    {
        return "Math_Asteroids";
    }

    /**
     * Binds the views, picks one of seven background and player-box colour pairs, and wires the
     * attack button to doAttack_FirstStep.
     */
    @Override
    public void setup_Controls()
    {
        setup_GameInstructionBar();

        boxParentView = mRootView.findViewById(R.id.boxParentView);

        mBoxPlayer = mRootView.findViewById(R.id.boxPlayer);
        mBoxEquation = mRootView.findViewById(R.id.boxEquation);

        imgAsteroid = mRootView.findViewById(R.id.imgUFO);
        imgAsteroidEffectsBullet = mRootView.findViewById(R.id.imgAsteroidEffectsBullet);
        imgAsteroidEffectsBottomExplosion = mRootView.findViewById(R.id.imgAsteroidEffectsBottomExplosion);

        lblAsteroidHealth = mRootView.findViewById(R.id.lblAsteroidHealth);

        lblRocketNumber1 = mRootView.findViewById(R.id.lblAstNumber1);
        lblRocketNumber2 = mRootView.findViewById(R.id.lblAstNumber2);
        lblRocketOperator = mRootView.findViewById(R.id.lblAstOperator);
        lblRocketEquals = mRootView.findViewById(R.id.lblAstEquals);
        lblRocketAnswer = mRootView.findViewById(R.id.lblAstAnswer);
        lblPlayerHealth = mRootView.findViewById(R.id.lblPlayerHealth);

        btnAttack = mRootView.findViewById(R.id.btnAstAttack);

        pbPlayerHealth = mRootView.findViewById(R.id.pbPlayerHealth);
        pbAsteroidHealth = mRootView.findViewById(R.id.pbAsteroidHealth);

        lblCountdown = mRootView.findViewById(R.id.lblCountdown);

        imgBackground = mRootView.findViewById(R.id.imgBackground);

        btnAttack.setText("{fa-crosshairs}");

        // White is set first, so only cases 3 and 4, which use the dark player box, need to
        // override it with black.
        lblAsteroidHealth.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
        // The cases cover values 0 through 6. Any other value skips every case and leaves the
        // layout's default background and box colour.
        switch (Utility.random_Number(0,6))
        {
            case 0:
                imgBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gb_math_asteroid1));
                mBoxPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_asteroid_background_light));
                break;

            case 1:
                imgBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gb_math_asteroid2));
                mBoxPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_asteroid_background_light));
                break;

            case 2:
                imgBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gb_math_asteroid3));
                mBoxPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_asteroid_background_light));
                break;

            case 3:
                imgBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gb_math_asteroid4));
                mBoxPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_asteroid_background_dark));
                lblAsteroidHealth.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black));
                break;

            case 4:
                imgBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gb_math_asteroid5));
                mBoxPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_asteroid_background_dark));
                lblAsteroidHealth.setTextColor(ContextCompat.getColor(getContext(), R.color.color_black));
                break;

            case 5:
                imgBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gb_math_asteroid6));
                mBoxPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_asteroid_background_light));
                break;

            case 6:
                imgBackground.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gb_math_asteroid7));
                mBoxPlayer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
                break;
        }

        btnAttack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                doAttack_FirstStep();
            }
        });
    }

    /**
     * Called once per asteroid from doGenerateProblem, so each new problem gets a fresh builder,
     * adapter and empty equation.
     */
    private void setupEquationBuilder()
    {
        mEquationBuilder = new EquationBuilder();

        mEquationBuilderPager = mRootView.findViewById(R.id.equationViewPager);
        mEquationBuilderAdapter = new EquationBuilderAdapter(mActivityHome, Fragment_Game_Math_Asteroids.this, mLogger);
        mEquationBuilderPager.setAdapter(mEquationBuilderAdapter);

        // The pager outlives each call, so without clearing it would collect one more selection
        // listener per asteroid.
        mEquationBuilderPager.clearOnPageChangeListeners();
        mEquationBuilderPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
                // Pager positions map to equation slots: 0 is the first number, 1 is the operator
                // and 2 is the second number. The selected slot's label gets the highlight
                // background and the other two are cleared.
                switch (position)
                {
                    case 0:
                        try
                        {
                            lblRocketNumber1.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_text_selection));
                            lblRocketNumber2.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));
                            lblRocketOperator.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));
                        }
                        catch (Exception ex)
                        {
                            mLogger.Log_Error(ex);
                        }

                        break;

                    case 1:
                        try
                        {
                            lblRocketOperator.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_text_selection));
                            lblRocketNumber2.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));
                            lblRocketNumber1.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));
                        }
                        catch (Exception ex)
                        {
                            mLogger.Log_Error(ex);
                        }
                        break;

                    case 2:
                        try
                        {
                            lblRocketNumber2.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_text_selection));
                            lblRocketNumber1.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));
                            lblRocketOperator.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));
                        }
                        catch (Exception ex)
                        {
                            mLogger.Log_Error(ex);
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {

            }
        });

        // Tapping a slot label jumps the picker to that slot so the player can change it. Like
        // other input, it is ignored while mCanAnswer is false.
        lblRocketNumber1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (!mCanAnswer) return;

                mActivityHome.sounds_BtnClick();
                mEquationBuilderPager.setCurrentItem(0, true);
            }
        });

        lblRocketNumber2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (!mCanAnswer) return;

                mActivityHome.sounds_BtnClick();
                mEquationBuilderPager.setCurrentItem(2, true);
            }
        });

        lblRocketOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                if (!mCanAnswer) return;

                mActivityHome.sounds_BtnClick();
                mEquationBuilderPager.setCurrentItem(1, true);
            }
        });

        resetEquationBuilder();
    }

    /**
     * Returns to the first-number slot and empties the equation. The highlight is set here
     * directly, so it is correct even when the pager is already on page 0 and raises no selection
     * event.
     */
    private void resetEquationBuilder()
    {
        mEquationBuilderPager.setCurrentItem(0, true);

        lblRocketNumber1.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_text_selection));
        lblRocketNumber2.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));
        lblRocketOperator.setBackground(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroids_no_text_selection));

        mEquationBuilder.reset();

        updateEquationUI();
    }

    /**
     * Copies the builder's parts and result into the labels. The attack button is shown and
     * blinking only while the result is greater than zero, so a zero or negative result can never
     * be fired.
     */
    public void updateEquationUI()
    {
        lblRocketNumber1.setText(mEquationBuilder.getNumber1String());
        lblRocketNumber2.setText(mEquationBuilder.getNumber2String());
        lblRocketOperator.setText(mEquationBuilder.getOperatorString());
        lblRocketAnswer.setText(mEquationBuilder.getResultString());

        if (mEquationBuilder.getResult() > 0)
        {
            // enable attack button
            btnAttack.setVisibility(View.VISIBLE);

            try
            {
                // The blink fades alpha from 1 to 0 over 400 ms and back, forever. It restarts on
                // every update while the result stays positive.
                Animation anim = new AlphaAnimation(1.0f, 0.0f);
                anim.setDuration(400); //You can manage the time of the blink with this parameter
                anim.setInterpolator(new LinearInterpolator());
                anim.setRepeatCount(Animation.INFINITE);
                anim.setRepeatMode(Animation.REVERSE);
                btnAttack.startAnimation(anim);
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            // hide button
            btnAttack.clearAnimation();
            // The blink is cleared first because a running view animation would keep drawing the
            // button.
            btnAttack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Feeds one picker choice into the slot the pager is showing. pValue is used on the number
     * pages and pOperator on the operator page. For example, choosing 7 on page 0 sets the first
     * number to 7 and moves to the operator page. A choice on page 2 stays there, so the second
     * number can be changed. The result is recomputed after every choice.
     */
    public void updateEquationStatus(int pValue, EquationBuilder.OPERATOR_TYPE pOperator)
    {
        // Guards against a choice arriving after the fragment has been detached, when the views
        // and activity are no longer usable.
        if (!isAdded()) return;

        // check agreement
        if (!mCanAnswer) return;

        mActivityHome.sounds_BtnClick();

        switch (mEquationBuilderPager.getCurrentItem())
        {
            case 0:
                mEquationBuilder.setNumber1(pValue);
                mEquationBuilderPager.setCurrentItem(1, true);
                break;

            case 1:
                mEquationBuilder.setOperatorType(pOperator);
                mEquationBuilderPager.setCurrentItem(2, true);
                break;

            case 2:
                mEquationBuilder.setNumber2(pValue);
                break;
        }

        mEquationBuilder.tryToCalculateResult();
        updateEquationUI();
    }

    /**
     * Order matters: the asteroid must exist before its image, size and speed are read, and the
     * builder is rebuilt before input is unlocked at the end.
     */
    public void doGenerateProblem()
    {
        // set game ai difficulty
        mGame.generateAsteroid(mActivityHome.getPlayer().getDifficulty(), getContext());

        // setup equation builder
        setupEquationBuilder();

        imgAsteroid.clearAnimation();
        imgAsteroid.setVisibility(View.VISIBLE);
        imgAsteroid.setImageDrawable(ContextCompat.getDrawable(mActivityHome, mGame.getAsteroid().getImage()));
        // The bullet and bottom-explosion images are given the asteroid's height too, so their
        // effects match its size.
        imgAsteroid.getLayoutParams().height = mGame.getAsteroid().getSize();
        imgAsteroid.requestLayout();

        imgAsteroidEffectsBullet.getLayoutParams().height = mGame.getAsteroid().getSize();
        imgAsteroidEffectsBullet.requestLayout();

        imgAsteroidEffectsBottomExplosion.getLayoutParams().height = mGame.getAsteroid().getSize();
        imgAsteroidEffectsBottomExplosion.requestLayout();

        // The timer and the fall animation both use the asteroid speed as their duration. The
        // asteroid therefore reaches the player box at the moment the timer finishes and triggers
        // doAsteroidPlayerHit.
        updateGameUI();

        // start timer
        startDroidCountDownTimer(mGame.getAsteroid().getSpeed());

        // start movement animation
        startAsteroidMovementAnimation();

        mCanAnswer = true;
    }

    /**
     * Refreshes both health bars, the asteroid health label and the instruction text. Asteroid
     * health can go below zero after an overkill, so every displayed value is clamped to 0. Player
     * health is shown against a fixed maximum of 100.
     */
    public void updateGameUI()
    {
        // set progress
        pbAsteroidHealth.setMax(mGame.getAsteroid().getMaxHealth());
        pbAsteroidHealth.setProgress(mGame.getAsteroid().getCurrentHealth() < 0 ? 0 : mGame.getAsteroid().getCurrentHealth());
        lblAsteroidHealth.setText(String.valueOf(mGame.getAsteroid().getCurrentHealth() < 0 ? 0 : mGame.getAsteroid().getCurrentHealth()));

        pbPlayerHealth.setMax(100);
        pbPlayerHealth.setProgress(mGame.getPlayerDefense().getHealth());
        lblPlayerHealth.setText(String.valueOf(mGame.getPlayerDefense().getHealth()));

        mLblInstructionBar.setText(String.format(getString(R.string.game_math_ast_instruction_sub_1), (mGame.getAsteroid().getCurrentHealth() < 0 ? 0 : mGame.getAsteroid().getCurrentHealth())));
    }

    /**
     * Reached through 1.5 s delayed handlers, so the isAdded check stops it from touching a
     * fragment that has since been detached.
     */
    public void checkGameEnd()
    {
        if (!isAdded()) return;

        try
        {
            if (mGame.isGameOver())
            {
                // On game over the question count is set to the completion threshold before the
                // end path runs. In free play the end is delayed another 1500 ms, otherwise it
                // runs at once.
                mActivityHome.getGame().setCurrentQuestionCount(mActivityHome.mQuestionCompleteThreshold);

                if (mActivityHome.getAppSettings().isFreePlay())
                {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            doGameEnd_FreePlay();
                        }
                    }, 1500);
                }
                else
                {
                    doGameEnd();
                }
            }
            else
                doGenerateProblem();
        }
        catch (Exception ex)
        {
            mLogger.Log_Error(ex);
        }
    }

    /**
     * Adds points to the running score. The asteroid count is capped at 15, and the difficulty
     * bonus is a new random draw on each call. Example: with 20 asteroids (capped to 15), a medium
     * bonus of 50 and an equation result of 24, a hit adds 15 + 50 + 24 = 89 and a destroy adds 15
     * × 50 = 750. The total is capped at 999999 and passed on as an int.
     */
    public void doSetScore(SCORE_TYPE pScoreType)
    {
        // set current score - based on level multiplier - see scale back
        double score = mActivityHome.getGame().getCurrentScore();
        int realAsteroidCount = mGame.getAsteroidCount();
        if (realAsteroidCount >= 15) realAsteroidCount = 15;

        switch (pScoreType)
        {
            case SUCCESSFUL_HIT:
                score += (realAsteroidCount + getCurrentDifficultyBonus() + mEquationBuilder.getResult());
                break;

            case ASTEROID_DESTROY:
                score += (realAsteroidCount * getCurrentDifficultyBonus());
                break;
        }

        if (score >= 999999)
        {
            score = 999999;
        }

        mActivityHome.getGame().doTrack_CalculateRunningScore((int)score, -1, true);
        mLblGameBarPoints.setText(mActivityHome.getGame().getCurrentScoreString());
        doScoreAnimation();
    }

    /**
     * Returns a random bonus from a range that grows with difficulty. Any difficulty not listed
     * returns 0, which makes destroy points 0.
     */
    public long getCurrentDifficultyBonus()
    {
        long value = 0;

        switch (mGame.getDifficulty())
        {
            case EASY:
                value = Utility.random_Number(1,10);
                break;

            case MEDIUM:
                value = Utility.random_Number(40, 70);
                break;

            case HARD:
                value = Utility.random_Number(70, 130);
                break;
        }

        return value;
    }

    enum SCORE_TYPE
    {
        SUCCESSFUL_HIT,
        ASTEROID_DESTROY
    }

    /**
     * Animates a bullet from the player box up to the asteroid's current position, then hands off
     * to doAttack_SecondStep when the animation ends.
     */
    private void doFireOnAsteroid()
    {
        try
        {
            // get distance from object to target
            RectF rectAsteroid = calculateRectOnScreen(imgAsteroid);
            RectF rectPlayer = calculateRectOnScreen(mBoxPlayer);

            // diff is the gap between the asteroid's bottom and the player's top, measured on
            // screen. Subtracting the distance the fall animation has already travelled gives the
            // gap left now. For example, 800 − 500 = 300.
            float diff = Math.abs(rectAsteroid.bottom - rectPlayer.top);
            float actualDifference = Math.abs((diff - mAnimationMovement.getActualDy()));

            // animate bullet
            float actualLaserHeight = (imgAsteroidEffectsBullet.getHeight() / 2);
            // The bullet stops half its own height short of the asteroid and moves upward, hence
            // the negation. With a 300 px gap and a 60 px bullet, it travels −(300 − 30) = −270.
            float animationDy = (actualDifference - actualLaserHeight) * -1;

            TranslateAnim anim = new TranslateAnim(0,
                    0,
                    imgAsteroidEffectsBullet.getHeight(),
                    animationDy);

            // The expression reduces to one millisecond per pixel of remaining gap, so a 300 px
            // gap gives a 300 ms flight.
            anim.setDuration((long)((1000 * actualDifference) / 1000));
            anim.setInterpolator(new LinearInterpolator());
            anim.setFillAfter(true);

            // sound
            if (mEquationBuilder.getResult() >= 35)
            {
                mActivityHome.sounds_LaserBlast();
                imgAsteroidEffectsBullet.setImageDrawable(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroid_bullet1));
            }
            else
            {
                mActivityHome.sounds_SmallLaser();
                imgAsteroidEffectsBullet.setImageDrawable(ContextCompat.getDrawable(mActivityHome, R.drawable.asteroid_bullet2));

            }

            imgAsteroidEffectsBullet.startAnimation(anim);

            // Damage effects and scoring wait until the bullet arrives. The bullet image is
            // cleared first so it does not stay on screen at the end point kept by fill-after.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    imgAsteroidEffectsBullet.setImageDrawable(null);
                    doAttack_SecondStep();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        catch (Exception ex)
        {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }
    }

    private void doExplosionShake(View pView)
    {
        try
        {
            pView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.explosion_shake));
        }
        catch (Exception ex)
        {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }
    }

    /**
     * The sprite resource is cast to AnimationDrawable to start its frames. If the resource is not
     * a frame animation, the cast throws and the error is only logged.
     */
    private void doFullAsteroidExplosionAnimationSound(ImageView pTarget)
    {
        try
        {
            mActivityHome.sounds_Explosion();
            pTarget.setImageResource(R.drawable.sprite_full_explosion);
            ((AnimationDrawable)pTarget.getDrawable()).start();
        }
        catch (Exception ex)
        {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }
    }

    /**
     * Same as the full explosion but with the smaller sprite and sound. It is played on the bullet
     * image, so it appears where the bullet struck.
     */
    private void doPartialAsteroidExplosionAnimationSound(ImageView pTarget)
    {
        try
        {
            mActivityHome.sounds_SmallExplosion();
            pTarget.setImageResource(R.drawable.sprite_partial_explosion);
            ((AnimationDrawable)pTarget.getDrawable()).start();
        }
        catch (Exception ex)
        {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }
    }

    /**
     * The asteroid was just resized with requestLayout, so measuring waits for the next global
     * layout to read its new bounds. The listener removes itself first so it runs only once per
     * asteroid.
     */
    private void startAsteroidMovementAnimation()
    {
        try
        {
            mBoxPlayer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    mBoxPlayer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    RectF rectAsteroid = calculateRectOnScreen(imgAsteroid);
                    RectF rectPlayer = calculateRectOnScreen(mBoxPlayer);

                    float diff = Math.abs(rectAsteroid.bottom - rectPlayer.top);

                    // The fall covers exactly the gap from asteroid bottom to player top, over the
                    // asteroid speed, with a linear rate. This keeps its position in step with the
                    // countdown timer.
                    mAnimationMovement = new TranslateAnim(0f, 0f, 0, diff);
                    mAnimationMovement.setDuration(mGame.getAsteroid().getSpeed());
                    mAnimationMovement.setInterpolator(new LinearInterpolator());
                    mAnimationMovement.setFillAfter(true);

                    imgAsteroid.startAnimation(mAnimationMovement);
                }
            });
        }
        catch (Exception ex)
        {
            Crashlytics.logException(ex);
            mLogger.Log_Error(ex);
        }
    }

    /**
     * Attack entry point from the button. It does nothing while locked or when the result is zero
     * or negative. Otherwise it locks input, hides the button and has the AI apply the damage
     * before the bullet flies, so the second step can read the outcome.
     */
    public void doAttack_FirstStep()
    {
        // check agreement
        if (!mCanAnswer) return;

        // attack has to be of some value
        if (mEquationBuilder.getResult() <= 0) return;

        // lock
        mCanAnswer = false;
        btnAttack.clearAnimation();
        btnAttack.setVisibility(View.INVISIBLE);

        // calculate hit points
        mGame.calculatePlayerAttack(mEquationBuilder.getResult());

        // launch laser
        doFireOnAsteroid();
    }

    /**
     * Runs when the bullet lands. An overkill shakes the player box and earns no hit points, while
     * a normal hit scores. A destroyed asteroid also scores destroy points, stops its timer and
     * stays locked until the next problem. An asteroid that survives keeps falling on its running
     * timer and input is unlocked after the equation is cleared.
     */
    public void doAttack_SecondStep()
    {
        if (mGame.isAsteroidOverdamaged())
        {
            doExplosionShake(mBoxPlayer);
        }
        else
        {
            // set current score - based on level multiplier - see scale back
            doSetScore(SCORE_TYPE.SUCCESSFUL_HIT);
        }

        // check if asteroid is destroyed
        updateGameUI();

        if (mGame.isAsteroidDestroyed())
        {
            doFullAsteroidExplosionAnimationSound(imgAsteroid);

            // set current score - based on destroy multiplier - see scale back
            doSetScore(SCORE_TYPE.ASTEROID_DESTROY);

            // stop timer: there is nothing left to resume for this asteroid
            stopDroidCountDownTimer();
            // Zeroing the remaining time stops a pause and resume during the 1.5 s wait from
            // restarting the timer for a destroyed asteroid.
            mDroidMilliLeft = 0;

            if (mGame.isAsteroidOverdamaged())
                mLblInstructionBar.setText(String.format(getString(R.string.game_math_ast_rocket_over), mGame.getAsteroid().getCurrentHealth()));

            // wait and regenerate problem
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    checkGameEnd();
                }
            }, 1500);
        }
        else // weakened
        {
            doPartialAsteroidExplosionAnimationSound(imgAsteroidEffectsBullet);
            resetEquationBuilder();
            mCanAnswer = true;
        }
    }

    /**
     * Reached when the timer finishes before the asteroid is destroyed. It locks input, swaps the
     * asteroid for a bottom explosion, applies damage to the player and eases difficulty. After
     * 1.5 s, checkGameEnd decides between game over and a new asteroid.
     */
    public void doAsteroidPlayerHit()
    {
        // set lock
        mCanAnswer = false;

        // hide button
        btnAttack.clearAnimation();
        btnAttack.setVisibility(View.INVISIBLE);

        // remove image from screen
        imgAsteroid.setImageDrawable(null);

        // explosion animation and sound
        doFullAsteroidExplosionAnimationSound(imgAsteroidEffectsBottomExplosion);

        // shake ship
        doExplosionShake(mBoxPlayer);

        // set new health
        mGame.calculateAsteroidHit();

        // scale back difficulty
        mGame.scaleBackDifficulty();

        updateGameUI();

        // check for end game
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                checkGameEnd();
            }
        }, 1500);
    }

    /**
     * Creates a timer only when none exists, so a caller must call stopDroidCountDownTimer first,
     * as startDroidCountDownTimer does. It ticks once per second, storing the remaining time and
     * optionally showing whole seconds. For example, 4700 ms shows 4.
     */
    public void setDroidCountdownTimer(long duration)
    {
        if (mDroidCountDownTimer != null)
            return;

        mDroidCountDownTimer = new CountDownTimer(duration, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {
                long seconds = millisUntilFinished / 1000;
                mDroidMilliLeft = millisUntilFinished;
                if (mEnableTimerClock)
                {
                    lblCountdown.setText(String.valueOf(seconds));
                }
            }

            @Override
            public void onFinish()
            {
                // on timer end; nothing left to resume
                mDroidMilliLeft = 0;
                // The player is hit only while the session runs, so a timer finishing after
                // onDestroy has no effect.
                if (IS_GAME_SESSION_RUNNING)
                {
                    doAsteroidPlayerHit();
                    if (mEnableTimerClock)
                    {
                        lblCountdown.setText("0");
                    }
                }
            }
        };
    }

    /**
     * Replaces any running timer with a new one of the given length and starts it.
     */
    public void startDroidCountDownTimer(long duration)
    {
        stopDroidCountDownTimer();
        setDroidCountdownTimer(duration);
        mDroidMilliLeft = duration;
        if (mEnableTimerClock)
        {
            lblCountdown.setText(String.valueOf(duration / 1000));
        }
        else
        {
            lblCountdown.setVisibility(View.INVISIBLE);
        }

        // The Runnable is run right away on the calling thread, so this is the same as calling
        // start directly.
        new Runnable() {
            @Override
            public void run()
            {
                mDroidCountDownTimer.start();
            }
        }.run();
    }

    public void stopDroidCountDownTimer()
    {
        if (mDroidCountDownTimer != null)
            mDroidCountDownTimer.cancel();

        // Clearing the reference lets the next setDroidCountdownTimer call build a new timer.
        mDroidCountDownTimer = null;
    }

    /**
     * mDroidMilliLeft changes only on ticks about one second apart, so the restored time can be up
     * to about a second more than what was left at the pause.
     */
    public void resumeDroidCountDownTimer()
    {
        // Restarts with the last remaining time seen by onTick, not the original asteroid speed.
        // It is 0 once the asteroid is destroyed or has hit, and then nothing restarts.
        if (mDroidMilliLeft > 0)
            startDroidCountDownTimer(mDroidMilliLeft);
    }

    /**
     * The AI must exist before doGenerateProblem, which reads the asteroid from it.
     */
    @Override
    public void doGameStart()
    {
        // setup
        mGame = new AsteroidGameAI(mLogger);

        // begin play
        doGenerateProblem();

        super.doGameStart();
    }

    /**
     * The first back press only pauses and returns false. A press while already paused returns
     * true.
     */
    @Override
    public boolean onBackPressed()
    {
        // not paused
        if (!IS_GAME_PLAY_PAUSED)
        {
            doGamePaused();
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * The timer and the fall animation are both halted so they stay in step. The timer is stopped
     * outright, and mDroidMilliLeft keeps its remaining time for the resume.
     */
    @Override
    public void doGamePaused()
    {
        // stop clock
        stopDroidCountDownTimer();

        // pause movement
        if (mAnimationMovement != null)
            mAnimationMovement.pause();

        super.doGamePaused();
    }

    @Override
    public void doGameResumed()
    {
        // Resuming only acts on a paused game, so a second call does not restart the timer again.
        // The flag is cleared before the timer and animation restart.
        if (IS_GAME_PLAY_PAUSED == true)
        {
            IS_GAME_PLAY_PAUSED = false;

            // resume clock
            resumeDroidCountDownTimer();

            // resume movement
            if (mAnimationMovement != null)
                mAnimationMovement.resume();
        }

        super.doGameResumed();
    }

    /**
     * Closing the instructions resumes play only when a session is running.
     */
    @Override
    public void doInstructionsClosed()
    {
        if (IS_GAME_SESSION_RUNNING)
            doGameResumed();
    }

    @Override
    public void onDestroy()
    {
        // The flag is cleared before the timer is stopped, so no timer callback can start a player
        // hit during teardown.
        IS_GAME_SESSION_RUNNING = false;
        stopDroidCountDownTimer();
        super.onDestroy();
    }

    @Override
    public void loadFragmentState()
    {

    }
}

package com.pellalin.braingames.shared;

import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

/**
 * A TranslateAnimation that reports how far it has moved on Y and that can be paused and resumed.
 */
public class TranslateAnim extends TranslateAnimation {
    private final float mFromY;
    private final float mToY;
    private float mActualDy;
    private boolean mPaused = false;
    /** Time the animation had run when it was paused, in ms. */
    private long mElapsedAtPause = 0;

    public TranslateAnim(float fromXDelta, float toXDelta, float fromYDelta, float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        mFromY = fromYDelta;
        mToY = toYDelta;
    }

    /**
     * @return the Y distance travelled so far, in px
     */
    public float getActualDy() {
        return mActualDy;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // Same linear step the parent uses for Y, e.g. from 0 to 200 at interpolatedTime 0.25
        // gives 50.
        mActualDy = mFromY + (mToY - mFromY) * interpolatedTime;
    }

    /**
     * While paused the start time is moved forward each frame, so the elapsed time stays frozen.
     */
    @Override
    public boolean getTransformation(long currentTime, Transformation outTransformation) {
        // Pinning the start time keeps super computing the same progress each frame while paused.
        if (mPaused) setStartTime(currentTime - mElapsedAtPause);
        return super.getTransformation(currentTime, outTransformation);
    }

    public void pause() {
        // Views animate on the AnimationUtils clock
        mElapsedAtPause = getStartTime() == START_ON_FIRST_FRAME ? 0 : AnimationUtils.currentAnimationTimeMillis() - getStartTime();
        mPaused = true;
    }

    public void resume() {
        // Rebases the start so it carries on from the paused point rather than jumping ahead by
        // the time spent paused.
        if (getStartTime() != START_ON_FIRST_FRAME) setStartTime(AnimationUtils.currentAnimationTimeMillis() - mElapsedAtPause);
        mPaused = false;
    }
}

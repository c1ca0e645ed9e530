package com.pellalin.braingames.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.pellalin.braingames.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one set of short sound effects into a SoundPool and plays them by their raw resource id.
 * A sound that is not part of the loaded set is not played. SoundPool loads asynchronously, so a
 * sound asked for right after construction may stay silent.
 */
public class SoundManager {

    /**
     * STANDARD: the home screens (coins, button click). GAMES: everything the game screens play.
     */
    public enum SOUND_TYPE {
        STANDARD,
        GAMES
    }

    private static final int[] SOUNDS_STANDARD = new int[]{
            R.raw.sound_coins,
            R.raw.sound_btn_click
    };

    /**
     * sound_btn_click is in both sets so the click plays on every screen. The pop and swoosh
     * variants are only here, so they need a GAMES manager.
     */
    private static final int[] SOUNDS_GAMES = new int[]{
            R.raw.sound_answer_correct,
            R.raw.sound_answer_wrong,
            R.raw.sound_btn_click,
            R.raw.sound_explosion,
            R.raw.sound_small_explosion,
            R.raw.sound_laser_blast,
            R.raw.sound_small_laser,
            R.raw.sound_game_start,
            R.raw.sound_game_end,
            R.raw.sound_high_score,
            R.raw.sound_pop_1,
            R.raw.sound_pop_2,
            R.raw.sound_pop_3,
            R.raw.sound_swoosh_1,
            R.raw.sound_swoosh_2,
            R.raw.sound_swoosh_3
    };

    /** The pop and swoosh variants one of which the "random" sounds pick. */
    public static final int[] SOUNDS_POP = new int[]{R.raw.sound_pop_1, R.raw.sound_pop_2, R.raw.sound_pop_3};
    public static final int[] SOUNDS_SWOOSH = new int[]{R.raw.sound_swoosh_1, R.raw.sound_swoosh_2, R.raw.sound_swoosh_3};

    private SoundPool mSoundPool;
    /**
     * Maps a raw resource id to the sample id that load returns. It holds only the chosen set,
     * which is how play skips other sounds.
     */
    private final Map<Integer, Integer> mSoundIds = new HashMap<>();

    public SoundManager(Context context, SOUND_TYPE type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            // At most four sounds overlap. Past that, SoundPool stops the lowest-priority stream
            // to start the new one.
            mSoundPool = new SoundPool.Builder().setMaxStreams(4).setAudioAttributes(attributes).build();
        } else {
            //noinspection deprecation
            mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
        }

        int[] sounds = (type == SOUND_TYPE.GAMES) ? SOUNDS_GAMES : SOUNDS_STANDARD;
        for (int resId : sounds) {
            // load returns the sample id at once, but the sample is only playable after loading
            // finishes.
            mSoundIds.put(resId, mSoundPool.load(context, resId, 1));
        }
    }

    /**
     * Plays the sound with this raw resource id once, if it belongs to the loaded set.
     */
    public void play(int rawResId) {
        Integer soundId = mSoundIds.get(rawResId);
        // After release both checks fail, because the pool is null and the id map is empty.
        if (mSoundPool == null || soundId == null) {
            return;
        }
        // Plays at full left and right volume, priority 1, no loop and normal rate.
        mSoundPool.play(soundId, 1f, 1f, 1, 0, 1f);
    }

    /**
     * Frees the SoundPool; nothing plays afterwards.
     */
    public void release() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        mSoundIds.clear();
    }
}

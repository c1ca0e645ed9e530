package com.pellalin.braingames.game_core.asteroid_defense;

/**
 * The falling asteroid. AsteroidGameAI keeps one instance and overwrites every field for each new
 * asteroid.
 */
public class Asteroid {
    /**
     * Drawable resource id.
     */
    private int image;
    /** Fall time in ms; also the countdown until it hits the player. */
    private int speed = 15000;
    /** Not clamped: an overkill leaves it negative, which the game reads as overdamage. */
    private int currentHealth;
    private int maxHealth;
    /** Height in px; a usable default in case the size calculation fails. */
    private int size = 150;

    public Asteroid() {
    }

    public int getImage() { return image; }
    public void setImage(int drawableRes) { image = drawableRes; }

    public int getSpeed() { return speed; }
    public void setSpeed(int ms) { speed = ms; }

    public int getCurrentHealth() { return currentHealth; }
    /**
     * Set this before setMaxHealth, which copies it.
     */
    public void setCurrentHealth(int hp) { currentHealth = hp; }

    public int getMaxHealth() { return maxHealth; }

    /**
     * Takes the current health as the maximum; called right after the health of a new asteroid is
     * set.
     */
    public void setMaxHealth() { maxHealth = currentHealth; }

    public int getSize() { return size; }
    public void setSize(int px) { size = px; }
}

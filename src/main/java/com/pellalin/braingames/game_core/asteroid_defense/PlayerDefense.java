package com.pellalin.braingames.game_core.asteroid_defense;

/**
 * The player's base. Health starts at 100, the fixed scale of the health bar; AsteroidGameAI does
 * the clamping at 0.
 */
public class PlayerDefense {
    private int health = 100;

    public PlayerDefense() {
    }

    public int getHealth() { return health; }
    /**
     * Stored as given, with no clamping here.
     */
    public void setHealth(int hp) { health = hp; }
}

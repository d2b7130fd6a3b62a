package ehd.core;

import java.io.Serializable;

/**
 * Setup for a match from the game Easy Holiday Dinner.
 * <p>
 * These options are meant to be set at the beginning
 * of a match and to remain fixed and unchanged for
 * each of its rounds.
 *
 */

public class Options implements Serializable {

    //some constants

    public static final int MAX_PLAYERS = 8;
    public static final int MIN_PLAYERS = 3;
    /**
     * Pause cap is in milliseconds, which gives 10 seconds.
     */
    public static final int MAX_PAUSE_TIME = 10 * 1000;

    private String[] playerNames;                // the names of participating players
    private boolean[] humans;                    // the type of participating players

    private int numPlayers;                        // the number of players in the match

    private int pauseTime;                        // the pause time (in msec) between two turns
    private boolean standardGame;                // true for the standardized game (500 pts)

    /**
     * Retrieves a player's name
     *
     * @param i        the player's number
     */

    public String getPlayerNames(int i) {
        // Valid indexes run up to MAX_PLAYERS - 1, whatever numPlayers is set to.
        return playerNames[i];
    }

    /**
     * Retrieves players' name
     */

    public String[] getPlayerNames() {
        return playerNames;
    }

    /**
     * Changes a player's name
     *
     * @param i            the player's number
     * @param name        the player's new name
     */

    public void setPlayerNames(int i, String name) {
        if (name != null)
            playerNames[i] = name;
    }

    /**
     * Changes players's name
     *
     * @param names        names for all the players
     */

    public void setPlayerNames(String[] names) {
        if (names == null) return;
        // At most MAX_PLAYERS names are copied. A null entry keeps the existing name, and a
        // shorter array only overwrites the leading slots.
        for (int i = Math.min(MAX_PLAYERS, names.length) - 1; i >= 0; i--)
            if (names[i] != null)
                playerNames[i] = names[i];
    }

    /**
     * Retrieves a flag for human/machine player
     *
     * @param i            the player's number
     */

    public boolean getHumans(int i) {
        return humans[i];
    }

    /**
     * Retrieves flags for human/machine players
     */

    public boolean[] getHumans() {
        return humans;
    }

    /**
     * Defines the role for a given player
     *
     * @param i        the player's number
     * @param human    <b><code>true</code></b> for human players; <b><code>
     *                   false</code></b> for machine players
     */

    public void setHumans(int i, boolean human) {
        humans[i] = human;
    }

    /**
     * Defines the roles for players in a match
     *
     * @param humans    human/machine flags for all the players
     */

    public void setHumans(boolean[] humans) {
        if (humans == null) return;
        // At most MAX_PLAYERS flags are copied, and slots beyond a shorter array keep their
        // values.
        for (int i = Math.min(MAX_PLAYERS, humans.length) - 1; i >= 0; i--)
            this.humans[i] = humans[i];
    }

    /**
     * Returns the number of players set for this match
     */

    public int getNumPlayers() {
        return numPlayers;
    }

    /**
     * Sets the number of players set for this match
     */

    public void setNumPlayers(int numPlayers) {
        // Values below MIN_PLAYERS are ignored, and values above MAX_PLAYERS are reduced to 8.
        if (numPlayers < MIN_PLAYERS) return;
        this.numPlayers = Math.min(MAX_PLAYERS, numPlayers);
    }

    /**
     * Retrieves the pause time ( in msec) between two turns
     */

    public int getPauseTime() {
        return pauseTime;
    }

    /**
     * Sets the pause time ( in msec) between two turns
     *
     * @param pauseTime    the new pause time
     */

    public void setPauseTime(int pauseTime) {
        // Non-positive values are ignored, and anything above MAX_PAUSE_TIME is capped at 10000
        // ms.
        if (pauseTime <= 0) return;
        this.pauseTime = Math.min(MAX_PAUSE_TIME, pauseTime);
    }

    /**
     * Returns <b><code>true</code></b> if game to be played uses standard rules
     * and a 500 points threshold.
     */

    public boolean isStandardGame() {
        return standardGame;
    }

    /**
     * Sets if game to be played uses standard rules
     * and a 500 points threshold.
     */

    public void setStandardGame(boolean standardGame) {
        this.standardGame = standardGame;
    }

    /**
     * Retrieves the maximum number of points allowed
     */

    public int getEndPoints() {
        // The standard game ends at 500 points, and the non-standard game at 1000.
        return standardGame ? 500 : 1000;
    }

    private final void initFields() {

        // Arrays are sized to MAX_PLAYERS, so numPlayers can change later without reallocating
        // them.
        playerNames = new String[MAX_PLAYERS];

        playerNames[0] = "Player 1";
        playerNames[1] = "Player 2";
        playerNames[2] = "Player 3";
        playerNames[3] = "Player 4";
        playerNames[4] = "Player 5";
        playerNames[5] = "Player 6";
        playerNames[6] = "Player 7";
        playerNames[7] = "Player 8";

        humans = new boolean[MAX_PLAYERS];
        // By default only the first player is human.
        humans[0] = true;

        numPlayers = 8;
        pauseTime = 2000;

    }

    /**
     * Builds a set of default options
     */

    public Options() {
        initFields();
    }

}

/* EOF */

package ehd.core;

import ehd.core.cards.Card;
import ehd.core.cards.CardColor;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import org.apache.log4j.Category;

/**
 * This class models a match from the game Easy Holiday Dinner.
 * <p>
 * Matches can be played by humans or by the computer: since
 * each match is embedded in its own Thread, it is possible
 * to pause it before each player's turn to move, so that
 * human players can take their time in choosing what card
 * to play or to draw.
 *
 */

public class Game implements Runnable, Serializable {

    // names of the properties
    // that can change during the game

    public static final String PROP_DISCARD = "discard";
    public static final String PROP_CLOCKWISE = "clockwise";
    public static final String PROP_TURN = "turn";
    public static final String PROP_RUNNING = "running";

    private static Category cat = Category.getInstance(Game.class); // debugging log

    private Options options;                    // the match options
    private Deck mainDeck, discardPile;            // the main deck and the discard pile
    private Player[] players;                    // the list of players
    private int turn;                            // the index of the player to play
    private boolean clockwise;                    // flag for direction of play

    private boolean terminated;                    // true if match was asked to terminate
    private transient Thread match;              // thread where match runs

    private int bestScore;                        // the winner's score
    private int winner;                            // the index of the winner
    private int worstScore;                        // the highest (= worst) score

    private PropertyChangeSupport propertyChangeSupport;

    /**
     * This methods allows to register a property listener for this bean
     */

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(listener);
    }

    /**
     * This methods allows to register a property listener for a given
     * property from this bean
     */

    public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(property, listener);
    }

    /**
     * This methods allows to deregister a property listener from this bean
     */

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(listener);
    }

    /**
     * This methods allows to deregister a property listener for a given
     * property from this bean
     */

    public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(property, listener);
    }

    /**
     * Allows to change the match setup at bean level.
     * Note: you <b>must</b> call <code>newMatch()</code> to
     * actuate these changes (make sure there is no other
     * thread running on this match)!
     *
     * @param options            the new match setup
     */

    public void setOptions(Options options) {
        if (options != null)
            this.options = options;
    }

    /**
     * Retrieves the match options
     */

    public Options getOptions() {
        return options;
    }

    /**
     * Returns the direction of play
     */

    public boolean isClockwise() {
        return clockwise;
    }

    /**
     * Returns the current player
     */

    public Player getCurrentPlayer() {
        return players[turn];
    }

    /**
     * Returns the last card thrown
     */

    public Card getDiscard() {
        return discardPile.getLast();
    }

    /**
     * Returns <b><code>true</code></b> if the match
     * is over, since someone has reached the
     * maximum score.
     */

    public boolean isFinished() {
        // worstScore is -1 until computeScores runs, so a match reads as unfinished before the
        // first round is scored.
        return worstScore >= options.getEndPoints();
    }

    /**
     * Retrieves a player of the match
     */

    public Player getPlayers(int index) {
        // A negative index is not guarded and throws ArrayIndexOutOfBoundsException.
        return players == null ? null : index < players.length ? players[index] : null;
    }

    /**
     * Retrieves the list of players in the match
     */

    public Player[] getPlayers() {
        return players;
    }

    /**
     * Retrieves the turn value
     */

    public int getTurn() {
        return turn;
    }

    /**
     * Returns true if this match is still running
     */

    public boolean isRunning() {
        // match is cleared only when run ends normally, so this stays true after termination or
        // interruption.
        return match != null;
    }

    /**
     * Retrieves the score of the winner of the match
     */

    public int getBestScore() {
        return bestScore;
    }

    /**
     * Retrieves the name of the player who won the match
     */

    public String getWinner() {
        // Before the first computeScores, winner holds 0.
        return players[winner].getName();
    }

    /**
     * Retrieves the score of the player who scored the worst
     */

    public int getWorstScore() {
        return worstScore;
    }

    // implements whatever needs to be done
    // immediately after the current player
    // moves

    private final void next() {

        // Once termination is requested, turn and discard flags are left as they are.
        if (terminated) return;

        // invert direction of play
        // when card reverse was played

        if (getDiscard().getReverse()) {
            clockwise = !clockwise;
            getDiscard().setReverse(false);
            // The old value is the direction before the flip.
            propertyChangeSupport.firePropertyChange(PROP_CLOCKWISE, !clockwise, clockwise);
        }

        // advance player(s) on the list,
        // in due account of the current status

        if (clockwise) turn = (turn + 1 + getDiscard().getSkip()) % players.length;
        else turn = (turn - 1 - getDiscard().getSkip() + players.length) % players.length;

        // The skip is consumed so it is not applied again to the following player.
        getDiscard().setSkip(0);

        // A null old value makes PropertyChangeSupport fire even when the turn comes back to the
        // same player.
        propertyChangeSupport.firePropertyChange(PROP_TURN, null, turn);

    }

    // plays the first playable card on hand
    // for machine players implementation

    private final Card autoPlay() throws InterruptedException {

        Player player = players[turn];
        Card card = null;

        // The hand is scanned from its last card to its first, and the first playable card found
        // is played.
        for (int i = player.getNumCards(); i > 0; i--) {

            card = player.getCard(i - 1);

            if (card.playableOn(getDiscard())) {

                player.play(card, discardPile, CardColor.getRandomColor());
                // A null old value makes PropertyChangeSupport fire even when listeners already
                // hold this card.
                propertyChangeSupport.firePropertyChange(PROP_DISCARD, null, getDiscard());

                // pause when the player is left
                // with one card on hand

                if (player.getNumCards() == 1) Thread.sleep(options.getPauseTime());

                // advance to next player

                if (player.getNumCards() != 0)
                    next();

                return card;

            }

        }

        // Returns null when nothing is playable. run() only calls this after canPlay returned
        // true.
        return null;

    }

    // draws cards of needed number for machine players

    private final Card[] autoDraw() {

        Player player = players[turn];
        Card discard = getDiscard();

        int draw = discard.getDraw();
        int numDraw = draw;
        // With no pending draw, exactly one card is drawn.
        if (numDraw == 0) numDraw = 1;

        Card[] cards = new Card[numDraw];

        for (int i = 0; i < numDraw; i++) {
            cards[i] = player.draw(mainDeck);
            // Recycling after every single draw keeps the next pick from hitting an empty main
            // deck.
            recycleDiscardPile();
        }

        // resets flag for draw

        if (draw != 0) {
            // Clearing the pending draw stops the next player from being forced to draw the same
            // penalty.
            discard.setDraw(0);
            propertyChangeSupport.firePropertyChange(PROP_DISCARD, null, discard);
        }

        // pass the turn after a forced draw
        // or when no card can be played

        if (draw != 0 || !player.canPlay(discard))
            next();

        return cards;

    }

    // computes the scores at the end of a match
    // (also finds who is the winner )

    private final void computeScores() {

        bestScore = Integer.MAX_VALUE;
        worstScore = -1;

        for (int i = 0; i < players.length; i++) {

            // Hand points are added to the running total. Lowest total wins, and with strict
            // comparison a tie goes to the lower index.
            int score = players[i].getScore() + players[i].getPoints();
            players[i].setScore(score);

            if (score < bestScore) {
                bestScore = score;
                winner = i;
            }

            if (score > worstScore) {
                worstScore = score;
            }

        }

    }

    // put here the discard pile
    // when main deck runs out of cards

    private final void recycleDiscardPile() {

        // Recycling happens only once the main deck is exhausted.
        if (mainDeck.size() > 0) return;

        cat.debug("Main deck empty: recycling discard pile");

        // The size > 1 bound leaves the top discard in place, since getDiscard relies on it. Cards
        // are taken oldest first and reset by init().
        while (discardPile.size() > 1)
            mainDeck.add(discardPile.pick().init());

        mainDeck.shuffle();

    }

    /**
     * Lets a human player throw a card
     *
     * @param c            the card to throw
     * @param color        color value if wild card, or <b><code>null</code></b> elsewhere
     */

    public synchronized void playCard(Card c, CardColor color) {
        // Synchronized, so this only runs while the match thread is inside wait(). The turn is
        // advanced by run() after go().
        players[turn].play(c, discardPile, color);
        propertyChangeSupport.firePropertyChange(PROP_DISCARD, null, getDiscard());
    }

    /**
     * Lets a human player draw a card
     */

    public synchronized Card drawCard() {
        Card card = players[turn].draw(mainDeck);
        recycleDiscardPile();
        return card;
    }

    /**
     * Starts a new match with the current options
     *
     * @param dealer    the index of the player who will deal (0 = first player)
     * @param numCards  the number of cards for each opening hand
     *
     * @see Options
     */

    public void newMatch(int dealer, int numCards) {

        // A new deal is refused while a match thread exists.
        if (match != null)
            return;

        // collect all cards and shuffle main deck

        for (int i = 0; i < players.length; i++)
            players[i].throwAllCards(mainDeck);

        if (discardPile.size() > 0) {
            cat.debug("Merging mainDeck and discard pile");
            mainDeck.merge(discardPile);
            cat.debug("Main deck contains " + mainDeck.size() + " cards");
        }

        mainDeck.shuffle();

        // each player gets from 5 to 15 cards

        numCards = Math.max(numCards, 5);
        // Clamped to the range 5 to 15. For example, 3 becomes 5 and 20 becomes 15.
        numCards = Math.min(numCards, 15);

        for (int j = 0; j < numCards; j++) {
            for (int i = 0; i < players.length; i++) {
                // Dealing starts at the player after the dealer and goes one card per player per
                // round.
                int idx = (dealer + i + 1) % players.length;
                players[idx].draw(mainDeck);
            }
        }

        // the first card of the main deck starts the discard pile;
        // if it is a wild card, assign a random color to it

        Card first = mainDeck.pick();

        // A wild starting card is given a random color so the first player has a color to match.
        if (first.getColor().equals(CardColor.WILD))
            first.setColor(CardColor.getRandomColor());

        discardPile.add(first);
        propertyChangeSupport.firePropertyChange(PROP_DISCARD, null, first);

        // normalize turn

        turn = Math.max(dealer, 0);
        turn = Math.min(dealer, players.length - 1);

        // Moves play on from the dealer, applying any reverse or skip carried by the first
        // discard.
        next();

    }

    /**
     * Starts the Thread associated to an existing match
     */

    public void start() {
        // At most one match thread is started per Game until match is cleared.
        if (match == null) {
            match = new Thread(this);
            match.start();
        }
    }

    /**
     * Terminates a running match
     */

    public void terminate() {
        terminated = true;
        // Stops a match thread that sleeps through a computer player's pause while it holds the
        // monitor, so go() need not wait for the next human turn.
        if (match != null) match.interrupt();
        // Wakes a run loop blocked in wait() so it can see the terminated flag.
        go();
    }

    /**
     * Un-pauses a running match
     */

    public synchronized void go() {
        notify();
    }

    /**
     * Starts a match
     */

    public synchronized void run() {

        // run is synchronized so that wait() and the notify() in go() share this monitor. wait()
        // releases it for playCard and drawCard.
        try {

            while (!terminated) {

                Player current = getCurrentPlayer();

                if (!current.isHuman()) {

                    // models the pause between any players' turn

                    Thread.sleep(options.getPauseTime());

                    if (current.canPlay(getDiscard()))
                        autoPlay();
                    else
                        autoDraw();

                } else {

                    if (!current.canPlay(getDiscard())) {

                        if (getDiscard().getDraw() != 0) {

                            // forced draw when a draw card
                            // is pending on the discard pile

                            Thread.sleep(options.getPauseTime());
                            autoDraw();

                        } else {

                            // waits for the human player to draw

                            wait();
                            next();

                        }

                    } else {

                        wait();
                        next();

                    }

                }

                // A player who has emptied their hand ends the round.
                if (current.getNumCards() == 0)
                    break;

            }

            // Scores are computed, and match is cleared, only when the round ends without
            // termination.
            if (!terminated) {

                computeScores();
                match = null;
                propertyChangeSupport.firePropertyChange(PROP_RUNNING, true, false);

            }

            cat.debug("Play process terminated");

        } catch (InterruptedException ie) {
            // An interrupted match ends without scoring and without clearing match.
            cat.debug("Thread interrupted!");
        }

    }

    private final void initFields() {
        bestScore = -1;
        worstScore = -1;
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Builds a new match from the given options
     *
     * @see #Game()
     */

    public Game(Options options) {

        initFields();
        clockwise = true;

        this.options = options;
        // A null options argument falls back to defaults.
        if (options == null) this.options = new Options();

        players = new Player[this.options.getNumPlayers()];
        for (int i = 0; i < players.length; i++)
            players[i] = new Player(
                    this.options.getPlayerNames(i),
                    this.options.getHumans(i));

        // This is one copy per two players, rounded up. For example, 3 players give 2 copies and 8
        // players give 4.
        int n = players.length / 2 + players.length % 2;
        // Special cards are included only in the non-standard game.
        mainDeck = new Deck(n, !this.options.isStandardGame());

        discardPile = new Deck();

        cat.debug("Main deck contains " + mainDeck.size() + " cards");

    }

    /**
     * Builds a new match with the default options
     *
     * @see #Game(Options)
     */

    public Game() {
        this(null);
    }

}

/* EOF */

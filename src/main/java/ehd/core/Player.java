package ehd.core;

import ehd.core.cards.Card;
import ehd.core.cards.CardColor;
import ehd.core.cards.SixtyNine;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;

import org.apache.log4j.Category;

/**
 * This class models a player from the game Easy Holiday Dinner.
 * <p>
 * Each player is characterized by a hand of cards, by a
 * total score, by a boolean value that models an eventual
 * <i>ehbola</i> infection, and by a name.
 * <p>
 * There is no need for subclassing a human player rather than
 * a machine player, since the detailed implementation for two
 * types of players is quite similar (the only notable difference
 * is in the matter of strategies to play and draw cards.)
 *
 */

public class Player implements Serializable {

    // names of the properties
    // that can change during the game

    public static final String PROP_LASTDRAW = "lastDraw";
    public static final String PROP_LASTPLAY = "lastPlay";
    public static final String PROP_SORTED = "sorted";

    private static Category cat = Category.getInstance(Player.class); // debugging log

    private LinkedList hand;        // a list of cards

    private String name;            // the player's name
    private Card lastPlay;            // last card played
    private Card lastDraw;            // last card drawed

    private int score;                // the player's current score
    private boolean human;            // <code>true</code> if the player is human
    private boolean sorted;            // <code>true</code> if the player has sorted
    // his/her hand;
    private boolean infected;        // <code>true</code> if the player is ill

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
     * Retrieves the player's name
     */

    public String getName() {
        return name;
    }

    /**
     * Sets the player's name
     *
     * @param name        the new name
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Retrieves the player's score
     */

    public int getScore() {
        return score;
    }

    /**
     * Sets the player's score
     *
     * @param score        the new score
     */

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Returns <code>true</code> if the player is
     * a carrier of the EHD virus.
     */

    public boolean isInfected() {
        return infected;
    }

    /**
     * Sets the player's infection status.
     *
     * @param infected        <code>true</code> if player should be infected
     */

    public void setInfected(boolean infected) {
        this.infected = infected;
    }

    /**
     * Returns the number of cards on this player's hand.
     */

    public int getNumCards() {
        return hand.size();
    }

    /**
     * Returns the i-th card on this player's hand.
     *
     * @param i        the card's index
     */

    public Card getCard(int i) {
        return (Card) hand.get(i);
    }

    /**
     * Returns the score points for cards in this
     * player's hand.
     */

    public int getPoints() {

        int points = 0;

        for (Iterator i = hand.iterator(); i.hasNext(); ) {

            Card card = (Card) i.next();

            // in case of a 69 card, its value alone
            // determines the score

            if (card instanceof SixtyNine) {

                // A SixtyNine card replaces everything summed so far and stops the scan. For
                // example, in a hand of 5, SixtyNine, 7, the score is the SixtyNine's value alone.
                points = card.getValue();
                break;

            }

            points += card.getValue();

        }

        return points;

    }

    /**
     * Returns the last card played by the player.
     */

    public Card getLastPlay() {
        return lastPlay;
    }

    /**
     * Returns the last card drawed by the player.
     */

    public Card getLastDraw() {
        return lastDraw;
    }

    /**
     * Returns true if the player is a human player.
     */

    public boolean isHuman() {
        return human;
    }

    /**
     * Returns true if the player's cards were last sorted.
     */

    public boolean isSorted() {
        return sorted;
    }

    /**
     * Returns <b><code>true</code></b> if player can
     * play card on discard pile (either because they
     * hold in their hand a correctly colored card or
     * because they have a wild card)
     *
     * @param discard            the card on top of discard pile
     */

    public boolean canPlay(Card discard) {

        boolean canPlay = false;
        // An empty hand can never play.
        int i = hand.size();

        while (i > 0) {

            if (getCard(i - 1).
                    playableOn(discard)) {
                canPlay = true;
                break;
            }

            i--;

        }

        return canPlay;

    }

    /**
     * Draws a card from the deck.
     * The card is removed from the deck when called.
     */

    public Card draw(Deck mainDeck) {

        // Deck.pick throws on an empty deck, so callers recycle the discard pile to keep the main
        // deck non-empty.
        Card card = mainDeck.pick();

        if (card != null) {
            hand.add(card);
            Card oldDraw = lastDraw;
            lastDraw = card;
            propertyChangeSupport.firePropertyChange(PROP_LASTDRAW, oldDraw, lastDraw);
        }

        // The drawn card is appended at the end of the hand, so any earlier sort no longer holds.
        sorted = false;

        return card;

    }

    /**
     * Plays a card on the discard pile.
     *
     * @return                <code>true</code> if the card was in
     *                                this player's hand
     */

    public boolean play(Card card, Deck discard, CardColor color) {

        // If the card is not in the hand, nothing changes, no event fires, and false is returned.
        if (hand.remove(card)) {

            // The color is set before playOn, and playOn sees the previous top card. Adding the
            // card first would make getLast return the card itself.
            card.setColor(color);
            card.playOn(discard.getLast());

            discard.add(card);
            Card oldPlay = lastPlay;
            lastPlay = card;

            propertyChangeSupport.firePropertyChange(PROP_LASTPLAY, oldPlay, lastPlay);
            return true;

        }

        return false;

    }

    /**
     * Plays a card on the discard pile, without
     * specifying a color for wild cards.
     *
     * @see #play(Card, Deck, CardColor)
     */

    public boolean play(Card card, Deck discard) {
        return play(card, discard, null);
    }

    /**
     * Throws all the cards of this player into a pile.
     */

    public void throwAllCards(Deck pile) {

        if (hand.size() == 0) return;

        cat.debug(name + " throws all cards");

        // Cards move as they are, without init(). Game.newMatch later resets the discard pile
        // cards through merge.
        while (hand.size() > 0)
            pile.add((Card) hand.removeFirst());

    }

    /**
     * Sorts the cards of this player based on their value
     */

    public void sortCards(boolean ascending) {

        // Natural ordering requires Card to be Comparable.
        if (ascending) Collections.sort(hand);
        else Collections.sort(hand, Collections.reverseOrder());

        sorted = true;
        // The event fires on every sort, including when the hand was already sorted, because the
        // old and new values always differ.
        propertyChangeSupport.firePropertyChange(PROP_SORTED, false, true);

    }

    /**
     * Sorts the cards of this player by color
     */

    public void sortCardsByColor() {

        Collections.sort(hand, Card.colorComparator);

        sorted = true;
        propertyChangeSupport.firePropertyChange(PROP_SORTED, false, true);

    }

    /**
     * Returns the player's name.
     */

    public String toString() {
        return name;
    }

    private final void initFields() {
        propertyChangeSupport = new PropertyChangeSupport(this);
    }

    /**
     * Builds a player given a name and its human/machine flag.
     */

    public Player(String name, boolean human) {
        initFields();
        this.name = name;
        this.human = human;
        // A new player starts with an empty hand and a score of 0.
        hand = new LinkedList();
    }

}

/* EOF */

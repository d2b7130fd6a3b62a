package ehd.core;

import ehd.core.cards.Card;
import ehd.core.cards.CardColor;
import ehd.core.cards.DelayedBlast;
import ehd.core.cards.DelayedDraw;
import ehd.core.cards.DoubleSkip;
import ehd.core.cards.Draw;
import ehd.core.cards.Draw4;
import ehd.core.cards.Harvester;
import ehd.core.cards.HotDeath;
import ehd.core.cards.Magic5;
import ehd.core.cards.NumericCard;
import ehd.core.cards.Reverse;
import ehd.core.cards.ReverseSkip;
import ehd.core.cards.SixtyNine;
import ehd.core.cards.Skip;
import ehd.core.cards.Wild;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedList;

/**
 * This class models a deck of cards from the game
 * Easy Holiday Dinner.
 * <p>
 * A deck is implemented as a LinkedList of Card objects;
 * this implementation allows to shuffle the deck, to
 * add a card to the deck, or to pick the top card from
 * the deck.
 * <p>
 * Method init() from the Card class must be called on 
 * each card before including it in a deck (otherwise the
 * <b><code>skip</code></b> and <b><code>reverse</code></b> 
 * attributes of discarded cards would not be properly
 * reset).
 * 
 */

public class Deck implements Serializable {

    //the list of cards in the deck
    private LinkedList cards;

    /**
     * Shuffles the cards in the deck
     */

    public void shuffle() {
        // Shuffles in place; game code calls this on a fresh deal and whenever the discard pile is
        // recycled into the main deck.
        Collections.shuffle(cards);
    }

    /**
     * Returns the number of cards in the deck
     * 
     * @see Card#init()
     */

    public int size() {
        return cards.size();
    }

    /**
     * Returns the top card in the deck.
     * The card is removed from the deck when called.
     *
     * @see Card#init()
     */

    public Card pick() {
        // The top of the deck is the head of the list. On an empty deck, LinkedList.removeFirst
        // throws NoSuchElementException rather than returning null.
        return (Card) cards.removeFirst();
    }

    /**
     * Returns the bottom card in the deck.
     * The card is not removed from the deck when this function is called,
     *
     * @see Card#init()
     */

    public Card getLast() {
        // Because add appends, the last card is the one added most recently, which makes it the
        // top of a discard pile. This throws NoSuchElementException if the deck is empty.
        return (Card) cards.getLast();
    }

    /**
     * Adds a card to the deck.
     */

    public void add(Card aCard) {
        // Appends at the bottom, so pick returns cards in the order they were added until the deck
        // is shuffled.
        cards.add(aCard);
    }

    /**
     * Gathers another deck into the current one.
     * The other deck will become empty at the end
     * of the process.
     */

    public void merge(Deck d) {
        // Each card passes through init() on its way in, so skip and reverse flags left from
        // earlier play are cleared. The source deck is drained from its top.
        while (d.size() > 0)
            add(d.pick().init());
    }

    /**
     * Returns a list of cards in the deck
     */

    public String toString() {
        return cards.toString();
    }

    // class constructor

    private final void initFields() {
        cards = new LinkedList();
    }

    /**
     * Creates an empty deck
     */

    public Deck() {
        initFields();
    }

    /**
     * Creates a full deck with specified number of
     * copies and/or special cards
     *
     * @param copies            the number of copies of each numeric card per color
     * @param special           <b><code>true</code></b> to include special cards in the deck,
     *                            <b><code>false</code></b> for a deck without special cards
     */

    public Deck(int copies, boolean special) {

        initFields();

        // For each color and each copy there are 15 cards: ten numerics, Skip, Draw, Reverse, Wild
        // and Draw4. With special set, each color also gets a DoubleSkip and a ReverseSkip, and
        // six more cards are added once. Total = colors*(15*copies + 2) + 6 with specials.
        for (int c = 0; c < CardColor.getNumColors(); c++) {

            CardColor color = CardColor.getColor(c);

            // add copies of 0, 1, 2, ..., 9

            for (int i = 0; i < copies; i++) {

                for (int j = 0; j <= Card.MAXNUMBER; j++)
                    cards.add(new NumericCard(color, j));

                cards.add(new Skip(color));
                cards.add(new Draw(color));
                cards.add(new Reverse(color));

                // Wild and Draw4 are added inside the color loop, so their count grows with colors
                // times copies.
                cards.add(new Wild());
                cards.add(new Draw4());

            }

            // add special cards

            if (special) {

                cards.add(new DoubleSkip(color));
                cards.add(new ReverseSkip(color));

            }

        }

        // add all specials cards to the mix

        if (special) {

            cards.add(new SixtyNine());
            cards.add(new Magic5());
            cards.add(new HotDeath());
            cards.add(new Harvester());
            cards.add(new DelayedBlast());
            cards.add(new DelayedDraw());

        }

    }

}

/* EOF */

/*
 * Checks how a Player scores a hand and plays a card. deal() is shared with GameTest and MainTest:
 * it loads the cards into a fresh Deck and then draws until the deck is empty, so the cards reach
 * the hand through the same draw call the game uses.
 */
package ehd.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import ehd.core.cards.Card;
import ehd.core.cards.CardColor;
import ehd.core.cards.NumericCard;
import ehd.core.cards.SixtyNine;
import ehd.core.cards.Wild;

import org.junit.Test;

public class PlayerTest {

    // gives the player the cards, in order
    public static Player deal(Player player, Card... cards) {
        Deck deck = new Deck();
        for (int i = 0; i < cards.length; i++)
            deck.add(cards[i]);
        while (deck.size() > 0)
            player.draw(deck);
        return player;
    }

    @Test
    public void pointsAreTheHandsValuesOrA69Alone() {
        Player player = deal(new Player("p", false),
                new NumericCard(CardColor.RED, 5), new Wild());
        // A 5 plus a Wild gives 45, so the Wild counts 40 here.
        assertEquals(45, player.getPoints());
        deal(player, new SixtyNine(), new NumericCard(CardColor.BLUE, 7));
        // Once a SixtyNine is held, the total is just 69, even though the 5, the Wild and the 7
        // are still in the hand.
        assertEquals(69, player.getPoints());
    }

    @Test
    public void playingACardPutsItOnThePileOnlyWhenItIsInTheHand() {
        Card wild = new Wild();
        Player player = deal(new Player("p", true), wild);
        Deck pile = new Deck();
        pile.add(new NumericCard(CardColor.RED, 1));

        // A Wild that is not in the hand is refused: play returns false, the pile keeps its one
        // card and no last play is recorded.
        assertFalse(player.play(new Wild(), pile, CardColor.BLUE));
        assertEquals(1, pile.size());
        assertNull(player.getLastPlay());

        player.play(wild, pile, CardColor.BLUE);
        assertSame(wild, pile.getLast());
        // The colour passed to play becomes the wild card's colour.
        assertEquals(CardColor.BLUE, wild.getColor());
        assertEquals(0, player.getNumCards());
    }
}

/*
 * Checks how a Deck is filled and how it merges. The count helper picks cards until the size
 * reaches zero and tallies them by runtime class, so each assertion reads how many of a class the
 * constructor built. The merge test checks that the source deck ends up empty and that a wild card
 * passed across has its chosen colour set back to WILD.
 */
package ehd.core;

import static org.junit.Assert.assertEquals;

import ehd.core.cards.CardColor;
import ehd.core.cards.DelayedBlast;
import ehd.core.cards.DoubleSkip;
import ehd.core.cards.Draw4;
import ehd.core.cards.SixtyNine;
import ehd.core.cards.Wild;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class DeckTest {

    // empties the deck, counting its cards by class
    private static Map count(Deck deck) {
        Map counts = new HashMap();
        while (deck.size() > 0) {
            Class c = deck.pick().getClass();
            // The raw map holds a class mapped to an Integer. A class that is never picked stays
            // absent, so get returns null for it rather than zero.
            counts.put(c, Integer.valueOf(counts.containsKey(c) ? ((Integer) counts.get(c)).intValue() + 1 : 1));
        }
        return counts;
    }

    @Test
    public void fullDeckHoldsCopiesOfEachCardAndSpecialsOnlyWhenAsked() {
        Deck normal = new Deck(2, false);
        assertEquals(120, normal.size());
        Map counts = count(normal);
        assertEquals(Integer.valueOf(8), counts.get(Wild.class));
        assertEquals(Integer.valueOf(8), counts.get(Draw4.class));
        // Without the special flag no DoubleSkip is built at all, so its entry is missing and
        // reads as null.
        assertEquals(null, counts.get(DoubleSkip.class));

        Deck special = new Deck(2, true);
        // With the flag the size rises from 120 to 4 * 32 + 6 = 134, and the special kinds appear
        // in the tally.
        assertEquals(4 * 32 + 6, special.size());
        counts = count(special);
        assertEquals(Integer.valueOf(4), counts.get(DoubleSkip.class));
        assertEquals(Integer.valueOf(1), counts.get(SixtyNine.class));
        assertEquals(Integer.valueOf(1), counts.get(DelayedBlast.class));
    }

    @Test
    public void mergeDrainsTheOtherDeckAndResetsItsCards() {
        Deck pile = new Deck();
        Wild wild = new Wild();
        wild.setColor(CardColor.RED);
        pile.add(wild);
        Deck deck = new Deck();
        deck.merge(pile);
        assertEquals(0, pile.size());
        // The card came in RED, so reading WILD shows that merge gave it back its starting colour.
        assertEquals(CardColor.WILD, deck.pick().getColor());
    }
}

/*
 * Checks playableOn between pairs of cards and how playOn, setColor and init change a card's draw
 * and colour. Each assertion builds the top card and the card played onto it directly, so no deck
 * or game is needed.
 */
package ehd.core.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CardTest {

	private static final Card RED7 = new NumericCard (CardColor.RED, 7);
	private static final Card BLUE2 = new NumericCard (CardColor.BLUE, 2);

	@Test
	public void plainCardsMatchColourOrFaceUnlessADrawWaits () {
		assertTrue (RED7.playableOn (new NumericCard (CardColor.RED, 2)));
		assertTrue (RED7.playableOn (new NumericCard (CardColor.BLUE, 7)));
		assertFalse (RED7.playableOn (BLUE2));
		assertTrue (new Skip (CardColor.GREEN).playableOn (new Skip (CardColor.RED)));
		Card draw = new Draw (CardColor.RED);
		// A new Draw carries a pending draw, so a plain card cannot go on it until setDraw(0)
		// clears the draw.
		assertFalse (RED7.playableOn (draw));
		draw.setDraw (0);
		assertTrue (RED7.playableOn (draw));
	}

	@Test
	public void wildCardsGoOnAnyCardButAWaitingDraw () {
		assertTrue (new Wild ().playableOn (BLUE2));
		// A wild card is refused only while a Draw still waits to be drawn.
		assertFalse (new Wild ().playableOn (new Draw (CardColor.BLUE)));
		assertTrue (new Draw4 ().playableOn (BLUE2));
	}

	@Test
	public void draw4StacksOnTheDraw4FamilyAndAddsItsDraw () {
		assertFalse (new Draw4 ().playableOn (new Draw (CardColor.RED)));
		assertFalse (new Draw4 ().playableOn (new Harvester ()));
		assertTrue (new Draw4 ().playableOn (new HotDeath ()));
		Card draw4 = new Draw4 ();
		// Playing the Draw4 on a HotDeath raises its draw to 12. Playing it on a Draw afterwards
		// leaves 12, and init sets it back to 4.
		draw4.playOn (new HotDeath ());
		assertEquals (12, draw4.getDraw ());
		draw4.playOn (new Draw (CardColor.RED));
		assertEquals (12, draw4.getDraw ());
		assertEquals (4, draw4.init ().getDraw ());
	}

	@Test
	public void magic5GoesOnAnyCardAndOnAWaitingHotDeathOnly () {
		assertTrue (new Magic5 ().playableOn (BLUE2));
		assertTrue (new Magic5 ().playableOn (new HotDeath ()));
		// Magic5 cannot go on a waiting Draw4, only on a waiting HotDeath.
		assertFalse (new Magic5 ().playableOn (new Draw4 ()));
	}

	@Test
	public void sixtyNineGoesOnA6A9OrYellowAndTakesA6OrA9 () {
		Card sixtyNine = new SixtyNine ();
		assertTrue (sixtyNine.playableOn (new NumericCard (CardColor.RED, 6)));
		assertTrue (sixtyNine.playableOn (new NumericCard (CardColor.BLUE, 9)));
		assertTrue (sixtyNine.playableOn (new NumericCard (CardColor.YELLOW, 1)));
		assertFalse (sixtyNine.playableOn (RED7));
		// A yellow Draw is refused even though it is yellow, because its draw is waiting.
		assertFalse (sixtyNine.playableOn (new Draw (CardColor.YELLOW)));
		assertTrue (new NumericCard (CardColor.GREEN, 6).playableOn (sixtyNine));
		assertTrue (new NumericCard (CardColor.RED, 9).playableOn (sixtyNine));
		// On a SixtyNine only a 6 or a 9 fits, so a red 7 does not.
		assertFalse (RED7.playableOn (sixtyNine));
	}

	@Test
	public void onlyWildCardsTakeAColourAndInitGivesItBack () {
		Card wild = new Wild ();
		wild.setColor (CardColor.GREEN);
		// setColor(null) leaves the chosen GREEN in place.
		wild.setColor (null);
		assertEquals (CardColor.GREEN, wild.getColor ());
		assertTrue (new NumericCard (CardColor.GREEN, 1).playableOn (wild));
		assertFalse (RED7.playableOn (wild));
		assertEquals (CardColor.WILD, wild.init ().getColor ());
		Card red = new NumericCard (CardColor.RED, 3);
		// A coloured card ignores setColor and stays RED.
		red.setColor (CardColor.BLUE);
		assertEquals (CardColor.RED, red.getColor ());
	}
}

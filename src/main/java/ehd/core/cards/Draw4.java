/*
 * Wild card with value 50 and draw 4 that is refused only on a Draw or Harvester still carrying a
 * draw, and that stacks onto other Draw4 cards.
 */
package ehd.core.cards;

/**
 * Implements the Draw 4 (Wild) card.
 *
 **/
public class Draw4 
		extends Wild {

	protected Draw4 (int value, int skip, int draw, String effect, String iconFile) {
		super (value, skip, draw, effect, iconFile);
	}

	public Draw4 () {
		super (50, 0, 4, NEXT, "/ehd/images/Draw4.gif");
	}

	public boolean playableOn (Card obj) {
		return !((obj instanceof Draw || obj instanceof Harvester) && obj.getDraw () != 0);
	}

	public void playOn (Card obj) {
		if (obj instanceof Draw4) {
			// Stacks the two draws, e.g. a plain Draw 4 played on a Hot Death ends with draw 12.
			setDraw (getDraw () + obj.getDraw ());
		}
	}

	public String toString () {
		return "Draw 4";
	}
}

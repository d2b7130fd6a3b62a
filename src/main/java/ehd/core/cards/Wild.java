/*
 * WILD-colored card, the only color that setColor lets change; a plain Wild has value 40, no draw,
 * and can be played whenever no draw is pending.
 */
package ehd.core.cards;

/**
 * Implements wild cards
 *
 **/
public class Wild 
		extends Card {

	protected Wild (int value, int skip, int draw, String effect, String iconFile) {
		super (CardColor.WILD, "Wild", value, skip, draw, false, effect, iconFile);
	}

	public Wild () {
		this (40, 0, 0, NEXT, "/ehd/images/Wild.gif");
	}


	public boolean playableOn (Card obj) {
		return (obj.getDraw() == 0);
	}

	public String toString () {
		return getFace ();
	}
}

/*
 * Yellow card valued 69, playable only when no draw is pending and the top card is yellow or
 * valued 6 or 9.
 */
package ehd.core.cards;

public class SixtyNine 
		extends Card {

	public SixtyNine () {
		super (CardColor.YELLOW, "SixtyNine", 69, 0, 0, false, NEXT, "/ehd/images/69.gif");
	}

	public boolean playableOn (Card obj) {
		int value = obj.getValue ();
		return (value == 6 || value == 9 || obj.getColor().equals (getColor())) && obj.getDraw() == 0;
	}

	public String toString () {
		return getFace ();
	}
}

/*
 * Red card with face 5 and value -5, playable on anything with no pending draw, or on Hot Death.
 */
package ehd.core.cards;

public class Magic5 
		extends Card {

	public Magic5 () {
		super (CardColor.RED, "5", -5, 0, 0, false, NEXT, "/ehd/images/Magic5.gif");
	}

	public boolean playableOn (Card obj) {
		return (obj.getDraw () == 0 || obj instanceof HotDeath);
	}

	public String toString () {
		return "Magic 5";
	}
}

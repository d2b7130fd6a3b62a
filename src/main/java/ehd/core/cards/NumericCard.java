/*
 * Colored number card whose value equals its number and whose icon path joins color and number,
 * e.g. Red7.gif; a 6 or a 9 may also go on the SixtyNine card.
 */
package ehd.core.cards;

/**
 * A numeric card.
 *
 **/
public class NumericCard 
		extends Card {

	public NumericCard (CardColor cardColor, int number) {
		super (cardColor, Integer.toString (number), number, 0, 0, false, 
				NEXT, new StringBuffer ("/ehd/images/").append (cardColor).append (number).append (".gif").toString ());
	}

	public boolean playableOn (Card obj) {
		int value = getValue ();
		return super.playableOn (obj) || ((value == 6 || value == 9) && obj instanceof SixtyNine);
	}
}

/*
 * Card with face Reverse and reverse set; the public constructor gives value 20, no skip and a
 * color-named R.gif icon, while subclasses pick value and skip.
 */
package ehd.core.cards;

/**
 * The Reverse card.
 *
 **/
public class Reverse 
		extends Card {

	protected Reverse (CardColor cardColor, int value, int skip, String iconFile) {
		super (cardColor, "Reverse", value, skip, 0, true, NEXT, iconFile);
	}

	public Reverse (CardColor cardColor) {
		this (cardColor, 20, 0, new StringBuffer ("/ehd/images/").append (cardColor).append ("R.gif").toString ());
	}
}

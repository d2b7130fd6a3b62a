/*
 * Card with face Skip; the public constructor gives value 20, skip 1 and a color-named S.gif icon,
 * while subclasses pick value and skip.
 */
package ehd.core.cards;

/**
 * The Skip card.
 *
 **/
public class Skip 
		extends Card {

	protected Skip (CardColor cardColor, int value, int skip, String iconFile) {
		super (cardColor, "Skip", value, skip, 0, false, NEXT, iconFile);
	}

	public Skip (CardColor cardColor) {
		this (cardColor, 20, 1, new StringBuffer ("/ehd/images/").append (cardColor).append ("S.gif").toString ());
	}
}

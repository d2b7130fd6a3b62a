/*
 * Card with face Draw, draw 2 and no reverse; the public constructor gives value 20, no skip and a
 * color-named D.gif icon, while subclasses choose value, skip and effect.
 */
package ehd.core.cards;

/**
 * The Draw card.
 *
 **/
public class Draw 
		extends Card {

	protected Draw (CardColor cardColor, int value, int skip, String effect, String iconFile) {
		super (cardColor, "Draw", value, skip, 2, false, effect, iconFile);
	}

	public Draw (CardColor cardColor) {
		this (cardColor, 20, 0, NEXT, new StringBuffer ("/ehd/images/").append (cardColor).append ("D.gif").toString ());
	}
}

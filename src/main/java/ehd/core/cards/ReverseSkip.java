/*
 * Reverse card of the given color with reverse set, value 40, skip 1 and a color-named RS.gif
 * icon.
 */
package ehd.core.cards;

/**
 * The Reverse Skip card.
 *
 **/
public class ReverseSkip 
		extends Reverse {

	public ReverseSkip (CardColor cardColor) {
		super (cardColor, 40, 1, new StringBuffer ("/ehd/images/").append (cardColor).append ("RS.gif").toString ());
	}

	public String toString () {
		return new StringBuffer ().append (getColor ()).append (" Reverse Skip").toString ();
	}
}

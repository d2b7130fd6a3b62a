/*
 * Skip card of the given color with value 40 and skip 2, its icon path ending in the color name
 * plus DoubleS.gif.
 */
package ehd.core.cards;

/**
 * The Double Skip card.
 *
 **/
public class DoubleSkip 
		extends Skip {

	public DoubleSkip (CardColor cardColor) {
		super (cardColor, 40, 2, new StringBuffer ("/ehd/images/").append (cardColor).append ("DoubleS.gif").toString ());
	}

	public String toString () {
		return new StringBuffer ().append (getColor ()).append (" Double Skip").toString ();
	}
}

/*
 * Green-only Draw card with value 50, skip 1 and the inherited draw of 2.
 */
package ehd.core.cards;

/**
 * The Delayed Draw card.
 *
 **/
public class DelayedDraw 
		extends Draw {

	public DelayedDraw () {
		super (CardColor.GREEN, 50, 1, NEXT, "/ehd/images/DelayedD.gif");
	}

	public String toString () {
		return "Delayed Draw";
	}
}

/*
 * Wild draw-four card variant with value 100, skip 1 and draw 4.
 */
package ehd.core.cards;

public class DelayedBlast 
		extends Draw4 {

	public DelayedBlast () {
		super (100, 1, 4, NEXT, "/ehd/images/DelayedBlast.gif");
	}

	public String toString () {
		return "Delayed Blast";
	}
}

/*
 * Wild draw-four card variant with value 100, no skip and draw 8.
 */
package ehd.core.cards;

public class HotDeath 
		extends Draw4 {

	public HotDeath () {
		super (100, 0, 8, NEXT, "/ehd/images/HotDeath.gif");
	}

	public String toString () {
		return "Hot Death";
	}
}

package ehd.core.cards;

/**
 * Implements the Harvester Of Sorrows card.
 *
 **/
public class Harvester 
		extends Draw4 {

	public Harvester () {
		// Value 0 and draw 4. Draw4 cards refuse it while its draw is pending.
		super (0, 0, 4, NEXT, "/ehd/images/Harvester.gif");
	}

	public String toString () {
		return "Harvester of Sorrows";
	}
}

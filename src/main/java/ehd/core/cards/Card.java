package ehd.core.cards;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The card.
 * Implements <code>Comparable</code> for sorting by card value.
 *
 * @see	Comparable
 **/
public abstract class Card 
		implements Comparable {

	/** The maximum value of a numeric card. **/
	public static final int MAXNUMBER = 9;

	/** The color comparator. **/
	public static final Comparator colorComparator 
			= new ColorComparator();

	/** The card effect denoting a card the "affect" the next player. **/
	public static final String NEXT = "Next";

	/** The card effect denoting a card with adjustable effects. **/
	public static final String CHOOSE = "Choose";

	/** The card effect denoting a card affecting all players. **/
	public static final String ALL = "All";

	/**
	 * Each def_ field holds the value given at construction, and init() copies it back into the
	 * matching mutable field.
	 */
	private final CardColor def_color;
	private CardColor color;
	private String face;
	private final int def_value;
	private int value;
	private final int def_skip;
	private int skip;
	private final int def_draw;
	private int draw;
	private final boolean def_reverse;
	private boolean reverse;
	private boolean faceUp;
	private String effect;
	private String iconFile;


	/** 
	 * Creates the set of 40 numeric cards.
	 * 
	 * @return	A <code>List</code> with all the numeric cards.
	 **/
	public static List createNumericCardSet () {
		// Four colors (WILD excluded) times numbers 0..9 gives the 40 cards.
		List list = new ArrayList();
		for (int colorIndex=0; colorIndex < CardColor.getNumColors (); colorIndex++)
			for (int number=0; number <= MAXNUMBER; number++)
				list.add (new NumericCard (CardColor.getColor (colorIndex), number));
		return list;
	}


	/**
	 * Restores color, value, skip, draw and reverse to their defaults. Face, effect, icon and
	 * face-up state are left as they are. Returns this for chaining.
	 */
	public Card init () {
		color = def_color;
		value = def_value;
		skip = def_skip;
		draw = def_draw;
		reverse = def_reverse;
		return this;
	}

	public CardColor getColor () {
		return color;
	}

	public void setColor (CardColor color) {
		// Only cards built with WILD may change color, and a null color is ignored.
		if (def_color == CardColor.WILD && color != null)
			this.color = color;
	}

	public String getFace () {
		return face;
	}

	public int getValue () {
		return value;
	}

	public void setValue (int value) {
		this.value = value;
	}

	public int getSkip () {
		return skip;
	}

	public void setSkip (int skip) {
		this.skip = skip;
	}

	public int getDraw () {
		return draw;
	}

	public void setDraw (int draw) {
		this.draw = draw;
	}

	public boolean getReverse () {
		return reverse;
	}

	public void setReverse (boolean reverse) {
		this.reverse = reverse;
	}

	public boolean isFaceUp () {
		return faceUp;
	}

	public void setFaceUp (boolean faceUp) {
		this.faceUp = faceUp;
	}

	public String getEffect () {
		return effect;
	}

	public String getIconFile () {
		return iconFile;
	}

	/**
	 * Checks if this <code>Card</code> can be put on a pile after 
	 * the passed in <code>Card</code>.
	 *
	 * @param obj	The <code>Card</code> checked for a playable match.
	 * @return	true if this is playable on the <code>Card</code> in question, false otherwise.
	 **/
	public boolean playableOn (Card obj) {
		// A pile card with a pending draw blocks every card that keeps this rule.
		if (obj.getDraw () != 0) //We are in a draw/dig situation
			return false;
		// Matches on color or face, so a wild card matches by whatever color was last set on it.
		return color.equals (obj.color) || face.equals (obj.face);
	}

	public void playOn (Card obj) {
		/* Default is to Do Nothing. */
	}

	public String toString () {
		return (new StringBuffer ()).append (color).append (' ').append (face).toString ();
	}

	public int compareTo (Object o) {
		Card c = (Card) o;
		// Plain subtraction is enough here because values range from -5 to 100.
		return getValue () - c.getValue ();
	}

	protected Card (CardColor def_color, String face, int def_value, int def_skip, 
			int def_draw, boolean def_reverse, String effect, String iconFile) {
		this.def_color = def_color;
		this.face = face;
		this.def_value = def_value;
		this.def_skip = def_skip;
		this.def_draw = def_draw;
		this.def_reverse = def_reverse;
		this.effect = effect;
		this.iconFile = iconFile;
		// Must stay last so the mutable fields start from the defaults assigned above.
		init ();
	}




	//private inner class to implement Comparator to sort cards by color...
	private static class ColorComparator 
			implements Comparator {

		public int compare (Object o1, Object o2) {
			Card c1 = (Card) o1;
			Card c2 = (Card) o2;
			// Sorts by CardColor code, which gives the order WILD, RED, GREEN, BLUE, YELLOW.
			return c1.getColor().compareTo (c2.getColor());
		}
	}
}

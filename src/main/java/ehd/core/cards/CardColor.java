/*
 * Defines a fixed set of card colors as shared constants, each given a sequential integer code as
 * it is built, and bases equality, hashing and ordering on that code. Since the constants are
 * created in declaration order, WILD gets code 0 and RED, GREEN, BLUE and YELLOW get 1 to 4. The
 * colors array holds only the four non-wild colors, which is what getNumColors, indexed lookup and
 * random picks draw from.
 */
package ehd.core.cards;

import java.io.Serializable;

/**
 * The card color.
 **/
public final class CardColor 
		implements Comparable, Serializable {

	private static int nextCode = 0;

	/** The color for wild cards. **/
	public static final CardColor WILD = new CardColor ("Wild");

	/** The <code>CardColor</code> RED. **/
	public static final CardColor RED = new CardColor ("Red");

	/** The <code>CardColor</code> GREEN. **/
	public static final CardColor GREEN = new CardColor ("Green");

	/** The <code>CardColor</code> BLUE. **/
	public static final CardColor BLUE = new CardColor ("Blue");

	/** The <code>CardColor</code> YELLOW. **/
	public static final CardColor YELLOW = new CardColor ("Yellow");




	private static final CardColor[] colors = { RED, GREEN, BLUE, YELLOW };

	public static final int getNumColors () {
		return colors.length;
	}
	
	public static final CardColor getColor (int index) {
		return colors[index];
	}
	
	public static final CardColor getRandomColor () {
		// Math.random is below 1, so the index runs from 0 to 3 and WILD never comes out.
		return colors[(int)(Math.random() * colors.length)];
	}

	private int code;
	private String name;



	private CardColor (String name) {
		code = nextCode++;
		this.name = name;
	}

	public final String toString () {
		return name;
	}

	public final boolean equals (Object o) {
		if (o instanceof CardColor) {
			return (code == ((CardColor) o).code);
		}
		return false;
	}


	public final int hashCode () {
		return code;
	}

	public final int compareTo (Object o) {
		return (code - ((CardColor) o).code);
	}
}

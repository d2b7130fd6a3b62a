/*
 * Centered label that shows the shared back image until turn is called and then shows the card's
 * own image; the face image URL is resolved from the card's icon path at construction, so the card
 * itself is not kept.
 */
package ehd.gui;

import ehd.core.cards.Card;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * JLabel that displays the visual representation of a card (card image)
 *
 **/
public class CardLabel 
		extends JLabel {

	public static final String backImagePath = "/ehd/images/Back.gif";
	private final URL iconURL;

	public void turn () {
		setIcon (new ImageIcon (iconURL));
	}

	public CardLabel (Card card) {
		iconURL = getClass().getResource (card.getIconFile());
		setIcon (new ImageIcon (getClass().getResource (backImagePath)));
		setHorizontalAlignment ( SwingConstants.CENTER );
	}
}

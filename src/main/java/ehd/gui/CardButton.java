/*
 * Borderless, non-opaque button showing a card's image, loaded from the classpath by the card's
 * icon path, that sends clicks to the given listener and hands back its card.
 */
package ehd.gui;

import ehd.core.cards.Card;

import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * JButton that displays the image of a card.
 **/
public class CardButton
		extends JButton {

	private Card card;

	public Card getCard () {
		return card;
	}

	public CardButton (Card card, ActionListener l) {
		this.card = card;
		setIcon (new ImageIcon (getClass ().getResource (card.getIconFile ())));
		setOpaque (false);
		setBorder (null);
		addActionListener (l);
	}
}

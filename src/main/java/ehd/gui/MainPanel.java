/*
 * Shows the shared table of a card game. A top bar holds the play direction and the draw count,
 * the draw pile is a button beside the discard pile image, and a bottom strip holds either the
 * pass button with the current color or a row of color buttons. Once attached with setGame, it
 * listens to the Game and redraws on each discard and each direction change. Draw and pass clicks
 * go to listeners given by the caller. A color choice goes back out as a PROP_SELECTEDCOLOR
 * property change, and getSelectedColor also returns it.
 */
package ehd.gui;

import ehd.core.Game;
import ehd.core.cards.Card;
import ehd.core.cards.CardColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Category;

public class MainPanel extends JPanel
        implements PropertyChangeListener
{
    /**
     * Property fired by hideColorSelector after a color button is clicked; the old value it sends
     * is always null.
     */
    public static final String PROP_SELECTEDCOLOR = "selectedColor";

    private static Category cat = 
    Category.getInstance(MainPanel.class);
    /**
     * Index i here pairs with CardColor.getColor(i), both when painting the color patch and when
     * turning a clicked button back into a CardColor, so this order must follow CardColor's.
     */
    private final static Color[] gameColors = 
    { 
        Color.red, Color.green, Color.blue, Color.yellow
    };

    private ImageIcon cwIcon, ccwIcon;
    private JButton mainDeckButton;
    private JLabel discardDeckLabel;
    private JLabel directionIndicator;
    private JLabel drawIndicator;
    private JPanel passPanel;
    private JButton passButton;
    private JPanel colorIndicator;
    /**
     * Draw and pass listeners currently attached through the setters, kept so the next call can
     * detach them.
     */
    private ActionListener dl, pl;

    private Game game;
    private ColorSelector colorSelector;
    private CardColor selectedColor;

    /**
     * Replaces the draw pile's listener rather than adding to it; only the one set here is removed
     * on the next call.
     */
    public void setDrawListener(ActionListener dl) {
        if(this.dl!=null)
            mainDeckButton.removeActionListener(this.dl);
        this.dl=dl;
        mainDeckButton.addActionListener(dl); 
    }

    public void setPassListener(ActionListener pl) {
        if(this.pl!=null) 
            passButton.removeActionListener(this.pl);
        this.pl=pl;
        passButton.addActionListener(pl);
    }

    /**
     * Detaches from any previous game's events and puts the pass strip back. The new game must not
     * be null. Its direction is copied at once because no event reports the current value, while
     * the discard image and color patch change only on the next PROP_DISCARD event.
     */
    public void setGame(Game game) {
        if(this.game != null) {
            this.game.removePropertyChangeListener(Game.PROP_DISCARD, this);
            this.game.removePropertyChangeListener(Game.PROP_CLOCKWISE, this);
            // a color choice left open in the previous game is dropped, with no event
            remove(colorSelector);
            add(passPanel, BorderLayout.SOUTH);
            validate();
            repaint();
        }

        this.game = game;
        directionIndicator.setIcon(game.isClockwise() ? cwIcon : ccwIcon);
        
        this.game.addPropertyChangeListener(Game.PROP_DISCARD, this);
        this.game.addPropertyChangeListener(Game.PROP_CLOCKWISE, this);
    }

    public CardColor getSelectedColor() {
        return selectedColor;
    }

    public void showPassButton(boolean enabled) {
        passButton.setEnabled(enabled);
    }

    /**
     * Swaps the pass strip for the color buttons in the same SOUTH slot; validate lays out the
     * changed children before repaint.
     */
    public void showColorSelector() {
        remove(passPanel);
        add(colorSelector, BorderLayout.SOUTH);
        validate();
        repaint();
    }

    private final void hideColorSelector() {
        remove(colorSelector);
        add(passPanel, BorderLayout.SOUTH);
        validate();
        repaint();
        // Fired after the pass strip is back in place; ColorSelector sets selectedColor just
        // before calling this.
        firePropertyChange(PROP_SELECTEDCOLOR,null,selectedColor);
    }

    public void propertyChange(PropertyChangeEvent event) {
        String propertyName = event.getPropertyName();
        // A discard updates the color patch, the draw count and the pile image from the new top
        // card.
        if(propertyName.equals(Game.PROP_DISCARD)) {
            Card newValue = (Card) event.getNewValue();
            Color color=null;
            CardColor cardColor = newValue.getColor();
            // Finds the index of the card's color and takes the paint at that index; if the color
            // matches no index, the patch gets a null background.
            for(int i=0; i<CardColor.getNumColors(); i++) {
                if(cardColor.equals(CardColor.getColor(i)))
                    color=gameColors[i];
            }
            colorIndicator.setBackground(color);
            drawIndicator.setText(newValue.getDraw()+"");
            discardDeckLabel.setIcon(new ImageIcon(getClass().
                                     getResource(newValue.getIconFile())));
        }
        else if(propertyName.equals(Game.PROP_CLOCKWISE)) { 
            boolean newValue = ((Boolean)event.getNewValue()).booleanValue();
            directionIndicator.setIcon(newValue ? cwIcon : ccwIcon);
        }
    }

    private final void initIcons() {
        cwIcon = new ImageIcon(getClass().getResource("/ehd/images/cw.gif"));
        ccwIcon = new ImageIcon(getClass().getResource("/ehd/images/ccw.gif"));
    }

    public MainPanel() {
        // Icons must load before directionIndicator is built from cwIcon.
        initIcons();
        setLayout(new BorderLayout());

        JPanel decks = new JPanel(new GridLayout(1,2));
        decks.setOpaque(false);
        mainDeckButton = new JButton();
        mainDeckButton.setIcon(new ImageIcon(getClass().
                               getResource("/ehd/images/Back.gif")));
        mainDeckButton.setOpaque(false);
        mainDeckButton.setBorder(null);
        mainDeckButton.setHorizontalAlignment(SwingConstants.CENTER);
        discardDeckLabel = new JLabel();
        discardDeckLabel.setHorizontalAlignment(SwingConstants.CENTER);
        decks.add(mainDeckButton);
        decks.add(discardDeckLabel);

        JPanel top = new JPanel(new GridLayout(1,4));
        top.setBorder(new LineBorder(Color.white, 1));
        top.setBackground(Color.black);
        JLabel l = new JLabel("Direction:");
        l.setForeground(Color.orange);
        l.setHorizontalAlignment(SwingConstants.RIGHT);
        directionIndicator = new JLabel(cwIcon);
        directionIndicator.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel l2 = new JLabel("Draw:  ");
        l2.setForeground(Color.orange);
        l2.setHorizontalAlignment(SwingConstants.RIGHT);
        drawIndicator = new JLabel("0");
        drawIndicator.setForeground(Color.red);
        drawIndicator.setFont(new Font("Arial", Font.BOLD, 28));
        drawIndicator.setHorizontalAlignment(SwingConstants.CENTER);
        top.add(l);
        top.add(directionIndicator);
        top.add(l2);
        top.add(drawIndicator);

        passPanel = new JPanel(new GridLayout(1,3));
        passPanel.setOpaque(false);
        passButton = new JButton("Pass");
        passButton.setBorder(new BevelBorder(BevelBorder.RAISED));
        // Stays disabled until a caller enables it through showPassButton.
        passButton.setEnabled(false);
        JLabel l3 = new JLabel("Color:  ");
        l3.setForeground(Color.orange);
        l3.setHorizontalAlignment(SwingConstants.RIGHT);
        colorIndicator = new JPanel();
        colorIndicator.setBorder(new LineBorder(Color.black, 2));

        passPanel.add(passButton);
        passPanel.add(l3);
        passPanel.add(colorIndicator);
        add(top, BorderLayout.NORTH);
        add(decks, BorderLayout.CENTER);
        add(passPanel, BorderLayout.SOUTH);

        // Built now but shown only through showColorSelector.
        colorSelector = new ColorSelector(this);
    }

    /**
     * One button for each entry of gameColors, labeled with the CardColor of the same index and
     * painted in that color.
     */
    private static class ColorSelector extends JPanel
            implements ActionListener 
    {
        final MainPanel owner;

        public void actionPerformed(ActionEvent event) {
            // The clicked button is identified by its background, which the constructor set from
            // gameColors; the matching index becomes the owner's selected color and closes the
            // selector.
            Color buttonColor = ((JButton)event.getSource()).
                                getBackground();
            for(int i=0; i<gameColors.length; i++) {
                if(buttonColor.equals(gameColors[i])) {
                    owner.selectedColor=CardColor.getColor(i);
                    owner.hideColorSelector();
                }
            }
        }

        ColorSelector(MainPanel owner) {
            super(new GridLayout(1, 4, 10, 0));
            this.owner = owner;
            setOpaque(false);

            for(int i=0; i<gameColors.length; i++) {
                JButton but = 
                new JButton(CardColor.getColor(i).toString());
                but.setBorder(new BevelBorder(BevelBorder.RAISED));
                but.setBackground(gameColors[i]);
                but.addActionListener(this);
                add(but);
            }
        }
    }
}

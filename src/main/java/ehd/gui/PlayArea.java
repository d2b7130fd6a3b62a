/*
 * Shows one player's hand: the name, a card count and a five-column scrolling grid of cards. A map
 * from each Card to its component lets draw, play and sort events from the Player add, remove or
 * reorder single components without rebuilding the grid. Human players get CardButtons built with
 * the play listener; other players get CardLabels, which turnAll can flip. Draws and plays are
 * also written to an optional status bar and the debug log.
 */
package ehd.gui;

import ehd.core.Player;
import ehd.core.cards.Card;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.LineBorder;

import org.apache.log4j.Category;

public class PlayArea extends JPanel
        implements PropertyChangeListener
{
    private static Category cat = 
    Category.getInstance(PlayArea.class);

    private final static LineBorder hlBorder = 
    new LineBorder(Color.yellow, 2);
    private final static LineBorder normalBorder = 
    new LineBorder(Color.black,2);

    private JLabel numCards, playerName;
    private JScrollPane sp;
    private JPanel cardPanel;
    private Player player;
    /**
     * Maps each Card to the component showing it; add fills it, and remove and the sort handler
     * look components up in it.
     */
    private HashMap hm;
    private ActionListener al;
    private JLabel statusBar;

    public void setStatusBar(JLabel sb) {
        this.statusBar=sb;
    }

    // s1 goes to the status bar; s1+s2 is logged when s2 is given
    private final void writeMessage(String s1, String s2) {
        if(s2!=null)
            cat.debug(s1+s2);
        if(statusBar!=null)
            statusBar.setText(" "+s1);
    }

    public void setPlayCardListener(ActionListener al) {
        this.al=al;
    }

    /**
     * Drops all card components and the highlight, but keeps the listener, the name and the count
     * label.
     */
    public void clear() {
        hm.clear();
        cardPanel.removeAll();
        setHighlighted(false);
    }

    /**
     * Detaches from the previous player first, so that player's later events no longer reach this
     * area. With a null player the hand is empty and the count is painted black on black, so it
     * cannot be read.
     */
    public void setPlayer(Player player) {
        if(this.player!=null) {
            this.player.removePropertyChangeListener(this);
            clear();
        }

        this.player=player;

        if(this.player != null) {
            playerName.setText(this.player.getName());
            if(this.player.isHuman())
                playerName.setForeground(Color.yellow);
            else
                playerName.setForeground(UIManager.getColor("Label.foreground"));

            int numCards = this.player.getNumCards();
            // Builds components for the cards already held, since only later draws arrive as
            // events.
            for(int i=0; i<numCards; i++)
                add(this.player.getCard(i));

            this.numCards.setForeground(Color.yellow);
            setNumCards(numCards);
            this.player.addPropertyChangeListener(this);
        }
        else {
            playerName.setText(null);
            numCards.setForeground(Color.black);
            numCards.setBackground(Color.black);
            numCards.setText(" 0 ");
        }
        redraw();
    }

    public void setHighlighted(boolean highlighted) {
        if(highlighted)
            sp.setBorder(hlBorder);
        else
            sp.setBorder(normalBorder);
    }

    /**
     * cardPanel is still null when the JPanel constructor installs the look-and-feel background,
     * which happens before this class's fields are assigned.
     */
    public void setBackground(Color color) {
        super.setBackground(color);
        if(cardPanel!=null)
            cardPanel.setBackground(color);
    }

    private final void setNumCards(int val) {
        numCards.setText(" "+val+' ');
        // Red marks one card or none left; for example 1 and 0 show red and 2 shows black.
        if(val > 1)
            numCards.setBackground(Color.black);
        else
            numCards.setBackground(Color.red);
    }


    private final void add(Card card) {
        JComponent c;
        // The listener is handed over as each button is built, so a later setPlayCardListener call
        // does not reach buttons already made.
        if(player.isHuman())
            c = new CardButton(card, al);
        else
            c = new CardLabel(card);

        // Putting a card equal to one already mapped replaces its value without growing the map,
        // and the size check logs that case.
        int size = hm.size();
        hm.put(card, c);
        if(hm.size()==size)
            cat.error("PUT FAILED!");

        cardPanel.add(c);
    }

    private final void remove(Card card) {
        JComponent o = (JComponent) hm.remove(card);
        if(o != null) {
            cardPanel.remove(o);
            redraw();
            return;
        }
        // Reached only when no component was mapped to the card; nothing is redrawn then.
        cat.error("REMOVE FAILED!");
    }
    private final void redraw() {
        cardPanel.validate();
        cardPanel.repaint();
    }

    public void turnAll() {
        Iterator i = hm.values().iterator();
        while(i.hasNext()) {
            Object o = i.next();
            if(o instanceof CardLabel)
                ((CardLabel)o).turn();
        }
    }

    public void propertyChange(PropertyChangeEvent event) {
        // The count is read from the player on every event, so a play sees the count after the
        // card has left. For example, a player holding 2 who plays one shows 1, gets the red label
        // and sends the UNO message.
        int numCards = player.getNumCards();
        setNumCards(numCards);
        String propertyName = event.getPropertyName();
        if(propertyName.equals(Player.PROP_LASTDRAW)) {
            Card newValue = (Card) event.getNewValue();
            add(newValue);
            redraw();
            writeMessage(player+" draws", 
                         " a "+newValue+" ("+numCards+" cards left)");
        }
        else if(propertyName.equals(Player.PROP_LASTPLAY)) {
            Card newValue = (Card) event.getNewValue();
            remove(newValue);
            writeMessage(player+" plays a "+newValue, 
                         " ("+numCards+" cards left)");

            if(numCards==1)
                writeMessage(player+" shouts: UNO!", "");
            else if(numCards==0)
                writeMessage(player+" WINS!", "");
        }
        else if(propertyName.equals(Player.PROP_SORTED)) {
            // Only human hands are reordered; the count was still refreshed above.
            if(!player.isHuman())
                return;
            cardPanel.removeAll();
            // Re-adds the existing components in the player's new card order, so every held card
            // must already be in the map.
            for(int i=0; i<numCards; i++)
                cardPanel.add((CardButton)hm.get(player.getCard(i)));
            redraw();
        }
    }

    public PlayArea() {
        super(new BorderLayout());
        JPanel top = new JPanel(new BorderLayout());
        top.setOpaque(false);

        numCards=new JLabel(" 0 ");
        numCards.setOpaque(true);
        numCards.setBackground(Color.black);
        numCards.setBorder(normalBorder);
        numCards.setForeground(Color.black);
        playerName=new JLabel();
        cardPanel=new JPanel();
        // Zero rows lets the grid grow a row for every five cards.
        cardPanel.setLayout(new GridLayout(0,5));
        hm = new HashMap();
        sp=new JScrollPane(cardPanel, 
                           JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                           JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setBorder(normalBorder);
        sp.getVerticalScrollBar().setUnitIncrement(59);
        sp.getHorizontalScrollBar().setUnitIncrement(43);
        top.add(playerName, BorderLayout.WEST);
        top.add(numCards, BorderLayout.EAST);
        add(top, BorderLayout.NORTH);
        add(sp, BorderLayout.CENTER);
    }
}

/*
 * Modal dialog for editing the player list held in Options: how many players take part, each
 * seat's name, and which single seat is human. Each time the dialog is shown, and again on Cancel,
 * the fields are loaded from Options; they are written back only on OK. The arrow buttons change
 * the count between MIN_PLAYERS and MAX_PLAYERS, enabling or disabling the rows past the minimum.
 * All MAX_PLAYERS rows are built and saved regardless of the count.
 */
package ehd.gui;

import ehd.core.Options;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PlayersDialog extends JDialog
                           implements ActionListener {

    private Options options;
    private JLabel numPlayers;
    private JTextField[] names;
    private JCheckBox[] humans;

    private JButton ok;

    /**
     * Both OK and Cancel close the dialog; any source other than OK is handled as Cancel and
     * restores the fields from Options.
     */
    public void actionPerformed(ActionEvent event) {

        if(event.getSource() == ok) {
            // Every row is saved, including rows disabled past the current count.
            for(int i=0; i<Options.MAX_PLAYERS; i++) {
                // A blank name becomes its 1-based seat name, e.g. row 0 gets Player 1; only an
                // empty string counts as blank.
                if(names[i].getText().equals(""))
                    names[i].
                    setText(new StringBuffer("Player ").
                            append(i+1).
                            toString());
                options.setPlayerNames(i,names[i].getText());
                options.setHumans(i,humans[i].isSelected());
            }
            // The count is read back from the label, which the arrow buttons keep within range.
            options.
            setNumPlayers(Integer.
                          parseInt(numPlayers.getText()));
        }
        else
            readOptions();

        dispose();
    }

    private final void readOptions() {
        int nPlayers = options.getNumPlayers();
        numPlayers.setText(Integer.toString(nPlayers));
        for(int i=0; i<Options.MAX_PLAYERS; i++) {
            names[i].setText(options.getPlayerNames(i));
            humans[i].setSelected(options.getHumans(i));
            // Rows below MIN_PLAYERS always play and stay enabled; later rows are enabled only
            // while their index is below the count, e.g. a count of 3 enables rows 0 to 2.
            if(i >= Options.MIN_PLAYERS) {
                boolean enabled = (i<nPlayers);
                names[i].setEnabled(enabled);
                humans[i].setEnabled(enabled);
            }
        }
    }

    /**
     * Reloads the options before showing, so unsaved edits from an earlier opening are discarded.
     * Because the dialog is modal, super.show returns only after dispose, and the parent is then
     * repainted.
     */
    public void show() {
        Component c = getParent();
        setLocationRelativeTo(c);
        readOptions();
        super.show();
        c.repaint();
    }

    private final void initArrays() {
        names = new JTextField[Options.MAX_PLAYERS];
        humans = new JCheckBox[Options.MAX_PLAYERS];
    }

    public PlayersDialog(JFrame owner, Options options) {
        super(owner, "Players", true);
        // The arrays must exist before the row loop below fills them.
        initArrays();
        this.options=options;

        JPanel top = new JPanel();
        top.
        add(new JLabel("Number of players:   "));
        numPlayers = new JLabel();
        numPlayers.setFont(new Font("Arial", Font.BOLD, 16));
        numPlayers.setHorizontalAlignment(SwingConstants.CENTER);

        JButton dec = 
        new JButton(new ImageIcon(getClass().
                                  getResource("/ehd/images/decrease.gif")));

        ImageIcon dec2 =  
        new ImageIcon(getClass().
                      getResource("/ehd/images/hdecrease.gif"));

        dec.setRolloverIcon(dec2);
        dec.setPressedIcon(dec2);
        dec.setBorder(null);
        dec.setFocusPainted(false);
        dec.setToolTipText("Decrease the number of players");

        dec.addActionListener(
        new ActionListener() {
            // Decrementing first makes n the 0-based index of the seat being dropped; e.g. 4
            // players become 3 and row 3 is disabled. If that seat was the human one, selecting
            // row 0 moves the human flag there, because the group clears the other box.
            public final void actionPerformed
            (ActionEvent e) {
                // parse numPlayers
                int n = Integer.
                        parseInt(numPlayers.getText());
                // if we can decrease
                if(n > Options.MIN_PLAYERS) {
                    // get last position
                    numPlayers.setText(Integer.
                                       toString(--n));
                    names[n].setEnabled(false);
                    humans[n].setEnabled(false);
                    if(humans[n].isSelected())
                        humans[0].setSelected(true);
                }
            }
        });

        top.add(dec);
        top.add(numPlayers);

        JButton inc =
        new JButton(new ImageIcon(getClass().
                                  getResource("/ehd/images/increase.gif")));

        ImageIcon inc2 = 
        new ImageIcon(getClass().
                      getResource("/ehd/images/hincrease.gif"));

        inc.setRolloverIcon(inc2);
        inc.setPressedIcon(inc2);
        inc.setBorder(null);
        inc.setFocusPainted(false);
        inc.setToolTipText("Increase the number of players");

        inc.addActionListener(
        new ActionListener() {
            // Before the count grows, n is the index of the first inactive row; e.g. with 3
            // players row 3 is enabled and the label shows 4.
            public final void actionPerformed
            (ActionEvent e) {
                // parse numPlayers
                int n = Integer.
                        parseInt(numPlayers.getText());
                // if we can Increase
                if(n < Options.MAX_PLAYERS) {
                    names[n].setEnabled(true);
                    humans[n].setEnabled(true);
                    numPlayers.
                    setText(Integer.toString(++n));
                }
            }
        });

        top.add(inc);

        JPanel center = new JPanel(new BorderLayout());
        center.setBorder(new EmptyBorder(10,10,10,5));
        JPanel labels = new 
                        JPanel(new GridLayout(0,1,5,5));
        // Blank header cell so the numbered rows line up with the Name and Human headers in the
        // other columns.
        labels.add(new JLabel(""));

        JPanel fields = new
                        JPanel(new GridLayout(0,1,5,5));
        fields.add(new JLabel("Name:"));

        JPanel bCombos = new
                        JPanel(new GridLayout(0,1,5,5));
        bCombos.add(new JLabel("Human"));

        ButtonGroup bg = new ButtonGroup();

        for(int i=0; i<Options.MAX_PLAYERS; i++) {
            labels.
                   add(new JLabel(new StringBuffer().
                                  append(i+1).
                                  append(":  ").
                                  toString()));

            names[i] = new JTextField(15);
            names[i].setToolTipText("Enter player name");
            fields.add(names[i]);
            humans[i] = new JCheckBox();
            humans[i].setToolTipText("Set this player as human");
            humans[i].setHorizontalAlignment(SwingConstants.CENTER);
            // The group keeps at most one human checkbox selected at a time.
            bg.add(humans[i]);
            bCombos.add(humans[i]);
        }

        JPanel bottom = new JPanel();

        ok=new JButton("OK");
        ok.addActionListener(this);
        JButton cancel=new JButton("Cancel");
        cancel.addActionListener(this);

        bottom.add(ok);
        bottom.add(cancel);

        center.add(top, BorderLayout.NORTH);
        center.add(labels, BorderLayout.WEST);
        center.add(fields, BorderLayout.CENTER);
        center.add(bCombos, BorderLayout.EAST);
        center.add(bottom, BorderLayout.SOUTH);
        getContentPane().add(center);

        pack();
        setResizable(false);
    }
}

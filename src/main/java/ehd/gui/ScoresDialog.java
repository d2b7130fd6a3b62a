/*
 * Shows a modal table of each player's points per round for a Game. setGame must be called first:
 * it builds one list per player, seeded with one entry that serves as the running TOTAL row. Each
 * addRound overwrites that last entry with the player's round points and appends the current score
 * as the new total, then tells the table model. The inner model reads these lists directly, and
 * the renderer colours cells by whether they hold round values or totals.
 */
package ehd.gui;

import ehd.core.Game;
import ehd.core.Player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public class ScoresDialog extends JDialog implements ActionListener {

    private Game g;
    private Player[] players;
    /**
     * One list per player; every element but the last is a round, the last is the total, and all
     * lists keep the same length of at least one.
     */
    private ArrayList data[];
    private JTable table;
    private JLabel message;
    private ScoresTableModel tableModel = new ScoresTableModel();

    public void setGame(Game g) {
        this.g = g;
        players = g.getPlayers();
        data = new ArrayList[players.length];
        for (int i = 0; i < players.length; i++) {
            data[i] = new ArrayList(1);
            data[i].add(new Integer(0)); // need this so weve got a TOTAL line
        }
        tableModel.fireTableStructureChanged();
        Rectangle r = getBounds();
        table.setSize(r.x, r.y);
    }

    public void addRound() {
        // Does nothing until setGame has supplied players.
        if (players == null) return;
        // row is the size before appending, so row - 1 is the current TOTAL index. After setGame,
        // size 1 gives row 1: entry 0 becomes round 1 points and entry 1 the new total.
        int row = data[0].size();
        for (int i = 0; i < players.length; i++) {
            data[i].set(row - 1, new Integer(players[i].getPoints()));
            data[i].add(new Integer(players[i].getScore()));
        }
        tableModel.fireTableRowsUpdated(row - 1, row - 1);
        tableModel.fireTableRowsInserted(row, row);
    }

    public void show() {
        Component c = this.getParent();
        setLocationRelativeTo(c);
        // The message is cleared when there is no finished game, so an earlier winner text does
        // not linger.
        if (g != null && g.isFinished()) {
            message.setText("The winner is " + g.getWinner());
        } else {
            message.setText("");
        }
        super.show();
        // super.show() blocks on this modal dialog until it closes, so the owner is repainted
        // afterwards.
        c.repaint();
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    public ScoresDialog(JFrame owner) {
        super(owner, "Scores", true);
        table = new JTable(tableModel);
        table.getTableHeader().setReorderingAllowed(false);
        table.setDefaultRenderer(Object.class, new ScoresCellRenderer());
        table.setRowHeight(25);
        JPanel southPanel = new JPanel();
        JButton button = new JButton("Close");
        button.addActionListener(this);
        southPanel.add(button);
        message = new JLabel();
        message.setHorizontalAlignment(SwingConstants.CENTER);
        message.setForeground(Color.blue);
        message.setFont(new Font("Arial", Font.BOLD, 20));
        Container contentPane = getContentPane();
        contentPane.add(message, BorderLayout.NORTH);
        contentPane.add(new JScrollPane(table));
        contentPane.add(southPanel, BorderLayout.SOUTH);
        setSize(640, 480);
    }

    private class ScoresTableModel extends AbstractTableModel {

        public int getRowCount() {
            // Before setGame the table is empty; the first player's list gives the count for all
            // columns.
            return (data == null) ? 0 : data[0].size();
        }

        public int getColumnCount() {
            // One ROUND label column plus one column per player.
            return (data == null) ? 0 : data.length + 1;
        }

        public String getColumnName(int column) {
            return (column == 0) ? "ROUND" : players[column - 1].getName();
        }

        public Object getValueAt(int row, int col) {
            // Column 0 shows a 1-based round number, or TOTAL on the last row; other columns
            // return the stored Integer.
            return (col == 0) ? (row == data[0].size() - 1) ? "TOTAL" : Integer.toString(row + 1) : data[col - 1].get(row);
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
    }

    private class ScoresCellRenderer extends JLabel implements TableCellRenderer {
        
        public ScoresCellRenderer() {
            setOpaque(true);
            setHorizontalAlignment(SwingConstants.CENTER);
            setFont(new Font("Arial", Font.BOLD, 14));
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {
            setText(value.toString());
            int total = tableModel.getRowCount() - 1;
            // Integers are scores, while the ROUND column supplies Strings.
            if (value instanceof Integer) {
                int score = ((Integer) value).intValue();
                if (row != total) {
                    // Zero-point rounds are darker gray than scoring rounds.
                    setBackground((score == 0) ? Color.gray : Color.lightGray);
                } else {
                    // The best score is tested first, so a total equal to both best and worst
                    // shows green.
                    if (score == g.getBestScore()) {
                        setBackground(Color.green);
                    } else if (score == g.getWorstScore()) {
                        setBackground(Color.orange);
                    } else {
                        setBackground(Color.yellow);
                    }
                }
                setForeground(Color.black);
            } else {
                // Label cells are black on round rows and blue on the TOTAL row.
                if (row != total) {
                    setBackground(Color.black);
                } else {
                    setBackground(Color.blue);
                }
                setForeground(Color.white);
            }
            return this;
        }
    }
}

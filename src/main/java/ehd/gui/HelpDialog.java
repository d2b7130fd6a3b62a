/*
 * Modal dialog sized like its parent frame that shows the rules HTML from the classpath in a
 * scrollable read-only pane, or an error heading if loading throws IOException; the Close button
 * disposes it.
 */
package ehd.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class HelpDialog 
		extends JDialog
		implements ActionListener {

	public void show()
	{
		Component c = getParent();
		// The dialog is modal, so this returns only after it is closed, and the parent is
		// repainted then.
		super.show();
		c.repaint ();
	}

	public void actionPerformed (ActionEvent e) {
		dispose();
	}

	public HelpDialog (JFrame parent) {
		super (parent, "Eat Hot Death! - Rules", true);
		JEditorPane ep = new JEditorPane();
		try {
			ep.setPage (getClass().getResource("/ehd/docs/ehd.htm"));
		} catch (IOException e) {
			ep.setContentType ("text/html");
			ep.setText ("<H1>ERROR: Unable to display rules!</H1><H2>Please report this bug to the author.</H2>");
		}
		ep.setEditable (false);
		JPanel bPane = new JPanel ();
		JButton bOK = new JButton ("Close");
		bOK.addActionListener (this);
		bPane.add (bOK);
		Container pane = getContentPane();
		pane.add (new JScrollPane (ep));
		pane.add (bPane, BorderLayout.SOUTH);
		setSize (parent.getSize());
	}
}

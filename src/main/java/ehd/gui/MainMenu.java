/*
 * Builds the game's menu bar out of three menus and routes the six Game-menu commands to whatever
 * ActionListener is passed to addCommandListener, which tells them apart by their action command
 * strings. The Options menu items write straight into the Options object handed to the
 * constructor, so a change is seen by whoever else holds that same object. Save settings
 * serializes that object to "ehd.opt" in the working directory, the file Main's constructor reads
 * back at startup. setGameRunning and setHumanPlayer only enable or disable items, and the
 * constructor must have run first because it creates every item they touch.
 */
package ehd.gui;

import ehd.core.Options;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.apache.log4j.Category;

/**
 * The main menu for EhD.
 */
public class MainMenu extends JMenuBar {

	/**
	 * Identifier for a new game.
	 */
	public static final String NEW_GAME_CMD = "newGame";
	/**
	 * Identifier for score view.
	 */
	public static final String SCORES_CMD = "scores";
	/**
	 * Identifier for sorting cards ascending. 
	 */
	public static final String SORT_ASCEND_CMD = "sortAscend";
	/**
	 * Identifier for sorting cards descending. 
	 */
	public static final String SORT_DESCEND_CMD = "sortDescend";
	/**
	 * Identifier for sorting cards by color. 
	 */
	public static final String SORT_COLOR_CMD = "sortColor";
	/**
	 * Identifier for exit the game.
	 */
	public static final String EXIT_CMD = "exit";
	
	// counts speed items
	private static int speedCount = KeyEvent.VK_0;
		
	// a list of speeds and their values
	private static final String[] speedNames = { 
		"Turtle", "Slow", "Medium", "Fast", "Faster", "Warp!"
	};
	/**
	 * Matched to speedNames by index: the i-th name gets the i-th pause in milliseconds, so both
	 * arrays must keep the same length and order. A stored pause time matching none of these
	 * values leaves every speed item unselected.
	 */
	private static final int[] pauseValues = {
		8000, 4000, 2000, 1000, 500, 100
	};
	
	// logger
	private static Category cat = Category.getInstance(MainMenu.class);
	
	// share some components
	private JMenuItem newGameItem;
	private JMenuItem scoresItem;
	private JMenuItem sortAscending;
	private JMenuItem sortDescending;
	private JMenuItem sortByColor;
	private JMenuItem exitItem;
	private JMenuItem playersMenuItem;
	private JCheckBoxMenuItem typeItem;
	private SaveSettingsItem saveSettingsItem;
	private JMenu helpMenu;
	private JMenuItem rulesItem;
	private HelpDialog helpDialog;
	private PlayersDialog playersDialog;
	
	// the options
	private final Options options;
		
	// the parent frame
	private final JFrame parent;
	
	/**
	 * Sets the menu mode. A running game disables some menuitems.
	 */
	public void setGameRunning(boolean b) {
		// Players and game type can only be changed while no game runs. Passing true also disables
		// the human's command items through setHumanPlayer(false), and false re-enables all of
		// them.
		playersMenuItem.setEnabled(!b);
		typeItem.setEnabled(!b);
		setHumanPlayer(!b);
	}
	
	/**
	 * Exit, Players, game type, speed and Main's pass button are not touched here, so Exit stays
	 * usable even while the computer players move. Disabling helpMenu also blocks About, which is
	 * reached only through that menu.
	 */
	public void setHumanPlayer(boolean b) {
		newGameItem.setEnabled(b);
		scoresItem.setEnabled(b);
		sortAscending.setEnabled(b);
		sortDescending.setEnabled(b);
		sortByColor.setEnabled(b);
		helpMenu.setEnabled(b);
		rulesItem.setEnabled(b);
		saveSettingsItem.setEnabled(b);
	}
	
	/**
	 * Adds an action listener. This is a convenience method to add an action
	 * listener to the command items of the game menu.
	 */
	public void addCommandListener(ActionListener al) {
		// One listener serves all six items; its calls come with the action command set in the
		// constructor. Adding the same listener twice makes it run twice per click, and
		// removeCommandListener removes one registration.
		newGameItem.addActionListener(al);
		scoresItem.addActionListener(al);
		sortAscending.addActionListener(al);
		sortDescending.addActionListener(al);
		sortByColor.addActionListener(al);
		exitItem.addActionListener(al);
	}
	
	/**
	 * Removes an action listener. This is a convenience method to remove an
	 * action listener from the command items of the game menu.
	 */
	public void removeCommandListener(ActionListener al) {
		newGameItem.removeActionListener(al);
		scoresItem.removeActionListener(al);
		sortAscending.removeActionListener(al);
		sortDescending.removeActionListener(al);
		sortByColor.removeActionListener(al);
		exitItem.removeActionListener(al);
	}
	
	/**
	 * The help dialog is built on first use and reused afterwards, so later changes to options do
	 * not reach it.
	 */
	private final void showHelpDialog() {
		if(helpDialog == null)
			helpDialog = new HelpDialog(parent);
		helpDialog.show();
	}
	
	private final void showPlayersDialog() {
		// Unlike the help dialog, a new players dialog is built on every call, so it always starts
		// from the current options.
		playersDialog = new PlayersDialog(parent, options);
		playersDialog.show();
	}
	
	private final void showAboutDialog() {
		StringBuffer sb = new StringBuffer();
		
		sb.append("Eat Hot Death! -- The Card Game");
		sb.append(" - ");
		sb.append(Main.version);
		sb.append("\nby R-Coder\n\n");
		sb.append("WARNING: This software is still ");
		sb.append("in beta\nstage and could be very buggy!");
		
		// A non-component message is shown through its toString, and the embedded newlines split
		// it into separate lines.
		JOptionPane.showMessageDialog(
			parent,	sb, "About", JOptionPane.INFORMATION_MESSAGE
		);
	}
	
	static class SpeedMenuItem extends JRadioButtonMenuItem
			implements ActionListener {
		
		/**
		 * The pause time in milliseconds between two plays.
		 */
		private int milliseconds;
		
		/**
		 * Stores this item's pause in the shared options; the logged text is the item's own label,
		 * such as "Fast" for 1000 ms.
		 */
		public void actionPerformed(ActionEvent ae) {
			menu.options.setPauseTime(milliseconds);
			cat.debug(
				"Game speed set to " +
				((JMenuItem)ae.getSource()).getText()
			);
		}
				
		SpeedMenuItem(MainMenu m, String name, int milliseconds) {
			super(name);
			menu = m;
			this.milliseconds = milliseconds;
			// speedCount starts at KeyEvent.VK_0 and is incremented first, so the items get
			// KeyEvent.VK_1 to VK_6, giving Alt+1 to Alt+6. The counter is static and never reset,
			// so a second MainMenu would continue after VK_6.
			setAccelerator(KeyStroke.getKeyStroke(++speedCount, InputEvent.ALT_MASK));
			addActionListener(this);
		}
		
		/**
		 * The class is static, so it needs this explicit reference to reach the menu's options and
		 * parent.
		 */
		private final MainMenu menu;
	}
	
	static class SaveSettingsItem extends JMenuItem implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// The file name is relative, so the file lands in the process's working directory, the
			// same place Main's constructor looks. The flush pushes buffered object bytes to the
			// file before it closes. A non-serializable Options raises NotSerializableException,
			// an IOException, so it ends in the error dialog.
			try(FileOutputStream fout = new FileOutputStream("ehd.opt")) {
				ObjectOutput out = new ObjectOutputStream(fout); 
				out.writeObject(menu.options); 
				out.flush(); 
				fout.close();
				
				JOptionPane.showMessageDialog(
					menu.parent, "Settings saved.", "Info",
			    	JOptionPane.INFORMATION_MESSAGE
			    );
			} catch(IOException e) {
				JOptionPane.showMessageDialog(
					menu.parent, "Unable to save settings.", "Error",
			    	JOptionPane.ERROR_MESSAGE
			    );
			}
		}
				
		SaveSettingsItem(MainMenu m, String name) {
			super(name);
			menu = m;
			addActionListener(this);
		}
		
		private final MainMenu menu;
	}
	
	/**
	 * Creates the menu for EhD.
	 * @param parent the parent window to speficy for dialogs
	 */
	public MainMenu(Options options, JFrame parent) {
		// remember options and parent
		this.options = options;
		this.parent = parent;
		
		// game menu
		JMenu gameMenu = new JMenu("Game");
		gameMenu.setMnemonic(KeyEvent.VK_G);
		
		newGameItem = new JMenuItem("New Game", KeyEvent.VK_N);
		newGameItem.setActionCommand(NEW_GAME_CMD);
		newGameItem.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_N, ActionEvent.ALT_MASK));
		
		scoresItem = new JMenuItem("View Scores", KeyEvent.VK_S);
		scoresItem.setActionCommand(SCORES_CMD);
		scoresItem.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_S, ActionEvent.ALT_MASK));
		
		JMenu sortMenu = new JMenu("Sort Cards");
		
		sortAscending = new JMenuItem("Ascending", KeyEvent.VK_A);
		sortAscending.setActionCommand(SORT_ASCEND_CMD);
		sortAscending.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_A, ActionEvent.ALT_MASK));
		// The sort items start disabled while the other command items start enabled; only a later
		// setHumanPlayer or setGameRunning call brings them into line.
		sortAscending.setEnabled(false);
		sortMenu.add(sortAscending);
		
		sortDescending = new JMenuItem("Descending", KeyEvent.VK_D);
		sortDescending.setActionCommand(SORT_DESCEND_CMD);
		sortDescending.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_D, ActionEvent.ALT_MASK));
		sortDescending.setEnabled(false);
		sortMenu.add(sortDescending);
		
		sortByColor = new JMenuItem("By Color", KeyEvent.VK_C);
		sortByColor.setActionCommand(SORT_COLOR_CMD);
		sortByColor.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_C, ActionEvent.ALT_MASK));
		sortByColor.setEnabled(false);
		sortMenu.add(sortByColor);
				
		exitItem = new JMenuItem("Exit", KeyEvent.VK_X);
		exitItem.setActionCommand(EXIT_CMD);
		exitItem.setAccelerator(KeyStroke.getKeyStroke(
			KeyEvent.VK_X, ActionEvent.ALT_MASK));
		
		gameMenu.add(newGameItem);
		gameMenu.add(new JSeparator());
		gameMenu.add(scoresItem);
		gameMenu.add(sortMenu);
		gameMenu.add(new JSeparator());
		gameMenu.add(exitItem);
		
		add(gameMenu);
		
		// options menu
		final JMenu optionsMenu = new JMenu("Options");
		optionsMenu.setMnemonic(KeyEvent.VK_O);
		
		playersMenuItem = new JMenuItem("Players...", KeyEvent.VK_P);
		playersMenuItem.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent ae) {
				showPlayersDialog();
			}
		});
		
		// create a speed menu
		JMenu speedMenu = new JMenu("Speed");
		ButtonGroup speedGroup = new ButtonGroup();
		
		int t = options.getPauseTime();
		for(int i = 0; i < speedNames.length; i++) {
			JRadioButtonMenuItem jrmi = new SpeedMenuItem(
				this, speedNames[i], pauseValues[i]
			);
			// ButtonGroup keeps at most one speed selected; speedMenu.add returns the item it
			// added, so the same item joins both the menu and the group.
			speedGroup.add(speedMenu.add(jrmi));
			// Preselects the speed that exactly matches the stored pause, e.g. 2000 ms checks
			// "Medium".
			if(t == pauseValues[i])
				jrmi.setSelected(true);
		}
		
		typeItem = new JCheckBoxMenuItem("Play Normal Game");
		typeItem.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent ae) {
				// Copies the checkbox state into options on each click, so "Play Normal Game"
				// checked means setStandardGame(true).
				options.setStandardGame(typeItem.isSelected());
			}
		});
		// A programmatic setSelected does not fire ActionEvents, so this initial sync does not
		// write back into options.
		typeItem.setSelected(options.isStandardGame());
		
		saveSettingsItem = new SaveSettingsItem(this, "Save settings");
		
		optionsMenu.add(playersMenuItem);
		optionsMenu.add(speedMenu);
		optionsMenu.add(new JSeparator());
		optionsMenu.add(typeItem);
		optionsMenu.add(new JSeparator());
		optionsMenu.add(saveSettingsItem);
		
		add(optionsMenu);
		
		// help menu
		helpMenu = new JMenu("Help");
		helpMenu.setMnemonic(KeyEvent.VK_H);
		
		rulesItem = new JMenuItem("Rules", KeyEvent.VK_R);
		// F1 needs no modifier key, unlike the Alt shortcuts of the Game menu.
		rulesItem.setAccelerator(
			KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		rulesItem.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent ae) {
				showHelpDialog();
			}
		});
		
		JMenuItem aboutItem = new JMenuItem("About...");
		aboutItem.addActionListener(new ActionListener() {
			public final void actionPerformed(ActionEvent ae) {
				showAboutDialog();
			}
		});
		
		helpMenu.add(rulesItem);
		helpMenu.add(new JSeparator());
		helpMenu.add(aboutItem);
		
		add(helpMenu);
	}
}

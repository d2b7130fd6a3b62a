package ehd.gui;

import ehd.core.Game;
import ehd.core.Options;
import ehd.core.Player;
import ehd.core.cards.Card;
import ehd.core.cards.CardColor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.FileInputStream;
import java.io.ObjectInputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Category;

/**
 * Implements the main user interface.
 */
public class Main extends JFrame {
	// the version string
	public static final String version = "v0.4.1 (Beta)";
	
	private static final String icon = "/ehd/images/Icon.gif";
	private static final Color bgColor = new Color(0, 128, 0);
	
	// a matrix to convert players into a sequence in the window.
	private static final int[][] pMatrix = { 
		{ 0, 3, 5 },
		{ 0, 2, 4, 6 },
		{ 0, 2, 3, 5, 6 },
		{ 0, 1, 2, 4, 5, 6},
		{ 0, 1, 2, 3, 5, 6, 7 },
		{ 0, 1, 2, 3, 4, 5, 6, 7 }
	};

	private static Category cat = Category.getInstance(Main.class);
	
	// some components
	private JLabel statusBar;
	private MainMenu menuBar;
	private PlayArea[] playAreas;
	private MainPanel mainPanel;
	private ScoresDialog scoresDialog;
	
	// variables
	private Options options;
	private Game g;
	private boolean humanCanDraw;
	private boolean humanCanPlay;
	private Card curCard;
	private TurnPCL turnListener;
	private EndMatchPCL endMatchListener;
	
	// sequence of players
	private int[] pSequence;

	/**
	 * The status bar shows only the prefix, with a leading space; msg goes only to the debug log,
	 * and a null msg skips logging.
	 */
	private final void writeMessage(String prefix, String msg) {
		// debug out a message?
		if(msg != null)
			cat.debug(prefix + msg);
		
		// write a status message
		statusBar.setText(" " + prefix);
	}
	
	/**
	 * Starts a game with the current options. If a game already exists, the user must confirm;
	 * answering no leaves the running game untouched.
	 */
	private final void newGame() {
		// a game might already be established
		if(g != null) {
			// if the game hasn't ended yet, ask to restart
			if(JOptionPane.showConfirmDialog(this, "Do you want to restart?",
				"New Game", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
				return;
			
			// end old game
			g.terminate();
			g = null;
			
			// nothing of the human's turn in the old game is left to the new one
			humanCanDraw = false;
			humanCanPlay = false;
			mainPanel.showPassButton(false);
		}
		
		// An empty prefix blanks the status bar and logs only the marker text.
		writeMessage("", "NEW GAME");
		
		// alter the menu a bit
		menuBar.setGameRunning(true);
		
		// find a sequence to use as player to image mapping
		int numPlayers = options.getNumPlayers();
		// Row numPlayers - 3 maps player index to play area index, so only 3 to 8 players are
		// valid. For 4 players the row is {0, 2, 4, 6}: bottom centre, middle left, top centre,
		// middle right.
		pSequence = pMatrix[numPlayers - Options.MIN_PLAYERS];
		
		// let's start a new game!
		g = new Game(options);
		// Listeners are registered before startMatch so they receive the first turn and running
		// events of the match.
		g.addPropertyChangeListener(Game.PROP_TURN, turnListener);
		g.addPropertyChangeListener(Game.PROP_RUNNING, endMatchListener);
		scoresDialog.setGame(g);
		mainPanel.setGame(g);
		// areas no player of this game uses are emptied
		for(int i = 0; i < playAreas.length; i++)
			playAreas[i].setPlayer(null);
		for(int i = 0; i < numPlayers; i++)
			playAreas[pSequence[i]].setPlayer(g.getPlayers(i));
		
		//  choose the dealer of the cards at random. for now, give at least 5
		// and at most 15 cards to each player.
		startMatch(
			(int)(Math.random() * numPlayers), (int)(Math.random() * 11) + 5
		);
	}
	
	/**
	 * All eight areas are cleared, including ones no player uses, before the game deals the new
	 * match.
	 */
	private final void startMatch(int startPlayer, int drawCount) {
		// reset the playfield by clearing all visible cards
		for(int i = 0; i < playAreas.length; i++)
			playAreas[i].clear();
		
		// start a new match
		g.newMatch(startPlayer, drawCount);
		writeMessage(
			g.getPlayers(startPlayer) + " gives " + drawCount + " cards",
			". First card is: " + g.getDiscard()
		);
		
		// start() is called only after newMatch has dealt, so the first turn event sees a full
		// table.
		g.start();
	}
	
	/**
	 * color is null for a non-wild card. The menu is disabled before go() so the human cannot
	 * issue commands while the others play.
	 */
	private final void doPlay(Card card, CardColor color) {
		// play the card
		g.playCard(card, color);
				
		// disable menu items
		this.menuBar.setHumanPlayer(false);
		
		// need to focus the status bar in order
		// to capture the escape key
		statusBar.requestFocus();
					
		// go go go go go...
		g.go();
	}
	
	/**
	 * Allows one draw per turn. If the drawn card is playable the human may still play or pass;
	 * otherwise the turn passes on at once.
	 */
	private class DrawAL implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// ignore click, if human's not to draw
			if(!humanCanDraw)
				return;
			
			// the player wants to draw
			g.drawCard();
			humanCanDraw = false;
			
			// is the card drawn, playable?
			if(g.getCurrentPlayer().canPlay(g.getDiscard())) {
				// player might play
				mainPanel.showPassButton(true);
				humanCanPlay = true;
			} else {
				// player can't play
				menuBar.setHumanPlayer(false);
				statusBar.requestFocus();
				g.go();
			}
		}
	}

	/**
	 * Passing clears the play right and hides the button before handing the turn on.
	 */
	private class PassAL implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			mainPanel.showPassButton(false);
			humanCanPlay = false;
			menuBar.setHumanPlayer(false);
			statusBar.requestFocus();
			g.go();
		}
	}
	
	/**
	 * Ignores clicks unless it is the human's turn to play and the clicked card fits the discard.
	 */
	private class PlayAL implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			// is the human to play?
			if(!humanCanPlay)
				return;
			
			// the player wants to play from his PlayArea. we need to check if
			// the user has the right to play this kind of card.
			Card card = ((CardButton)ae.getSource()).getCard();
			if(!card.playableOn(g.getDiscard()))
				return;
			
			// deny drawing and playing and hide the pass button
			humanCanDraw = false;
			// Both flags are cleared before a color is chosen, so further clicks cannot play a
			// second card meanwhile.
			humanCanPlay = false;
			mainPanel.showPassButton(false);

			// a wild card? we need to ask the user for the color in this case.
			// if the card is no wild card, simply play it.
			if(card.getColor().equals(CardColor.WILD)) {
				// Kept until SelectedColorPCL receives the chosen color and plays it.
				curCard = card;
				mainPanel.showColorSelector();
				writeMessage("Choose color", null);
			} else
				doPlay(card, null);
		}
	}
	
	/**
	 * Relies on curCard having been set by PlayAL for a wild card.
	 */
	private class SelectedColorPCL implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent pce) {
			// the player chose a color. now let's play the card.
			doPlay(curCard, (CardColor)pce.getNewValue());
		}
	}
	
	/**
	 * Dispatches on the action command set in MainMenu; sort commands act on the current player's
	 * hand.
	 */
	private class CommandListener implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			String cmd = ae.getActionCommand();
			if(cmd.equals(MainMenu.NEW_GAME_CMD))
				newGame();
			else if(cmd.equals(MainMenu.SCORES_CMD))
				scoresDialog.show();
			else if(cmd.equals(MainMenu.SORT_ASCEND_CMD))
				g.getCurrentPlayer().sortCards(true);
			else if(cmd.equals(MainMenu.SORT_DESCEND_CMD))
				g.getCurrentPlayer().sortCards(false);
			else if(cmd.equals(MainMenu.SORT_COLOR_CMD))
				g.getCurrentPlayer().sortCardsByColor();
			else if(cmd.equals(MainMenu.EXIT_CMD))
				System.exit(0);
		}
	}
	
	/**
	 * Listens if current player is changed. The other players' areas are
	 * unhighlighted and the current player's area is highlighted.
	 */
	private class TurnPCL implements PropertyChangeListener {
		/**
		 * The event carries no old value, since the turn may come back to the same player; the new
		 * one is read from the game.
		 */
		public void propertyChange(PropertyChangeEvent pce) {
			// unselect players
			int newPlayer = g.getTurn();
			for(int i = 0; i < playAreas.length; i++)
				playAreas[i].setHighlighted(false);
			
			// select new player
			playAreas[pSequence[newPlayer]].setHighlighted(true);
			
			// update the buttons
			Player p = g.getCurrentPlayer();
			// The flags are only set to true here; the action listeners clear them. Drawing is
			// allowed only while the discard's getDraw() is 0.
			if(p.isHuman()) {
				// human can pass and maybe play
				if(p.canPlay(g.getDiscard()))
					humanCanPlay = true;
				
				// human can draw?
				if(g.getDiscard().getDraw() == 0)
					humanCanDraw = true;
				
				// enable commands
				if(humanCanPlay || humanCanDraw)
					menuBar.setHumanPlayer(true);
			}
		}
	}

	/**
	 * Listens if the match has ended. The scores are actualized and shown with
	 * a dialog. The playareas are turned all around again and new cards are
	 * given starting with the current player.
	 */
	private class EndMatchPCL implements PropertyChangeListener {
		/**
		 * A finished game drops its reference and returns the menu to idle. Otherwise the player
		 * whose turn it is deals the next match, with 5 to 15 cards.
		 */
		public void propertyChange(PropertyChangeEvent pce) {
			// turn all cards of all areas
			for(int i = 0; i < playAreas.length; i++)
				playAreas[i].turnAll();
			
			// show the scores
			scoresDialog.addRound();
			scoresDialog.show();
			
			// game ended?
			if(g.isFinished()) {
				// clear references and wait!
				g = null;
				menuBar.setGameRunning(false);
			} else
				// start new match
				startMatch(
					g.getTurn(), (int)(Math.random() * 11) + 5
				);
		}
	}
		
	/**
	 * Must run before any game is created, because newGame registers these listeners.
	 */
	private final void initListeners() {
		turnListener = new TurnPCL();
		endMatchListener = new EndMatchPCL();
	}
	
	/**
	 * Main constructor.
	 */
	public Main() {
		// init listeners
		initListeners();
		
		// get the options object
		try(FileInputStream fin = new FileInputStream("ehd.opt")) {
			// Options are read from ehd.opt in the working directory, the file SaveSettingsItem
			// writes. Any failure, including a wrong class or corrupt data, falls back to new
			// defaults.
			ObjectInputStream oin = new ObjectInputStream(fin); 
			options = (Options)oin.readObject(); 
		} catch(Exception e) {
			// no options found -- create a new one
			options = new Options();
		}
		
		// create a status bar
		statusBar = new JLabel(" ");
		statusBar.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		// create menu
		menuBar = new MainMenu(options, this);
		menuBar.addCommandListener(new CommandListener());
		
		// now install the menu bar
		setJMenuBar(menuBar);
		
		// create a central panel that holds the stuff in the middle
		mainPanel = new MainPanel();
		mainPanel.setBorder(new LineBorder(bgColor, 4));
		mainPanel.setBackground(bgColor);
		mainPanel.setDrawListener(new DrawAL());
		mainPanel.setPassListener(new PassAL());
		mainPanel.addPropertyChangeListener(
				MainPanel.PROP_SELECTEDCOLOR, new SelectedColorPCL());
		
		// create all necessary playareas
		playAreas = new PlayArea[Options.MAX_PLAYERS];
		PlayAL al = new PlayAL();
		for(int i = 0; i < playAreas.length; i++) {
			playAreas[i] = new PlayArea();
			playAreas[i].setBorder(new LineBorder(bgColor, 4));
			playAreas[i].setBackground(bgColor);
			playAreas[i].setStatusBar(statusBar);
			playAreas[i].setPlayCardListener(al);
		}
		
		// create scores dialog
		scoresDialog = new ScoresDialog(this);
		
		// set the icon
		Image img = Toolkit.getDefaultToolkit().getImage(
				this.getClass().getResource(icon));
        this.setIconImage(img);
        
		// layout the kid
		JPanel gamePanel = new JPanel(new GridLayout(3, 3));
		// The grid fills row by row, so area 0 sits bottom centre and 1 to 7 run clockwise around
		// mainPanel. pMatrix therefore always places player 0 at the bottom.
		gamePanel.add(playAreas[3]);
		gamePanel.add(playAreas[4]);
		gamePanel.add(playAreas[5]);
		gamePanel.add(playAreas[2]);
		gamePanel.add(mainPanel);
		gamePanel.add(playAreas[6]);
		gamePanel.add(playAreas[1]);
		gamePanel.add(playAreas[0]);
		gamePanel.add(playAreas[7]);
		setBackground(bgColor);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(gamePanel, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		
        // show "me"
		setTitle("Eat Hot Death! - " + version);
		// The fixed size fits the 3x3 grid, and resizing is turned off below.
		setSize(736, 524);
		addWindowListener(new WindowAdapter() {
			@SuppressWarnings("synthetic-access")
			public final void windowClosing(WindowEvent event){
				System.exit(0);
			}
		});
		setVisible(true);
		setResizable(false);
		
		// Focus on the status bar lets it catch the escape key.
		statusBar.requestFocus();
	}
	
	/**
	 * Program entry point. Invokes the constructor.
	 */
	public static void main(String[] args) {
		// The look and feel is set before the constructor builds any component so every widget
		// uses it. On failure the default is kept and only an error is logged.
		try {
			// set a look and feel: we use the system standard here
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		} catch(Exception e) {
			cat.error("ERROR: Unable to set system look and feel.");
		}
		
		// main constructor
		new Main();
	}

}

/*
 * Tests run on the event thread through edt: they open Main, click its menu items and buttons, and
 * read private fields by reflection with get. Dialogs are answered in advance: when, press and
 * answer start a Swing Timer that polls the open windows and acts on the first dialog showing the
 * wanted title. So a click that opens a modal dialog returns once the Timer has closed it. Tests
 * that need the human's turn use startToHumanTurn and humanTurn, which poll with await. ehd.opt is
 * deleted before and after each test, so settings do not carry over between tests.
 */
package ehd.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import ehd.core.Deck;
import ehd.core.Game;
import ehd.core.Options;
import ehd.core.Player;
import ehd.core.PlayerTest;
import ehd.core.cards.Card;
import ehd.core.cards.CardColor;
import ehd.core.cards.NumericCard;
import ehd.core.cards.Wild;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Each job of the main window, driven through its menus, buttons and dialogs.
 */
public class MainTest {

	/**
	 * Each test gets at most 90 seconds. That is more than the 30 seconds a single await allows
	 * (1500 polls of 20 ms).
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(90);

	/**
	 * The settings file that Main reads at start and that Save settings writes, in the working
	 * directory.
	 */
	private static final File OPT = new File("ehd.opt");

	private Main main;

	@Before
	public void noSettings() {
		// Deleting the file first makes Main start with its defaults, unless a test writes the
		// file itself.
		OPT.delete();
	}

	@After
	public void closeAll() throws Exception {
		// The game is read only when a window was opened. Terminating it ends any match still
		// running.
		Game g = main == null ? null : game();
		if(g != null)
			g.terminate();
		// Windows are disposed on the event thread, which closes the main window and any dialog
		// left open.
		edt(() -> { for(Window w : Window.getWindows()) w.dispose(); });
		OPT.delete();
	}

	@Test
	public void startOpensTheWindowWithTheDefaultsWhenNoSettingsCanBeRead() throws Exception {
		// An empty ehd.opt cannot be read as Options, so Main falls back to its defaults,
		// including eight players and the Medium speed.
		new FileOutputStream(OPT).close();
		start(null);
		assertEquals("Eat Hot Death! - v0.4.1 (Beta)", main.getTitle());
		assertEquals(3, main.getJMenuBar().getMenuCount());
		assertEquals(8, all(main, PlayArea.class).size());
		assertEquals(1, all(main, MainPanel.class).size());
		assertEquals(8, options().getNumPlayers());
		assertTrue(item("Medium").isSelected());
		assertFalse(item("Play Normal Game").isSelected());
	}

	@Test
	public void newGameDealsAndAsksBeforeARestart() throws Exception {
		start(null);
		click("New Game");
		Game game = game();
		int dealt = game.getPlayers(0).getNumCards();
		// Five to fifteen cards are dealt. Each area must show that many cards, counting both
		// labels and buttons.
		assertTrue(dealt >= 5 && dealt <= 15);
		for(PlayArea area : all(main, PlayArea.class))
			assertEquals(dealt, all(area, CardLabel.class).size() + all(area, CardButton.class).size());
		assertNotNull(((JLabel)get(mainPanel(), "discardDeckLabel")).getIcon());

		// Warp! sets the pause to 100, so the computers reach the human's turn quickly.
		click("Warp!");
		humanTurn();
		// The answer is armed before the click because the confirm dialog holds the click until it
		// closes. Answering No keeps the same Game object.
		AtomicReference<String> asked = answer("New Game", "No");
		click("New Game");
		assertEquals("Do you want to restart?", asked.get());
		assertSame(game, game());

		Player[] players = game.getPlayers();
		takeTurn();
		// After the human draws and passes, the wait ends once any computer has played or changed
		// its hand size, which shows the match goes on.
		await(() -> {
			for(int i = 1; i < players.length; i++)
				if(players[i].getLastPlay() != null || players[i].getNumCards() != dealt)
					return true;
			return false;
		});
	}

	@Test
	public void aRestartInTheHumansTurnLeavesNothingOfItToTheNewGame() throws Exception {
		Player human = startToHumanTurn(true);
		Card wild = new Wild();
		give(human, wild);
		// Clicking a wild card brings up the colour buttons, and the restart has to remove them.
		edt(() -> cardButton(wild).doClick());
		assertNotNull(button(mainPanel(), "Green"));
		answer("New Game", "Yes");
		click("New Game");
		assertNull(button(mainPanel(), "Green"));
		assertNotNull(button(mainPanel(), "Pass"));

		human = humanTurn();
		give(human, new NumericCard(game().getDiscard().getColor(), 3));
		// Drawing with a fitting card in hand enables Pass, and after the restart Pass has to be
		// disabled again.
		edt(deck()::doClick);
		assertTrue(button(mainPanel(), "Pass").isEnabled());
		answer("New Game", "Yes");
		click("New Game");
		assertFalse(button(mainPanel(), "Pass").isEnabled());

		// Restarts repeat until the new deal gives the first turn to a computer (turn not 0).
		// Outside the human's turn, the draw and play flags must both be false.
		do {
			humanTurn();
			answer("New Game", "Yes");
			click("New Game");
		} while(game().getTurn() == 0);
		assertFalse((Boolean)get(main, "humanCanDraw"));
		assertFalse((Boolean)get(main, "humanCanPlay"));
	}

	@Test
	public void clickingAFittingCardPlaysItAndAnotherIsIgnored() throws Exception {
		Player human = startToHumanTurn(true);
		Card discard = game().getDiscard();
		CardColor color = discard.getColor();
		// misfit differs from the discard in colour. It also differs in face, because 2 is picked
		// when the discard shows 1, so it cannot be played on the discard.
		Card misfit = new NumericCard(color.equals(CardColor.RED) ? CardColor.BLUE : CardColor.RED,
				discard.getFace().equals("1") ? 2 : 1);
		Card fit = new NumericCard(color, 3);
		give(human, misfit, fit);
		int cards = human.getNumCards();

		// Clicking the misfit changes nothing: the hand size and the discard stay the same.
		play(misfit);
		assertEquals(cards, human.getNumCards());
		assertSame(discard, game().getDiscard());

		play(fit);
		assertEquals(cards - 1, human.getNumCards());
		assertSame(fit, game().getDiscard());
		// The played card's button disappears from the human's area.
		assertNull(cardButton(fit));
	}

	@Test
	public void aWildCardTakesTheColourChosen() throws Exception {
		Player human = startToHumanTurn(true);
		Card wild = new Wild();
		give(human, wild);
		edt(() -> cardButton(wild).doClick());
		AbstractButton green = button(mainPanel(), "Green");
		// Choosing Green plays the wild card with that colour and removes the colour buttons.
		edt(green::doClick);
		assertSame(wild, game().getDiscard());
		assertEquals(CardColor.GREEN, wild.getColor());
		assertNull(button(mainPanel(), "Green"));
	}

	@Test
	public void theDeckGivesOneCardATurn() throws Exception {
		Player human = startToHumanTurn();
		int cards = human.getNumCards();
		edt(deck()::doClick);
		assertEquals(cards + 1, human.getNumCards());
		// Pass is enabled only if the hand, after the draw, can play on the discard. The second
		// click draws nothing.
		boolean canPlay = human.canPlay(game().getDiscard());
		assertEquals(canPlay, button(mainPanel(), "Pass").isEnabled());
		edt(deck()::doClick);
		assertEquals(cards + 1, human.getNumCards());
		// When nothing fits, the turn passes on by itself after the draw.
		if(!canPlay)
			await(() -> game().getTurn() != 0);
	}

	@Test
	public void passHandsTheTurnOn() throws Exception {
		Player human = startToHumanTurn();
		// A card matching the discard's colour is given, so the hand surely fits after the draw
		// and Pass is enabled.
		give(human, new NumericCard(game().getDiscard().getColor(), 3));
		int cards = human.getNumCards();
		edt(deck()::doClick);
		AbstractButton pass = button(mainPanel(), "Pass");
		assertTrue(pass.isEnabled());
		edt(pass::doClick);
		assertFalse(pass.isEnabled());
		await(() -> game().getTurn() != 0);
		// Passing keeps the drawn card, so the hand holds one more card than before the draw.
		assertEquals(cards + 1, human.getNumCards());
	}

	@Test
	public void roundsAreScoredUntilATotalReaches500() throws Exception {
		// Seat 0 is set to a computer, so the rounds play out with no clicks.
		start(options(4, false));
		click("New Game");
		Game game = game();
		Object[] seen = new Object[5];
		int round = 0;
		do {
			round++;
			// The Scores dialog is read inside the Timer callback before Close is pressed. The row
			// count is one more than the rounds played, the last row is the TOTAL, and an empty
			// message means the game goes on.
			AtomicReference<JDialog> shown = when("Scores", d -> {
				JTable table = all(d, JTable.class).get(0);
				int last = table.getRowCount() - 1;
				seen[0] = table.getRowCount();
				seen[1] = table.getValueAt(last, 0);
				seen[2] = table.getValueAt(last, 1);
				seen[3] = game.getPlayers(0).getScore();
				seen[4] = ((JLabel)get(d, "message")).getText();
				button(d, "Close").doClick();
			});
			await(() -> shown.get() != null);
			assertEquals(round + 1, seen[0]);
			assertEquals("TOTAL", seen[1]);
			assertEquals(seen[3], seen[2]);
		} while(seen[4].equals(""));
		assertEquals("The winner is " + game.getWinner(), seen[4]);
		assertTrue(game.getWorstScore() >= 500);
		await(() -> item("New Game").isEnabled());
		// When the game ends, Main drops its Game, so the field reads null.
		assertNull(game());

		// Removing one player from the saved four leaves three play areas with a name in the next
		// game.
		when("Players", d -> {
			button(d, "Decrease the number of players").doClick();
			button(d, "OK").doClick();
		});
		click("Players...");
		click("New Game");
		int named = 0;
		for(PlayArea area : all(main, PlayArea.class))
			if(((JLabel)get(area, "playerName")).getText() != null)
				named++;
		assertEquals(3, named);
	}

	@Test
	public void viewScoresShowsTheScores() throws Exception {
		start(null);
		// press is armed before the click because the modal dialog holds the click until Close is
		// pressed.
		AtomicReference<JDialog> shown = press("Scores", "Close");
		click("View Scores");
		// Without a finished game the scores message is empty.
		assertEquals("", ((JLabel)get(shown.get(), "message")).getText());
	}

	@Test
	public void sortCardsOrdersTheHumansHand() throws Exception {
		Player human = startToHumanTurn();
		click("Ascending");
		// Each order is checked against both the hand and the order of the buttons in the human's
		// area.
		assertSorted(human, (a, b) -> ((Card)a).compareTo(b));
		click("Descending");
		assertSorted(human, (a, b) -> ((Card)b).compareTo(a));
		click("By Color");
		assertSorted(human, Card.colorComparator);
	}

	@Test
	public void playersDialogStoresOnOkAndDropsOnCancel() throws Exception {
		start(null);
		String[] counts = new String[2];
		when("Players", d -> {
			// Decreasing eight times stops at 3 and increasing eight times stops at 8, so the
			// count stays within 3..8.
			for(int i = 0; i < 8; i++)
				button(d, "Decrease the number of players").doClick();
			counts[0] = ((JLabel)get(d, "numPlayers")).getText();
			for(int i = 0; i < 8; i++)
				button(d, "Increase the number of players").doClick();
			counts[1] = ((JLabel)get(d, "numPlayers")).getText();
			for(int i = 0; i < 4; i++)
				button(d, "Decrease the number of players").doClick();
			((JTextField[])get(d, "names"))[1].setText("Ann");
			((JTextField[])get(d, "names"))[2].setText("");
			((JCheckBox[])get(d, "humans"))[1].setSelected(true);
			button(d, "OK").doClick();
		});
		click("Players...");
		assertEquals("3", counts[0]);
		assertEquals("8", counts[1]);
		Options options = options();
		assertEquals(4, options.getNumPlayers());
		assertEquals("Ann", options.getPlayerNames(1));
		assertEquals("Player 3", options.getPlayerNames(2));
		assertTrue(options.getHumans(1));
		assertFalse(options.getHumans(0));

		// Cancel throws away the new name and the lower count, leaving the Options as OK stored
		// them.
		when("Players", d -> {
			((JTextField[])get(d, "names"))[1].setText("Bob");
			button(d, "Decrease the number of players").doClick();
			button(d, "Cancel").doClick();
		});
		click("Players...");
		assertEquals("Ann", options.getPlayerNames(1));
		assertEquals(4, options.getNumPlayers());
	}

	@Test
	public void speedSetsThePauseBetweenTurns() throws Exception {
		start(null);
		click("Turtle");
		// Turtle sets the pause to 8000 and Warp! sets it to 100. Only one speed item stays
		// selected.
		assertEquals(8000, options().getPauseTime());
		click("Warp!");
		assertEquals(100, options().getPauseTime());
		assertFalse(item("Turtle").isSelected());
	}

	@Test
	public void theNormalGameHasNoSpecialCardsAndEndsAt500() throws Exception {
		start(null);
		click("Play Normal Game");
		click("New Game");
		Game game = game();
		// Cards are counted in the deck, the discard pile and all eight hands through private
		// fields, so none are missed: 4 * 60 = 240.
		int cards = ((Deck)get(game, "mainDeck")).size() + ((Deck)get(game, "discardPile")).size();
		for(int i = 0; i < 8; i++)
			cards += game.getPlayers(i).getNumCards();
		assertEquals(4 * 60, cards);
		assertEquals(500, game.getOptions().getEndPoints());
	}

	@Test
	public void saveSettingsWritesWhatTheNextStartReads() throws Exception {
		start(null);
		click("Play Normal Game");
		click("Fast");
		AtomicReference<String> info = answer("Info", "OK");
		click("Save settings");
		assertEquals("Settings saved.", info.get());
		// Disposing the window and starting again makes a new Main read ehd.opt, so the selected
		// items show what was saved.
		edt(main::dispose);
		start(null);
		assertTrue(item("Play Normal Game").isSelected());
		assertTrue(item("Fast").isSelected());

		OPT.delete();
		// With a directory at ehd.opt the file cannot be opened for writing, so saving fails and
		// the error box appears.
		OPT.mkdir();
		AtomicReference<String> error = answer("Error", "OK");
		click("Save settings");
		assertEquals("Unable to save settings.", error.get());
	}

	@Test
	public void rulesShowTheRulesPage() throws Exception {
		start(null);
		AtomicReference<JDialog> rules = press("Eat Hot Death! - Rules", "Close");
		click("Rules");
		JEditorPane page = all(rules.get(), JEditorPane.class).get(0);
		// The page text may load after the dialog shows, so the test waits for it.
		await(() -> page.getText().contains("Scoring"));
		assertFalse(page.getText().contains("ERROR"));
	}

	@Test
	public void aboutNamesTheGameAndVersion() throws Exception {
		start(null);
		AtomicReference<String> about = answer("About", "OK");
		click("About...");
		assertTrue(about.get().startsWith("Eat Hot Death! -- The Card Game - v0.4.1 (Beta)"));
	}

	// opens the main window, with these options saved in ehd.opt first
	private void start(Options options) throws Exception {
		if(options != null) {
			// Options are written with Java serialization, the form the next Main reads back.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(OPT));
			out.writeObject(options);
			out.close();
		}
		// Main is built on the event thread, as Swing components should be.
		edt(() -> main = new Main());
	}

	// the human in seat 1 and computers, playing without pause, normal game
	private static Options options(int players, boolean human) {
		Options options = new Options();
		options.setNumPlayers(players);
		// Only seat 0 is set; the other seats keep what a new Options holds.
		options.setHumans(0, human);
		options.setPauseTime(1);
		options.setStandardGame(true);
		return options;
	}

	private Player startToHumanTurn() throws Exception {
		return startToHumanTurn(false);
	}

	// starts a three-player game and waits for the human's turn, one with a
	// card that fits where asked (a hand that fits nothing at the turn's start
	// may only draw), then slows the computers down
	private Player startToHumanTurn(boolean fit) throws Exception {
		start(options(3, true));
		click("New Game");
		Player human = humanTurn();
		// When the hand fits nothing, the human draws, passes if Pass is enabled, and waits for
		// the turn to come round again.
		while(fit && !human.canPlay(game().getDiscard())) {
			takeTurn();
			humanTurn();
		}
		click("Medium");
		return human;
	}

	// waits for the human's turn with nothing to draw; a waiting Draw 4
	// the human can answer is answered
	private Player humanTurn() throws Exception {
		Player human = game().getPlayers(0);
		while(true) {
			// Polls until the New Game item is enabled, then checks the discard for a waiting
			// draw.
			await(() -> item("New Game").isEnabled());
			Card discard = game().getDiscard();
			if(discard.getDraw() == 0)
				return human;
			// The first card that can go on the waiting draw is played. The loop then checks
			// again, because the next discard may carry a draw as well.
			for(int i = 0; i < human.getNumCards(); i++)
				if(human.getCard(i).playableOn(discard)) {
					play(human.getCard(i));
					break;
				}
		}
	}

	// draws, and passes if the card drawn could be played
	private void takeTurn() throws Exception {
		edt(deck()::doClick);
		AbstractButton pass = button(mainPanel(), "Pass");
		// Pass is enabled only when the drawn card fits; otherwise the turn moves on after the
		// draw.
		if(pass.isEnabled())
			edt(pass::doClick);
	}

	// clicks the card in the human's hand, and picks red for a wild one
	private void play(Card card) throws Exception {
		// The card and the colour are clicked in one event-thread task, so the colour buttons are
		// looked up right after the wild card shows them.
		edt(() -> {
			cardButton(card).doClick();
			AbstractButton red = button(mainPanel(), "Red");
			if(red != null)
				red.doClick();
		});
	}

	private void give(Player player, Card... cards) throws Exception {
		// The hand is changed on the event thread, like every other change these tests make while
		// the window is open.
		edt(() -> PlayerTest.deal(player, cards));
	}

	private void assertSorted(Player human, Comparator order) {
		List<CardButton> buttons = all(humanArea(), CardButton.class);
		// The buttons in the human's area must follow the hand's order, and each pair of
		// neighbouring cards must not be out of order by the given comparator.
		for(int i = 0; i < human.getNumCards(); i++) {
			assertSame(human.getCard(i), buttons.get(i).getCard());
			if(i > 0)
				assertTrue(order.compare(human.getCard(i - 1), human.getCard(i)) <= 0);
		}
	}

	private CardButton cardButton(Card card) {
		// Matches by identity, and returns null once the card's button has gone.
		for(CardButton b : all(humanArea(), CardButton.class))
			if(b.getCard() == card)
				return b;
		return null;
	}

	private PlayArea humanArea() {
		// The first play area belongs to the human at seat 0.
		return ((PlayArea[])get(main, "playAreas"))[0];
	}

	private Game game() {
		// The current Game, or null between games.
		return (Game)get(main, "g");
	}

	private Options options() {
		return (Options)get(main, "options");
	}

	private MainPanel mainPanel() {
		return (MainPanel)get(main, "mainPanel");
	}

	private JButton deck() {
		return (JButton)get(mainPanel(), "mainDeckButton");
	}

	private JMenuItem item(String text) {
		return item(main.getJMenuBar(), text);
	}

	/**
	 * Searches the menu tree depth first and returns the first item with this text at any depth.
	 */
	private static JMenuItem item(MenuElement menu, String text) {
		for(MenuElement e : menu.getSubElements()) {
			if(e instanceof JMenuItem && text.equals(((JMenuItem)e).getText()))
				return (JMenuItem)e;
			JMenuItem found = item(e, text);
			if(found != null)
				return found;
		}
		return null;
	}

	private void click(String text) throws Exception {
		JMenuItem i = item(text);
		edt(i::doClick);
	}

	// acts on the next dialog with this title once it shows
	private static AtomicReference<JDialog> when(String title, Consumer<JDialog> act) {
		AtomicReference<JDialog> shown = new AtomicReference<>();
		// The Timer fires on the event thread every 50 ms and keeps polling until the dialog
		// shows. It stops itself before acting, so the action runs once.
		Timer timer = new Timer(50, null);
		timer.addActionListener(e -> {
			for(Window w : Window.getWindows())
				if(w.isShowing() && w instanceof JDialog && title.equals(((JDialog)w).getTitle())) {
					timer.stop();
					act.accept((JDialog)w);
					// shown is set after act, so a test waiting on it sees whatever act recorded.
					shown.set((JDialog)w);
					return;
				}
		});
		timer.start();
		return shown;
	}

	private static AtomicReference<JDialog> press(String title, String text) {
		return when(title, d -> button(d, text).doClick());
	}

	// presses the button of the next message box with this title; returns its message
	private static AtomicReference<String> answer(String title, String text) {
		AtomicReference<String> message = new AtomicReference<>();
		when(title, d -> {
			// The message is copied before the press, since the dialog closes afterwards.
			message.set(all(d, JOptionPane.class).get(0).getMessage().toString());
			button(d, text).doClick();
		});
		return message;
	}

	// the first button with this text or tool tip
	private static AbstractButton button(Container c, String text) {
		for(AbstractButton b : all(c, AbstractButton.class))
			if(text.equals(b.getText()) || text.equals(b.getToolTipText()))
				return b;
		return null;
	}

	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Walks the whole component tree; a match is also searched inside, so nested matches are
		// listed too.
		for(Component child : c.getComponents()) {
			if(type.isInstance(child))
				found.add(type.cast(child));
			if(child instanceof Container)
				found.addAll(all((Container)child, type));
		}
		return found;
	}

	private static Object get(Object o, String name) {
		try {
			// getDeclaredField looks only at the object's own class, not its superclasses, so the
			// field must be declared there.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch(ReflectiveOperationException e) {
			// Wrapping the error in an AssertionError reports a missing field as a test failure.
			throw new AssertionError(e);
		}
	}

	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls every 20 ms and fails after 1500 polls, about 30 seconds.
		for(int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 1500);
			Thread.sleep(20);
		}
	}

	private static void edt(Runnable r) throws Exception {
		// invokeAndWait runs the task on the event thread and waits for it to finish, so the next
		// step sees its effect. It must not be called from the event thread itself.
		SwingUtilities.invokeAndWait(r);
	}
}

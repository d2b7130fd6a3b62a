/*
 * Runs short matches of Game on the test thread to check turn order, forced draws, reshuffling and
 * scoring. game() builds Options with a pause time of 1 and deals a match, then clears any draw
 * the first discard carries. nextTurn() swaps in a chosen hand and registers a PROP_TURN listener
 * that records the new turn and calls terminate, so run comes back once the turn moves. step()
 * works out the seat reached by moving a number of places in the game's current direction.
 */
package ehd.core;

import static ehd.core.PlayerTest.deal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import ehd.core.cards.Card;
import ehd.core.cards.CardColor;
import ehd.core.cards.DoubleSkip;
import ehd.core.cards.NumericCard;
import ehd.core.cards.Reverse;
import ehd.core.cards.SixtyNine;
import ehd.core.cards.Skip;
import ehd.core.cards.Wild;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.NoSuchElementException;

import org.junit.Test;

public class GameTest {

    // a dealt match of computer (or human) players, playing without pause,
    // with nothing to draw on its first discard
    private static Game game(int numPlayers, boolean humans, boolean standard) {
        Options options = new Options();
        options.setNumPlayers(numPlayers);
        // The array has five entries, enough for the five-player games below, and all of them take
        // the same value, so every seat is human or every seat a computer.
        options.setHumans(new boolean[] { humans, humans, humans, humans, humans });
        options.setPauseTime(1);
        options.setStandardGame(standard);
        Game game = new Game(options);
        game.newMatch(0, 5);
        // With the draw set to 0, the first player does not have to take cards before playing.
        game.getDiscard().setDraw(0);
        return game;
    }

    // gives the current player these cards, lets the match run until the turn
    // passes on, and returns the new turn
    private static int nextTurn(final Game game, Card... hand) {
        Player player = game.getCurrentPlayer();
        // Throwing the hand into a throwaway Deck empties it, so the player holds only the given
        // cards.
        player.throwAllCards(new Deck());
        deal(player, hand);
        // A one-element array lets the anonymous listener write the turn. It stays -1 if no turn
        // event fires.
        final int[] turn = { -1 };
        game.addPropertyChangeListener(Game.PROP_TURN, new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                turn[0] = ((Integer) e.getNewValue()).intValue();
                // Terminating inside the listener makes run, called below on this thread, return
                // after the first change of turn, so only one turn is played.
                game.terminate();
            }
        });
        game.run();
        return turn[0];
    }

    private static int step(Game game, int turn, int steps) {
        int n = game.getPlayers().length;
        // Adding n before the second modulo keeps the result in 0..n-1 when the sum is negative.
        // For example, with 5 players, turn 0, counter-clockwise and 2 steps: (0 - 2) % 5 = -2,
        // and (-2 + 5) % 5 = 3.
        return ((turn + (game.isClockwise() ? steps : -steps)) % n + n) % n;
    }

    @Test
    public void newMatchDealsFiveToFifteenCardsEach() {
        Game game = game(3, false, true);
        for (int i = 0; i < 3; i++)
            assertEquals(5, game.getPlayers(i).getNumCards());
        assertFalse(CardColor.WILD.equals(game.getDiscard().getColor()));

        game = new Game(game.getOptions());
        // Asking for 20 cards still gives 15 each, so the number dealt is capped at 15.
        game.newMatch(2, 20);
        for (int i = 0; i < 3; i++)
            assertEquals(15, game.getPlayers(i).getNumCards());
    }

    @Test
    public void skipsAndReverseMoveTheTurn() {
        Game game = game(5, false, true);
        CardColor color = game.getDiscard().getColor();
        int expected = step(game, game.getTurn(), 2);
        // Two cards are dealt so the hand is not emptied by the play and the match goes on. A Skip
        // moves the turn two seats along.
        assertEquals(expected, nextTurn(game, new Skip(color), new Skip(color)));

        // among three players a Double Skip gives the turn back to the one who played it
        game = game(3, false, true);
        color = game.getDiscard().getColor();
        expected = game.getTurn();
        assertEquals(expected, nextTurn(game, new DoubleSkip(color), new DoubleSkip(color)));

        game = game(5, false, true);
        color = game.getDiscard().getColor();
        boolean clockwise = game.isClockwise();
        // The expected seat is one step back in the direction held before the play. The direction
        // is read before nextTurn flips it.
        expected = step(game, game.getTurn(), -1);
        assertEquals(expected, nextTurn(game, new Reverse(color), new Reverse(color)));
        assertEquals(!clockwise, game.isClockwise());
    }

    @Test
    public void aWaitingDrawIsDrawnAndLosesTheTurn() {
        // The loop runs once with computers (h == 0) and once with humans, so the forced draw is
        // checked for both kinds of player.
        for (int h = 0; h < 2; h++) {
            Game game = game(3, h == 1, true);
            Card discard = game.getDiscard();
            // A pending draw of 2 makes the player take two cards and lose the turn. The player
            // ends with 1 + 2 = 3 cards, and the discard's draw goes back to 0.
            discard.setDraw(2);
            Player player = game.getCurrentPlayer();
            int expected = step(game, game.getTurn(), 1);
            assertEquals(expected, nextTurn(game, new Skip(discard.getColor())));
            assertEquals(3, player.getNumCards());
            assertEquals(0, discard.getDraw());
        }
    }

    @Test
    public void theDiscardPileIsShuffledBackWhenTheDeckRunsOut() {
        Game game = game(3, true, true);
        Player player = game.getCurrentPlayer();
        while (player.getNumCards() > 0)
            game.playCard(player.getCard(0), CardColor.RED);
        try {
            while (true)
                game.drawCard();
        } catch (NoSuchElementException e) {
            // only the top of the discard pile is left
        }
        int cards = 0;
        for (int i = 0; i < 3; i++)
            cards += game.getPlayers(i).getNumCards();
        // Every card but one ends up in a hand, 120 - 1 = 119. The one left is the top of the
        // discard pile.
        assertEquals(120 - 1, cards);
    }

    @Test
    public void scoresAddTheHandsAndTheLowestTotalWins() {
        for (int s = 0; s < 2; s++) {
            // With s == 0 the game is standard, and a total of 502 finishes it. With the other
            // rules the same totals leave the game unfinished.
            Game game = game(3, false, s == 0);
            int turn = game.getTurn();
            Player second = game.getPlayers((turn + 1) % 3);
            Player third = game.getPlayers((turn + 2) % 3);
            second.setScore(495);
            second.throwAllCards(new Deck());
            deal(second, new NumericCard(CardColor.RED, 7));
            third.throwAllCards(new Deck());
            deal(third, new SixtyNine(), new NumericCard(CardColor.BLUE, 9));
            assertFalse(game.isFinished());

            // Playing the single Wild empties the current hand and ends the round. The others then
            // add their hand points: the second player 495 + 7 = 502, and the third 69, since a
            // SixtyNine in the hand counts alone.
            nextTurn(game, new Wild());

            assertEquals(0, game.getCurrentPlayer().getScore());
            assertEquals(502, second.getScore());
            assertEquals(69, third.getScore());
            // The winner is the player with the lowest total, here the one who went out with 0.
            assertEquals(game.getCurrentPlayer().getName(), game.getWinner());
            assertEquals(0, game.getBestScore());
            assertEquals(502, game.getWorstScore());
            assertEquals(s == 0, game.isFinished());
        }
    }

    // terminate ends a match at once, even in a computer player's pause
    @Test(timeout = 5000)
    public void terminateStopsAMatchDuringAComputersPause() throws InterruptedException {
        Game game = game(3, false, true);
        // MAX_PAUSE_TIME makes the first computer turn wait. start, unlike run, returns at once,
        // so this thread can sleep and then call terminate during that pause.
        game.getOptions().setPauseTime(Options.MAX_PAUSE_TIME);
        game.start();
        Thread.sleep(200);
        game.terminate();
    }
}

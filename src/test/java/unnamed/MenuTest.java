/*
 * Drives the menu through the real display, in name order: intro and item movement, the sound
 * toggle carried into a game and back, instructions, high scores, and last exit, which destroys
 * the MIDlet the other tests use. Every test but exit starts and ends on the menu, and menu()
 * waits for that menu to load.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/** The menu and the screens it opens, in the order a player meets them; exit comes last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends Emulator {

	@BeforeClass
	public static void begin() throws Exception {
		start();
	}

	@Test
	public void a_introThenMenuWhoseItemsStopAtTheEnds() throws Exception {
		MenuScreen first = screen(MenuScreen.class);
		// The first menu shows its intro image before the items load, and the same screen stays
		// current afterwards.
		assertTrue(first.introEnabled);
		waitFor(() -> first.startupImage != null);
		IconRow row = menu().menu;
		assertSame(first, screen());
		assertEquals(0, row.activeIndex);
		// events reach the menu in order, so the last move shows whether the ends held
		press(code(Canvas.UP));
		// UP at index 0 must leave it at 0, so one DOWN lands on 1.
		press(code(Canvas.DOWN));
		waitFor(() -> row.activeIndex == 1);
		// Four DOWNs from 1 would pass the last item, 4; the UP then lands on 3 only if the row
		// stopped at 4.
		for (int step = 0; step < 4; step++) {
			press(code(Canvas.DOWN));
		}
		press(code(Canvas.UP));
		waitFor(() -> row.activeIndex == 3);
		// Only the active item's sprite animates.
		assertTrue(((AnimatedSprite) row.sprites.elementAt(3)).active);
		assertFalse(((AnimatedSprite) row.sprites.elementAt(4)).active);
	}

	@Test
	public void b_soundToggleReachesTheNextGame() throws Exception {
		MenuScreen menu = menu();
		assertTrue(menu.soundEnabled);
		// Item 3 toggles sound and leaves the menu shown.
		choose(3);
		waitFor(() -> !menu.soundEnabled);
		assertSame(menu, screen());
		GameScreen game = startGame();
		assertFalse(game.soundEnabled);
		// Pausing and pressing FIRE leave the game for a new menu without the intro, and the sound
		// setting carries over.
		hold(48, () -> game.paused);
		press(code(Canvas.FIRE));
		MenuScreen next = menu();
		assertFalse(next.introEnabled);
		assertFalse(next.soundEnabled);
		choose(3);
		waitFor(() -> next.soundEnabled);
	}

	@Test
	public void c_instructionsShowAndFireReturns() throws Exception {
		choose(2);
		InstructionsScreen page = screen(InstructionsScreen.class);
		assertNotNull(page.images[0]);
		// UP does not leave the instructions; FIRE does.
		press(code(Canvas.UP));
		assertSame(page, screen());
		press(code(Canvas.FIRE));
		menu();
	}

	@Test
	public void d_highScoresListTheTopTenHighestFirst() throws Exception {
		HighScoreStore store = new HighScoreStore("zalastar_score_db");
		// Twelve scores, 100 to 1200, each saved in its own open and close; only the top ten, 1200
		// down to 300, are listed.
		for (int score = 100; score <= 1200; score += 100) {
			store.open();
			store.addScore("ABC " + score);
			store.close();
			store.scores.removeAllElements();
		}
		choose(1);
		HighScoreScreen list = screen(HighScoreScreen.class);
		assertEquals(10, list.scores.size());
		assertEquals("ABC 1200", list.scores.elementAt(0));
		assertEquals("ABC 300", list.scores.elementAt(9));
		// LEFT leaves the list.
		press(code(Canvas.LEFT));
		menu();
	}

	@Test
	public void e_exitDestroysTheMidlet() throws Exception {
		choose(4);
		// Exit counts as done once the bridge reports a different current MIDlet.
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}
}

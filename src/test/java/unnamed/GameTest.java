/*
 * Plays one game in the shared emulator, and each test picks up the board, score and screen that
 * the test before it left, so JUnit must run them in name order. The static game is set once by
 * begin and read by tests a to e. collect puts power-ups straight into the game's fields instead
 * of waiting for enemies to drop them. Test e ends the game on the name-entry screen, which f then
 * fills in and saves.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.PlayerListener;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** One game played in order: steering, shots and hits, power-ups, sound, extra life, pause. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest extends Emulator {

	/**
	 * Shared across tests because each one depends on the state the previous one left.
	 */
	static GameScreen game;

	@BeforeClass
	public static void begin() throws Exception {
		start();
		// startGame returns only once the first level's enemies are on the board and two more
		// frames have run.
		game = startGame();
	}

	@Test
	public void a_playsTheFirstLevel() throws Exception {
		// Level 1 of three has two enemies, found by lane: one in lane 2 and one in lane 7.
		assertEquals(3, game.board.levelCount);
		assertEquals(1, game.board.currentLevel);
		assertEquals(2, game.board.enemies.size());
		Battlefield a = game.board.getEnemyAt(2), b = game.board.getEnemyAt(7);
		assertEquals(2, a.shipType);
		assertEquals(3, b.shipType);
		assertEquals(2, a.state);

		// LEFT and RIGHT move the launcher one lane per step
		assertEquals(5, game.player.selection);
		// Stepping left first and then right checks both directions; the target x at lane 7 is
		// 160, 20 more per lane than lane 6's 140.
		steer(game, 4);
		steer(game, 7);
		assertEquals(160, game.player.targetX);

		// a missile of another colour makes the enemy step, here on the side that adds a hit
		game.colourSelector.bulletIndex = 5;
		// Fixing b's draws at 1 sends its step to the hit-adding side, so b must hold 3 hits
		// afterwards.
		b.random = always(1);
		Missile shot = fire(game);
		// The missile's x is the launcher's target x plus 5: 160 + 5 = 165.
		assertEquals(165, shot.posX);
		// Seeing the missile climb above y 200 before it dies shows that it flew, and did not die
		// at launch.
		waitFor(() -> shot.posY < 200);
		waitFor(() -> !shot.alive);
		assertEquals(3, b.state);

		// a missile of the enemy's colour counts it down and scores by what is left
		int hits = b.state;
		game.colourSelector.bulletIndex = 3;
		int score = game.scoreKeeper.score;
		Missile hit = fire(game);
		waitFor(() -> !hit.alive);
		assertEquals(hits - 1, b.state);
		assertTrue(game.scoreKeeper.score >= score + 100 * (hits - 1));
		// The colour is set again before every shot, so each missile matches b until its count
		// reaches 0.
		while (b.state > 0) {
			game.colourSelector.bulletIndex = 3;
			Missile next = fire(game);
			waitFor(() -> !next.alive);
		}
		// a finished enemy scores 500 and leaves
		assertTrue(game.scoreKeeper.score >= score + 500);
		// b's leaving is waited for, not asserted, because it can take frames.
		waitFor(() -> !b.alive);
	}

	/** Drops a power-up of the given kind into the launcher's lane, as a finished enemy does, and waits until it is collected. */
	static void collect(int kind) throws Exception {
		// The game has a single power-up object, so any earlier drop must finish before it is
		// reused.
		waitFor(() -> !game.powerUps.alive);
		game.powerUps.launch(game.player.targetX + 3, 230, game.player.selection);
		game.powerUps.colourIndex = kind;
		// Cleared after the launch so that the wait below sees only this pickup.
		game.powerUpTriggered = false;
		waitFor(() -> game.powerUpTriggered);
	}

	@Test
	public void b_soundPlaysAtMostOnceInTwoSeconds() throws Exception {
		steer(game, 0);
		boolean[] played = { false };
		// A one-element array lets the listener lambda set a flag once the ding reaches the end of
		// its media.
		game.dingSound.player.addPlayerListener((PlayerListener) (player, event, data) -> played[0] |= "endOfMedia".equals(event));
		// Lets the cooldown since the last ding run out, so the first pickup is free to play.
		waitFor(() -> game.frameStartTime - game.lastDingTime > game.soundCooldown);
		collect(0);
		waitFor(() -> played[0]);
		long first = game.lastDingTime;
		collect(0);
		// The second pickup follows soon after the first, so either no new ding was recorded or
		// more than the cooldown had passed.
		assertTrue(game.lastDingTime == first || game.lastDingTime - first > game.soundCooldown);
	}

	@Test
	public void c_powerUpsDoWhatTheirKindGives() throws Exception {
		// With no missile in flight, only the pickups below can change the score, which is why the
		// exact equality holds.
		waitFor(() -> game.bullets.isEmpty());
		int score = game.scoreKeeper.score;
		collect(0);
		assertEquals(score + 10000, game.scoreKeeper.score);
		assertEquals("10000 Points", game.message);

		collect(1);
		assertEquals(2, game.scoreMultiplier);

		Battlefield enemy = game.board.getEnemyAt(2);
		int hits = enemy.state;
		// Kind 2 takes one hit off the lane-2 enemy, and afterwards the multiplier reads 1 again.
		collect(2);
		assertEquals(hits - 1, enemy.state);
		assertEquals(1, game.scoreMultiplier);

		collect(3);
		assertTrue(game.superBulletsActive);
		assertEquals(5, game.superBulletsLeft);
		// Kind 3 grants five super missiles, and the next one fired uses sprite frame 6 and costs
		// one of them.
		assertEquals(6, fire(game).frame);
		assertEquals(4, game.superBulletsLeft);

		collect(4);
		// Kind 4 freezes enemies: over 110 frames the enemy keeps its position, and the freeze
		// then ends by itself.
		assertTrue(game.frozen);
		assertTrue(game.superBulletsActive);
		int rank = enemy.currentPosition;
		frames(game, 110);
		assertEquals(rank, enemy.currentPosition);
		waitFor(() -> !game.frozen);
	}

	@Test
	public void d_extraLifeOnceOver350000() throws Exception {
		// Lives and score are written directly; crossing 350000 grants one life and a message.
		game.lives = 1;
		game.scoreKeeper.score = 350001;
		waitFor(() -> game.lives == 2);
		assertEquals("Extra life", game.message);
		// A second crossing, to 400000, adds no life within five frames, so the bonus is given
		// only once.
		game.lives = 1;
		game.scoreKeeper.score = 400000;
		frames(game, 5);
		assertEquals(1, game.lives);
	}

	@Test
	public void e_pauseStopsPlayAndAnotherKeyLeaves() throws Exception {
		Battlefield enemy = game.board.getEnemyAt(2);
		// Key code 48 pauses, and the game's frame count keeps rising while the enemy's own
		// counter stays still; the same key resumes play.
		hold(48, () -> game.paused);
		int ticks = enemy.frameCounter;
		frames(game, 5);
		assertEquals(ticks, enemy.frameCounter);
		hold(48, () -> !game.paused);
		waitFor(() -> enemy.frameCounter > ticks);
		hold(48, () -> game.paused);
		int score = game.scoreKeeper.score;
		// FIRE while paused ends the game, and its score passes unchanged to name entry.
		press(code(Canvas.FIRE));
		assertEquals(score, screen(NameEntryScreen.class).score);
		assertFalse(game.running);
	}

	@Test
	public void f_nameEntrySavesTheScore() throws Exception {
		NameEntryScreen entry = screen(NameEntryScreen.class);
		press(code(Canvas.UP));
		press(code(Canvas.UP));
		press(code(Canvas.LEFT));
		press(code(Canvas.RIGHT));
		press(code(Canvas.UP));
		press(code(Canvas.RIGHT));
		press(code(Canvas.RIGHT));
		press(code(Canvas.DOWN));
		// Presses are dispatched one at a time, so the wait on the final name checks the whole
		// sequence.
		waitFor(() -> "CBA".equals(entry.name));
		// Saving returns to the menu, and the store then holds only this entry, the name and score
		// joined by a space.
		press(code(Canvas.FIRE));
		menu();
		Vector store = scores("zalastar_score_db");
		assertEquals(1, store.size());
		assertEquals("CBA " + entry.score, store.elementAt(0));
	}
}

/*
 * Plays whole games in the shared emulator and finishes enemies by clearing their alive flags
 * instead of shooting them. Test a goes through all three levels to the name-entry screen and back
 * to the menu. Test b lets enemies reach the launcher row until no lives remain. Each test starts
 * its own game from the menu, which works only because a ends back there.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Games played to their end: every level beaten, and every life lost. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LevelsTest extends Emulator {

	@BeforeClass
	public static void begin() throws Exception {
		start();
	}

	/** Finishes every enemy on the board, as their death animation does. */
	static void clear(EnemySpawner board) {
		// Iterates over a copy, because the game's own thread may change the vector meanwhile.
		for (Object enemy : board.enemies.toArray()) {
			((Battlefield) enemy).alive = false;
		}
	}

	/** How many frames the enemy's own updates run ahead of the game's frame count. */
	static int updatesAhead(GameScreen game, Battlefield enemy) {
		// Reads both counters again until the game frame holds still across the read, so both
		// numbers come from the same frame; the enemy's updates are its counter divided by its
		// direction factor.
		int frame, updates;
		do {
			frame = game.frameCounter;
			updates = enemy.frameCounter / enemy.directionFactor;
		} while (frame != game.frameCounter);
		return updates - frame;
	}

	@Test
	public void a_levelsLoadInTurnUntilTheGameIsBeaten() throws Exception {
		GameScreen game = startGame();
		clear(game.board);
		// Level 2 has six enemies; each is recorded as lane:type:hits and matched in any order.
		waitFor(() -> game.board.currentLevel == 2 && game.board.enemies.size() == 6);
		Set<String> seen = new HashSet<>();
		for (Object enemy : game.board.enemies.toArray()) {
			Battlefield e = (Battlefield) enemy;
			seen.add(e.currentIndex + ":" + e.shipType + ":" + e.state);
		}
		assertEquals(new HashSet<>(Arrays.asList("1:1:2", "4:3:2", "7:2:2", "3:2:1", "4:4:1", "9:5:1")), seen);
		// enemies that leave in one pass do not move the one before them again in that frame
		Object[] enemies = game.board.enemies.toArray();
		Battlefield lead = (Battlefield) enemies[0];
		int ahead = updatesAhead(game, lead);
		// All but the lead leave together, so the lead's offset may change by at most 1; one extra
		// update per removed enemy would shift it further.
		for (int i = 1; i < enemies.length; i++) ((Battlefield) enemies[i]).alive = false;
		waitFor(() -> game.board.enemies.size() == 1);
		assertEquals(ahead, updatesAhead(game, lead), 1);
		waitFor(() -> game.level == 2);

		clear(game.board);
		// All of level 3's enemies are type 4 with one hit, and each starts at position 0 or
		// before it.
		waitFor(() -> game.board.currentLevel == 3 && game.board.enemies.size() > 0);
		for (Object enemy : game.board.enemies.toArray()) {
			Battlefield e = (Battlefield) enemy;
			assertEquals(4, e.shipType);
			assertEquals(1, e.state);
			assertTrue(e.currentPosition <= 0);
		}

		clear(game.board);
		waitFor(() -> game.levelsComplete);
		// After the last level, key 48 opens name entry; with nothing shot the score is 0, and the
		// entry is marked saved yet adds nothing to the store.
		hold(48, () -> screen() instanceof NameEntryScreen);
		NameEntryScreen entry = screen(NameEntryScreen.class);
		assertEquals(0, entry.score);
		press(code(Canvas.FIRE));
		menu();
		assertFalse(entry.running);
		assertTrue(entry.saved);
		assertEquals(0, scores("zalastar_score_db").size());
	}

	@Test
	public void b_eachEnemyAtTheLauncherRowCostsALifeUntilGameOver() throws Exception {
		GameScreen game = startGame();
		clear(game.board);
		// Lives falling to 2 marks the first enemy reaching the launcher row, and the lane scan
		// finds one that has reached the end with its hits at 0.
		waitFor(() -> game.lives == 2);
		Battlefield first = null;
		for (int lane = 0; lane < 10; lane++) {
			Battlefield enemy = game.board.getEnemyAt(lane);
			if (enemy != null && enemy.reachedEnd()) first = enemy;
		}
		assertEquals(0, first.state);
		waitFor(() -> game.gameOver);
		assertEquals(0, game.lives);
		// At game over FIRE leaves the game shown for three frames; key 48 is what leads on to
		// name entry.
		press(code(Canvas.FIRE));
		frames(game, 3);
		assertSame(game, screen());
		hold(48, () -> screen() instanceof NameEntryScreen);
	}
}

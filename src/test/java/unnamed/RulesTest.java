/*
 * Exercises single game classes directly, outside any screen, inside the emulator. begin takes the
 * loaded menu as the canvas and loads the sprite bank and star sheet, which the spawners, enemies
 * and missiles below are built on. The high-score test uses its own store names, apart from the
 * game's. The level-file test loads the loader's class in a separate class loader, so that it
 * reads a data file written just for the test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on, class by class, inside the running emulator. */
public class RulesTest extends Emulator {

	static BaseCanvas canvas;
	/**
	 * Loaded once in begin and shared by every test.
	 */
	static SpriteBank sprites = new SpriteBank();
	static StarEffect stars = new StarEffect();

	@BeforeClass
	public static void begin() throws Exception {
		start();
		canvas = menu();
		sprites.load();
		stars.loadSheet();
	}

	static void save(String store, String entry) {
		HighScoreStore db = new HighScoreStore(store);
		db.open();
		db.addScore(entry);
		db.close();
	}

	@Test
	public void highScoresPlaceTiesBelowAndKeepTen() {
		save("rules", "AAA 200");
		save("rules", "BBB 100");
		save("rules", "CCC 150");
		// An equal score goes below the ones already saved: DDD 150, saved after CCC 150, is
		// listed after it.
		save("rules", "DDD 150");
		assertEquals(Arrays.asList("AAA 200", "CCC 150", "DDD 150", "BBB 100"), scores("rules"));
		// Six more entries fill the list to ten; EEE 50 is below all of them and is refused, while
		// FFF 999 goes first and pushes out the lowest, LOW 60.
		for (int i = 0; i < 6; i++) {
			save("rules", "LOW " + (60 + i));
		}
		save("rules", "EEE 50");
		assertEquals(10, scores("rules").size());
		assertFalse(scores("rules").contains("EEE 50"));
		save("rules", "FFF 999");
		Vector top = scores("rules");
		assertEquals(10, top.size());
		assertEquals("FFF 999", top.firstElement());
		assertFalse(top.contains("LOW 60"));
		// one store saving twice keeps each entry once
		HighScoreStore db = new HighScoreStore("twice");
		db.open();
		db.addScore("AAA 200");
		db.addScore("BBB 100");
		db.close();
		assertEquals(Arrays.asList("AAA 200", "BBB 100"), scores("twice"));
	}

	static int field(Object owner, String name) throws Exception {
		// Reads a public int field by name, since these objects' classes come from the other
		// loader.
		return owner.getClass().getField(name).getInt(owner);
	}

	@Test
	public void levelFileCellsGroupByEndLevelOverCrlf() throws Exception {
		File dir = Files.createTempDirectory("levels").toFile();
		new File(dir, "data").mkdir();
		// Lines end in CRLF and EndLevel closes a level; the 1111 after the last EndLevel forms no
		// third level.
		Files.write(new File(dir, "data/stable.dat").toPath(),
				"x|1234|9999213\r\nEndLevel\r\n8888305\r\n3215|x\r\nEndLevel\r\n1111\r\n".getBytes());
		URL classes = LevelLoader.class.getProtectionDomain().getCodeSource().getLocation();
		// the loader reads /data/stable.dat beside its own class, so it is loaded beside this file
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), classes }, null)) {
			// Reflection is needed because this class is not the test's own LevelLoader type.
			Object levels = loader.loadClass("unnamed.LevelLoader").newInstance();
			levels.getClass().getMethod("loadLevels").invoke(levels);
			Vector all = (Vector) levels.getClass().getField("parsedLevels").get(levels);
			assertEquals(2, all.size());
			Object[] first = (Object[]) ((Vector) all.elementAt(0)).elementAt(0);
			// Per the asserts, x gives column -1, 1234 gives column 1, row 2, width 3 and height
			// 40, and 9999213 gives height 9999, column 2 and width 1; a line's unused fourth cell
			// is null.
			assertEquals(-1, field(first[0], "column"));
			assertEquals(1, field(first[1], "column"));
			assertEquals(2, field(first[1], "row"));
			assertEquals(3, field(first[1], "width"));
			assertEquals(40, field(first[1], "height"));
			assertEquals(9999, field(first[2], "height"));
			assertEquals(2, field(first[2], "column"));
			assertEquals(1, field(first[2], "width"));
			assertNull(first[3]);
			Vector second = (Vector) all.elementAt(1);
			assertEquals(2, second.size());
			Object wave = ((Object[]) second.elementAt(0))[0];
			assertEquals(8888, field(wave, "height"));
			assertEquals(3, field(wave, "column"));
			assertEquals(0, field(wave, "width"));
			assertEquals(50, field(((Object[]) second.elementAt(1))[0], "height"));
		}
	}

	@Test
	public void spawnerRanksTheLeadingEnemyOfEachLaneAndFinishesAfterTheLastLevel() {
		EnemySpawner board = new EnemySpawner(canvas, sprites, stars);
		// The first call loads level 1 and returns false, and the next call reports that load with
		// true.
		assertFalse(board.updateEnemies(true, false));
		assertEquals(1, board.currentLevel);
		assertTrue(board.updateEnemies(true, false));
		LevelsTest.clear(board);
		board.updateEnemies(true, false);
		// A lane with no enemy has rank 0.
		assertEquals(0, board.getSlotRank(2));
		assertEquals(2, board.currentLevel);
		board.updateEnemies(true, false);
		// lane 4 holds one enemy from each line: the lower one leads
		Battlefield leader = board.getEnemyAt(4);
		assertEquals(4, leader.shipType);
		assertEquals(40, leader.currentPosition);
		// The lane's rank is its leading enemy's position, 40.
		assertEquals(40, board.getSlotRank(4));
		assertEquals(4, board.getSlotId(4));
		LevelsTest.clear(board);
		board.updateEnemies(true, false);
		// Level 3 is loaded but not yet finished; clearing its enemies finishes it and leaves the
		// board empty.
		assertEquals(3, board.currentLevel);
		assertFalse(board.levelFinished);
		// a wave's load is reported on the following call, as a level's is
		assertTrue(board.updateEnemies(true, false));
		LevelsTest.clear(board);
		board.updateEnemies(true, false);
		assertTrue(board.levelFinished);
		assertTrue(board.enemies.isEmpty());
	}

	@Test
	public void enemyStepsLegsAndReachesTheEnd() {
		Battlefield enemy = new Battlefield(canvas, sprites, stars);
		// Lane 3 puts the sprite at x 80, the same 20-per-lane spacing the launcher uses.
		enemy.spawn(3, 40);
		assertEquals(80, enemy.spriteX);
		enemy.state = 2;
		enemy.update(true);
		assertEquals(40, enemy.currentPosition); // frozen: no leg opens
		enemy.frameCounter = 0;
		// With the counter reset, an unfrozen update opens a leg from 40 to 60 that ends at the
		// point (80, 60).
		enemy.update(false);
		assertEquals(60, enemy.currentPosition);
		assertTrue(enemy.pathInProgress);
		Position end = (Position) enemy.points.lastElement();
		assertEquals(80, end.posX);
		assertEquals(60, end.posY);

		// Four steps with draws of 1 leave state 5 without moving the enemy; a draw of 0 then
		// moves it one 20-pixel leg, from 60 to 80.
		enemy.random = always(1);
		enemy.step();
		enemy.step();
		enemy.step();
		enemy.step();
		assertEquals(5, enemy.state);
		assertEquals(60, enemy.currentPosition);
		enemy.random = always(0);
		enemy.step();
		assertEquals(80, enemy.currentPosition);

		// reachedEnd is true from 240, but an update ends the enemy only once it is past 240.
		enemy.currentPosition = 239;
		assertFalse(enemy.reachedEnd());
		enemy.currentPosition = 240;
		assertTrue(enemy.reachedEnd());
		enemy.update(true);
		assertTrue(enemy.alive);
		enemy.currentPosition = 241;
		enemy.update(true);
		assertFalse(enemy.alive);
	}

	@Test
	public void launcherKeepsToTheLanesTrailsAndCoolsDown() {
		Launcher player = new Launcher(canvas);
		player.applySelection();
		int left = canvas.getKeyCode(Canvas.LEFT), right = canvas.getKeyCode(Canvas.RIGHT);
		// From lane 5, six RIGHTs stop at 9, and eleven LEFTs stop at 0.
		for (int i = 0; i < 6; i++) player.handleKey(right);
		assertEquals(9, player.selection);
		for (int i = 0; i < 11; i++) player.handleKey(left);
		assertEquals(0, player.selection);

		player.selection = 6;
		player.lastSelection = 5;
		player.targetX = 120;
		player.moving = false;
		// Going from lane 5 at x 120 to lane 6 targets x 140 and lays a six-point trail in 4-pixel
		// steps; moving lasts six ticks.
		player.applySelection();
		assertEquals(140, player.targetX);
		int[] xs = new int[6];
		for (int i = 0; i < 6; i++) xs[i] = ((Position) player.trail.elementAt(i)).posX;
		assertArrayEquals(new int[] { 120, 124, 128, 132, 136, 140 }, xs);
		for (int i = 0; i < 5; i++) player.tick();
		assertTrue(player.moving);
		player.tick();
		assertFalse(player.moving);

		// A FIRE request is consumed once. After the next tick firing is blocked and a new request
		// is dropped, until lastFire is moved back by 751 and a tick allows firing again.
		player.handleKey(canvas.getKeyCode(Canvas.FIRE));
		assertTrue(player.consumeFireRequest());
		assertFalse(player.consumeFireRequest());
		player.tick();
		assertFalse(player.canFire);
		player.handleKey(canvas.getKeyCode(Canvas.FIRE));
		assertFalse(player.consumeFireRequest());
		player.lastFire -= 751;
		player.tick();
		assertTrue(player.canFire);
	}

	@Test
	public void missileFliesUpItsLaneUntilOffScreen() {
		Missile missile = new Missile(canvas, sprites);
		missile.setLane(3);
		// Lane 3 gives x 85; after 37 updates the missile is at y -19 and still alive, and the
		// 38th update ends it.
		assertEquals(85, missile.posX);
		missile.show();
		for (int i = 0; i < 37; i++) missile.update();
		assertEquals(-19, missile.posY);
		assertTrue(missile.alive);
		missile.update();
		assertFalse(missile.alive);
	}

	@Test
	public void powerUpIsCaughtOnlyInItsHitZone() {
		Pup pup = new Pup(canvas);
		pup.launch(100, 238, 4);
		// The first update moves the power-up 3 pixels, from 238 to 241, which is outside the hit
		// zone. The next update brings it inside, 250 is still inside, and one update past 250
		// leaves the zone; three more updates end it.
		pup.update();
		assertEquals(241, pup.positionY);
		assertFalse(pup.isInHitZone());
		pup.update();
		assertTrue(pup.isInHitZone());
		pup.positionY = 250;
		assertTrue(pup.isInHitZone());
		pup.update();
		assertFalse(pup.isInHitZone());
		for (int i = 0; i < 3; i++) pup.update();
		assertFalse(pup.alive);
	}
}

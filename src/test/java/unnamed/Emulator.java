package unnamed;

import java.util.Random;
import java.util.Vector;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import code.KolorBlastMidlet;

/** Runs the real MIDlet in MicroEmulator's headless host and presses keys as a player does. */
public abstract class Emulator {

	protected static KolorBlastMidlet midlet;

	public static synchronized KolorBlastMidlet start() throws Exception {
		if (midlet == null) {
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[] { "--device", "org/microemu/device/resizable/device.xml", "--resizableDevice", "240", "320",
					"--rms", "memory", "--appclassloader", "system", "code.KolorBlastMidlet" });
			midlet = waitFor(() -> (KolorBlastMidlet) MIDletBridge.getCurrentMIDlet());
		}
		return midlet;
	}

	/** A Random whose every draw is the given value, to take one side of a chance. */
	public static Random always(int value) {
		return new Random() {
			public int nextInt(int bound) {
				return value;
			}
		};
	}

	/** The entries saved in the named record store. */
	public static Vector scores(String store) {
		HighScoreStore db = new HighScoreStore(store);
		db.open();
		db.loadScores();
		db.close();
		return db.scores;
	}

	/** Waits up to two minutes for the condition to give a value other than null or false. */
	public static <T> T waitFor(Callable<T> condition) throws Exception {
		long end = System.currentTimeMillis() + 120000;
		while (true) {
			T value = null;
			try {
				value = condition.call();
			} catch (RuntimeException e) {
				if (System.currentTimeMillis() > end) throw e;
			}
			if (value != null && !Boolean.FALSE.equals(value)) return value;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
			Thread.sleep(20);
		}
	}

	public static Displayable screen() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** Waits until the shown screen is of the given type and returns it. */
	public static <T> T screen(Class<T> type) throws Exception {
		return type.cast(waitFor(() -> type.isInstance(screen()) ? screen() : null));
	}

	public static int code(int gameAction) {
		return ((Canvas) screen()).getKeyCode(gameAction);
	}

	/** Presses a key through the display, which hands it to the shown screen's keyPressed. */
	public static void down(int keyCode) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
	}

	public static void up(int keyCode) {
		MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
	}

	public static void press(int keyCode) {
		down(keyCode);
		up(keyCode);
	}

	/** Holds a key until the condition is met. */
	public static void hold(int keyCode, Callable<Boolean> condition) throws Exception {
		down(keyCode);
		try {
			waitFor(condition);
		} finally {
			up(keyCode);
		}
	}

	/** Waits for the menu to finish loading and returns it. */
	public static MenuScreen menu() throws Exception {
		MenuScreen menu = screen(MenuScreen.class);
		waitFor(() -> menu.menu != null && menu.menu.positionCount == 5);
		return menu;
	}

	/** Moves the menu to the item with UP and DOWN and presses FIRE on it. */
	public static void choose(int item) throws Exception {
		IconRow row = menu().menu;
		while (row.activeIndex != item) {
			int from = row.activeIndex;
			press(code(from > item ? Canvas.UP : Canvas.DOWN));
			waitFor(() -> row.activeIndex != from);
		}
		down(code(Canvas.FIRE)); // exit leaves no display to release the key on
	}

	/** Starts a game from the menu and waits until its first level is on the board. */
	public static GameScreen startGame() throws Exception {
		choose(0);
		GameScreen game = screen(GameScreen.class);
		waitFor(() -> game.lastDingTime != 0 && game.board.enemies.size() > 0);
		frames(game, 2);
		return game;
	}

	/** Waits until the game has run the given number of frames more. */
	public static void frames(GameScreen game, int count) throws Exception {
		int end = game.frameCounter + count;
		waitFor(() -> game.frameCounter >= end);
	}

	/** Steers the launcher lane by lane, holding LEFT or RIGHT for each step. */
	public static void steer(GameScreen game, int lane) throws Exception {
		while (game.player.selection != lane) {
			int from = game.player.selection;
			hold(code(from > lane ? Canvas.LEFT : Canvas.RIGHT), () -> game.player.selection != from);
		}
	}

	/** Fires once the launcher may, and returns the missile that the next frame launches. */
	public static Missile fire(GameScreen game) throws Exception {
		Object before = game.bullets.isEmpty() ? null : game.bullets.lastElement();
		waitFor(() -> game.player.canFire);
		hold(code(Canvas.FIRE), () -> game.bullets.lastElement() != before);
		return (Missile) game.bullets.lastElement();
	}
}

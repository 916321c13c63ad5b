/*
 * Runs the game on its own thread. start() creates the thread, and run() first loads images,
 * sounds, fonts and game objects while drawing a progress bar, then loops one frame at a time
 * until running is cleared or thread refers to another thread. Each frame scrolls the background,
 * moves enemies, launcher, power-ups and missiles, resolves hits and lives, draws the HUD and
 * applies input. Key events only record keyCode and keyPending, and the frame loop acts on them.
 * The flags paused, gameOver, levelsComplete and demoFinished choose which branch of the loop
 * runs, and the midlet is asked to change screens when play ends.
 */
package unnamed;

import code.KolorBlastMidlet;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

// the main gameplay view for the midlet, supplying input handling, rendering, assets and game state logic

public final class GameScreen extends BaseCanvas implements Runnable {


	public KolorBlastMidlet midlet;

	public Thread thread;

	public BitmapFont messageFont;

	public BitmapFont levelFont;


	/**
	 * Missiles in flight. fireShot appends to it and checkCollisions removes those that are no
	 * longer alive.
	 */
	public Vector bullets;

	public Launcher player;

	public Cannon colourSelector;

	public Random random; // shared random generator for gameplay


	public EnemySpawner board;

	public Pup powerUps;

	public ScoreCounter scoreKeeper;

	public SoundPlayer dingSound;
	public SoundPlayer comboSound;


	public Banner levelBanner;


	public SpriteBank sprites;
	public StarEffect levelAssets;

	public Image backgroundImage;
	public Image lifeIcon;
	public Image pausedImage;
	public Image gameOverImage;
	public Image beatenImage;
	public Image panelImage;

	/**
	 * Starts at 3. checkPlayerHits never takes it below 0, and once it is 0 the next checkGameOver
	 * sets gameOver.
	 */
	public int lives;

	public int lifeSpacing, lifeY;

	/**
	 * Cleared when a power-up is launched from a destroyed enemy and set when it is collected, so
	 * each launched power-up pays out once.
	 */
	public boolean powerUpTriggered;

	public boolean running;

	public int frameDelay, baseFrameDelay; // delay between frames to target specific frame rate, game speed adjustment for power-ups and the like

	public long frameStartTime, frameEndTime;

	public boolean superBulletsActive;
	public int superBulletsLeft;

	public boolean paused;

	public long lastSoundTime; // set when a power up or extra life is collected; frameDelay resets after speedBoostDuration

	public int messageX = 50;

	public boolean gameOver;

	public long demoDuration = 7500;

	public int messageY = 285;

	public boolean extraLifeAwarded;

	public long demoStartTime;

	public int messageDuration = 5000; // msec

	public boolean soundEnabled;

	/**
	 * Time of the last ding or combo sound. Both sounds share it, so any two plays here are at
	 * least soundCooldown (2000 ms) apart.
	 */
	public long lastDingTime;

	/**
	 * Is 1 normally and 2 after a Score X2 power-up, until another power-up sets it back; it
	 * multiplies the per-hit score in checkCollisions.
	 */
	public int scoreMultiplier = 1;
	public boolean frozen;

	public int scrollOffset;
	public boolean levelsComplete;
	public int panelOffset;

	public boolean keyPending;

	public int level = 1;

	public boolean demoMode = false;

	/**
	 * Last key pressed, or -2612 once it is released; handleInput reads it every frame for held
	 * steering keys.
	 */
	public int keyCode;
	public boolean demoFinished = false;

	/**
	 * Milliseconds after lastSoundTime before resetSpeedBoost puts frameDelay back to
	 * baseFrameDelay.
	 */
	public int speedBoostDuration = 1000;


	public int frameCounter;
	public boolean backgroundFlip;
	public boolean panelFlip;

	public long freezeStartTime;
	/**
	 * Freeze lasts this long from freezeStartTime; drawHud clears frozen once it has passed.
	 */
	public long freezeDuration = 5007; // millisec

	public long messageStartTime;

	public String message = "";

	public int soundCooldown = 2000;

	/**
	 * Indexed from 0 while level starts at 1: the HUD shows levelNames[level - 1] and the banner
	 * for the next level uses levelNames[level].
	 */
	public String[] levelNames = {
			"Arxi",
			"Coro",
			"Nivaq",
			"Nilia",
			"Valmada",
			"Tirstar",
			"Kedron",
			"Dendro",
			"Norsifar",
			"3ia",
			"Jirah",
			"Palamar",
			"Malaka",
			"Ragina",
			"Glag",
			"Ulula",
			"Djeli",
			"Xarand",
			"Runiblach",
			"Xixian",
			"Rocoplein",
			"Kernr",
			"Fenerin",
			"Xalastar",
			"Maxilia",
			"Tly",
			"",
			"Zalastar",
			"Xalastar",
			"Telos",
			"Telos Xana"
	};

	/**
	 * Starts at level 1 with 3 lives. delay is also kept in baseFrameDelay so a changed frameDelay
	 * can be restored later.
	 */
	public GameScreen(KolorBlastMidlet m, Image back, Image over, int delay) {
		super(back, over);

		midlet = m;

		running = false;
		powerUpTriggered = false;
		superBulletsActive = false;
		paused = false;
		lives = 3;
		extraLifeAwarded = false;
		soundEnabled = true;
		lifeSpacing = 10;
		lifeY = 290;

		level = 1;

		frozen = false;

		frameDelay = delay;
		baseFrameDelay = frameDelay;
	}

	// show loading progress indicator

	private void drawLoadingBar(int progress) {
		// Draws straight into the backdrop and forces an immediate paint, because this runs on the
		// game thread before the frame loop starts. The 100 ms sleep keeps each step visible. The
		// fill starts one pixel inside the 150-wide outline, so progress 149 fills the inside.
		setColour(255, 255, 255); // white

		drawText("Loading...", 90, 100);

		drawRect(50, 130, 150, 10); // outer

		fillRect(51, 131, progress, 9); // filled inside

		repaint();
		serviceRepaints();

		try {
			Thread.sleep(100L);
		} catch (InterruptedException ie) {
		}
	}

	// load sprites, sounds and fonts showing a simple progress bar while they initialise

	private void loadAssets() {
		int progress = 0;
		drawLoadingBar(progress);

		Runtime.getRuntime().freeMemory();

		// An image load failure is swallowed and leaves that field and the later ones in this
		// block null; the bar still advances and loading goes on.
		try {
			progress += 10;
			drawLoadingBar(progress); // 10
			backgroundImage = Image.createImage("/images/mainimgs/bg3.png");

			progress += 5;
			drawLoadingBar(progress); // 15
			panelImage = Image.createImage("/images/mainimgs/bottompanel2.png"); // bottom panel bg

			progress += 5;
			drawLoadingBar(progress); // 20
			lifeIcon = Image.createImage("/images/npcimgs/life.png"); // each life indicator

			progress += 2;
			drawLoadingBar(progress); // 22

			pausedImage = Image.createImage("/images/levelimgs/paused.png");

			progress++;
			drawLoadingBar(progress); // 23

			gameOverImage = Image.createImage("/images/levelimgs/gameover.png");

			progress++;
			drawLoadingBar(progress); // 24

			beatenImage = Image.createImage("/images/levelimgs/beaten.png");
		} catch (IOException e) {
		}

		// Set to 25 so the bar is at the same point whether or not the image block finished.
		progress = 25;
		drawLoadingBar(progress); // 25


		// Any exception here skips every later step, so objects built after the failure stay null;
		// the bar still jumps to 149 below.
		try {
			progress += 5;
			drawLoadingBar(progress); // 30

			levelAssets = new StarEffect();
			levelAssets.loadSheet();
			progress += 5;
			drawLoadingBar(progress); // 35

			sprites = new SpriteBank();
			sprites.load();

			messageStartTime = System.currentTimeMillis();

			freezeStartTime = System.currentTimeMillis();

			progress += 10;
			drawLoadingBar(progress); // 45


			board = new EnemySpawner(this, sprites, levelAssets);

			bullets = new Vector(10);

			random = new Random();

			colourSelector = new Cannon(this);

			progress += 10;
			drawLoadingBar(progress); // 55

			powerUps = new Pup(this);

			player = new Launcher(this);
			player.applySelection();

			scoreKeeper = new ScoreCounter(this);

			progress++;
			drawLoadingBar(progress); // 56

			messageFont = new BitmapFont(this, "/images/fontimgs/fontstrip.png", 10, 10);

			progress += 4;
			drawLoadingBar(progress); // 60

			levelFont = new BitmapFont(this, "/images/fontimgs/fontstrip.png", 10, 10);

			progress += 20;
			drawLoadingBar(progress); // 80

			levelBanner = new Banner(this);
			levelBanner.reset();

			progress += 20;
			drawLoadingBar(progress); // 100

			dingSound = new SoundPlayer();
			dingSound.load("/media/ding_dong.wav"); // power up, extra life

			progress += 20;
			drawLoadingBar(progress); // 120

			comboSound = new SoundPlayer();
			comboSound.load("/media/combo.wav"); // combo destroy


			lastDingTime = System.currentTimeMillis();
		} catch (Exception e) {
		}

		progress = 149;

		drawLoadingBar(progress);


	}

	/**
	 * running is set before the thread starts so the loop condition in run() holds on its first
	 * check.
	 */
	public final void start() {
		thread = new Thread(this);
		running = true;
		thread.start();
		System.out.println("Thread started");
	}

	private void stopRunning() {
		running = false;
	}

	/**
	 * The loop ends when running is cleared or when thread no longer refers to the current thread,
	 * so assigning a new thread stops an older loop.
	 */
	public final synchronized void run() {

		System.out.println("Before Data loaded");

		loadAssets();

		System.out.println("Data loaded");

		while (Thread.currentThread() == thread && running) {
			frameStartTime = System.currentTimeMillis();

			// Demo end screen: once updateLevelBanner marks the demo finished, this text is
			// redrawn every frame. When demoDuration (7500 ms) has passed since demoStartTime, the
			// loop stops and the main screen is shown; continue skips all gameplay.
			if (demoMode && demoFinished) {
				clearOverlay();
				messageFont.drawText("Thank you for playing", 10, 30);
				messageFont.drawText("this demo", 70, 60);
				messageFont.drawText("Please visit", 55, 110);
				messageFont.drawText("www studio example", 45, 140);
				messageFont.drawText("to purchase the", 40, 170);
				messageFont.drawText("full version", 55, 200);
				repaint();
				if (frameCounter++ % 10 == 0) {
					System.gc();
				}
				if ((frameStartTime - demoStartTime) > demoDuration) {
					stopRunning();
					midlet.showMain();
				}

				// sleep for frame delay

				frameEndTime = System.currentTimeMillis();

				sleepRemainingFrame();

				continue;
			}

			scrollBackground();


			// Normal play, in a fixed order: enemies move first, and a shot is fired before the
			// bullets move. Collisions are resolved before lives are taken, and game over and win
			// are tested only after both.
			if (!paused && !gameOver && !levelsComplete) {

				// move objects call draw each frame

				if (board.updateEnemies(true, frozen)) { // pick a new bullet colour when the enemies change
					chooseColour();
				}

				colourSelector.render();

				player.tick();

				powerUps.update();
				checkExtraLife();

				// fire when the launcher requests a shot
				if (player.consumeFireRequest()) {
					fireShot();
					// pick the next bullet colour
					chooseColour();
				}

				updateBullets();

				checkCollisions();

				checkPlayerHits();

				checkGameOver();

				checkWin();

				updateLevelBanner();

			} else if (paused && !gameOver && !levelsComplete) {
				drawPaused();
			} else if (gameOver) {
				// After game over, enemies are still updated, with false as the first argument,
				// and checkPlayerHits still runs; lives cannot go below 0.
				board.updateEnemies(false, frozen);
				checkPlayerHits();
				drawGameOver();
			} else if (levelsComplete) {
				player.tick(); // last updates of player and bullets
				updateBullets();
				drawBeaten();
			}

			scrollPanel();

			drawHud();

			// handleInput acts on a held key every frame, while processKey acts once per press and
			// leaves the steering keys to handleInput.
			handleInput();

			processKey();

			repaint();

			if (frameCounter++ % 10 == 0) {
				System.gc();
			}

			// sleep for frame delay

			frameEndTime = System.currentTimeMillis();

			// The speed boost is reset before sleeping, so the restored frameDelay governs this
			// frame's wait.
			resetSpeedBoost();

			sleepRemainingFrame();

		}
	}

	public final void release() {
		Runtime.getRuntime().freeMemory();

		backgroundImage = null;
		lifeIcon = null;
		pausedImage = null;
		gameOverImage = null;
		beatenImage = null;
		panelImage = null;

		dingSound.close();

		comboSound.close();

		super.release();

		System.gc();

		Runtime.getRuntime().freeMemory();

		System.out.println("Cleaned up game!");
	}

	/**
	 * Sleeps for what is left of frameDelay. With frameDelay 40 and a frame that took 15 ms, it
	 * sleeps 25 ms and returns true. A frame that took 40 ms or more does not sleep; it flushes
	 * pending paints and returns false.
	 */
	private boolean sleepRemainingFrame() {
		int elapsedTime = (int) (frameEndTime - frameStartTime);

		if (elapsedTime < frameDelay) {
			try {
				Thread.sleep(frameDelay - elapsedTime);
			} catch (InterruptedException e) {
				return false;
			}
		} else {
			serviceRepaints();
			return false;
		}

		return true;
	}

	// while a key is held (-2612 marks no key), left/right soft keys and 4/6 steer the launcher
	private void handleInput() {
		// Runs every frame while a key is held, so holding a key steers repeatedly. Codes -3 and
		// 52 reach the launcher as -3, and -4 and 54 as -4. Nothing happens while the launcher is
		// animating.
		if (!player.moving && keyCode != -2612) {
			if (keyCode == -3 || keyCode == KEY_NUM4) {
				player.handleKey(-3);
				player.applySelection();
			} else if (keyCode == -4 || keyCode == KEY_NUM6) {
				player.handleKey(-4);
				player.applySelection();
			}
		}
	}

	private void checkExtraLife() {
		// Given at most once. The flag is set as soon as the score passes 350000, but a life is
		// added only when lives is 0 or 1, so a player holding 2 or 3 lives at that point never
		// gets it.
		if (scoreKeeper.score > 350000 && !extraLifeAwarded) {
			extraLifeAwarded = true;

			if (lives < 2) {

				lives++;

				if (soundEnabled) {
					// lastSoundTime starts the speedBoostDuration window even when the cooldown
					// below stops the sound.
					lastSoundTime = System.currentTimeMillis();

					if (frameStartTime - lastDingTime > soundCooldown) {
						dingSound.play();
						lastDingTime = frameStartTime;
					}
				}

				message = "Extra life";

				messageStartTime = System.currentTimeMillis();
			}
		}
	}

	private void scrollPanel() {
		// handle scrolling
		panelOffset = (panelOffset + 2) % 320;

		// toggle flip state when a full cycle has scrolled
		if (panelOffset == 0) {
			panelFlip = !panelFlip;
		}

		drawOverlayImage(panelImage, 0, 260);
	}

	private void scrollBackground() {
		// handle scrolling
		scrollOffset = (scrollOffset + 1) % 320;

		// toggle flip state when a full cycle has scrolled
		if (scrollOffset == 0) {
			backgroundFlip = !backgroundFlip;
		}

		// draw first copy offset by scrollOffset
		drawOverlayImage(backgroundImage, 0, scrollOffset);

		// draw second copy 320 pixels above the first to create loop
		drawOverlayImage(backgroundImage, 0, scrollOffset - 320);

	}

	private void updateLevelBanner() {
		// x centres the next level's name on x 120 with 10-pixel glyphs: a 5-letter name gives 120
		// - 25 = 95.
		int y = 140, x = 120 - (levelNames[level].length() * 10 / 2);


		messageFont.drawText("Lvl " + Integer.toString(level) + " " + levelNames[level - 1], 50, 302);

		// board.currentLevel ahead of level means a level was cleared. level only advances once
		// the banner is off screen, so the name shows for several frames first. In demo mode the
		// first cleared level ends the demo instead.
		if (level < board.currentLevel) {
			levelBanner.scroll();

			if (demoMode) {
				demoFinished = true;
				demoStartTime = System.currentTimeMillis();
				return;
			}

			levelFont.drawText(levelNames[level], x, y);

			if (levelBanner.isOffscreen()) {
				levelBanner.reset();
				level++;
			}
		}
	}

	/**
	 * Draws random slots 0-9 and selects the bullet colour from each slot's id until that slot
	 * holds a live enemy. Because the colour is selected before the alive check, the 51st failed
	 * draw returns with the last slot's colour still selected. An exception outside the inner try
	 * falls back to a random colour 0-4.
	 */
	private void chooseColour() {
		int index = 0;

		int attempts = 0;

		int quota = 50;

		try {

			do {
				index = random.nextInt(10);

				colourSelector.selectBullet(board.getSlotId(index));

				if (attempts++ == quota) {
					return;
				}

				boolean alive = false;

				try {
					// A failing lookup counts as not alive, and drawing goes on.
					alive = board.getEnemyAt(index).alive;
				} catch (Exception e) {
				}

				if (alive) {
					break;
				}

			} while (true);

			System.out.println("Got indexed colour " + index);

		} catch (Exception e) {
			colourSelector.selectBullet(random.nextInt(5));
		}
	}

	private void resetSpeedBoost() {
		// Restores the normal speed once speedBoostDuration (1000 ms) has passed since the last
		// collected power-up or extra life.
		if (System.currentTimeMillis() - lastSoundTime > speedBoostDuration) {
			frameDelay = baseFrameDelay;
		}
	}

	private void drawHud() {
		// Life icons step lifeSpacing (10) pixels from x 10, so three lives draw at x 10, 20 and
		// 30.
		for (int i = 0; i < lives; i++) {
			drawBackdropImage(lifeIcon, 10 + lifeSpacing * i, lifeY);
		}

		scoreKeeper.drawScore(50, 266);

		// The message shows for messageDuration (5000 ms) after messageStartTime; a new message
		// replaces the old one and restarts the timer.
		if (System.currentTimeMillis() - messageStartTime < messageDuration) {
			messageFont.drawText(message, messageX, messageY);
		}

		// Freeze expiry is checked here once per frame, so it also runs while paused or after game
		// over.
		if (System.currentTimeMillis() - freezeStartTime > freezeDuration) {
			frozen = false;
		}
	}

	private void fireShot() {
		Missile missile;

		missile = new Missile(this, sprites);

		// The missile's lane is the launcher's current selection, and checkCollisions uses it to
		// find the target enemy.
		missile.setLane(player.selection);

		// With 5 super bullets, shots one to five take frame 6 as superBulletsLeft falls from 4 to
		// 0. The sixth shot drops it to -1, turns super bullets off and uses the normal colour.
		if (superBulletsActive) {
			superBulletsLeft--;

			if (superBulletsLeft >= 0) {
				missile.frame = 6;
			} else {
				superBulletsActive = false;
				missile.frame = colourSelector.bulletIndex;
			}
		} else {
			missile.frame = colourSelector.bulletIndex;
		}

		missile.show();
		bullets.addElement(missile);
	}

	private void updateBullets() {

		// Draws and moves each missile; dead missiles are removed in checkCollisions.
		Enumeration e = bullets.elements();

		while (e.hasMoreElements()) {
			Missile missile = (Missile) e.nextElement();
			missile.update();
		}
	}

	// our player may have crashed with a power up

	// we need to action the power up effect

	private void checkPowerUp() {
		int colour = powerUps.colourIndex;

		// Collected only when the power-up is in the hit zone and in the launcher's lane;
		// powerUpTriggered makes the effect apply once per launch.
		if (powerUps.isInHitZone() && powerUps.lane == player.selection) {
			if (!(powerUpTriggered)) {
				System.out.println("Power up collision!");

				if (soundEnabled) {
					lastSoundTime = System.currentTimeMillis();

					if (frameStartTime - lastDingTime > soundCooldown) {
						dingSound.play();
						lastDingTime = frameStartTime;
					}
				}

				powerUpTriggered = true;

				// Cases 0 to 2 clear super bullets and freeze. Super bullets cancels freeze, while
				// freeze keeps any super bullets left. Every case but Score X2 sets the multiplier
				// back to 1.
				switch (colour) {
					// 10000 Points
					case 0:
						superBulletsActive = false;
						superBulletsLeft = 0;
						frozen = false;
						scoreMultiplier = 1;

						message = "10000 Points";
						messageStartTime = System.currentTimeMillis();

						scoreKeeper.addScore(10000);
						break;

					// score x2
					case 1:
						superBulletsActive = false;
						frozen = false;
						superBulletsLeft = 0;

						message = "Score X2";

						messageStartTime = System.currentTimeMillis();

						scoreMultiplier = 2;
						break;

					// bomb
					case 2:
						superBulletsActive = false;
						superBulletsLeft = 0;
						frozen = false;
						scoreMultiplier = 1;

						message = "Bomb";

						messageStartTime = System.currentTimeMillis();

						board.tickEnemies();
						break;

					// 5 Super bullets
					case 3:
						frozen = false; // cancel other power up active
						scoreMultiplier = 1;

						message = "5 Super bullets";
						messageStartTime = System.currentTimeMillis();

						superBulletsActive = true;

						superBulletsLeft = 5;
						break;

					// freeze
					case 4:
						scoreMultiplier = 1;

						message = "Freeze";

						messageStartTime = System.currentTimeMillis();

						freezeStartTime = System.currentTimeMillis();

						frozen = true;
						break;

					default:
						break;
				}

				// Called for every collected power-up, including a colour with no case.
				powerUps.startFalling();
			}
		}
	}

	/**
	 * Each missile is tested only against the enemy in its own lane. It hits once its posY is at
	 * or above that slot's rank. Any exception ends the pass for this frame, and the remaining
	 * missiles wait for the next one.
	 */
	private void checkCollisions() {
		checkPowerUp();

		try {
			for (int i = 0; i < bullets.size(); i++) {
				Missile missile = (Missile) bullets.elementAt(i);

				Battlefield enemy = board.getEnemyAt(missile.lane);

				if (enemy != null) {
					if (!enemy.dead && missile.posY <= board.getSlotRank(missile.lane)) {
						// A matching colour, or any shot while super bullets are active, damages
						// the enemy; a mismatch calls destroyEnemyAt instead.
						if (missile.frame == enemy.shipType || superBulletsActive) {

							if (superBulletsActive) {
								board.triggerEnemy(enemy);
							} else {
								board.dropEnemy(enemy);
							}

							// A state of 0 after the hit means the enemy is finished. That gives
							// 500 points and a 1-in-2 chance of launching a power-up in its lane
							// at its position, offset by 3 pixels.
							if (enemy.state == 0) {
								board.decrementEnemyCount();

								scoreKeeper.addScore(500);

								if (random.nextInt(2) == 0) {
									powerUps.launch(enemy.spriteX + 3, enemy.currentPosition + 3, enemy.currentIndex); // 3 as slight offset
									powerUpTriggered = false;
								}

								if (soundEnabled) {
									if (frameStartTime - lastDingTime > soundCooldown) {
										comboSound.play();
										lastDingTime = frameStartTime;
									}
								}
							}
						} else {
							System.out.println("Punishment!");
							board.destroyEnemyAt(missile.lane);
						}

						System.out.println("Bullet collision!");

						// Uses the enemy's state as read after the hit. State 2 with Score X2
						// gives 100 * 2 * 2 = 400, while a finished enemy with state 0 adds
						// nothing here.
						scoreKeeper.addScore(100 * enemy.state * scoreMultiplier);

						missile.kill();
					} else {
						// A missile that reaches a dead enemy's rank is removed without scoring.
						if (enemy.dead && missile.posY <= board.getSlotRank(missile.lane)) {
							missile.kill();
						}
					}
				}

				// score update

				scoreKeeper.addScore(1);

				// remove dead bullets
				if (!missile.alive) {
					// One point is added above for every missile on every frame, whether or not it
					// hit anything.
					bullets.removeElement(missile);
					i--;
				}

			}
		} catch (Exception e) {
		}
	}

	private void drawPaused() {
		drawBackdropImage(pausedImage, 70, 70);
	}

	private void drawBeaten() {
		drawBackdropImage(beatenImage, 70, 70);
	}

	private void checkWin() {
		// Sets levelsComplete once the board reports levelFinished. From then on the loop only
		// moves the player and bullets and shows the beaten image.
		if (board.levelFinished) {
			levelsComplete = true;
		}
	}

	private void drawGameOver() {
		drawBackdropImage(gameOverImage, 70, 70);
	}

	private void checkGameOver() {
		if (lives == 0) {
			gameOver = true;
		}
	}

	// take a life for each enemy that reached the end
	private void checkPlayerHits() {
		// Every one of the 10 slots whose enemy reached the end with state above 0 costs one life,
		// never going below 0, and that enemy is then idled.
		for (int i = 0; i < 10; i++) {
			Battlefield enemy = board.getEnemyAt(i);

			if (enemy != null) {
				if (enemy.reachedEnd() && enemy.state > 0) {
					if (lives > 0) {
						lives--;
					}

					enemy.idle();
				}
			}
		}
	}

	private void processKey() {
		// Numeric 0 toggles pause. Any other key while paused or after the demo stops the loop and
		// goes to name entry if the score is above 0, or else to the main screen.
		if (keyPending) {
			if (keyCode == KEY_NUM0) {
				paused = !paused; // switches pause
			} else if (paused || demoFinished) {
				stopRunning(); // stop rendering

				if (scoreKeeper.score > 0) {
					midlet.showTextEntry(scoreKeeper.score);
				} else {
					midlet.showMain();
				}

				return;
			}

			// Only numeric 0 leaves the game-over or beaten screen, going to name entry. Any other
			// key after game over returns before keyPending is cleared.
			if ((gameOver || levelsComplete) && keyCode == KEY_NUM0) {
				running = false;

				midlet.showTextEntry(scoreKeeper.score);
			} else if (gameOver) {
				return;
			}

			// Steering keys and the release marker are left to handleInput; every other key goes
			// to the launcher once per press.
			if (keyCode != -3 &&
					keyCode != -4 &&
					keyCode != KEY_NUM4 &&
					keyCode != KEY_NUM6 &&
					keyCode != -2612) {
				player.handleKey(keyCode);
				player.applySelection();
			}

			keyPending = false;
		}
	}

	public final void keyPressed(int keyCode) {
		// Only records the key; the game thread applies it during the next frame.
		keyPending = true;
		this.keyCode = keyCode;
	}

	public final void keyReleased(int keyCode) {
		// -2612 marks that no key is held, which stops handleInput steering; keyPending is left
		// unchanged.
		this.keyCode = -2612;
	}


}

/*
 * Lets the player choose a three-letter name for a score and saves it to a HighScoreStore.
 * letterIndices holds one index into letters for each position, and selectedLetter says which
 * position the keys change. drawEntry rebuilds the name from them each time it draws, and FIRE
 * saves the name with the score once.
 */
package unnamed;

import javax.microedition.lcdui.Image;

// text input for name high score entry

public class TextEntryView extends BaseCanvas implements Runnable {

	public BitmapFont letterFont;
	public BitmapFont infoFont;

	public HighScoreStore scoreStore;

	public char[] letters = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
	public int blinkInterval = 45;

	/**
	 * Position 0-2 being edited; LEFT and RIGHT keep it in that range.
	 */
	public int selectedLetter = 0;

	public int[] letterIndices = {0, 0, 0};

	public int score;
	public String name;

	public Thread thread;
	public boolean running;

	public boolean saved;

	public TextEntryView(Image back, Image over) {
		super(back, over);

		running = false;
		saved = false;

		scoreStore = new HighScoreStore("zalastar_score_db");

		letterFont = new BitmapFont(this, "/images/fontimgs/fontstrip_black.png", 10, 10);
		infoFont = new BitmapFont(this, "/images/fontimgs/fontstrip_black.png", 10, 10);
	}

	public final void saveScore() {
		if (score > 0) {
			scoreStore.open();
			if (name == "") name = "AAA";
			// Stored as the name, a space and the score, so ABC with 1200 becomes "ABC 1200";
			// nothing is saved for a score of 0.
			scoreStore.addScore(name + " " + Integer.toString(score));
			scoreStore.close();
		}
	}

	public final void startThread() {
		if (thread == null) {
			running = true;
			thread = new Thread(this);
			thread.start();
		}

	}

	public void run() {
	}

	// draw the three name letters, an underscore under the selected one, and the score

	public final void drawEntry() {
		// name is rebuilt on every call, so saveScore stores the name as it was last drawn.
		name = "";

		setColour(0, 0, 0);

		char inChar = Character.toUpperCase(letters[letterIndices[0]]);
		String temp = String.valueOf(inChar);
		letterFont.drawText(temp, 99, 150);
		name += temp;

		inChar = Character.toUpperCase(letters[letterIndices[1]]);
		temp = String.valueOf(inChar);
		letterFont.drawText(temp, 108, 150);
		name += temp;

		inChar = Character.toUpperCase(letters[letterIndices[2]]);
		temp = String.valueOf(inChar);
		letterFont.drawText(temp, 117, 150);
		name += temp;

		// underscores not blinking
		fillRect(100 + (selectedLetter * 10), 150 + 15, 6, 2);

		infoFont.drawText("Your score is " + score, 10, 20);
		restoreColour();
	}

	public void keyPressed(int code) {
		switch (getGameAction(code)) {
			case UP:
				// UP moves towards 'z' (index 25) and DOWN towards 'a' (index 0); both stop at the
				// ends rather than wrapping.
				if (letterIndices[selectedLetter] < 25) {
					letterIndices[selectedLetter] += 1;
				}
				break;
			case DOWN:
				if (letterIndices[selectedLetter] > 0) {
					letterIndices[selectedLetter] -= 1;
				}
				break;
			case LEFT:
				if (selectedLetter > 0) {
					selectedLetter -= 1;
				}
				break;
			case RIGHT:
				if (selectedLetter < 2) {
					selectedLetter += 1;
				}
				break;
			case FIRE:
				// saved makes FIRE store the score only once.
				if (!saved) {
					saved = !saved;

					saveScore();
				}

				break;
		}
	}
}

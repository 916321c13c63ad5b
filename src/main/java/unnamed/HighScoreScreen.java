package unnamed;

import code.KolorBlastMidlet;

import java.io.IOException;
import java.util.Enumeration;

import javax.microedition.lcdui.Image;

public final class HighScoreScreen extends ScoreScreen {

	public KolorBlastMidlet midlet;

	// used for framerate control
	public int frameDelayMillis = 45;

	// font for drawing the score list
	public BitmapFont font;
	
	// ensures returning to the main menu only happens once
	public boolean leaving;

	public HighScoreScreen(KolorBlastMidlet midlet, String assetName, Image back, Image over){
		super(back, over);
		try{ super.background = Image.createImage(assetName);
		} catch (IOException e){}
		// The font is drawn on this screen, not on another canvas.
		font = new BitmapFont(this, "/images/fontimgs/fontstrip_black.png", 10, 10);
		this.midlet = midlet;
		leaving = false;
	}

	/* Draws the numbered score list */
	private void drawScores(){
		String entry;
		int x = 60;
		int y = 55;
		int count = 1;
		this.setColour(255, 255, 255);
		Enumeration entries = super.scores.elements();
		while(entries.hasMoreElements()){
			entry = (String) entries.nextElement();
			font.drawText(Integer.toString(count) + " " + entry, x, y + (count++ * 20));
		}
		this.restoreColour();
	}

	/* Main loop controlled by the quit key */
	public synchronized final void run (){
		// The background is drawn once; the list is redrawn over it every frame.
		this.drawOverlayImage(super.background, 0, 0);
		while(Thread.currentThread() == super.thread && super.running == true){
			// time at start of frame
			long frameStartMillis = System.currentTimeMillis(); // used to control framerate
			drawScores();
			repaint();
			long frameEndMillis = System.currentTimeMillis();
			// wait if it was not in a bad frame
			int timeSpent = (int) (frameEndMillis - frameStartMillis);
			if (timeSpent < frameDelayMillis) {
				try{
					Thread.sleep(frameDelayMillis - timeSpent);
				}catch(InterruptedException ex){
					// do nothing
				}
			}
		}
		release();
	}

	public final void release(){
		super.background = null;
		super.release();
		System.gc();
	}

	public final void keyPressed(int keyCode){
		// Any key, not just FIRE, returns to the menu, and only the first press acts.
		if(leaving == false){
			leaving = !leaving;
			super.running = false;
			midlet.showMain();
		}
	}
}

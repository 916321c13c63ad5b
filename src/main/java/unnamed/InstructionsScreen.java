package unnamed;

import code.KolorBlastMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Manages the instructions page. Implemented as a custom view.
 */
public final class InstructionsScreen extends BaseCanvas implements Runnable {
	// this guy *IS A* canvas itself so needs its own reference to the midlet
	// to call back to the main menu screen
	public KolorBlastMidlet midlet;
	
	private boolean running = false;
	public Thread thread;
	
	public Image images[];
	public int imageCount;

	// delay and temp vars for controlling the update loop
	public int frameDelayMillis;

	public long frameStartMillis = 0;
	public long frameEndMillis = 0;

	// ensures returning to the main menu only happens once
	public boolean leaving;

	/**
	 * Sleeps for whatever is left of the frame budget; a 15 ms frame with the 45 ms delay sleeps
	 * 30 ms. Returns false when the frame overran or the sleep was interrupted.
	 */
	private boolean waitForNextFrame() {
		int timeSpent = (int) (frameEndMillis - frameStartMillis);
		if (timeSpent < frameDelayMillis) {
			try {
				Thread.sleep(frameDelayMillis - timeSpent);
				return true;
			} catch (InterruptedException ex) {}
			}
		return false;
	}

	private void stop(){
		running = false;
	}

	public InstructionsScreen(KolorBlastMidlet midlet, Image back, Image over){
		super(back, over);
		frameDelayMillis = 45;
		this.midlet = midlet;
		imageCount = 3;
		images = new Image[imageCount];

		leaving = false;

		try{
			// Only images[0] is ever loaded; if loading fails it stays null.
			images[0] = Image.createImage("/images/instructionsimgs/zala.png");
		} catch(IOException e){
			System.out.println("Instructions exception!");
		}
	}

	public final void start(){
		// thread is never reset, so later calls do nothing.
		if(thread == null){
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/* Loop controlled by the quit key */
	public final void run (){
		// Ends when stop() clears running; release then runs on this thread after the last frame.
		while(Thread.currentThread() == thread && running == true)
		{		
		// draw the zala background thingy
		frameStartMillis = System.currentTimeMillis();
		this.drawBackdropImage(images[0], 0, 0);
		repaint();
		frameEndMillis = System.currentTimeMillis();
		waitForNextFrame();
		} // end while 
		release();
	} // end run thread

	public final void release(){
		images[0] = null;
		super.release();
		System.gc();
	}

	// handle return to main screen
	public final void keyPressed(int keyCode){
		switch (getGameAction(keyCode)) {
			// leaving makes repeated presses call showMain only once.
			case FIRE:
				if(leaving == false){
					leaving = !leaving;
					stop();
					midlet.showMain();
				}
		}
	}

}

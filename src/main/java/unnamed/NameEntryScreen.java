package unnamed;

import code.KolorBlastMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The score entry screen for the game/midlet
 */
public final class NameEntryScreen extends TextEntryView {

	public KolorBlastMidlet midlet;
	
	public Image background;

	// ensures returning to the main menu only happens once
	public boolean leaving = false;
	
	public NameEntryScreen(KolorBlastMidlet midlet, Image back, Image over){
		super(back, over);
		try{
            // The caller is held up for 200 ms before the background loads.
            Thread.sleep(200);
        }catch(InterruptedException ex){}

		// If loading fails, background stays null.
		try{ background = Image.createImage("/images/mainimgs/nameentry.png");
		} catch (IOException e){}
		this.midlet = midlet;
	}

	/* Main loop controlled by the quit key */
	public final void run (){
		this.drawOverlayImage(background, 0, 0);
		// Ends when stopLoop clears running; release then runs on this thread.
		while(Thread.currentThread() == super.thread && super.running == true){
			super.drawEntry();
			repaint();
			try{
				Thread.sleep(super.blinkInterval);
			}catch(InterruptedException ex){}
		}
		release();
	}

	public final void release(){
		background = null;
		super.release();
		System.gc();
	}

	// stops this game loop (for a state transition)
	private void stopLoop(){
		super.running = false;
	}

	public final void keyPressed(int keyCode){
    	// Text entry handles the key first; FIRE (8) then returns to the menu, once only.
    	super.keyPressed(keyCode);
    	
    	switch (getGameAction(keyCode)) {
			case FIRE:
				if(leaving == false){
					leaving = !leaving;
					stopLoop();
					midlet.showMain();
				}
			break;
        }
    }
}

/*
 * Runs the main menu: the screen's own thread loads the images, builds an IconRow of five buttons
 * and redraws it about every 45 ms until a choice stops it. Key presses are ignored until loading
 * finishes; after that UP and DOWN move the selection and FIRE acts on the selected index.
 * Choosing start, scores, instructions or exit sets stopRequested before calling the MIDlet, so
 * the loop ends and releaseAssets frees the images, while the sound entry toggles soundEnabled and
 * keeps the menu running.
 */
package unnamed;

import code.KolorBlastMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class MenuScreen extends BaseCanvas implements Runnable {

    /** Main thread */
    public Thread thread;
    /** True if we need to stop the thread */
    public boolean stopRequested = false;
    
    /** Main MIDlet */
    public KolorBlastMidlet midlet;

    public IconRow menu;
    
    /** Menu buttons */
    public AnimatedSprite startButton;
    public AnimatedSprite scoresButton;
    public AnimatedSprite exitButton;
    public AnimatedSprite instructionsButton;
    public AnimatedSprite soundButton;

    public Image upImage;
    public Image downImage;
    public Image[] buttonFrames = new Image[2];    
    
    public Image backgroundImage;
    public Image pointerImage;
    public Image pointer2Image;
    public Image pointer3Image;    
    public Image startupImage;
    
    public boolean introEnabled;
    public boolean loading;
    public boolean soundEnabled;

    /** Measured frames per second */
    public float fps;
    /** Frames drawn since start */
    public int frameCount;
    
    public MenuScreen(KolorBlastMidlet _midlet, boolean _introEnabled, boolean _soundEnabled, Image _frontBuffer, Image _backBuffer){
        super(_frontBuffer, _backBuffer);
        
        try{
            Thread.sleep(200);
        }catch(InterruptedException e){}
        
        this.midlet = _midlet;
        this.introEnabled = _introEnabled;
        // Assets are not loaded here; loadAssets runs on the menu thread, and loading stays true
        // until it ends.
        this.loading = true;
        this.soundEnabled = _soundEnabled;

        // Placeholder value until the loop measures its first frame.
        fps = 21;
    }

    private void loadAssets(){        
        /* Load images & create sprite */
        try{
            
            // Only the first menu after launch shows the startup image, drawn into the buffer and
            // held for 1.5 seconds before the buttons load.
            if(introEnabled){
                startupImage = Image.createImage("/images/mainimgs/startup.png");            
                drawBackdropImage(startupImage, 0, 0);
                repaint();
                try {
                    Thread.sleep(1500);
                } catch (Exception e) {
                }            
            }            
            
            /* Start button */
            upImage = Image.createImage("/images/menuimgs/startbtn.png");
            downImage = Image.createImage("/images/menuimgs/startbtn.png");
            buttonFrames[0] = upImage;
            buttonFrames[1] = downImage;
            startButton = new AnimatedSprite(this, buttonFrames);    

            /* Scores button */
            upImage = Image.createImage("/images/menuimgs/scoresbtn.png");
            downImage = Image.createImage("/images/menuimgs/scoresbtn.png");
            buttonFrames[0] = upImage;
            buttonFrames[1] = downImage;
            scoresButton = new AnimatedSprite(this, buttonFrames);
                
            /* Exit button */
            upImage = Image.createImage("/images/menuimgs/exitbtn.png");
            downImage = Image.createImage("/images/menuimgs/exitbtn.png");
            buttonFrames[0] = upImage;
            buttonFrames[1] = downImage;
            exitButton = new AnimatedSprite(this, buttonFrames);                

            /* Instructions button */
            upImage = Image.createImage("/images/menuimgs/instructionsbtn.png");
            downImage = Image.createImage("/images/menuimgs/instructionsbtn.png");
            buttonFrames[0] = upImage;
            buttonFrames[1] = downImage;
            instructionsButton = new AnimatedSprite(this, buttonFrames);                                

            /* Sound button */
            upImage = Image.createImage("/images/menuimgs/soundoff.png");
            // The sound button uses distinct off and on images as its two frames, unlike the other
            // buttons, whose two frames are the same image.
            downImage = Image.createImage("/images/menuimgs/soundon.png");
            buttonFrames[0] = upImage;
            buttonFrames[1] = downImage;
            soundButton = new AnimatedSprite(this, buttonFrames);                                                
            soundButton.setFlipped();
            
            backgroundImage = Image.createImage("/images/menuimgs/bg.png");

            /* Select pointer */
            pointerImage = Image.createImage("/images/menuimgs/pointer.png");

            /* Select pointer 2 */                
            pointer2Image = Image.createImage("/images/menuimgs/pointer2.png");
            
            /* Select pointer 3 */                
            pointer3Image = Image.createImage("/images/menuimgs/pointer3.png");
                
        }catch(IOException e){}
        
        // Create the menu wrapper!
        menu = new IconRow(this, backgroundImage, pointerImage, pointer2Image, pointer3Image);
        // The add order fixes the indices keyPressed tests: 0 start, 1 scores, 2 instructions, 3
        // sound, 4 exit.
        menu.addSprite(startButton);
        menu.addSprite(scoresButton);      
        menu.addSprite(instructionsButton);
        menu.addSprite(soundButton);        
        menu.addSprite(exitButton);  
        menu.activateFirst();
        
        // When the menu opens with sound off, the sound entry at index 3 is triggered once, the
        // same kind of call FIRE makes when toggling it.
        if(!soundEnabled){
            menu.triggerAt(3);
        }
        
        // Clearing loading here unblocks keyPressed.
        loading = false;
    }


    public final void start(){
        // A Thread can only be started once, so each MenuScreen runs its loop once; the MIDlet
        // builds a new screen each time the menu is shown.
        if(thread==null){
            thread = new Thread(this);
        }
        stopRequested = false;
        thread.start();
    }



    /**
     * Loads assets on this thread, then draws until stopRequested is set or thread is replaced;
     * any exception or OutOfMemoryError ends the MIDlet.
     */
    public final synchronized void run(){

        try{
            loadAssets();
            long startTime, doneTime;

            // Also checks that the running thread is the one stored in thread, so a thread that
            // has been replaced stops drawing.
            while(Thread.currentThread() == this.thread && !stopRequested){

                    startTime = System.currentTimeMillis();
                    menu.drawAll();
                    // Runs System.gc on frames 0, 10, 20 and so on.
                    if(frameCount++ % 10==0){
                    	System.gc();
                    }
                    repaint();

                    // Sleep
                    doneTime = System.currentTimeMillis();
                    // Sleeps for the rest of a 45 ms frame budget: a frame that took 15 ms sleeps
                    // 30 ms.
                    if((int)(doneTime - startTime) < 45){
                        try{
                            Thread.sleep(45 - (int)(doneTime - startTime));
                        }catch(InterruptedException e){}
                    }
                    doneTime = System.currentTimeMillis();
                    // Measured over the whole frame including the sleep, so a 45 ms frame gives
                    // about 22.2 fps.
                    fps = (float) 1000 / (int)(doneTime - startTime) ;
            }
        }catch(OutOfMemoryError omem){
        	midlet.notifyDestroyed();
        }catch(Exception e){
            midlet.notifyDestroyed();
        }
        
        // Reached after a normal stop and after an error, so assets are released either way.
        releaseAssets();
    }

    /*
     * Capture assigned key events.
     */
    public final void keyPressed(int keyCode) {

        // Prevent key presed until loading done
        if(loading){
        	// Ignored while loading, since menu is only built at the end of loadAssets.
        	return;
        }
        
        // getGameAction maps device-specific key codes to the portable UP, DOWN and FIRE actions.
        switch(getGameAction(keyCode)){

            case Canvas.UP:
            	menu.retreat();
                break;
            
            case Canvas.DOWN:
            	menu.advance();
            	break;
            
            /* Button actuation */
            case Canvas.FIRE:
                if(menu.activeIndex==0){
                	// Set before switching screens so this menu's loop exits and releases its
                	// assets.
                	stopRequested = true;
                    // Each new game starts from a master rate of 45, whatever rate was set before.
                    midlet.setMasterRate(45);
                    System.out.println("Start");
                    midlet.startMainGame(soundEnabled);
                }else if(menu.activeIndex==1){
                	stopRequested = true;
                    System.out.println("High scores");
                    midlet.showScores();
                }else if(menu.activeIndex==2){
                	stopRequested = true;
                    System.out.println("Instructions");                    
                    midlet.showInstructions();
                }else if(menu.activeIndex==3){
                    // Toggles the sound button and the flag together, and the menu keeps running.
                    menu.triggerCurrent();
                    soundEnabled = !soundEnabled;
                    System.out.println("Sound!");                    
                }else if(menu.activeIndex==4){
                	stopRequested = true;
                    System.out.println("Exit");                    
                    // Ends the MIDlet directly; notifyDestroyed does not call destroyApp.
                    midlet.notifyDestroyed();
                }
            break;
        }
    }

    /** Dispose resources allocated for the level */
    public final void releaseAssets(){
        // Drops the image references so they can be collected, then calls the BaseCanvas release.
        menu.release();
        pointerImage = null;
        pointer2Image = null;
        pointer3Image = null;
        startupImage = null;
        backgroundImage = null;
        super.release();
    }
}

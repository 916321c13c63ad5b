/*
 * Runs the game's screen flow: startApp shows the menu once, and each show or start method builds
 * a fresh screen, makes it current on the Display and starts its thread. Every screen draws into
 * the same two 240x320 image buffers created here. firstStart, soundOn and masterRate carry
 * settings between screens: the menu receives firstStart and soundOn, and the game receives
 * masterRate. The paths back to the menu and to name entry release the game screen before building
 * the next one.
 */
package code;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.GameScreen;
import unnamed.HighScoreScreen;
import unnamed.InstructionsScreen;
import unnamed.MenuScreen;
import unnamed.NameEntryScreen;

public class KolorBlastMidlet extends MIDlet{

    /** Game display */
    private Display display;
    /** Main menu screen */
    private MenuScreen menuScreen;
    /** Scores screen */
    private HighScoreScreen scoresScreen;  
    /** Main game screen */
    private GameScreen gameScreen;    
    /** Name entry screen */
    private NameEntryScreen textEntryScreen;
    /** Instructions screen */
    private InstructionsScreen instructionsScreen;

    /** First application start */
    public boolean firstStart = true;
    /** Should sound be on when starting game */
    public boolean soundOn = true;

    /** Shared image buffers passed to every screen */
    public Image frontBuffer = Image.createImage(240, 320);
    /**
     * Both buffers are created once with the MIDlet and handed to each screen, so screens do not
     * allocate their own full-size images.
     */
    public Image backBuffer = Image.createImage(240, 320);
    
    /** Master rate passed to the game screen */
    public int masterRate = 45;
    

    /** Called when the game starts */
    public void startApp() {
        // startApp is called again after a pause; checking display keeps a resume from rebuilding
        // and restarting the menu.
        if(display==null){
            display = Display.getDisplay(this); 

            /* Start the menu */
            menuScreen = new MenuScreen(this, firstStart, soundOn, frontBuffer, backBuffer);
            Display.getDisplay(this).setCurrent(menuScreen);
            // Cleared once the first menu is built, so menus created by showMain skip the intro.
            firstStart = false;
            menuScreen.start();            
        }
    }

    public void pauseApp() {}
    
    public void destroyApp(boolean unconditional) {}
    

    
    /**
     * Stored here and passed to the next GameScreen built by startMainGame; the menu sets 45
     * before starting a game.
     */
    public void setMasterRate(int _rate){
        masterRate = _rate;
    }

    /** Show the main menu */
    public void showMain(){

        Runtime.getRuntime().freeMemory();              

        // The game is released and its reference dropped before System.gc, so its assets can be
        // collected before the menu loads its own images.
        if(gameScreen!=null){
            gameScreen.release();
            gameScreen = null;
        }
        
        System.gc();

        menuScreen = new MenuScreen(this, firstStart, soundOn, frontBuffer, backBuffer);
        // display is only set in startApp, so this check keeps a screen from being shown before
        // the MIDlet has started.
        if(menuScreen!=null && display!=null){
            Display.getDisplay(this).setCurrent(menuScreen);
            menuScreen.start();
        }
    }
    
    /** Show scores. */
    public void showScores(){              

        scoresScreen = new HighScoreScreen(this, "/images/menuimgs/bg.png", frontBuffer, backBuffer);
        if(scoresScreen!=null && display!=null){
            Display.getDisplay(this).setCurrent(scoresScreen);
            scoresScreen.startThread();
        }        
    }

    /** Show name entry. */
    public void showTextEntry(int _score){
        
        Runtime.getRuntime().freeMemory();              

        // Same release order as showMain: the finished game is freed before the name entry screen
        // is built.
        if(gameScreen!=null){
            gameScreen.release();
            gameScreen = null;
        }        
        
        System.gc();
        
    	textEntryScreen = new NameEntryScreen(this, frontBuffer, backBuffer);
        // The score is set before startThread, so it is in place when the screen's thread begins.
        textEntryScreen.score = _score;
        if(textEntryScreen!=null && display!=null){
            Display.getDisplay(this).setCurrent(textEntryScreen);
            textEntryScreen.startThread();
        }    
    }

    /** show instructions */
    public void showInstructions(){
        instructionsScreen = new InstructionsScreen(this, frontBuffer, backBuffer);
        if(instructionsScreen!=null && display!=null){
            Display.getDisplay(this).setCurrent(instructionsScreen);
            instructionsScreen.start();
        }        
    }
    
    public void vibratePhone(int time){
        // Display.vibrate takes the duration in milliseconds and returns false without vibrating
        // on devices that cannot.
        Display.getDisplay(this).vibrate(time);
    }
    
    /** Start main game */
    public void startMainGame(boolean _soundOn){
    	
    	// Kept on the MIDlet so the next menu built by showMain starts with the same sound
    	// setting.
    	soundOn = _soundOn;

        gameScreen = new GameScreen(this, frontBuffer, backBuffer, masterRate);
        if(gameScreen!=null && display!=null){
            Display.getDisplay(this).setCurrent(gameScreen);
            // Sound is set on the game before start() so the game thread sees it from its first
            // frame.
            gameScreen.soundEnabled = _soundOn;
            gameScreen.start();
        }
    }    
}

package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Base class for screens that are score screens.
 */
public class ScoreScreen extends BaseCanvas implements Runnable {

	public HighScoreStore scoreDb;

	public Vector scores = new Vector(10);

	public Image background;
	
	public boolean running = false;
	public Thread thread;

	public ScoreScreen(Image back, Image over){
		super(back, over);
		// Scores are read once, at construction, from the record store with this name.
		scoreDb = new HighScoreStore("zalastar_score_db");
		loadScores();
		
	}

	/* load the scores and populate the screen */
	public final void loadScores(){
		// The store is opened only for the load; scores then refers to the store's own Vector.
		scoreDb.open();
		scoreDb.loadScores();
		scoreDb.close();	
		scores = scoreDb.scores;
	}

	public final void startThread(){
		if(thread == null){
			running = true;
			thread = new Thread(this);
			thread.start();
		}
	}

	/* Overridden by the concrete score screens */
	public synchronized void run (){
	}

}

package unnamed;

/**
 * Class that controls the scoring in the game.
 *
 * Renders score and adds points for shots.
 */
public final class ScoreCounter {
	
	public BaseCanvas canvas;
	
	public int pendingScore;
	public int score;
	
	public BitmapFont font;

	public ScoreCounter(BaseCanvas canvas){
		this.canvas = canvas;
		pendingScore = 0;

		font = new BitmapFont(this.canvas, "/images/fontimgs/fontstrip.png", 10, 10);
	}

	// dish out a specified number of points
	public final void addScore(int points){
		// reduce score if negative, ensure at 0
		if(points < 0){
			pendingScore += points;
			if(pendingScore > 0){
				score += points;
			} else { pendingScore = 0; }
		}else {
		pendingScore += points;
		score += points;
		}
	}

	// does what it says on the tin
	public final void drawScore(int startX, int startY){
		font.drawText("Score " + Integer.toString(score), startX, startY);
	}

}

package unnamed;

public final class Cannon {
	public BaseCanvas canvas;
	public FrameStrip bulletSheet;

	public int bulletIndex;

	public Cannon(BaseCanvas canvas){
		this.canvas = canvas;
		// get the bullets etc
		bulletSheet = new FrameStrip("/images/npcimgs/bullets.png", 6, 10, 15);
		bulletIndex = 4;
	}

	public final int selectBullet(int index){
		// The index is stored without a range check and returned as given.
		bulletIndex = index;
		return bulletIndex;
	}


	// renders the cannon and the bullet
	public final void render(){
		drawBullet();
	}

	// draw the bullet
	private void drawBullet(){
		// The bullet is always drawn at 30,270.
		canvas.drawBackdropImage(bulletSheet.getFrame(bulletIndex), 30, 270);
	}

}

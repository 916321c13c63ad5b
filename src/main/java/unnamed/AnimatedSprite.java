/*
 * Draws one of two frames through the host canvas's backdrop layer. An unflipped sprite shows
 * frames[1] when active and frames[0] when not. A flipped sprite ignores the active flag and
 * alternates frames as advanceFrame raises the counter.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Used for cartoon-wave style animation
 */
public final class AnimatedSprite {

	// needs to call baseclass draw method, so needs an instantiated baseCanvas
	public BaseCanvas  canvas;
	
	public boolean active = false;
	public boolean flipped = false;
	public int frameCount = 0;

	public Image[] frames = new Image[2];

	public AnimatedSprite(){
	}

	/**
	 * Only the first two entries of images are copied; an array shorter than two throws.
	 */
	public AnimatedSprite(BaseCanvas drawHost, Image[] images){
		// take the two frames
		frames[0] = images[0];
		frames[1] = images[1];
		canvas = drawHost;
	}

	public final void setFlipped(){
		this.flipped = true;
	}

	public final void advanceFrame(){
		++frameCount;
		System.out.println(frameCount);
	}

	public final void draw(int x, int y){
		if (active == true){
			if (flipped == true){
				// Even counts show frames[1] and odd counts frames[0], so one advanceFrame from
				// zero leaves count 1 and shows frames[0].
				if((frameCount%2) == 0){
					canvas.drawBackdropImage(frames[1],x,y);
				}else{
					canvas.drawBackdropImage(frames[0],x,y);
				}
			} else {
				canvas.drawBackdropImage(frames[1],x,y);
			}
		} else{
			if (flipped == true){
					if((frameCount%2) == 0){
						canvas.drawBackdropImage(frames[1],x,y);
					}else{
						canvas.drawBackdropImage(frames[0],x,y);
					}
		
			} else {
			canvas.drawBackdropImage(frames[0],x,y);
			}
		}
	}

	public final void clearFrames(){
		frames[0] = null;
		frames[1] = null;
	}


	public final void setActive(){this.active = true;}

	public final void clearActive(){this.active = false;}

}

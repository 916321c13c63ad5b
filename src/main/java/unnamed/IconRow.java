package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/*
 * Used for the enemy icon row on the gamescreen
 * Can change out icons within the row.
 */
public final class IconRow {

	public int activeIndex = 0;
	
	public int positionCount = 0;

	public BaseCanvas canvas;
	
	public Image frameA;
	public Image frameB;
	public Image frameC;
	public Image frameD;

	// offsets for the whole thing
	public int hitCount;
	public int stage;
	
	public Vector positions;

	public Vector sprites;
	/**
	 * frameA is drawn once as the background; frameB, frameC and frameD make the marker animation.
	 */
	public IconRow(BaseCanvas canvas, Image image, Image s2, Image s3, Image s4){
		frameA = image;
		frameB = s2;
		frameC = s3;
		frameD = s4;
		this.canvas = canvas;
		sprites = new Vector(10);
		positions = new Vector(10);
		activeIndex = 0;
		positionCount = 0;
		
		this.canvas.drawOverlayImage(frameA, 0, 0);
	}
	
	/**
	 * Needs at least one sprite, or nextElement throws.
	 */
	public final void activateFirst(){
		Enumeration spriteVec = sprites.elements();
		AnimatedSprite sprite = (AnimatedSprite) spriteVec.nextElement();
		sprite.setActive();
	}

	public final void addSprite(AnimatedSprite icon){
		//add to the vector, and add the position pair at the correct index
		sprites.addElement(icon);
		// x is fixed at 65 and y starts at 75 with 38 px steps, so the third sprite sits at y 151.
		Position pos = new Position(65, 75 + (positionCount * 38));
		positions.addElement(pos);
		++positionCount;
	}

	// draw every sprite, with the animated marker beside the active one
	public final void drawAll(){
		int currentCount = 0;
		Enumeration spriteVec = sprites.elements();
		AnimatedSprite sprite;
		while(spriteVec.hasMoreElements()){
		sprite = (AnimatedSprite) spriteVec.nextElement();
		// positions runs parallel to sprites, with the same index.
		Position pos = (Position) positions.elementAt(currentCount++);
		int x = pos.posX;
		int y = pos.posY;
		sprite.draw(x,y);
		// render life stage with active if active
		if(sprite.active == true){
				// stage moves every 15 draws of an active sprite and cycles B, C, D, C. The marker
				// sits 20 px left of the sprite and 8 px below it.
				++hitCount;
				if((hitCount % 15) == 0){ ++stage; }
				switch(stage % 4){
					case 0 :
						canvas.drawBackdropImage(frameB, x - 20, y + 8);
					break;
					case 1 :
						canvas.drawBackdropImage(frameC, x - 20, y + 8);
					break;
					case 2 :
						canvas.drawBackdropImage(frameD, x - 20, y + 8);
					break;
					case 3 :
						canvas.drawBackdropImage(frameC, x - 20, y + 8);
					break;
				}
			}
		}
	}

	/**
	 * activeIndex stops at the last sprite; after the move exactly that one sprite is active.
	 */
	public final void advance(){
		int currentCount = 0;
		int positionOffset = this.sprites.size() - 1;
		if(this.activeIndex < positionOffset){ ++this.activeIndex; }
		if(this.activeIndex == this.positionCount){
			return;
		} else {
			// activate the sprite at the active index and clear the rest
			Enumeration spriteVec = sprites.elements();
			AnimatedSprite sprite;
			while(spriteVec.hasMoreElements()){
				sprite = (AnimatedSprite) spriteVec.nextElement();
				if(currentCount++ == this.activeIndex){
					sprite.setActive();
				} else {
					sprite.clearActive();
				}
			}
		}
	}

	/**
	 * activeIndex stops at 0. eUBound counts down in step with i, so only the sprite at
	 * activeIndex stays active.
	 */
	public final void retreat(){
		// Taking the current max position and current activeIndex
		int eUBound = this.sprites.size() - 1;
		// if not at the first index position
		if(activeIndex > 0){
			--activeIndex;
		}
		for(int i = sprites.size() - 1; i >= 0; --i){
			AnimatedSprite sprite = (AnimatedSprite) sprites.elementAt(i);
			// if the index is activated
			if(eUBound-- == activeIndex){
				sprite.setActive();
			} else {
				sprite.clearActive();
			}
		}
	}
	
	// advances the frame of a flipped sprite at the given index
	public final void triggerAt(int index){
		AnimatedSprite sprite = (AnimatedSprite) sprites.elementAt(index);
		if(sprite.flipped == true){ sprite.advanceFrame(); }
	}
	
	// advances the frame of the active sprite if it is flipped
	public final void triggerCurrent(){
		AnimatedSprite sprite = (AnimatedSprite) sprites.elementAt(this.activeIndex);
		if(sprite.flipped == true){ sprite.advanceFrame(); }
	}

	// release method
	public final void release(){
		for(int i = sprites.size() - 1; i >= 0; --i){
			AnimatedSprite sprite = (AnimatedSprite) sprites.elementAt(i);
			sprite.clearFrames();
		}
		this.frameA = null;
		this.frameB = null;
		this.frameC = null;
		this.frameD = null;
		System.gc();
	}
}

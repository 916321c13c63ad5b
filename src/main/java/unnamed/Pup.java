package unnamed;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Spriteclass for the in-game debris.
 */
public final class Pup {

		public BaseCanvas canvas;

		public Image giftBlow;
		public Image giftBlowIcon;

		// random number generator for this pup
		public Random random;

		public FrameStrip frames;
		
		// movement variables
		public int speed;
		public int positionX;
		public int positionY;
		public int colourIndex;
		public int lane;
		public boolean alive;
		public boolean falling;
		
		public int[] xPositions = new int[2];

		public Pup (BaseCanvas canvas){
			this.canvas = canvas;
			random = new Random();

			try{
				Image.createImage("/images/npcimgs/pup.png");
				giftBlow = Image.createImage("/images/npcimgs/gift_blow.png");
				giftBlowIcon = Image.createImage(giftBlow, 0, 0, 15, 15, Sprite.TRANS_ROT180);
			}catch(IOException ioe){
				// unable to read the sprite in
			}

			// try and pick a number for the pup
			new FrameStrip("/images/npcimgs/pupcolours.png", 4, 7, 7);

			// colours for the blocks will be generated in-game
			frames = new FrameStrip("/images/npcimgs/pupstrip.png", 5, 15, 15);
			
			// 0 to 4, one per frame of the five-frame pup strip.
			colourIndex = random.nextInt(5);
			speed = 3;
			falling = false;			
		}

		/**
		 * Ignored while the pup is still alive; both debris x positions restart at startX.
		 */
		public final void launch (int startX, int startY, int laneNum){
			if(!alive){
				// generate the debris colour
				colourIndex = random.nextInt(5);
				alive = true;
				falling = false;
				
				positionX = startX;
				positionY = startY;
				lane = laneNum;
				
				// set the position of the exploding debris
				xPositions[0] = positionX;
				xPositions[1] = positionX;
			}
		}

		// moves the cube down
		public final void update (){
			if (alive){
				// draw the cube
				draw();
				// While falling, the pup keeps its y and draw spreads the two debris images 3 px
				// apart per update.
				if (!falling){ positionY += speed; }
				// move the cube down the y axis
				// if the cube has passed down the screen destroy it
				if(positionY > 260 || xPositions[0] < -25 || xPositions[1] > 240){ alive = false; }	
			}
		}
		
		// cube is parachuting
		public final void startFalling(){
			falling = true;
		}


		public final boolean isInHitZone(){
			// The zone holds y 242 to 250, nine values, so at speed 3 a pup is inside for exactly
			// three updates.
			if (positionY > 241 && positionY < 251){ return true; }
			return false;
		}

		
		private void draw(){
			if (falling){
				// draw the exploded debris x two
				xPositions[0] -= 3;
				xPositions[1] += 3;
				canvas.drawBackdropImage(giftBlow, xPositions[0], positionY);
				canvas.drawBackdropImage(giftBlowIcon, xPositions[1], positionY);
			} else {
				canvas.drawBackdropImage(frames.getFrame(colourIndex), positionX, positionY);
			}
		}
}

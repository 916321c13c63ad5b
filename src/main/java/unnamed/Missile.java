/*
 * A missile that sits in one of ten columns at y 240, draws itself only after show(), climbs by
 * speed pixels on every update() and marks itself dead once it reaches y -20. posX and posY are
 * set only by setLane, so setLane must be called before the missile is shown or updated.
 */
package unnamed;

public final class Missile
{
    public boolean fired;
    public int speed;
    public BaseCanvas screen;  	//start with a base class type
    public FrameStrip sprites;		//sprite
    public int posX, posY; 
    public int lane, frame; 
    public boolean alive;
    
    
    public Missile(BaseCanvas parent, SpriteBank assets)
    {
    	screen = parent;
    	fired = false;
    	speed = 7;
    	sprites = assets.bulletSprite;
    	frame = 0;
    	alive = true;
    } 
    
    public final void kill()
    {
    	alive = false;
    }
    
    /**
     * Columns 0 to 9 map to posX = 25 + 20 * lane, so lane 3 gives 85. Any other value leaves
     * posX unchanged.
     */
    public final void setLane(int column)
    {
    	posY = 240;
    	lane = column;
		
	    	switch(column)
	    	{
	        	case 0:
	        		posX = 25;
	        		break;
	        	case 1:
	        		posX = 45;
	        		break;
	        	case 2:
	        		posX = 65;
	        		break;
	        	case 3:
	        		posX = 85;
	        		break;
	        	case 4:
	        		posX = 105;
	        		break;
	        	case 5:
	        		posX = 125;
	        		break;
	        	case 6:
	        		posX = 145;
	        		break;
	        	case 7:
	        	    posX = 165;
	        		break;
				case 8:
					posX = 185;
					break;
				case 9:
					posX = 205;
					break;
	    	}
    }
    
    public final void show()
    {
    	fired = true;
    }
    
    private void draw()
    {
    	if (fired)
    	{
    		screen.drawBackdropImage(sprites.getFrame(frame), posX, posY);
    	}
    }
    
    /**
     * Drawing happens before the move, so the first frame appears at the start row. At speed 7
     * from 240, the 38th call takes posY to -26 and kills the missile.
     */
    public final void update()
    {
    	draw();
    	posY -= speed;
    	
    	if (posY <= -20)
    	{
    		this.kill();
    	}
    }
}

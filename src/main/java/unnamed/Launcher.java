/*
 * Drives the player ship along the bottom row across ten columns and gates firing. handleKey
 * changes selection or raises a fire request. applySelection turns the selection into targetX and
 * builds a trail of interpolated positions. tick() is called each frame: it draws the ship one
 * trail step further, recomputes canFire and advances the sprite frame. consumeFireRequest hands
 * each fire request out only once.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class Launcher 
{
  public BaseCanvas screen;
  public Image shipImage, lockImage;
  public FrameStrip shipSprite;
  public int targetX; 
  public int shipY;
  public int previousX = 0;
  public int selection, lastSelection;
  public int steps, index;
  public boolean show = false;
  public Vector trail;
  public boolean fire;
  public boolean canFire;
  public boolean moving = false;
  public int frame;
  public int halfWidth = 20;
  public int halfHeight = 20;
  public long lastFire;
  public int fireCooldown = 750; // in milliseconds
  public boolean reload = false;  //firing limited by ammo
  public int ammo;
  public int lockCounter;  //lock animation counter
  public int timer;
  public int numFrames = 6;
  
  /**
   * Offsets for the two orbiting lock markers ramp 1 to 20 and back. ypos2 runs in the opposite
   * phase so the two markers move vertically against each other.
   */
  public int[] xpos = { 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1};
  public int[] ypos1 = { 1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1};
  public int[] ypos2 = { 20,19,18,17,16,15,14,13,12,11,10,9,8,7,6,5,4,3,2,1,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19};

  
  
  
  public Launcher(BaseCanvas parent)
  {
    screen = parent;
    targetX = 20;
    shipY = 238;
    
    selection = 5;
    lastSelection = 0;
    steps = 5;
    trail = new Vector(steps);
    canFire = true;
    
    try
    {
      shipImage = Image.createImage("/images/npcimgs/ship.png");
      Image.createImage("/images/npcimgs/shiptrail.png");
      lockImage = Image.createImage("/images/npcimgs/tlock.png");
    }
    catch (IOException e){}
    
    shipSprite = new FrameStrip("/images/npcimgs/shipsprite.png", 6, 20, 25);
  }
  
  public final void tick()
  {
    drawShips();
    updateCooldown();
    
    // frame advances on every fourth tick, and frame % numFrames cycles through the six sprite
    // frames.
    if (timer++ % 4 == 0)
    {
      frame++;
    }
  }
  
  private void drawShips()
  {
	if (moving == true)
	{
      // The trail holds steps + 1 entries (indices 0 to 5), so a move draws indices 1 to 5. At 6
      // it ends, and that tick draws the static ship image at the target.
      index++;

      if (index > steps)
      {
        moving = false;
        screen.drawBackdropImage(shipImage, targetX, shipY-2);
        drawLocks(targetX, shipY);
        return;
      }

      Position[] pos = new Position[20];
      int trailsize = index;
      if (trailsize > 2) trailsize = 2;

        for (int x = index; x >= index-trailsize; x--)
        {
          pos[x] = (Position)trail.elementAt(x);
          if (x == index)
          {
            screen.drawBackdropImage(shipSprite.getFrame(frame%numFrames), pos[x].posX, pos[x].posY-2);
            drawLocks(pos[x].posX, pos[x].posY);
          }
        }
	}
    else
      {
        screen.drawBackdropImage(shipSprite.getFrame(frame%numFrames), targetX, shipY-2);
        drawLocks(targetX, shipY);
      }
  }
  
  private void drawLocks(int x, int y)
  {
	int i = 0, j = 0;
	lockCounter++;
	// Taking the modulo by length - 1 means index 38, the last table entry, is never read. Each
	// marker is drawn at x - 3 + offset, which is x - 2 to x + 17.
	i = lockCounter%(xpos.length-1);
	
    int x1 = x-halfWidth + 17 + xpos[i];
    int y1 = y-halfHeight + 17 + ypos1[i];

    screen.drawBackdropImage(lockImage, x1, y1);  
    
    // The second marker runs five steps ahead of the first.
    j = (lockCounter+5)%(xpos.length-1);

    x1 = x-halfWidth + 17 + xpos[j];
    y1 = y-halfHeight + 17 +ypos2[j];

   
    screen.drawBackdropImage(lockImage, x1, y1);
  }
  
  public final void applySelection()
  {
    // While moving, handleKey has already set previousX to the ship's place on the trail.
    if (!moving) previousX = targetX;
    // The trail is rebuilt only when the selection changed. The initial selection 5 differs from
    // lastSelection 0, so the first call moves the ship to 120.
    if (lastSelection != selection)
    {
      switch (selection)
      {
        case 0:
          targetX = 1 * 20;
          break;
        case 1:
          targetX = 2 * 20;
          break;
        case 2:
          targetX = 3 * 20;
          break;
        case 3:
          targetX = 4 * 20;
          break;
        case 4:
          targetX = 5 * 20;
          break;
        case 5:
          targetX = 6 * 20;
          break;
        case 6:
          targetX = 7 * 20; 
          break;
        case 7:
          targetX = 8 * 20; 
          break;
	  	case 8:
	  		targetX = 9 * 20;
      		break;
		case 9:
		    targetX = 10 * 20;
			break;
      }

      buildTrail();
      lastSelection = selection;
    }
  }
  
  private void buildTrail()
  {
	// Example: from 120 to 140, each step adds 4, giving 120, 124, 128, 132 and 136, followed by
	// the exact target 140. The int cast truncates any fractional step.
	double xDest = targetX - previousX;
	double xIncrement =  xDest / steps;
    index = 0;
    moving = true;
    int x;

    trail.removeAllElements();

    for (x = 0; x < steps; x++)
    {
      trail.addElement(new Position((int)(previousX + xIncrement*x), shipY));
    }

    trail.addElement(new Position(targetX, shipY));
  }
  
  public final void handleKey(int key)
  {    
    if (moving)
    {
      previousX = ((Position)trail.elementAt(index)).posX;
      applySelection();
    }
    
    int gameAction = screen.getGameAction(key);
    
    // These are the MIDP game action codes LEFT, RIGHT and FIRE. Selection is clamped to 0 through
    // 9.
    switch (gameAction)
    {
    	case Canvas.LEFT:
    		if (selection > 0) selection--;break;
    	case Canvas.RIGHT:
    		if (selection < 9) selection++;break;
    	case Canvas.FIRE:
    		if (canFire) { fire = true;  lastFire = System.currentTimeMillis(); }
    		// In ammo mode, ammo is decremented on every fire press, whether or not canFire
    		// allowed the shot.
    		if (reload) ammo--;
    }
  }
  
  private void updateCooldown()
  {
    long now = System.currentTimeMillis();
    // In ammo mode, firing is allowed while ammo remains. Running out clears reload, and from the
    // next tick the 750 ms time cooldown applies instead.
    if (reload == true)
    {
    	if (ammo > 0)
      	{
      		canFire = true;
      		return;
      	} else { reload = false; };
    }
    else
    {
      if ((now - lastFire) > fireCooldown)
      {
        canFire = true;
        return;
      }
    }
    canFire = false;
  }
  
  public final boolean consumeFireRequest()
  {
    boolean result = fire;
    if (fire) fire = false;
    return result;
  }

}

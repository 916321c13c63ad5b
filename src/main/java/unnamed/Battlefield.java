/*
 * Moves and draws one enemy ship in a vertical lane: spawn picks a lane, ship type and entry
 * state, and update is called each frame to draw it and advance its step animation, path and frame
 * counter. The state field is shared by drawing and game logic: 10 plays the entry trail, positive
 * values are hit points shown as an overlay frame and lowered by countDown or attack, -1 plays a
 * token animation, and other values of zero or below play the death animation. openPath moves the
 * ship down by offset pixels through 31 precomputed points that drawActor walks one per frame.
 * lastShipType and lastState are static, so the no-repeat rules for type and entry state hold
 * across all instances.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class Battlefield {

    public BaseCanvas canvas;    
    
    public TileSheet shipSprites;
    public FrameStrip enemySprites;
    public FrameStrip hitSprites;
    public FrameStrip deathSprites;
    public FrameStrip explodeSprites;
    public FrameStrip bombSprites;
    public FrameStrip trailSprites;
    public FrameStrip tokenSprites;    
    
    public Random random;
    public int shipType;
    /**
     * Static, so the no-repeat rule in spawn applies across every Battlefield instance.
     */
    public static int lastShipType;
    public int frameCounter;    

    public Vector points;
    public int pointCount;
    public int pathStart = 0;

    public int spriteX;
    public int currentPosition = 0;    
    public boolean pathInProgress = false;

    public int animTick = 0;
    public int currentIndex = 0;
    public int pathIndex = 0;
    public int spriteOptionIdx = 0;
    public int attackTick = 0;

    public int spriteIndex = 0;
    public int spriteSubtickIdx = 0;
    public int spriteSubtick = 0;    
    
    /**
     * Pixels the ship moves down each time openPath runs.
     */
    public int offset; // Destination offset

    public int state;
    /**
     * Static and shared: an entry animation never ends on the same state as the previous one.
     */
    public static int lastState;    
    
    public boolean dead;
    public boolean alive;
    public boolean attacking;

    // Step animation
    public int step = 0;
    public int stepSpeed = 0;
    public int stepMaxFrames = 8;
    /**
     * Length of the hold between 8-frame bursts of the step animation; see update.
     */
    public int stepPause = 75;
    public int directionFactor;

    public Battlefield(BaseCanvas _canvas, SpriteBank _spriteBank, StarEffect _starEffect){
        random = new Random();

        dead = false;
        alive = false;
        attacking = false;

        this.canvas = _canvas;

        this.shipSprites = _starEffect.sheet;

        this.enemySprites = _spriteBank.energy;
        this.hitSprites = _spriteBank.energyBright;        
        this.deathSprites = _spriteBank.ratBlowSprite;
        this.explodeSprites = _spriteBank.ratDamageSprite;
        this.bombSprites = _spriteBank.ratSprite;
        this.tokenSprites = _spriteBank.attInnerSprite;
        this.trailSprites = _spriteBank.attOuterSprite;                
        
        this.state = 3;
        this.directionFactor = 1;

        pointCount = 30;
        offset = 20;
        // Holds pointCount interpolated points plus the destination, 31 in all.
        points = new Vector(pointCount);
        dead = false;
        attacking = false;
        step = 0;
        stepSpeed = 0;
        stepMaxFrames = 8;                
    }
    
    public final void setShipType(int _shipType){
        shipType = _shipType;
        lastShipType = shipType;
    }

    /** Spawn at a new lane and position */
    public final void spawn(int _lanePosition, int _positionY){
        
        currentPosition = _positionY; // New Y position
        this.state = 10;
        this.alive = true;

        do{
            // Ship type 0..5, redrawn until it differs from the last spawned type.
            shipType = random.nextInt(6);
        }while(shipType==lastShipType);        
        lastShipType = shipType;
        
        this.currentIndex = _lanePosition;

        do{
            // nextInt(2) gives 0 or 1 and 0 is rejected, so the loop always leaves directionFactor
            // at 1.
            this.directionFactor = random.nextInt(2);
        }while(this.directionFactor==0);
        
        // Lanes 0..9 map to x = 20*(lane+1), e.g. lane 4 gives 100; any other lane leaves spriteX
        // at its previous value.
        switch(currentIndex){
            case 0:
                spriteX = 20;
                break;

            case 1:
                spriteX = 40;
                break;                            

            case 2:
                spriteX = 60;
                break;   

            case 3:
                spriteX = 80;
                break;                

            case 4:
                spriteX = 100;
                break;     

            case 5:
                spriteX = 120;
                break;                

            case 6:
                spriteX = 140;
                break;

            case 7:
                spriteX = 160;
                break;                

            case 8:
                spriteX = 180;
                break;

            case 9:
                spriteX = 200;
                break;                
        }
    }

    public final void idle(){
        this.state = 0;
    }

    public final void countDown(){
        // Removes one hit point; once state reaches 0, drawActor switches to the death animation.
        this.state = this.state - 1;
    }

    public final void attack(){
        // Like countDown, but also starts the attack animation drawn by drawAttack.
        this.state = this.state - 1;
        attacking = true;
    }

    public final void step(){

    	// Half of the calls move the ship down one step; the others add a hit point, capped at 5.
    	if(random.nextInt(2)==0){
            openPath();
    	}else{
            if(state<5){
                this.state = this.state + 1;
            }
    	}
    }

    public final void update(boolean killFlag){

        drawActor();

        // With stepPause 75, stepSpeed cycles 0..75: on the first 8 calls of each cycle step
        // advances, the next 68 hold it, and on reaching 76 the counter wraps to 0.
        if(this.stepSpeed%(stepPause+1)==0){
            this.stepSpeed = 0;
        }
        if(this.stepSpeed++ < 8){
            this.step = this.step + 1;
        }

        // Reopen path
        if(!killFlag){
            // frameCounter starts at 0, so unless killFlag is set a path opens whenever the
            // counter is a multiple of 1000, including the first update after the entry animation.
            if(this.frameCounter % 1000==0  && this.state!=10){
                openPath();
            }
        }
        
        // Past y = 240 the ship is removed at once; reachedEnd uses >= 240, so at exactly 240 the
        // death animation uses the explode frames.
        if(this.currentPosition>240){
            this.alive = false;
            return;
        }        
        
        // Update frame counter
        if(this.state!=10){
            // Advances by directionFactor, which spawn sets to 1, and stays frozen during the
            // entry animation.
            this.frameCounter += directionFactor;
	}        
    }

    public final boolean reachedEnd(){
        if(this.currentPosition >= 240){
            return true;
        }else{
            return false;
        }
    }

    private void openPath() {

        // The old position becomes the path start and the target lies offset pixels lower;
        // currentPosition jumps at once while drawActor animates the move.
        this.pathStart = this.currentPosition;
        this.currentPosition += offset;
        calculateNewPath();
    }

    private void calculateNewPath() {
        int destinationY, pathHeight;
        double step, diff;

        destinationY = this.currentPosition;

        // Calculate requested path height
        pathHeight = destinationY - this.pathStart;
        // pathHeight equals offset here, 20 by default; diff is a double so the step keeps its
        // fraction.
        diff = pathHeight;

        // Sets step size and fills the path points
        step = diff/pointCount ;
        pathIndex = 0;
        pathInProgress = true;
        points.removeAllElements();
        for(int i=0; i<pointCount; i++){            
            // With pathStart 100 and a step of 20/30 ≈ 0.667, point i sits at y = 100 +
            // (int)(0.667*i), e.g. point 15 at y = 110.
            points.addElement(new Position(spriteX, (int)(this.pathStart + (step * i))));
        }
        // The exact destination is added last, at index 30, so the walk ends precisely on
        // currentPosition.
        points.addElement(new Position(spriteX, destinationY));
    }

    /** Flashes damage */
    private boolean drawAttack(int _x, int _y){

        try{

            // Drawn only while the ship still has hit points and attack() has been called.
            if(this.state>0 && attacking){

                // Draw explosion anim
                this.canvas.drawBackdropImage(bombSprites.getFrame(spriteOptionIdx), _x, _y);                
                if(this.attackTick++ % 2 == 0){
                    // Frames advance every other call; after frame 13 has been drawn the attack
                    // ends and the frame index resets.
                    if(spriteOptionIdx++ == 13){
                        attacking = false;
                        spriteOptionIdx = 0;
                    }  
                }
            }

        }catch(Exception e){
            System.out.println("Draw damage ex!");
        }
        // Always returns false, and callers ignore the result.
        return false;
    }


    /** Flashes death */
    private boolean drawDeath(int _x, int _y){

        try{
            // A positive state means the ship is alive, and false lets the caller draw the normal
            // ship.
            if(this.state>0){
            	return false;
            }

            // Draw death anim
            if(reachedEnd()){
                // Ships that reached the bottom use the explode frames; all others use the death
                // frames.
                this.canvas.drawBackdropImage(this.explodeSprites.getFrame(this.spriteSubtickIdx), _x, _y);
            }else{
                this.canvas.drawBackdropImage(this.deathSprites.getFrame(this.spriteSubtickIdx), _x, _y);                                

            }
            if(this.animTick++ % 2 == 0){
                // Advances every other call; once frame 11 has been drawn the ship is marked not
                // alive.
                if(this.spriteSubtickIdx++ == 11){
                    this.alive = false;
                    spriteOptionIdx = 0;
                }  
            }
            // Returning true tells drawActor to skip the normal ship image this frame.
            dead = true;
            return true;

        }catch(Exception e){
            System.out.println("Draw death ex!");
            return false;
        }
    }

    /** Handle changing between frames on the sprite sheet */
    private void drawActor(){
        // State 10 is the entry animation set by spawn: the ship plus a 5-frame trail, each frame
        // held for two calls.
        if(this.state == 10){
            this.canvas.drawBackdropImage(this.shipSprites.getTile(shipType, this.step % this.stepMaxFrames), spriteX, currentPosition);
            this.canvas.drawBackdropImage(this.trailSprites.getFrame(this.spriteIndex), spriteX, currentPosition);
            random.setSeed(System.currentTimeMillis());
            if(this.spriteSubtick++ % 2 == 0){
                if(this.spriteIndex++ == 4){
                    do{
                        // After trail frame 4, state becomes a random hit-point value 1..3 that
                        // differs from the previous entry's; 0 is rejected by the loop.
                        this.state = random.nextInt(4);
                    }while(this.state==0 || this.state==lastState);					
                    if(this.state==0){
                        this.state = 1;
                        this.alive = false;
                    }
                    lastState = this.state;

                    return;
                }
            }		
        }else if(this.state == -1){
            this.canvas.drawBackdropImage(this.shipSprites.getTile(shipType, this.step % this.stepMaxFrames), spriteX, currentPosition);
            this.canvas.drawBackdropImage(this.tokenSprites.getFrame(this.spriteSubtickIdx), spriteX, currentPosition);
            if(this.animTick++ % 20 == 0){
                if(this.spriteSubtickIdx++ == 4){
                    this.alive = false;
                    return;
                }
            }
        }else{
            int x, y;

            if(pathInProgress){
                // Incremented before use, so the walk reads points 1..30 and ends on the call
                // where pathIndex reaches 31.
                this.pathIndex++;

                // One call past the last point: the path is finished and this frame draws the ship
                // at its destination.
                if(this.pathIndex > pointCount){
                    // End of path
                    pathInProgress = false;
                    if(!drawDeath(x = spriteX, currentPosition)){
                        this.canvas.drawBackdropImage(this.shipSprites.getTile(shipType, this.step % this.stepMaxFrames), x, currentPosition);
                    }

                    // Draw damage
                    if(this.state>0){
                            // Ship types 2, 3 and 5 use the bright overlay strip; the frame index
                            // is the current hit-point count.
                            if(shipType==2 || shipType ==3 || shipType==5){
                                this.canvas.drawBackdropImage(this.hitSprites.getFrame(this.state), spriteX + 6 , currentPosition + 7);
                            }else{
                                this.canvas.drawBackdropImage(this.enemySprites.getFrame(this.state), spriteX + 6 , currentPosition + 7);
                            }
                    }                    
                    
                    drawAttack(spriteX, currentPosition);
                    return;
                }

                // Mid-path, the ship and overlay are drawn at the interpolated point rather than
                // at currentPosition.
                Position point = (Position)points.elementAt(this.pathIndex);

                // Draw ship                
                if(!drawDeath(x = point.posX, y = point.posY)){
                    this.canvas.drawBackdropImage(this.shipSprites.getTile(shipType, this.step % this.stepMaxFrames), x, y);    
                }

                // Draw damage
                if(this.state>0){
                        if(shipType==2 || shipType ==3 || shipType==5){
                            this.canvas.drawBackdropImage(this.hitSprites.getFrame(this.state), point.posX + 6 , point.posY + 7);
                        }else{
                            this.canvas.drawBackdropImage(this.enemySprites.getFrame(this.state), point.posX + 6 , point.posY + 7);
                        }
                }                
                
                drawAttack(spriteX, currentPosition);
                return;
                
            }else{
                // Normal drawing

                if(!drawDeath(x = spriteX, currentPosition)){
                    this.canvas.drawBackdropImage(this.shipSprites.getTile(shipType, this.step % this.stepMaxFrames), x, currentPosition);
                }

                // Draw damage
                if(this.state>0){
                	
                        if(shipType==2 || shipType==3 || shipType==5){
                            this.canvas.drawBackdropImage(this.hitSprites.getFrame(this.state), spriteX + 6 , currentPosition + 7);
                        }else{
                            this.canvas.drawBackdropImage(this.enemySprites.getFrame(this.state), spriteX + 6 , currentPosition + 7);
                        }
                }                
                
                drawAttack(spriteX, currentPosition);
            }
        }
    }

}

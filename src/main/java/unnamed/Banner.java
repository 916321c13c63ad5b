/*
 * Tracks the horizontal scroll of a banner that moves 3 pixels per call from x = -75 until it
 * passes x = 320.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Banner {
    
    public BaseCanvas gameCanvas;
    
    public int scrollX;

    public Banner(BaseCanvas _canvas){

        this.gameCanvas = _canvas;

        try {    
            Image.createImage("/images/levelimgs/banner3.png");
        }
        catch (Exception e) {
        }

        new BitmapFont(this.gameCanvas, "/images/fontimgs/fontstrip.png", 10, 10);        

    }

    public final void reset(){
    	scrollX = -75;
    }

    public final void scroll(){
        scrollX += 3; // Move the banner
    }

    public final boolean isOffscreen(){
        // From the reset value -75, the 132nd scroll reaches 321 and is the first to count as
        // offscreen.
        if(scrollX > 320){
            return true;
        }else{
            return false;
        }
    }  

}

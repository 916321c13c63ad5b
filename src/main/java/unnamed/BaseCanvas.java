/*
 * Full-screen canvas that draws through two offscreen images. Subclasses draw into backdrop and
 * overlay, and each paint shows the backdrop and then copies the overlay onto it. Both images must
 * be mutable, since getGraphics is called on them, and the constructor clears both to black.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class BaseCanvas extends Canvas {
	/**
	 * With 0 the check in paint passes on every paint; with 3 the backdrop would reach the screen
	 * only on every third paint.
	 */
	public int repaintInterval = 0;
	public int paintCounter = 0;
	public Graphics backdropGraphics, overlayGraphics; // image graphics for rendering image buffers
	public Image backdrop, overlay; // image instances for graphics
	public int width, height; // screen size
	public int savedColour; // 0xrrggbb used with setColor()

	public BaseCanvas(Image back, Image over) {
		setFullScreenMode(true);
		width = getWidth();
		height = getHeight();

		overlay = over;
		overlayGraphics = overlay.getGraphics();
		overlayGraphics.setColor(0);
		overlayGraphics.fillRect(0, 0, width, height); // black

		backdrop = back;

		backdropGraphics = backdrop.getGraphics();
		backdropGraphics.setColor(0);
		backdropGraphics.fillRect(0, 0, width, height); // black
	}

	public void paint(Graphics g) {
		// throttle repaint frequency
		paintCounter++;

		// Has throttle count been reached?
		if (paintCounter >= repaintInterval) {
			g.drawImage(backdrop, 0, 0, Graphics.LEFT | Graphics.TOP);

			// reset the paint throttle timer.
			paintCounter = 0;
		}

		// The overlay is copied onto the backdrop after the backdrop has been shown, so overlay
		// drawing reaches the screen from the next paint.
		backdropGraphics.drawImage(overlay, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	public final void drawBackdropImage(Image image, int x, int y) {
		backdropGraphics.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public final void drawText(String text, int x, int y) {
		backdropGraphics.drawString(text, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public final void drawOverlayImage(Image image, int x, int y) {
		overlayGraphics.drawImage(image, x, y, Graphics.LEFT | Graphics.TOP);
	}

	public final void clearOverlay() {
		// Clears a fixed 240x320 area rather than width by height.
		overlayGraphics.setColor(0, 0, 0);

		// fill the overlay with black

		overlayGraphics.fillRect(0, 0, 240, 320);
	}

	// remember the current colour, then set a new one
	public final void setColour(int red, int green, int blue) {
		// Only one colour is saved, so two setColour calls in a row lose the first; restoreColour
		// returns to the colour before the latest call.
		savedColour = backdropGraphics.getColor();
		backdropGraphics.setColor(red, green, blue);
	}

	public final void restoreColour() {
		backdropGraphics.setColor(savedColour);
	}

	public final void fillRect(int x, int y, int width, int height) {
		backdropGraphics.fillRect(x, y, width, height);
	}

	public final void drawRect(int x, int y, int width, int height) {
		backdropGraphics.drawRect(x, y, width, height);
	}

	/**
	 * Does nothing here; GameScreen overrides it to drop its images and close its sounds, and then
	 * calls it.
	 */
	public void release() {

	}
}

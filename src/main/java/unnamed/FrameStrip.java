/*
 * Cuts one image strip into numFrames equal cells, read left to right along the top edge, and
 * keeps them in frames for lookup by index.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// cuts a horizontal image strip into equally sized frames

final public class FrameStrip {
	public Image[] frames;

	public FrameStrip(String path, int numFrames, int cellWidth, int cellHeight) {
		frames = new Image[numFrames];
		// If the strip cannot be read, the array keeps its full length with null entries.
		try {
			Image strip = Image.createImage(path);
			for (int i = 0; i < numFrames; i++) {
				// Frame i starts at x = i * cellWidth, so with 20-pixel cells frame 3 is taken
				// from x 60 to 80.
				frames[i] = Image.createImage(strip, i * cellWidth, 0, cellWidth, cellHeight, Sprite.TRANS_NONE);
			}
		} catch (IOException ioe) {
		}
	}

	public final Image getFrame(int frameNum) {
		return frames[frameNum];
	}
}

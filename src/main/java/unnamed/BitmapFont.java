/*
 * Draws text with a strip of fixed-size glyph cells, one cell per character of CHARACTERS in that
 * order, onto the canvas's backdrop. Each character takes the next cell width to the right.
 */
package unnamed;

public final class BitmapFont {
	public static final String CHARACTERS = " 0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	public BaseCanvas canvas;
	public FrameStrip glyphs;
	public int cellWidth;

	public BitmapFont(BaseCanvas canvas, String path, int cellWidth, int cellHeight) {
		this.canvas = canvas;
		this.cellWidth = cellWidth;
		glyphs = new FrameStrip(path, CHARACTERS.length(), cellWidth, cellHeight);
	}

	public final void drawText(String text, int x, int y) {
		for (int i = 0; i < text.length(); i++) {
			canvas.drawBackdropImage(glyphs.getFrame(CHARACTERS.indexOf(text.charAt(i))), x + i * cellWidth, y);
		}
	}
}

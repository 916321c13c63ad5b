/*
 * Cuts a sheet image into a grid of equal tiles, stored by row then column; if loading fails,
 * every slot stays null.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class TileSheet {

	public Image [][] tiles;
	public int width = 0;
	public int height = 0;

	public TileSheet(String sheet, int rows, int columns, int blockWidth, int blockHeight){
		this.height = rows;
		this.width = columns;
		tiles = new Image[height][width];
		try{
			Image tileSheet = Image.createImage(sheet);
			for(int y = 0; y < height; ++y){
				for(int x = 0; x < width; ++x){
					tiles[y][x] = Image.createImage(tileSheet, (x * blockWidth), (y*blockHeight), blockWidth, blockHeight, Sprite.TRANS_NONE);
				}
			}
		} catch (IOException ioe){
			System.out.println("Image strip array ex!");
		}
	}

	/**
	 * The first argument indexes rows and the second columns, despite the names x and y.
	 */
	public final Image getTile(int x, int y){ return tiles[x][y]; }
}

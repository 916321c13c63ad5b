package unnamed;

/**
 * Holds the twinkling star sprite sheet.
 */
public final class StarEffect {
	
	public TileSheet sheet;

	/**
	 * 7 rows by 8 columns of 20x20 tiles, so the sheet must be at least 160x140 px.
	 */
	public final void loadSheet(){
		// Do this when loaded in
		sheet = new TileSheet("/images/npcimgs/twinklestars.png", 7, 8, 20, 20);
	}

}

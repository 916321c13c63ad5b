/*
 * Loads every sprite strip the game uses into FrameStrip fields. The constructor does nothing, so
 * each field is null until load() runs, which GameScreen calls once while loading.
 */
package unnamed;

public final class SpriteBank {

	public FrameStrip nextBlocks;
	public FrameStrip energy, ratSprite, ratBlowSprite, ratDamageSprite, attOuterSprite, attInnerSprite, bulletSprite, energyBright;

	public SpriteBank() {

	}

	// retrieve all indexed images from strip and store for later use
	public final void load() {
		// Each strip gives a path, a frame count and a cell width and height: nextblocks yields 6
		// cells of 20x20, and bullets 7 cells of 10x15.
		nextBlocks = new FrameStrip("/images/npcimgs/nextblocks.png", 6, 20, 20);

		energy = new FrameStrip("/images/fontimgs/energy.png", 10, 10, 8);
		energyBright = new FrameStrip("/images/fontimgs/energy_b.png", 10, 10, 8);

		ratSprite = new FrameStrip("/images/npcimgs/rattin.png", 14, 20, 20);
		ratBlowSprite = new FrameStrip("/images/npcimgs/rattin_blow.png", 14, 20, 20);
		ratDamageSprite = new FrameStrip("/images/npcimgs/rattin_damage.png", 14, 20, 20);

		attInnerSprite = new FrameStrip("/images/npcimgs/attinner.png", 5, 20, 20);
		attOuterSprite = new FrameStrip("/images/npcimgs/attouter.png", 5, 20, 20);

		bulletSprite = new FrameStrip("/images/npcimgs/bullets.png", 7, 10, 15);
	}
}

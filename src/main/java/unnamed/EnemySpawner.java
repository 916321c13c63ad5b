package unnamed;

import java.util.Enumeration;
import java.util.Random;
import java.util.Vector;

/**
 * Loads the level from the stable file into the format
 * necessary to load the game elements into the play screen
 * It basically loads elements from disk periodically, and
 * creates ships in the same interface as the game being
 * one wave per screen, multiple waves per level
 * A game being a set of levels. Each level has its own
 * index.
 */

public final class EnemySpawner {

	public BaseCanvas canvas;

	public Vector enemies; // current enemies on screen

	public SpriteBank assets;

	public StarEffect starSheet;

	public LevelLoader levels; // the file loading class

	public int maxEnemies = 20;

	/* Part of the trick to make blocking enemies easy is
		always keep track of him
		ID of enemy that matches the correct kolor in the correct place
	*/
	public int[] slotIds = new int[maxEnemies/2];
	public int[] slotRanks = new int[maxEnemies/2];
	public Battlefield[] slotEnemies = new Battlefield[maxEnemies/2];

	public boolean levelFinished;
	public int levelCount;
	public int enemyCount;
	public int currentLevel;
	public int currentWave;

	public Random random;

	// for regular ship wave ramping.
	public int[] rampWaveSizes	= {40, 60, 60, 70, 70, 80, 80, 80, 80, 80, 80, 80};
	public int[] rampWaveSpawn	= {30, 30, 25, 20, 15, 15, 15, 15, 15, 15, 15, 15};

	public boolean pendingWave;

	public EnemySpawner(BaseCanvas canvas, SpriteBank assets, StarEffect starSheet){
		this.canvas = canvas;
		
		levelFinished = false;
		
		enemies = new Vector(maxEnemies);

		this.assets = assets;
		this.starSheet = starSheet;
		currentLevel = 0;
		levels = new LevelLoader();
		levels.loadLevels();
		levelCount = levels.getLevelCount();
		random = new Random();
		pendingWave = false;
	}

	/**
	 * Holds the last leading enemy of the lane; it is not cleared when that enemy dies, only the
	 * rank and id are.
	 */
	public final Battlefield getEnemyAt(int position){ return slotEnemies[position]; }
	public final int getSlotId(int position){ return slotIds[position]; }
	public final int getSlotRank(int position){ return slotRanks[position]; }
	
	// destroys the leading enemy in the given lane
	public final void destroyEnemyAt(int position){
		// A lane never occupied holds null; that and any other exception are caught and only
		// logged.
		try{ slotEnemies[position].step(); 
		}catch(Exception e){
			System.out.println("Null enemy at " + position);
		}
	}
	
	/**
	 * clear asks for a load when the screen is empty. The load is reported as true on the
	 * following call, through pendingWave.
	 */
	public final boolean updateEnemies(boolean clear, boolean animate){
		// controls the main update loop of enemy structs
		for(int i = 0; i < enemies.size(); i++){

			Battlefield enemy = (Battlefield) enemies.elementAt(i);
			// have we destroyed the enemy?
			if (!enemy.alive){
				slotRanks[enemy.currentIndex] = 0;
				slotIds[enemy.currentIndex] = 0;
				// no enemy in this lane
				enemies.removeElement(enemy);
				// Removal shifts the Vector, so the next enemy now stands at this index.
				--i;
			} else {
				enemy.update(animate);
				// currentPosition is a z value
				if (enemy.currentPosition >= slotRanks[enemy.currentIndex]){
					// this is the highest ranking enemy in this lane
					slotRanks[enemy.currentIndex] = enemy.currentPosition;
					// SHIPTYPE - as in swarm ID
					slotIds[enemy.currentIndex] = enemy.shipType;
					slotEnemies[enemy.currentIndex] = enemy;
				}
			}
		}
		// return whether a wave of enemies was spawned this round
		if(pendingWave == true){
			pendingWave = false;
			return true;
		}
		if(clear == true){
			if(loadNextRow() == 1){
				pendingWave = true;
				return false;
			}		
		}
		return false;
	}

	// and creates the game model
	private void spawnEnemy(int lane, int startingDistance, int directionFactor, int stepSize, int state, int shipType){
		Battlefield newEnemy;
		
		newEnemy = new Battlefield(canvas, assets, starSheet);
		newEnemy.spawn(lane, startingDistance);
		newEnemy.directionFactor = directionFactor;
		newEnemy.offset = stepSize;

		newEnemy.setShipType(shipType);
		// state sets how many times to fire etc
		// don't increment enemy count yet
		newEnemy.state = state;
		enemies.addElement(newEnemy);
	}

	// issues firing counts
	public final void tickEnemies(){
		// An enemy counts as done when attack brings its state to 0.
		for(int i = 0; i < maxEnemies/2; i++){
			// is there an enemy in this space
			if(slotEnemies[i] != null){
				// does it need to act
				if(slotEnemies[i].state > 0){
					slotEnemies[i].attack();
					if(slotEnemies[i].state == 0){ decrementEnemyCount(); }
				}
			}
		}
	}

	// just decerement the enemy count
	public final void decrementEnemyCount(){
		--enemyCount;
		System.out.println("Enemies " + this.enemyCount);
	}

	// tells the given enemy to idle
	public final void triggerEnemy(Battlefield refEnemy){
		Enumeration enemyStore = enemies.elements();
		while(enemyStore.hasMoreElements()){
			Battlefield enemy = (Battlefield) enemyStore.nextElement();
			if (refEnemy == enemy){ enemy.idle(); }
		}
	}

	// tells the given enemy to count down
	public final void dropEnemy(Battlefield refEnemy){
		Enumeration enemyStore = enemies.elements();
		while(enemyStore.hasMoreElements()){
			Battlefield enemy = (Battlefield) enemyStore.nextElement();
			if (refEnemy == enemy){ enemy.countDown(); }
		}
	}

	// spawns a random wave sized by the ramp tables
	private int spawnWave (int shipType, int state){
		// hard coded for ramping
		int startY = -1 * rampWaveSizes[currentWave];
		int maxHeight = rampWaveSizes[currentWave];
		int spawnOdds = rampWaveSpawn[currentWave];
		if(enemies.size() == 0){
			for(int step = 0; step < maxHeight; ++step){
				for(int offset = 0; offset < maxEnemies/2; offset++){
				if(random.nextInt(spawnOdds) == 0){
					// On an escorted wave, about half the enemies get one attack fewer.
					if(state > 1){ // if the wave is escorted
						if(random.nextInt(2) == 0){ spawnEnemy(offset, (startY * 20), 40, 20, state - 1, shipType); }
						else { spawnEnemy(offset, (startY * 20), 40, 20, state, shipType); }
					} else { spawnEnemy(offset, (startY * 20), 40, 20, state, shipType); }
						++enemyCount;
					}	
				}
				++startY;
			}
				// Advances both counters and returns 1, so loadNextRow reports the load.
				++currentWave;
				++currentLevel;
				return 1;
			}
	return 0;
	}

	/*
	 * Load the next segment and if a load was needed, return 1
	 */
	private int loadNextRow(){ // load an individual row. Return zero if not level is loading
		// Loads one level per call, and only once the screen is empty. After the last level it
		// sets levelFinished instead.
		if(enemies.size() == 0){
			// if this is post-load, then return
			if(currentLevel >= levelCount){
				levelFinished = true;
				return 0;
			}
			int vecCount = levels.parsedLevels.size();
			System.out.println("Vec count " + vecCount);
			Vector currentLevelVector = (Vector) levels.parsedLevels.elementAt(currentLevel);
			int level = 0;
			Enumeration row = currentLevelVector.elements();
			while(row.hasMoreElements()){
				// Load the line from the vector into an array of cells
				Cell line[] = (Cell[]) row.nextElement();
				for (int i = 0; i < line.length; ++i){
					Cell cell = line[i];
					// big jump into a wave
					if(cell.height == 9999){ return spawnWave (cell.width, cell.column); }
					if(cell.height == 8888){ return spawnWave (cell.width, cell.column); }
					// handle blanks
					if(cell.column == -1){ } else {
						// not a wave
						//how to spawn an enemy from the config file
						if(cell.row == 9){
							spawnEnemy(i % (maxEnemies/2), (level * 20), 5, cell.height, cell.column, cell.width);
						} else {
							if(cell.row == 8){
								spawnEnemy(i % (maxEnemies/2), (level * 20), 2, cell.height, cell.column, cell.width);
							} else {
								spawnEnemy(i % (maxEnemies/2), (level * 20), (cell.row * 10), cell.height, cell.column, cell.width);
							}
						}
						++enemyCount;
					} // end activity handling - uses z position to adjust step size the enemy moves at z towards camera
				}
				++level;
			}
			++currentLevel;
			return 1;
		}
	return 0; // we did not load any enemies
	}

}

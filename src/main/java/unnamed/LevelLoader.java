package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Loads level definitions from the stable data file.
 */
public final class LevelLoader {
	/*
		Cell = one cell of data in the level file
		parsedLevels is a vector of levels
		levelRows is a vector of cell rows for the level being parsed
	*/

	public Vector levelRows;
	public Vector rawLines;
	public Vector parsedLevels; // a vector implementation of a vector of vectors

	/**
	 * Upper bound on lines readLevelFile reads; lines past it are never read.
	 */
	public int maxLines = 300;
	public int bufferSize = 20;

	public LevelLoader(){
		levelRows = new Vector(bufferSize);
		rawLines = new Vector(bufferSize);
		parsedLevels = new Vector(bufferSize);
	}

	public final void loadLevels(){
		readLevelFile();
		parseLevels();
	}

	public final int getLevelCount(){ return parsedLevels.size(); }

	/**
	 * Turns each raw level (a String[10] of lines) into a Vector of Cell[] rows, and adds that
	 * Vector to parsedLevels.
	 */
	private void parseLevels(){
		Enumeration rawChunks = rawLines.elements();
		while(rawChunks.hasMoreElements()){
			String line[] = (String[]) rawChunks.nextElement();
			// for each line of the level
			for(int i = 0; i < 10; ++i){
				if (line[i] != null){
					// split the line into an array of cells
					String row[] = split(line[i], "|");
					// A line may hold at most 10 cells; slots past the line's cell count stay
					// null.
					Cell [] cellArray = new Cell[10];
					for(int j = 0; j < row.length; ++j){
						String part = row[j];
						cellArray[j] = new Cell();
						// force a blank for all values that are just an x
						if(part.equals("x")){
							// Column -1 is the blank marker the spawner skips.
							cellArray[j].column = -1;
						} else {
							// Wave marker "9999" then three single digits: character 4 gives
							// column, 5 gives width and 6 gives row.
							if(part.substring(0,4).equals("9999")){ // KOLOR PAIR #1
								cellArray[j].height = 9999;
								cellArray[j].column = Integer.parseInt(String.valueOf(part.charAt(4)));
								cellArray[j].width = Integer.parseInt(String.valueOf(part.charAt(5)));
								cellArray[j].row = Integer.parseInt(String.valueOf(part.charAt(6)));

							} else {
								if(part.substring(0,4).equals("8888")){
								cellArray[j].height = 8888;
								cellArray[j].column = Integer.parseInt(String.valueOf(part.charAt(4)));
								cellArray[j].width = Integer.parseInt(String.valueOf(part.charAt(5)));
								cellArray[j].row = Integer.parseInt(String.valueOf(part.charAt(6)));
									
								} else {
									// Plain cell of four single digits: column, row, width,
									// height; height is stored times ten, so "3215" gives column
									// 3, row 2, width 1, height 50.
									cellArray[j].column = Integer.parseInt(String.valueOf(part.charAt(0)));
									cellArray[j].row = Integer.parseInt(String.valueOf(part.charAt(1)));
									cellArray[j].width = Integer.parseInt(String.valueOf(part.charAt(2)));
									cellArray[j].height = (Integer.parseInt(String.valueOf(part.charAt(3)))*10);
								}
							}
						}
					}
					// add this row to the cells vector
					levelRows.addElement(cellArray);
				}
				}
				// add one full level to the vector of levels
				{ parsedLevels.addElement(levelRows); levelRows = new Vector(bufferSize); }
			}
		System.out.println("Number of levels " + parsedLevels.size());
		}

	/**
	 * Groups lines into levels ended by "EndLevel". Reading stops at end of file, which closes
	 * the stream; lines after the last "EndLevel" are dropped.
	 */
	private void readLevelFile(){
		try{
			int lineIndex = 0;
			// read the level file from the jar resources
			InputStream stream = getClass().getResourceAsStream("/data/stable.dat");
			DataInputStream dis = new DataInputStream(stream);
			// A level may have at most 10 lines before "EndLevel"; an eleventh goes to the general
			// handler and ends the read.
			String [] stringArray = new String[10];
			for(int i=0; i < maxLines; ++i){
				// a null line marks the end of the file
				String toInsert = readLine(dis);
				if(toInsert == null){ break; }
				// if we have reached the end of the level then load the vector with this array...
				if(toInsert.equals("EndLevel")){
					// Take the current levelarray, put it in the vector then reset
					rawLines.addElement(stringArray);
					// A new array is needed because rawLines now holds the old one.
					stringArray = new String[10]; 
					lineIndex = 0; // reset the array position manager
				} else{
					stringArray[lineIndex] = toInsert;
					++lineIndex;
				}
			}
			dis.close();
		}
		catch (IOException ex){
			System.out.println("Level file is corrupt : " + ex);
		}
		catch (NullPointerException eof){
			System.out.println("Reached level EOF");
		}
		catch (Exception e){
			System.out.println("General exception : " + e);
		}
	}

	/**
	 * Returns null only when end of file comes before any byte. A final line without '\n' is still
	 * returned. Each byte becomes one char.
	 */
	private static String readLine(DataInputStream in) throws Exception {
        String  out = "";

        int chr = in.read();

        if(chr == -1) return null;

        while(chr != -1 && chr != '\n') {
            // Dropping '\r' lets CRLF files give the same lines as LF files.
            if(chr != '\r') out += (char)chr;
            chr = in.read();
        }

        return out;
    }

	/**
	 * Example: "12|34" gives {"12","34"}, "a||b" gives {"a","","b"}, "a|" gives {"a"}, and ""
	 * gives {""}. The array grows by one per slice.
	 */
	private static String[] split(String string, String delimiter) {
		String[] buffer = new String[0];
		int delimiterIndex = 0;
		String slice = null;

		
		do {
			delimiterIndex = string.indexOf(delimiter);
			
			slice = string;
			if (delimiterIndex >= 0) 
			slice = string.substring(0, delimiterIndex);

			String[] enlargedBuffer = new String[buffer.length+1];
			for (int i = 0; i < buffer.length; ++i) { enlargedBuffer[i] = buffer[i]; }
			
			enlargedBuffer[enlargedBuffer.length-1] = slice;

			buffer = enlargedBuffer;

			// When no delimiter was found, the loop exits next, so this remainder is not used.
			string = string.substring(delimiterIndex + delimiter.length(), string.length());
		}
		while (string.length() > 0 && delimiterIndex >= 0);
		
		return buffer;
	}

}

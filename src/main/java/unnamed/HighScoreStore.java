/*
 * Keeps a top-ten list of score strings in a MIDP record store, one record per entry. Each entry's
 * value is read by parsing its characters from index 4 onward as an int. open must be called
 * before loadScores or addScore; addScore reloads the list, inserts the new entry in descending
 * order and rewrites the whole store by closing, deleting and reopening it. Record store errors
 * are printed to standard error and not rethrown.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

public final class HighScoreStore {

    /** The record store */
    private RecordStore recordStore = null;
    /** Name of store */
    private String storeName;
    /** List of scores */
    public Vector scores;

    /** Constructor */
    public HighScoreStore(){
        storeName = "zalastar_score_db";
        scores = new Vector(10);
    }

    /** Constructor with store name */
    public HighScoreStore(String _storeName){
            this.storeName = _storeName;
            scores = new Vector(10);
    }

    public final void open(){
        try {
            // Passing true creates the store if it does not exist yet.
            this.recordStore = RecordStore.openRecordStore(this.storeName, true);
        } catch (Exception e) {
            logError(e.toString());
        }
    }

    public final void close(){
        try {
            this.recordStore.closeRecordStore();
        } catch (Exception e) {
            logError(e.toString());
        }
    }  

    private void deleteStore(){
        // listRecordStores returns null when the suite owns no record stores, and then there is
        // nothing to delete.
        if (RecordStore.listRecordStores() != null) {        
	        try {	        		
	            RecordStore.deleteRecordStore(this.storeName);
	        } catch (Exception e) {
	            logError(e.toString());
	        }			
        }    	
    }

    public final void addScore(String _newscore){                        
        // The entry needs digits after its first 4 characters; otherwise substring or parseInt
        // throws, and that exception is not caught here.
        int newval = Integer.parseInt(_newscore.substring(4));
        int oldval = 0;
        int index = 0;
        boolean found = false;
        
        // loadScores replaces whatever is already in scores with the stored records.
        loadScores();

        for(Enumeration entries = scores.elements(); entries.hasMoreElements (); ){

            oldval = Integer.parseInt(((String)entries.nextElement()).substring(4));

            // Reached only when more than 10 entries are stored and the new score beat none of the
            // first 10; the method returns without writing anything.
            if(index>=10){
                return;
            }
            
            // Inserted before the first strictly lower score, so ties go after existing entries:
            // with values 500, 400, 300, a new 400 goes in at index 2.
            if(newval>oldval){
                    // Insert one vector and break
                    scores.insertElementAt(_newscore, index);
                    found = true;
                    break;
            }else{
                    // Increase index
                    index++;
            }
    	}

        // When no lower score was found, the entry is appended only if fewer than 10 entries come
        // before it.
        if(!found && index<10){
            scores.addElement(_newscore);
        }        
        
        // Close the database
        close();
        // Deleting and recreating the store gives a fresh one whose record IDs start again at 1,
        // matching the 1..n IDs that loadScores reads.
        deleteStore();
        open();

        // Store values
        index = 0;
	    for(Enumeration entries = scores.elements(); entries.hasMoreElements (); ){
            // Only the first 10 entries are written; an eleventh pushed down by the insert is
            // dropped.
            if(++index>10){
                    return;
            }

            String entry = (String) entries.nextElement();
            byte[] bytes = entry.getBytes();

            try {
                recordStore.addRecord(bytes, 0, bytes.length);
            } catch (Exception e) {
                logError(e.toString());
            }
    	}
    }

    public final void loadScores(){
        try {
      		// A 5-byte starting buffer, replaced with a larger one for any longer record.
      		byte[] recData = new byte[5];
                int len, i;
                // The list is cleared first, so a failed read leaves only the records read before
                // the error.
                scores.removeAllElements();
                
      		int numRecs = recordStore.getNumRecords();
                
      		// Record IDs are read as 1..getNumRecords, which are the IDs a store holds when
      		// records are only added after it is recreated.
      		for (i = 1; i <= numRecs; i++) {
                    
        		if (recordStore.getRecordSize(i) > recData.length){
                                recData = new byte[recordStore.getRecordSize(i)];
                        }

        		len = recordStore.getRecord(i, recData, 0);
        		System.out.println("Record #" + i + ": " + new String(recData, 0, len));
        		// Bytes are decoded with the platform's default encoding, the same one getBytes
        		// uses when addScore writes them.
        		scores.addElement(new String(recData, 0, len));
      		}
        } catch (Exception e) {
            logError(e.toString());
        }	
    }

    private static void logError(String msg){
        System.err.println("Msg: " + msg);
        
    }

}

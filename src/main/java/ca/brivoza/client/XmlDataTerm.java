/*
 * Runs a text terminal that redraws a whole page for each XML message. processData clears the
 * screen and then picks a layout from the start of the data: inventory, odometer, docked vessels,
 * vessels in orbit, or ship specs. The page flags record which page is showing. Specs pages are
 * also cached in the client's classData by class letter.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlStruct;

import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JButton;

/**
* Data Terminal 
*/
public class XmlDataTerm extends XmlTerminal {
    private boolean debug = false;
               
	int currentType = 0;    
                
	boolean screenTitle = false;
	
    JButton button;

    private BrivoZa brivoZa;
    
	boolean showingInventory = false;
	
	boolean odometerPage = false;
	
    String hdg = null;
    String pch = null;

    /**
    * Constructor
    */
    public XmlDataTerm(BrivoZa brivoZa, String title, int rows, int cols) {
        super(brivoZa, title, rows, cols);
        this.brivoZa = brivoZa;
    }
	
	/**
	 * Also resets the page flags. processData calls this before every redraw, so the flags only
	 * ever describe the page on screen.
	 */
	public void clearScreen() {
		super.clearScreen();
		screenTitle = false;
		showingInventory = false;
		odometerPage = false;
	}
	
   /**
    * process the xml message
    */
    public void processData(String xmlData) {
        // Runs before the null check, so null or an unrecognised message leaves a blank screen.
        clearScreen();
		
		if (xmlData == null)
			return;
                             
        String name = null;
        String shipClass = null;
        String fire = null;
        String rank = null;
        String launched = null; 
		String timePlayed = null;
        String torps = null;
        String mines = null;
        String drones = null;
		String units = null;
        ArrayList list = null; 
               
        // parse the xml data
        XmlStruct xmlStruct = new XmlStruct(xmlData);
		
		// The inventory match needs the exact "<inv>" with no attributes. The later branches match
		// only the opening of the tag, so their root may carry attributes such as name.
		if (xmlData.startsWith("<inv>")) {
			showingInventory = true; 
			
			putCN(0, 15, "Inventory");		
			put(2,0,"Launch Code");		
			put(2,15,"Device");		
			put(3,0,"===========");		
			put(3,15,"======");
			
			xmlStruct = new XmlStruct(xmlData);
			list = xmlStruct.getAllNodes("device");
			int row = 4;
			int i = 0;
			// One device per row from row 4 stops when the list or the screen rows run out. For
			// example, with 14 rows at most 10 devices are shown.
			while (i < list.size() && row < rows) {
				xmlStruct = new XmlStruct((String)list.get(i++));
				name = xmlStruct.getTagData("name");			
				fire = xmlStruct.getTagData("fire");
				put(row,5, fire);
            	put(row,15, name);
				row++;
			}
			// Leaves a blank row between the devices and the items section.
			row++;
			list = new XmlStruct(xmlData).getAllNodes("item");
			// The Items heading and its blank row are drawn only if rows remain below them. For
			// example, with rows 16 and row 11 here, the heading goes on 11 and items fill rows 13
			// to 15.
			if (row < rows-2) {
			 	putCN(row++,2, "Items");
				row++;
				for(int j = 0; j < list.size();j++) {
					if (row>= rows)
						break;
					xmlStruct = new XmlStruct((String)list.get(j));
					// Item names come from a name attribute, not a child tag. Items without one
					// are skipped and use no row.
					name = xmlStruct.getArg("name");
					if (name != null) {
						put(row++,1,name);
					}
				}
			}
		} else if (xmlData.startsWith("<odometer>")) {
			odometerPage = true; 
			// parse the xml data
			xmlStruct = new XmlStruct(xmlData);
			name = xmlStruct.getTagData("name");			
			rank = xmlStruct.getTagData("rank");			
			shipClass = xmlStruct.getTagData("class");			
			launched = xmlStruct.getTagData("launched");			
			timePlayed = xmlStruct.getTagData("timeplayed");			
			torps = xmlStruct.getTagData("torps");			
			mines = xmlStruct.getTagData("mines");			
			drones = xmlStruct.getTagData("drones");			
			units = xmlStruct.getTagData("units");			

			putCN(0, 15, "Odometer Page");		
			put(2,0,"Ship Name:");
			put(3,0,"Captain's Rank:"); 
			put(4,0,"Ship Class:");
			put(5,0,"Launched:");
			put(6,0,"Time in Space:");
			put(7,0,"Units Traveled:");		

			put(9,0,"Torps Used:");	
			put(10,0,"Mines Used:");	
			put(11,0,"Drones Used:");	
			

			put(2,17,name);
			put(3,17,rank);
			put(4,17,shipClass);
			// Keeps the first 11 characters and everything from index 26 on. For example, a
			// 30-character value shows 11 + 4 = 15 characters. The value must have at least 26
			// characters.
			String str = launched.substring(0, 11);
			put(5,17,str+launched.substring(26));
			put(6,17,timePlayed);
			put(7,17,units);

			put(9,17,torps);
			put(10,17,mines);
			put(11,17,drones);
		} else if (xmlData.startsWith("<docked")) {
			xmlStruct = new XmlStruct(xmlData);
			name = xmlStruct.getArg("name");
			if (name != null) {
				putCN(0, 15, "Vessels Docked At");
				putCN(1, 15, name);
			
				String data = xmlStruct.getTagData("docked");
				if (data != null) {
					// Names are comma-separated and shown one per row from row 3. StringTokenizer
					// yields no empty tokens, so adjacent commas add no blank rows.
					StringTokenizer st = new StringTokenizer(data,",");
					int row = 3;
					while (st.hasMoreTokens()) {
						data = st.nextToken();
						put(row++,1,data);
					}
					return;
				}
			}
		} else if (xmlData.startsWith("<inorbit")) {
			xmlStruct = new XmlStruct(xmlData);
			name = xmlStruct.getArg("name");
			if (name != null) {
				putCN(0, 15, "Vessels in Orbit at");
				putCN(1, 15, name);
			
				String data = xmlStruct.getTagData("inorbit");
				if (data != null) {
					StringTokenizer st = new StringTokenizer(data,",");
					int row = 3;
					while (st.hasMoreTokens()) {
						data = st.nextToken();
						put(row++,1,data);
					}
					return;
				}
			}
		} else if (xmlData.startsWith("<specs")) {
            xmlStruct = new XmlStruct(xmlData);
            
            // get values from tags
            String className = xmlStruct.getTagData("fullclass");
            String classletter = xmlStruct.getTagData("classletter");
			name = xmlStruct.getTagData("name");
            String turnWarp = xmlStruct.getTagData("turnwarp");
            String maxWarp = xmlStruct.getTagData("maxwarp");
            String emergWarp = xmlStruct.getTagData("emergwarp");
            String phaserBanks = xmlStruct.getTagData("phbanks");
            String phaserType = xmlStruct.getTagData("phtype");
            String phaserRange = xmlStruct.getTagData("phrange");
            String torpTubes = xmlStruct.getTagData("torptubes");
            String torpType = xmlStruct.getTagData("torptype");
            String torpRange = xmlStruct.getTagData("torprange");
            String torpQty = xmlStruct.getTagData("torpqty");
            String mineQty = xmlStruct.getTagData("minepqty");
            String droneQty = xmlStruct.getTagData("droneqty");
            String scanRange = xmlStruct.getTagData("scanrange");
            String cloak = xmlStruct.getTagData("cloak");
            String homeWorld = xmlStruct.getTagData("home");
            String str = className+" Specs";
            
            // update screen info
            putCN(0,15,str);
            put(2,0,"Warp: Turn Max  Emer");
            putLJ(3,6,turnWarp,4);
            putLJ(3,11,maxWarp,4);
            putLJ(3,16,emergWarp,4);
            put(4,0,"Phaser Banks:");
            putLJ(4,15,phaserBanks,2);
            put(4,18,phaserType);
            put(5,4,"Range:");
            put(5,11,phaserRange);
            put(6,0,"Torpedo Tubes:");
            putLJ(6,15,torpTubes,2);
            put(6,18,torpType);
            put(7,4,"Range:");
            put(7,11,torpRange);
            put(8,0,"Torps Mines Drones");
            put(9,2,torpQty);
            put(9,8,mineQty);
            put(9,15,droneQty);
            put(10,0,"Scan Range:");
            put(10,13,scanRange);
            // Only the exact text "true" shows the Cloak line.
            if (cloak.equals("true")) { 
                put(11,0,"Cloak");
            }
			put(12,0,"Builders:");
			put(12,10, homeWorld);
	
            // Only the first specs message for a class letter is cached. Later ones for the same
            // letter do not replace it.
            if (brivoZa.classData.get(classletter) == null) { 
                brivoZa.classData.put(classletter,xmlData); 
            }
        } 
    }
            
    public static void main(String[] args) {
    }
}

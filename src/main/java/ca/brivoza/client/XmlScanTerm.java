/*
 * Renders scan results that arrive from the server as XML onto a character-grid terminal.
 * processData reads a <scandata> message and updates the scan state kept between messages: object
 * type, scan code, heading, pitch and target position. It then picks a screen layout from the
 * numeric object type. Most layouts share displayBaseScanData for name, coordinates, range and
 * course, and displayHeading for heading and pitch. clearScreen resets that state, so the next
 * message redraws the title and releases the scanner display lock; processData sets that lock
 * again whenever a message carries a name.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlCourse;
import ca.brivoza.common.XmlPosition;
import ca.brivoza.common.XmlStruct;

import javax.swing.JButton;

public class XmlScanTerm extends XmlTerminal
  {

  /**
   * Gates the trace prints in clearScreen.
   */
  private boolean debug = false;
  
  /**
   * Type code from the last message that carried one. It persists, so a follow-up message without
   * a type tag is drawn with the same layout. clearScreen sets it to -1, which falls into the
   * default branch and draws nothing until a type arrives.
   */
  int currentType = 0;

  /**
   * True once the title line has been drawn for the current scan, so later updates skip redrawing
   * it. For planets and starbases it also skips clearing the data terminal. clearScreen resets it.
   */
  boolean screenTitle = false;
  
  JButton button;
  
  private BrivoZa brivoZa;
  
  boolean showingInventory = false;
  
  boolean odometerPage = false;
  
  /**
   * Last heading and pitch strings received. They are only overwritten when a message carries the
   * tag, so the displayed values survive partial updates.
   */
  String hdg = null;
  String pch = null;
  
  /**
   * Identifier from the last scancode tag. It is used both to request class data from the server
   * and to set the scanner display lock.
   */
  String currentScanCode;
  
  /**
   * Last known target position. displayBaseScanData and the planet layout use it when a message
   * omits coordinates, so it must already be set before a message without x, y or z is drawn.
   */
  XmlPosition tgtPos = null;
  
  /**
   * Keeps the BrivoZa reference, which is needed to reach the scanner display, the data terminal,
   * the current position and the server connection.
   */
  public XmlScanTerm(BrivoZa xt, String title, int rows, int cols)
    {
    super(xt, title, rows, cols);
    brivoZa = xt;
    
    }


  /**
   * Besides blanking the grid, this resets per-scan state so the next processData call treats the
   * object as new. It redraws the title, forgets the scan code and sets the type to -1.
   */
  public void clearScreen()
    {
    if (debug) System.out.println("XmlScanTerm.clearScreen:enter");
    super.clearScreen();
    screenTitle = false;
    showingInventory = false;
    odometerPage = false;
    // clear the compass and unlock the players scanner display
    hdg = null;
    pch = null;
    
    if (debug) System.out.println("XmlScanTerm.clearScreen:one");
    // brivoZa is assigned only after super() returns, so a call made during superclass
    // construction sees it as null.
    if (brivoZa != null)
      {
      brivoZa.scanner.scannerDisplay.clearOurScanLock();
      }
    if (debug) System.out.println("XmlScanTerm.clearScreen:exit");
    currentScanCode = null;
    currentType = -1;
    }
  
  
  /**
   * Handles one XML message. Null or empty input, and input not starting exactly with <scandata>,
   * is ignored. Tags shared by every layout are read first; each case then reads its own tags and
   * draws only the rows it owns, so repeated updates overwrite values in place.
   */
  public void processData(String xmlData)
    {
    int lastRow = 0;
    
    String tagData1 = null;
    String type = null;
    String x = null;
    String y = null;
    String z = null;
    String name = null;
    String dist = null;
    String dmg = null;
    String gold = null;
    String codes = null;
    String shipClass = null;
    String we = null;   // warp energy
    String ie = null;   // impulse energy
    String pu = null;   // power usage
    String warp = null; 
    String sh = null;   // sheilds
    String ph = null;   // phasors
    String tp = null;   // torpedoes
    String dc = null;   // damage control
    String ls = null;   // life support
    String anti = null; // anti matter
    String dr = null;   // drones
    String mn = null;   // mines
    String cl = null;
    String creator = null;
    String remains = null;
    String energy = null;
    String locked = null;
    String tgtx = null;
    String tgty = null;
    String tgtz = null;
    String tgtname = null;
    String classletter = null;

    if ((xmlData == null) || (xmlData.length() == 0))
      {
      return;
      }
    
    XmlStruct xmlStruct = new XmlStruct(xmlData);
    
    
    // The prefix test is exact, so leading whitespace before <scandata> makes the message be
    // dropped.
    if (xmlData.startsWith("<scandata>") == false)
      {
      return;
      }
    
    type = xmlStruct.getTagData("type");
    x = xmlStruct.getTagData("x");
    y = xmlStruct.getTagData("y");
    z = xmlStruct.getTagData("z");
    name = xmlStruct.getTagData("name");
    dist = xmlStruct.getTagData("dist");

    // The scan code is replaced only when the tag is present, so follow-up messages keep the code
    // from the first one.
    tagData1 = xmlStruct.getTagData("scancode");
    if (tagData1 != null)
      {
      currentScanCode = tagData1;
      }
    
    if ((type != null) && (type.length() > 0))
      {
      // An empty type keeps the previous type. A non-numeric type makes Integer.parseInt throw
      // NumberFormatException out of this method.
      currentType = Integer.parseInt(type);
      }
    

    // The switch uses the stored type, not this message's tag, so an update without a type tag is
    // drawn with the previous layout.
    switch (currentType)
      {
      
      case 1: // Planet
      case 2: // Starbase
	{
	dist = xmlStruct.getTagData("dist");
	dmg = xmlStruct.getTagData("dmg");
	gold = xmlStruct.getTagData("gold");
	codes = xmlStruct.getTagData("codes");

	// On the first planet or starbase message the title is drawn and the data terminal is cleared.
	// Later updates leave both alone.
	if (screenTitle == false)
	  {
	  if (currentType == 1)
	    {
	    putCN(0,15,"Scanning Planet");
	    }
	  else if (currentType == 2)
	    {
	    putCN(0,15,"Scanning Starbase");
	    }
	  else
	    {
	    putCN(0,15,"Scanning Unknown Object");
	    }
	  screenTitle = true;
	  brivoZa.dataTerm.clearScreen();
	  }
	if ((name != null) && (name.length() > 0))
	  {
	  put(2,0, "Name :");
	  put(2,12, name);
	  }

          // Without an x tag, range and heading are computed from the previous tgtPos. The y and z
          // values are passed exactly as read.
          if (x != null)
	    {
	    tgtPos=new XmlPosition(x,y,z);
	    }
	  put(3, 0, "Range To:");
	  // The range is cast to int, which truncates: 1234.9 displays as 1234.
	  putRJ(3, 12, ""+(int)brivoZa.currentPosition.rangeTo(tgtPos),8);
	  XmlCourse tgtCourse = (brivoZa.currentPosition.getCourse(tgtPos));
	  put(4, 0, "HD:");
	  putRJ(4, 12, tgtCourse.toString(),8);
          
	if ((dmg != null) && (dmg.length() > 0))
	  {
	  put(5,0, "Damage :");
	  putRJ(5,12, dmg,4);
	  }
	if ((gold != null) && (gold.length() > 0))
	  {
	  put(6,0, "Gold :");
	  putRJ(6,12, gold,8);
	  }
	if ((codes != null) && (codes.length() > 0))
	  {
	  put(7,0, "CODES :");
	  put(7,12, codes);
	  }
	}
	break;

      case 3: // Ship
	{
	// Ship layout uses fixed rows 2 to 18, with most values at column 17. Each row is drawn only
	// when its tag is non-empty, except torpedoes, mines and drones, which are drawn whenever the
	// tag exists, even if it is empty.
	shipClass = xmlStruct.getTagData("class");
	classletter = xmlStruct.getTagData("classletter");
	we = xmlStruct.getTagData("we");   // warp energy
	ie = xmlStruct.getTagData("ie");   // impulse energy
	pu = xmlStruct.getTagData("pu");   // power usage
	warp = xmlStruct.getTagData("warp");
	sh = xmlStruct.getTagData("sh");   // sheilds
	ph = xmlStruct.getTagData("ph");   // phasors
	dmg = xmlStruct.getTagData("dmg"); // damage
	tp = xmlStruct.getTagData("tp");   // torpedoes
	dc = xmlStruct.getTagData("dc");   // damage control
	ls = xmlStruct.getTagData("ls");   // life support
	anti = xmlStruct.getTagData("anti");// anti matter
	dr = xmlStruct.getTagData("dr");   // drones
	mn = xmlStruct.getTagData("mn");   // mines
	cl = xmlStruct.getTagData("cl");   // cloak
	gold = xmlStruct.getTagData("gold");
	
	// Heading and pitch update the shared fields, so values from an earlier message stay on rows
	// 17 and beyond when a later one omits them.
	tagData1 = xmlStruct.getTagData("hdg");
	if (tagData1 != null)
	  {
	  hdg = tagData1;
	  }
	tagData1 = xmlStruct.getTagData("pch");
	if (tagData1 != null)
	  {
	  pch = tagData1;
	  }
          
	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Ship");
	  screenTitle = true;
	  }
	if ((name != null) && (name.length() > 0))
	  {
	  put(2,0, "Name :");
	  put(2,17, name);
	  }
	if ((shipClass != null) && (shipClass.length() > 0))
	  {
	  put(3,0, "Class");
	  put(3,17, shipClass);
	  }
	if ((we != null) && (we.length() > 0))
	  {
	  put(4,0, "Warp Energy:");
	  putLJ(4,17, we,3);
	  }
	if ((ie != null) && (ie.length() > 0))
	  {
	  put(5,0, "Impulse Energy:");
	  putLJ(5,17, ie,3);
	  }
	if ((pu != null) && (pu.length() > 0))
	  {
	  put(6,0, "Power Used:");
	  putLJ(6,17, pu,3);
	  }
	if ((warp != null) && (warp.length() > 0))
	  {
	  put(7,0, "Warp:");
	  putLJ(7,17, warp,2);
	  }
	if ((sh != null) && (sh.length() > 0))
	  {
	  put(8,0, "Sheilds:");
	  putLJ(8,9, sh,3);
	  }
	if ((cl != null) && (cl.length() > 0))
	  {
	  put(8,15, "Cloak:");
	  putLJ(8,22, cl,2);
	  }
	if ((ph != null) && (ph.length() > 0))
	  {
	  put(9,0, "Phasers:");
	  putLJ(9,10, ph,2);
	  }
	if (tp != null)
	  {
	  put(9,15, "Torps:");
	  putRJ(9,22, tp,2);
	  }
	if (mn != null)
	  {
	  put(10,0, "Mines:");
	  putRJ(10,10, mn,2);
	  }
	if (dr != null)
	  {
	  put(10,15, "Drones:");
	  putRJ(10,22, dr,2);
	  }
	if ((dmg != null) && (dmg.length() > 0))
	  {
	  put(11,0, "Damage:");
	  putLJ(11,8, dmg,3);
	  }
	if ((ls != null) && (ls.length() > 0))
	  {
	  put(11,15, "Life Sup:");
	  putLJ(11,25, ls,3);
	  }
	if ((dc != null) && (dc.length() > 0))
	  {
	  put(12,0, "DamCtl:");
	  putLJ(12,8, dc,2);
	  }
	if ((anti != null) && (anti.length() > 0))
	  {
	  put(13,0, "Anti-Mater:");
	  putLJ(13,12, anti,8);
	  }
	if ((x != null) && (x.length() > 0))
	  {
	  put(14,0, "X:");
	  putRJ(14,17, x,8);
	  }
	if ((y != null) && (y.length() > 0))
	  {
	  put(15,0, "Y:");
	  putRJ(15,17, y,8);
	  }
	if ((z != null) && (z.length() > 0))
	  {
	  put(16,0, "Z:");
	  putRJ(16,17, z,8);
	  }
	if ((hdg != null) && (hdg.length() > 0))
	  {
	  put(17,0, "HD:");
	  putRJ(17,17, hdg,3);
	  }
	if ((pch != null) && (pch.length() > 0))
	  {
	  put(17,20, "'");
	  putLJ(17,21, pch,3);
	  }
	if ((gold != null) && (gold.length() > 0))
	  {
	  put(18,0, "Gold:");
	  putLJ(18,15, gold,8);
	  }
        // Each ship message with a classletter clears the data terminal. It then shows the class
        // description cached in classData under that letter, or asks the server for it.
        if (classletter != null)
          {
          // put up the class data page if available, otherwise ask the server for it
          brivoZa.dataTerm.clearScreen();
          String classDataString = (String)brivoZa.classData.get(classletter);
          if (classDataString == null)
            {
	    // The request uses the stored scan code, so that code must have arrived in this message or
	    // an earlier one.
	    brivoZa.sendToServer("&"+currentScanCode);
            }
          else
            {
            brivoZa.dataTerm.processData(classDataString);
            }
          }
	
        }
	break;
      
      case 4: // Drone
	{
	tagData1 = xmlStruct.getTagData("hdg");
	if (tagData1 != null)
	  {
	  hdg = tagData1;
	  }
	tagData1 = xmlStruct.getTagData("pch");
	if (tagData1 != null)
	  {
	  pch = tagData1;
	  }
	energy = xmlStruct.getTagData("energy");

	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Drone");
	  screenTitle = true;
	  }
        
        // displayBaseScanData always returns 7, so the drone heading lands on row 9.
        lastRow = displayBaseScanData(name, x, y, z, dist);
        
	displayHeading(hdg, pch, lastRow+2, 0);
	}
	break;

      // Types 5 and 22 share this layout and title.
      case 5: // Mine
      case 22:
	{
	creator = xmlStruct.getTagData("owner");
	energy = xmlStruct.getTagData("energy");

	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Mine");
	  screenTitle = true;
	  }

        lastRow = displayBaseScanData(name, x, y, z, dist);
	// With lastRow 7, owner goes on row 9 and energy on row 10.
	put(lastRow+2,0, "Owner:");
	put(lastRow+2,9, creator);
	put(lastRow+3,0, "Energy:");
	put(lastRow+3,9, energy);
        
	}
	break;

      case 6: // Torpedo
	{
	warp = xmlStruct.getTagData("warp");
	creator = xmlStruct.getTagData("owner");
	energy = xmlStruct.getTagData("energy");

	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Torpedo");
	  screenTitle = true;
	  }

        lastRow = displayBaseScanData(name, x, y, z, dist);
        
        // Starting at row 9, the post-increments place warp, owner and energy on rows 9, 10 and
        // 11.
        lastRow+=2;
        
	put(lastRow,0, "Warp:");
	put(lastRow++,9, warp);
	put(lastRow,0, "Owner:");
	put(lastRow++,9, creator);
	put(lastRow,0, "Energy:");
	put(lastRow++,9, energy);
	
	}
	break;

      // Type 7 is titled as a buoy; types 23 and 25 are titled as mines. All three show only the
      // base block plus the owner on row 9.
      case 7:  // Buoy 
      case 23:
      case 25:
	{
	creator = xmlStruct.getTagData("owner");

	if (screenTitle == false)
	  {
	  if (currentType == 7)
	    {
	    putCN(0,15,"Scanning Buoy");
	    }
	  else
	    {
	    putCN(0,15,"Scanning Mine");
	    }
	  screenTitle = true;
	  }

        lastRow = displayBaseScanData(name, x, y, z, dist);
        
        lastRow+=2;
        
	put(lastRow,0, "Owner:");
	put(lastRow++, 9, creator);
	
	}
	break;

      case 8:  // Wormhole
      case 9:  // Asteroid Belt
      case 11: // Star
      case 12: // Nebula
      case 15: // Black Hole
      case 18: // Quasar
      case 19: // Pulsar
	{
	if (screenTitle == false)
	  {
	  switch (currentType)
	    {
	    case 8:
	      putCN(0,15,"Scanning Worm Hole");
	      break;
	    case 9:
	      putCN(0,15,"Scanning Asteroid Belt");
	      break;
	    case 11:
	      putCN(0,15,"Scanning Star");
	      break;
	    case 12:
	      putCN(0,15,"Scanning Nebula");
	      break;
	    case 15:
	      putCN(0,15,"Scanning Black Hole");
	      break;
	    case 18:
	      putCN(0,15,"Scanning Quasar");
	      break;
	    case 19:
	      putCN(0,15,"Scanning Pulsar");
	      break;
	    default:
	      break;
	    }
	  screenTitle = true;
	  }

        // The returned row is ignored because these objects show nothing below the base block.
        displayBaseScanData(name, x, y, z, dist);
        
	}
	break;

      case 10: // Debris
	{
	gold = xmlStruct.getTagData("gold");
	remains = xmlStruct.getTagData("remains");

	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Ship Debris");
	  screenTitle = true;
	  }

        // Gold and remains go on rows 9 and 10.
        lastRow = displayBaseScanData(name, x, y, z, dist);

	put(lastRow+2,0, "Gold:");
	putLJ(lastRow+2,9, gold,8);
	put(lastRow+3,0, "Remains:");
	put(lastRow+3,9, remains);
        
	}
	break;

      case 13: // Comet
	{
	warp = xmlStruct.getTagData("warp");

	tagData1 = xmlStruct.getTagData("hdg");
	if (tagData1 != null)
	  {
	  hdg = tagData1;
	  }
	tagData1 = xmlStruct.getTagData("pch");
	if (tagData1 != null)
	  {
	  pch = tagData1;
	  }

	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Comet");
	  screenTitle = true;
	  }

        // The comet heading goes on row 8 and warp on row 10.
        lastRow = displayBaseScanData(name, x, y, z, dist);
        
        lastRow+=1;
        
	displayHeading(hdg, pch, lastRow, 0);
        
	lastRow+=2;
	put(lastRow,0, "Warp:");
	put(lastRow++, 9, warp);
        
	}
	break;

      case 16: // Gold
	{
	gold = xmlStruct.getTagData("gold");
	creator = xmlStruct.getTagData("owner");

	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Gold");
	  screenTitle = true;
	  }

        // Unlike the other layouts, values here start at column 7.
        lastRow = displayBaseScanData(name, x, y, z, dist);

	put(lastRow+2,0, "Gold:");
	putLJ(lastRow+2,7, gold,8);
	put(lastRow+3,0, "Owner:");
	put(lastRow+3,7, creator);
        
        }
        break;
        
      // Observer layout: device data fills rows 2 to 7. When the message names a target, a
      // separator on row 8 and the observed ship's data on rows 10 to 20 follow.
      case 21: // Observer
	{
        
	tgtx = xmlStruct.getTagData("tgtx");
        tgty = xmlStruct.getTagData("tgty");
        tgtz = xmlStruct.getTagData("tgtz");
        tgtname = xmlStruct.getTagData("tgtname");
        shipClass = xmlStruct.getTagData("class");
        warp = xmlStruct.getTagData("warp");
	we = xmlStruct.getTagData("we");   // warp energy
	ie = xmlStruct.getTagData("ie");   // impulse energy
	pu = xmlStruct.getTagData("pu");   // power usage
	sh = xmlStruct.getTagData("sh");   // sheilds
	dmg = xmlStruct.getTagData("dmg"); // damage
	tp = xmlStruct.getTagData("tp");   // torpedoes
        ls = xmlStruct.getTagData("ls");   // life support
	anti = xmlStruct.getTagData("anti");// anti matter
	dr = xmlStruct.getTagData("dr");   // drones
	mn = xmlStruct.getTagData("mn");   // mines
        
	tagData1 = xmlStruct.getTagData("hdg");
	if (tagData1 != null)
	  {
	  hdg = tagData1;
	  }
	tagData1 = xmlStruct.getTagData("pch");
	if (tagData1 != null)
	  {
	  pch = tagData1;
	  }
        
	// The title is redrawn whenever the message has no target, even if a title was already drawn.
	if ((screenTitle == false) || (tgtx == null))
	  {
	  putCN(0,15,"Scanning Observer Device");
	  screenTitle = true;
	  }
        
        displayBaseScanData(name, x, y, z, dist);

        
        // Only tgtx is required to draw the target block. Labels are always drawn, while each
        // value appears only if its tag was present.
        if (tgtx != null)
          {
        
	  // show the observed target below the device data
	  putCN(8,15, "----------------");
	  put(10,0, "Name:");
	  if (tgtname != null) put(10,7, tgtname);
	  put(11,0, "Class:");
	  if (shipClass != null) put(11,7, shipClass);
	  put(12,0, "HD:");
	  if (hdg != null) putRJ(12,7, hdg,3);
	  put(12,11, "'");
	  if (pch != null) putRJ(12,12, pch,2);
	  put(13,0, "X:");
	  putRJ(13,3, tgtx,8);
	  put(14,0, "Y:");
	  if (tgty != null) putRJ(14,3, tgty,8);
	  put(15,0, "Z:");
	  if (tgtz != null) putRJ(15,3, tgtz,8);
	  put(16,0, "WE:");
	  if (we != null) putRJ(16,3, we,3);
	  put(16,15, "Warp:");
	  if (warp != null) putRJ(16,21, warp,5);
	  put(17,0, "IE:");
	  if (ie != null) putRJ(17,3, ie,3);
	  put(17,15, "Pwr:");
	  if (pu != null) putRJ(17,20, pu,3);
	  put(18,0, "Shields:");
	  if (sh != null) putRJ(18,9, sh,3);
	  put(18,15, "Damage:");
	  if (dmg != null) putRJ(18,25, dmg,3);
	  put(19,0, "Anti:");
	  if (anti != null) putRJ(19,9, anti,4);
	  put(19,15, "Life Sup:");
	  if (ls != null) putRJ(19,25, ls,3);
	  put(20,0, "Torps:");
	  if (tp != null) putRJ(20,7, tp,2);
	  put(20,10, "Mines:");
	  if (mn != null) putRJ(20,17, mn,2);
	  put(20,20, "Drones:");
	  if (dr != null) putRJ(20,28, dr,2);
       }
          

	}
	break;

      // Owner and locked state go on rows 9 and 10.
      case 24: // Mega Boy
	{
	creator = xmlStruct.getTagData("owner");
	locked = xmlStruct.getTagData("locked");

	if (screenTitle == false)
	  {
	  putCN(0,15,"Scanning Mega Boy");
	  screenTitle = true;
	  }

        lastRow = displayBaseScanData(name, x, y, z, dist);
        
	put(lastRow+2,0, "Owner:");
	put(lastRow+2,9, creator);
	put(lastRow+3,0, "Locked:");
	put(lastRow+3,9, locked);
        
	}
	break;

	
      // Unknown types, including the -1 set by clearScreen, draw nothing. The scan lock below
      // still runs.
      default:
	break;
		  
      }


    // lock the scanner display to the scanned object
    if (name != null)
      {
      // This runs after every branch, using the stored scan code, which may come from an earlier
      // message.
      brivoZa.scanner.scannerDisplay.setOurScanLock(name, currentScanCode);
      }
    

    }

  
    /**
     * Draws the block shared by most layouts: name on row 2, coordinates on rows 3 to 5, and range
     * and course on rows 6 and 7. It returns 7, the last row used, so callers can place extra rows
     * below it.
     */
    public int displayBaseScanData(String name, String x, String y, String z, String dist)
      {
      
     	if ((name != null) && (name.length() > 0))
	  {
	  put(2,0, "Name :");
	  put(2,8, name);
	  }
	if ((x != null) && (x.length() > 0))
	  {
	  put(3,0, "X:");
	  putRJ(3,10, x,8);
	  }
	if ((y != null) && (y.length() > 0))
	  {
	  put(4,0, "Y:");
	  putRJ(4,10, y,8);
	  }
	if ((z != null) && (z.length() > 0))
	  {
	  put(5,0, "Z:");
	  putRJ(5,10, z,8);
	  }

        // if x,y,z not supplied pick it up from the last target position
        if (x == null) x = tgtPos.getX()+"";
        // Each coordinate falls back independently. Given only x=100 while tgtPos was (5,6,7), the
        // new target becomes (100,6,7).
        if (y == null) y = tgtPos.getY()+"";
        if (z == null) z = tgtPos.getZ()+"";
        
        // plot target position using x,y,z passed
	if ((x != null) && (y != null) && (z != null))
	  {
	  // After the fallbacks all three values are non-null, so tgtPos is rebuilt on every call and
	  // kept for later messages.
	  tgtPos = new XmlPosition(x,y,z);
	  }
          
	put(6,0, "Distance:");
	// The range is measured from the player's current position to tgtPos and truncated to an int.
	putRJ(6,10, ""+(int)brivoZa.currentPosition.rangeTo(tgtPos),8);
	XmlCourse tgtCourse = (brivoZa.currentPosition.getCourse(tgtPos));
	put(7,0, "HD:");
	putRJ(7,10, tgtCourse.toString(),8);
        
        return 7;
        
      }
    
    
    /**
     * Draws one heading line starting at the given column. The label sits at the column, the
     * heading at column+7, a separator mark at column+11 and the pitch at column+12. The label and
     * separator appear even when a value is null.
     */
    public void displayHeading(String hdg, String pch, int row, int column)
      {
        put(row,column, "HD:");
        if (hdg != null)
          {
	  putRJ(row,column+7, hdg,3);
          }
	put(row,column+11, "'");
	
        if (pch != null)
          {
	  putRJ(row,column+12, pch,3);
          }

      }
    
    
    /**
     * Empty entry point; running the class does nothing.
     */
    public static void main(String[] args) 
      {
      }
  }

/*
 * Builds the scanner screen and turns the user's clicks and typed entries into display changes and
 * server commands. A square XmlScannerDisplay sits in the centre. Toggle buttons above it cycle
 * that display's modes. Controls below it turn a typed heading, typed coordinates or a chosen
 * known object into command strings sent through brivoZa. Optional macro button columns go at the
 * sides. actionPerformed dispatches each event by its source, and processScan passes incoming
 * tactical XML to the display. The egnoreEvent flag connects the typed-command paths to the object
 * selector's listener.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlPanel;
import ca.brivoza.common.XmlPosition;
import ca.brivoza.common.XmlRowColLayout;
import ca.brivoza.common.XmlStaticObject;
import ca.brivoza.common.XmlStruct;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/*
 * Class that displays the BrivoZa scanner.
 */

class XmlScanner extends XmlPanel implements ActionListener, FocusListener
{
	/**
	 * Text field foreground colours: dark green marks input that parsed and was sent, dark red
	 * marks input that failed; focusGained resets either field to black.
	 */
	private Color dkGreen = new Color(0,  102,  0);
	private Color dkRed   = new Color(102,  0,  0);

  // maximum number of macro buttons.
	public static final int MAX_MACROS = 48;
	
	// constants for ActionCommands
	
	private static String STAR_ACTION_COMMAND      = "star";
	private static String STARBASE_ACTION_COMMAND  = "starBase";

  /**
   * The two labels of the orientation button; actionPerformed compares the current label against
   * ACTUAL to decide which mode to switch to.
   */
  private static String ACTUAL   = "Actual";
  private static String RANGED   = "Ranged";


  public 	       HashMap         contacts    = new HashMap();
  public         XmlPosition     origin;

  // determine dimension of arrays to hold buttons.
  public  static final int       BUTTONS_PER_COL   = 20;
  public  static final int       COLS_PER_SIDE     = 3;

  /**
   * Sized 6 by 20, but the constructor fills only columns 0 and 1 (two-column setup) or 0 to 3
   * (four-column setup), rows 0 to the configured row count; a configured row count above
   * BUTTONS_PER_COL would index past the array.
   */
  public XmlMacroButton [][] macroButtons	     = new XmlMacroButton[COLS_PER_SIDE * 2][BUTTONS_PER_COL];

	public XmlScannerDisplay      scannerDisplay;
	/**
	 * Each toggle button's label text is also its state: actionPerformed reads the label, sets the
	 * next label in its cycle and writes the matching constant into scannerDisplay.
	 */
	public ca.brivoza.common.XmlButton orientation    = new ca.brivoza.common.XmlButton(ACTUAL, this);
	public ca.brivoza.common.XmlButton shipsHead      = new ca.brivoza.common.XmlButton("True", this);
	public ca.brivoza.common.XmlButton scanMode       = new ca.brivoza.common.XmlButton("Name", this);
  public ca.brivoza.common.XmlButton rangeRings     = new ca.brivoza.common.XmlButton("None", this);
  public JComboBox               rangeSelector;
  /**
   * Choices for the range combo box, kept as strings; setRange parses whichever one is selected,
   * and the first entry is the starting range.
   */
  public String []               ranges = new String [] {"20000", "15000", "10000",
                                                         "7500", "5000", "2500",
                                                         "1500", "1000" };

	public BrivoZa                 brivoZa;
  public String                  targetCoord = null;
  
  public JButton engage;
  public JTextField              newBearing;
  public JButton         goHere;
  public JTextField                  newCoords;

	/*
	 * Constructor for XmlScanner class.
	 */

	public XmlScanner(BrivoZa parent)
	{
		// save the main Object.
		
		brivoZa = parent;

    // create origin Object.

    origin = new XmlPosition();

    // create the combo boxes for known stars/star bases and for the scan range.

    parent.objectSelector = new JComboBox();
    rangeSelector  = new JComboBox(ranges);
    rangeSelector.addActionListener(this);

    // SETUP constuctor for Display ---------------------------------------------------
   
    // Set up main panel.

    setLayout(new BorderLayout());

    // Create the panel that will hold the scanner image
    
    JPanel scannerPanel = new JPanel(new XmlScannerLayout());
    scannerPanel.setPreferredSize(new Dimension(600, 600));
    
    // Create the scanner iamge and add it to the panel.
    scannerDisplay = new XmlScannerDisplay(parent);
    // Matches the combo box's default selection (index 0, "20000"), so the display and the
    // selector agree before any user choice.
    scannerDisplay.setScanRange(Double.parseDouble(ranges[0]));
    scannerPanel.add(scannerDisplay, BorderLayout.CENTER);
    requestFocus();
    
    // add the scanner image to the main panel
    add(scannerPanel, BorderLayout.CENTER);
    
  // Display some information.

		// Setup panel to hold information
		
		JPanel buttons = new JPanel(new XmlRowColLayout(XmlRowColLayout.LEFT, 3, 3));
    JPanel set = new JPanel(new BorderLayout());
    set.setBorder(new TitledBorder("Display Mode"));
    orientation.setBackground(Color.green);
    set.add(orientation);
    buttons.add("0,0", set);

    set = new JPanel(new BorderLayout());
    set.setBorder(new TitledBorder("Display Top Is"));
    shipsHead.setBackground(Color.green);
    set.add(shipsHead);
    buttons.add("0,1", set);

    set = new JPanel(new BorderLayout());
    set.setBorder(new TitledBorder("Identifier"));
    scanMode.setBackground(Color.green);
    set.add(scanMode);
    buttons.add("0,2", set);
    
    set = new JPanel(new BorderLayout());
    set.setBorder(new TitledBorder("Wep. Ranges"));
    rangeRings.setBackground(Color.green);
    // Weapon range rings only apply in the ranged display mode; the panel starts in Actual mode,
    // so this stays disabled until actionPerformed switches orientation to Ranged.
    rangeRings.setEnabled(false);
    set.add(rangeRings);
    buttons.add("0,3", set);
    
    JPanel buttonHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonHolder.add(buttons);
    
    // add to the main panel
    
    add(buttonHolder, BorderLayout.NORTH);


    // Set up a panel for the engine controls
    // Setup the controls panel.
 
    buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 3));
    
    set = new JPanel(new FlowLayout());
    // Input is split at the apostrophe by changeHeading, e.g. "090'10" or "090'-5".
    set.setBorder(new TitledBorder("Set Heading (### ' [+-] ##)"));
    set.add(newBearing = new JTextField(10));
    newBearing.addActionListener(this);
    // The focus listener restores a black foreground when the user returns to the field, clearing
    // the green or red result colour of the last attempt.
    newBearing.addFocusListener(this);
    
    set.add(engage = new JButton("Set"));
    engage.addActionListener(this);
    buttons.add(set);
    
    set = new JPanel(new FlowLayout());
    set.setBorder(new TitledBorder("Set Target Co-ord ( x y z )"));
    set.add(newCoords = new JTextField(20));
    newCoords.addActionListener(this);
    newCoords.addFocusListener(this);
    
    set.add(goHere = new JButton("Set"));
    goHere.addActionListener(this);
    buttons.add(set);

    set = new JPanel(new BorderLayout());
    set.setBorder(new TitledBorder("Steer Toward"));
    // The selector is stored on brivoZa but filled and listened to here; its items are cast to
    // XmlStaticObject when chosen.
    set.add(parent.objectSelector, BorderLayout.CENTER);
    parent.objectSelector.addActionListener(this);
    buttons.add(set);

    set = new JPanel(new BorderLayout());
    set.setBorder(new TitledBorder("Set Range"));
    set.add(rangeSelector, BorderLayout.CENTER);
    rangeSelector.addActionListener(this);
    buttons.add(set);
    
    
    buttonHolder = new JPanel(new FlowLayout(FlowLayout.CENTER));
    buttonHolder.add(buttons);
    
    
    // add to the main panel
    
    add(buttonHolder, BorderLayout.SOUTH);

    // *********************************************************************
    
    // Add the macro buttons.
    
    XmlMacroButton mb      = null;
    XmlMacroButton mb1     = null;


		// A column count of 2 puts one macro column on each side, 4 puts two per side; any other
		// positive value adds no macro buttons.
		if (brivoZa.xmlProperties.getNumMacroButtonCols() > 0)
    {
    	int buttonsPerRow = brivoZa.xmlProperties.getNumMacroButtonRows();
      Font font           = new Font("Dialog", Font.BOLD, 12);

      if (brivoZa.xmlProperties.getNumMacroButtonCols() == 2)
      {
      	buttons = new JPanel(new GridLayout(buttonsPerRow, 1, 3, 3));
        for (int m = 0; m < buttonsPerRow; m++)
        {
        	// The second argument encodes column and row, e.g. column 0 row 5 gives "Macro
        	// [0][5]".
        	mb = macroButtons[0][m] = new XmlMacroButton(parent, "Macro ["+0+"]"+"["+m+"]");
        	buttons.add(mb);
        	// A button with null or blank content is disabled, so an empty macro slot cannot be
        	// clicked.
        	if (mb.getContent() == null || mb.getContent().trim().length() == 0) mb.setEnabled(false);
        	mb.setFont(font);
        }
      	add(buttons, BorderLayout.WEST);

      	buttons = new JPanel(new GridLayout(buttonsPerRow, 1, 3, 3));
        for (int m = 0; m < buttonsPerRow; m++)
        {
        	mb = macroButtons[1][m] = new XmlMacroButton(parent, "Macro ["+1+"]"+"["+m+"]");
        	buttons.add(mb);
        	if (mb.getContent() == null || mb.getContent().trim().length() == 0) mb.setEnabled(false);
        	mb.setFont(font);
        }
      	add(buttons, BorderLayout.EAST);
      }
      else if (brivoZa.xmlProperties.getNumMacroButtonCols() == 4)
      {
      	// The two-wide grid fills row by row, so each loop pass places a column 0 button and then
      	// its column 1 partner side by side.
      	buttons = new JPanel(new GridLayout(buttonsPerRow, 2, 3, 3));
        for (int m = 0; m < buttonsPerRow; m++)
        {
        	mb = macroButtons[0][m] = new XmlMacroButton(parent, "Macro ["+0+"]"+"["+m+"]");
        	buttons.add(mb);
        	if (mb.getContent() == null || mb.getContent().trim().length() == 0) mb.setEnabled(false);
        	mb.setFont(font);
        	
        	mb1 = macroButtons[1][m] = new XmlMacroButton(parent, "Macro ["+1+"]"+"["+m+"]");
        	buttons.add(mb1);
        	if (mb1.getContent() == null || mb1.getContent().trim().length() == 0) mb1.setEnabled(false);
        	mb1.setFont(font);
        }
      	add(buttons, BorderLayout.WEST);

      	buttons = new JPanel(new GridLayout(buttonsPerRow, 2, 3, 3));
        for (int m = 0; m < buttonsPerRow; m++)
        {
        	mb = macroButtons[2][m] = new XmlMacroButton(parent, "Macro ["+2+"]"+"["+m+"]");
        	buttons.add(mb);
        	if (mb.getContent() == null || mb.getContent().trim().length() == 0) mb.setEnabled(false);
        	mb.setFont(font);
        	
        	mb1 = macroButtons[3][m] = new XmlMacroButton(parent, "Macro ["+3+"]"+"["+m+"]");
        	buttons.add(mb1);
        	if (mb1.getContent() == null || mb1.getContent().trim().length() == 0) mb1.setEnabled(false);
        	mb1.setFont(font);
        }
      	add(buttons, BorderLayout.EAST);
      }
    }
 }

  /**
   * Set just before a typed heading or coordinate command clears the object selector, so the
   * selector's next action event is skipped and the flag is reset instead of steering toward a
   * selection.
   */
  boolean egnoreEvent = false;

  public void actionPerformed(ActionEvent ae)
  {
  	Object object = ae.getSource();
    if (object == orientation)
    {
    	if (orientation.getText().equals(ACTUAL))
      {
        orientation.setText(RANGED);
        scannerDisplay.displayMode = XmlScannerDisplay.RANGE_BASED;
        rangeRings.setEnabled(true);
      }
      else
      {
        orientation.setText(ACTUAL);
        scannerDisplay.displayMode = XmlScannerDisplay.ACTUAL;
        rangeRings.setEnabled(false);
      }
      scannerDisplay.repaint();
    }
    else if (object == rangeRings)
    {
      // Cycles None → Phasers → Torps → Both → None.
      if (rangeRings.getText().equals("None"))
      {
        rangeRings.setText("Phasers");
        scannerDisplay.wepRangRings = XmlScannerDisplay.PHASER;
      }
      else if (rangeRings.getText().equals("Phasers"))
      {
        rangeRings.setText("Torps");
        scannerDisplay.wepRangRings = XmlScannerDisplay.TORPS;
      }
      else if (rangeRings.getText().equals("Torps"))
      {
        rangeRings.setText("Both");
        scannerDisplay.wepRangRings = XmlScannerDisplay.BOTH;
      }
      else if (rangeRings.getText().equals("Both"))
      {
        rangeRings.setText("None");
        scannerDisplay.wepRangRings = XmlScannerDisplay.NONE;
      }
      scannerDisplay.repaint();
    }
    else if (object == shipsHead)
    {
    	if (shipsHead.getText().equals("True"))
      {
        shipsHead.setText("Head");
        scannerDisplay.displayHeading = XmlScannerDisplay.SHIPS_HEAD;
      }
      else
      {
      	shipsHead.setText("True");
        scannerDisplay.displayHeading = XmlScannerDisplay.ZEROS;
      }
      scannerDisplay.repaint();
    }
    else if (object == scanMode)
    {
    	// Cycles Name → Scan Letter → Both → Class Name → Name.
    	if (scanMode.getText().equals("Name"))
      {
        scanMode.setText("Scan Letter");
        scannerDisplay.scanMode = XmlScannerDisplay.SCAN_LET;
      }
      else if (scanMode.getText().equals("Scan Letter"))
      {
        scanMode.setText("Both");
        scannerDisplay.scanMode = XmlScannerDisplay.BOTH;
      }
      else if (scanMode.getText().equals("Both"))
      {
        scanMode.setText("Class Name");
        scannerDisplay.scanMode = XmlScannerDisplay.TGT_CLASS;
      }
      else if (scanMode.getText().equals("Class Name"))
      {
        scanMode.setText("Name");
        scannerDisplay.scanMode = XmlScannerDisplay.TGT_NAME;
      }
      scannerDisplay.repaint();
    }
    else if (object == brivoZa.objectSelector)
    {
        // A real selection steers toward the object and clears both typed fields so they do not
        // show a different course.
        if (!egnoreEvent)
		{
			goToObject((XmlStaticObject)brivoZa.objectSelector.getSelectedItem());
			newBearing.setText("");
			newCoords.setText("");
		}
		else
		{
			egnoreEvent = false;
		}
	}
	else if (object == rangeSelector)
    {
    	// The range combo is registered as a listener twice in the constructor, so this branch can
    	// run twice for one change; setting the same range again gives the same result.
    	setRange((String)rangeSelector.getSelectedItem());
		scannerDisplay.repaint();
	}
	else if (object == engage || object == newBearing)
	{
		changeHeading();
		egnoreEvent = true;
		// Deselecting stops the selector from showing a target that no longer matches the typed
		// course; the flag was set first so the event this may raise is ignored.
		brivoZa.objectSelector.setSelectedIndex(-1);
	}
	else if (object == goHere || object == newCoords)
	{
	    gotoCoords();
	  	egnoreEvent = true;
	  	brivoZa.objectSelector.setSelectedIndex(-1);
	}
	// Every event, even an unmatched one, returns keyboard focus to the scanner display.
	brivoZa.scanner.scannerDisplay.requestFocus();
  }

  public Dimension getMinimumSize()
  {
    return new Dimension(1000, 1000);
  }

    public void gotoCoords()
    {
    	// parse entered data, checking for valid data.
    	
    	String str        = null;
    	StringBuffer sb = new StringBuffer();
    	StringTokenizer st = new StringTokenizer(newCoords.getText(), " ,");
    	try
		{
			sb.append("I ");
			sb.append(str = st.nextToken().trim());
			Double.parseDouble(str);
			sb.append(" ");
			sb.append(str = st.nextToken().trim());
			Double.parseDouble(str);
			sb.append(" ");
			sb.append(str = st.nextToken().trim());
			Double.parseDouble(str);
			sb.append("\r");
			changeDirToCmd(sb.toString());
			newCoords.setForeground(dkGreen);
			newBearing.setText("");   // assume that they wanted to clear this
			newBearing.setForeground(Color.black);
		}
		catch (Exception e)
		{
			newCoords.setForeground(dkRed);
		}
    }


	public void changeDirToCmd(String cmd)
	{
		String warpSpeed = brivoZa.shipStatsDisplay.warp.getText();
		brivoZa.sendToServer("@0\r"); // drop to imp
		brivoZa.sendToServer(cmd); // add cmd
		brivoZa.sendToServer("@"+Math.abs(Double.parseDouble(warpSpeed))+"\r"); // restore warp speed
	}

	public void changeDirToCmd(char ch)
	{
		// Passes a single character straight through, with no warp drop or restore around it.
		brivoZa.sendCharToServer(ch);
	}


    /**
     * Splits the text at the apostrophe into two numbers and sends "! a'b\r", e.g. "090 ' -5"
     * gives "! 090'-5\r". A missing part or a non-number turns the field red and sends nothing.
     */
    public void changeHeading()
    {
    	// parse entered data, checking for valid data.
    	String str        = null;
    	StringBuffer sb = new StringBuffer();
    	StringTokenizer st = new StringTokenizer(newBearing.getText(), "'");
    	try
		{
			sb.append("! ");
			sb.append(str = st.nextToken().trim());
			Double.parseDouble(str);
			sb.append("'");
			sb.append(str = st.nextToken().trim());
			Double.parseDouble(str);
			sb.append("\r");
			changeDirToCmd(sb.toString());
			newBearing.setForeground(dkGreen);
			newCoords.setText("");   // assume that they wanted to clear this
			newCoords.setForeground(Color.black);
		}
		catch (Exception e)
		{
			newBearing.setForeground(dkRed);
		}
    }


    public void setRange(String range)
    {
    	double r = 0.0;
    	try
    	{
    		r = Double.parseDouble(range);
    	}
		catch(Exception e)
		{
			// Text that is not a number falls back to a range of 14000.
			r = 14000;
		}
    	scannerDisplay.setScanRange(r);
	}

 // Navagate to or set course for a specific object.

  public void goToObject(XmlStaticObject knownObject)
  {
    XmlPosition pos  = null;
    StringBuffer sb = new StringBuffer();

    // A null item, as after the selector is cleared with setSelectedIndex(-1), sends nothing.
    if (knownObject != null)
    {
		pos = knownObject.getPosition();
		sb.append("I ");
		// Coordinates are truncated toward zero by the int cast, e.g. 123.9 becomes 123 and -4.7
		// becomes -4.
		sb.append((int)pos.getX());
		sb.append(" ");
		sb.append((int)pos.getY());
		sb.append(" ");
		sb.append((int)pos.getZ());
		sb.append("\r");

      	try
		{
	  		changeDirToCmd(sb.toString());
		}
		catch (Exception e)
		{
	    	e.printStackTrace();
		}
	}
  }


  /**
   * Parses the XML, collects the nodes with the tactical tag and hands the list to the display.
   * Any parse or processing exception is printed and the display keeps its previous data.
   */
  public void processScan(String xmlData)
  {
    try
    {
      // Create our XmlStruct Object from the XmlData.
      XmlStruct xmlStruct = new XmlStruct(xmlData);

      ArrayList nodes = xmlStruct.getAllNodes(XmlTags.TACTICAL_TAG);
      scannerDisplay.processTacticalData(nodes);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }// end of processScan method

    /**
     * Reset to black so a stale green or red result colour is gone once the user starts editing
     * again.
     */
    public void focusGained(FocusEvent e)
    {
    	if (e.getSource() == newBearing)
		{
			newBearing.setForeground(Color.black);
		}
		else if (e.getSource() == newCoords)
		{
			newCoords.setForeground(Color.black);
		}
	}
 
    public void focusLost(FocusEvent e)
    {
    }
  
} // end of XmlScanner class definition

/*
 * Builds a Swing panel that shows one ship's status in stacked titled sub-panels for navigation,
 * environment, combat, engineering, fuel, macro buttons and auxiliary controls, then keeps it
 * current from XML messages. The constructor fixes the layout once, adding drone, mine and cloak
 * rows and a crystal bar only when XmlShipClasses reports them for the class letter.
 * processShipData parses one message and updates each widget whose tag is present with non-empty
 * text; absent tags leave the old value on screen. Flags such as docked, orbiting, transwarp and
 * cloakOn persist between messages, and many updates reach into the owning BrivoZa's message and
 * warning displays, scanner and current position. Button clicks are routed to the scanner and the
 * two terminals.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlBarIndicator;
import ca.brivoza.common.XmlDebug;
import ca.brivoza.common.XmlLabel;
import ca.brivoza.common.XmlPanel;
import ca.brivoza.common.XmlPosition;
import ca.brivoza.common.XmlRowColLayout;
import ca.brivoza.common.XmlRowLayout;
import ca.brivoza.common.XmlShipClasses;
import ca.brivoza.common.XmlStruct;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class XmlShipStatsDisplay extends JPanel implements ActionListener {
	/**
	 * Filled only from the class tag in processShipData, so it stays null until a message carries
	 * that tag.
	 */
	String shipClass;
	String classLetter;
	String shipName;
	XmlBarIndicator shieldPower;
	XmlBarIndicator lifeSupport;
	XmlBarIndicator damage;
	/**
	 * The three coordinate labels hold the text that getPosition parses back into numbers.
	 */
	XmlLabel xValue = new XmlLabel(XmlLabel.NAV_POS, JLabel.RIGHT);
	XmlLabel yValue = new XmlLabel(XmlLabel.NAV_POS, JLabel.RIGHT);
	XmlLabel zValue = new XmlLabel(XmlLabel.NAV_POS, JLabel.RIGHT);
	XmlLabel warpEnergy = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel impulseEnergy = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel reservePower = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel phasers = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel torpsLoaded = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel heading = new XmlLabel(XmlLabel.HEADING, JLabel.RIGHT);
	XmlLabel warp = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel damageControl = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlBarIndicator antiMatter;
	XmlBarIndicator crystals;
	XmlLabel drones = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel mines = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel cloak = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel torpsInMag = new XmlLabel(XmlLabel.COUNTER, JLabel.RIGHT);
	XmlLabel warpLabel;
	String targetName;
	/**
	 * Heading and pitch are kept apart because each may arrive in a different message;
	 * displayHeading always joins the latest of both.
	 */
	String hdg = "000";
	String pitch = "00";
	XmlLabel torpsLabel;
	XmlLabel phaserLabel;
	BrivoZa brivoZa;
	/**
	 * Set from the dock/orbit tag and reset, together with the warning display, the next time a
	 * warp value arrives.
	 */
	boolean orbiting = false;
	boolean docked = false;
	/**
	 * Each incoming warp value is compared with this; for example, with maxWarp 0 and warp 3.5,
	 * 3.5 > 0, so the warp label turns red unless transwarp is true.
	 */
	double maxWarp = 0;
	boolean transwarp = false;
	boolean cloakOn = false;
	boolean raisingShields = false;
	
	/**
	 * Sizes the macroButton array; the constructor fills slots 0 to 5 in order.
	 */
	public static final int MAX_MACROS = 6;
	public XmlMacroButton[] macroButton = new XmlMacroButton[MAX_MACROS];
	
	public JButton refresh;
	public JButton aux1;
	public JButton fontUp;
	public JButton fontDn;
	public JLabel shieldLabel;
	public JLabel crystalLabel;
	
	/**
	 * The border shows only the ship name here because shipClass is not known until a message
	 * supplies it. The sub-panels are added in the order they appear, and XmlRowLayout stacks them
	 * in that order.
	 */
	public XmlShipStatsDisplay(BrivoZa brivoZa, String shipName, String classLetter) {
		
		this.brivoZa = brivoZa;
		this.shipName = shipName;
		this.classLetter = classLetter;
		setLayout(new XmlRowLayout(0, 0));
		setBorder(new TitledBorder(shipName));
		// Children are placed by "row,col" string keys, so "1,3" is row 1, column 3.
		XmlPanel navPanel = new XmlPanel(new XmlRowColLayout(XmlRowColLayout.LEFT, 10, 3));
		navPanel.setBorder(XmlPanel.BORDER_TITLED, "Navigation");
		navPanel.add("0,0", new XmlLabel("X"));		
		navPanel.add("0,1", xValue);
		navPanel.add("1,0", new XmlLabel("Y"));
		navPanel.add("1,1", yValue);
		navPanel.add("2,0", new XmlLabel("Z"));
		navPanel.add("2,1", zValue);
		navPanel.add("0,2", new XmlLabel("Course"));
		navPanel.add("0,3", heading);
		navPanel.add("1,2", warpLabel = new XmlLabel("Warp"));
		navPanel.add("1,3", warp);
		add(navPanel);
		
		XmlPanel mPanel = new XmlPanel(new XmlRowColLayout(XmlRowColLayout.GROW_LAST));
		mPanel.setBorder(XmlPanel.BORDER_TITLED, "Environment");
		mPanel.add("0,0", shieldLabel = new JLabel("Sheilds"));
		mPanel.add("0,1", shieldPower = new XmlBarIndicator());
		shieldPower.setHasPercent(true);
		mPanel.add("1,0", new JLabel("Life Sup."));
		mPanel.add("1,1", lifeSupport = new XmlBarIndicator());
		lifeSupport.setHasPercent(true);
		mPanel.add("2,0", new JLabel("Damage"));
		// The damage bar's scale runs to 200, and the set points 25 and 100 mark its colour bands
		// in GREEN_YELLOW_RED mode.
		mPanel.add("2,1", damage = new XmlBarIndicator(200));
		damage.setMode(XmlBarIndicator.GREEN_YELLOW_RED);
		damage.setSetPoints(25,100);
		
		add(mPanel);
		
		XmlPanel weaponsPanel = new XmlPanel(new XmlRowColLayout(XmlRowColLayout.LEFT, 10, 3));
		weaponsPanel.setBorder(XmlPanel.BORDER_TITLED, "Combat Control");
		weaponsPanel.add("0,0", phaserLabel = new XmlLabel("Phaser Strength "));
		weaponsPanel.add("0,1", phasers);
		weaponsPanel.add("1,0", torpsLabel = new XmlLabel("Torps Loaded"));
		weaponsPanel.add("1,1", torpsLoaded);
		weaponsPanel.add("2,0", new XmlLabel("Torps In Mag."));
		weaponsPanel.add("2,1", torpsInMag);
		
		// Starts after the three fixed rows so that optional rows pack without gaps; a class with
		// mines but no drones puts mines at row 3 and cloak, if any, at row 4.
		int row = 3;
		if (XmlShipClasses.hasDrones(classLetter)) {
			weaponsPanel.add( row + ",0", new XmlLabel("Drones In Mag."));
			weaponsPanel.add( row + ",1", drones);
			row++;
		}
			
		if (XmlShipClasses.hasMines(classLetter)) {
			weaponsPanel.add(row + ",0", new XmlLabel("Mines In Mag."));
			weaponsPanel.add( row + ",1", mines);
			row++;
		}
		
		if (XmlShipClasses.hasCloak(classLetter)) {
			weaponsPanel.add(row + ",0", new XmlLabel("Cloak"));
			weaponsPanel.add(row + ",1", cloak);
			row++;
		}
		
		add(weaponsPanel);
		
		XmlPanel engPanel = new XmlPanel(new XmlRowColLayout(XmlRowColLayout.LEFT, 10, 3));
		engPanel.setBorder(XmlPanel.BORDER_TITLED, "Engineering");
		engPanel.add("0,0", new XmlLabel("Warp Energy"));
		engPanel.add("0,1", warpEnergy);
		engPanel.add("1,0", new XmlLabel("Impulse Energy"));
		engPanel.add("1,1", impulseEnergy);
		engPanel.add("2,0", new XmlLabel("Reserve Power"));
		engPanel.add("2,1", reservePower);
		engPanel.add("3,0", new XmlLabel("Damage Control"));
		engPanel.add("3,1", damageControl);

		add(engPanel);
		
		XmlPanel fuelPanel = new XmlPanel(new XmlRowColLayout(XmlRowColLayout.GROW_LAST));
		fuelPanel.setBorder(XmlPanel.BORDER_TITLED, "Fuel");
		fuelPanel.add("0,0", new XmlLabel("A-Matter"));
		fuelPanel.add("0,1", antiMatter = new XmlBarIndicator(5000));
		antiMatter.setSetPoints(1000, 2500);
		
		// When mc is 0 or less, crystals and crystalLabel stay null, and processShipData checks
		// crystals before touching either one.
		int mc = XmlShipClasses.getMaxCrystals(classLetter);
		if (mc > 0) {
			fuelPanel.add("1,0", crystalLabel = new XmlLabel("Crystals"));
			fuelPanel.add("1,1", crystals = new XmlBarIndicator(mc));
			// Integer division sets the points at a quarter and a half of capacity; mc = 1000
			// gives 250 and 500, and mc = 7 gives 1 and 3.
			crystals.setSetPoints((mc / 4), (mc / 2));
			// The label starts red and turns black only once a message reports a positive crystal
			// count.
			crystalLabel.setForeground(Color.red);
		} 
		add(fuelPanel);
		
		XmlPanel buttonPanel = new XmlPanel(new XmlRowLayout());
		buttonPanel.setBorder(XmlPanel.BORDER_TITLED, "Engineering Controls");
		buttonPanel.add(macroButton[0] = new XmlMacroButton(brivoZa, "Button 1"));
		buttonPanel.add(macroButton[1] = new XmlMacroButton(brivoZa, "Button 2"));
		buttonPanel.add(macroButton[2] = new XmlMacroButton(brivoZa, "Button 3"));
		buttonPanel.add(macroButton[3] = new XmlMacroButton(brivoZa, "Button 4"));
		buttonPanel.add(macroButton[4] = new XmlMacroButton(brivoZa, "Button 5"));
		buttonPanel.add(macroButton[5] = new XmlMacroButton(brivoZa, "Button 6"));
		
		add(buttonPanel);
		
		XmlPanel set = new XmlPanel(new XmlRowLayout());
		set.setBorder(XmlPanel.BORDER_TITLED, "Aux. Controls");
		refresh = new JButton("Refresh");
		refresh.addActionListener(this);
		set.add(refresh);
		
		// No listener is registered on aux1 here, so actionPerformed never receives its clicks.
		aux1 = new JButton("Alarm");
		aux1.setEnabled(true);
		set.add(aux1);
		
		// A one-row, two-column grid keeps the two font buttons side by side as one cell of the
		// aux panel.
		JPanel fonts = new JPanel(new GridLayout(1,2,0,0));
		fontUp = new JButton("FONT");
		fontUp.addActionListener(this);
		fonts.add(fontUp);
		fontUp.setEnabled(true);
		fontDn = new JButton("font");
		fontDn.addActionListener(this);
		fontDn.setEnabled(true);
		fonts.add(fontDn);
		set.add(fonts);
		add(set);
	}

	/**
	 * @return Returns the shipClass.
	 */
	public String getShipClass() {
		return shipClass;
	}
	
	/**
	 * shipClass is read as it stands, so the title shows whatever class the last message carried.
	 */
	public void updateShipName(String name) {
		XmlDebug.out("XmlShipStatsDisplay.updateShipName:enter<" + name + ">");
		this.shipName = name;
		setBorder(new TitledBorder(shipName + " : " + shipClass));
	}
	
	/**
	 * Every tag is optional and is handled on its own, but the order still matters. Warp is read
	 * before the dock/orbit tag, so a message that both sets docked and carries a warp keeps
	 * docked true, and the reset happens only on the next warp. Transwarp is likewise read after
	 * warp, so a change to it colours warp only from the next message. The method returns false on
	 * every path.
	 */
	public boolean processShipData(String xmlString) {
		XmlStruct xmlStruct = new XmlStruct(xmlString);
		String tagData = null;
		String xmlNode = null;
		XmlStruct tmpStruct = null;
		
		tagData = xmlStruct.getTagData(XmlTags.CLASS_TAG);
		if (tagData != null && tagData.length() > 0) {
			shipClass = tagData;
			setBorder(new TitledBorder(shipName + " : " + shipClass));
		}

		tagData = xmlStruct.getTagData("classLetter");
		if (tagData != null && tagData.length() > 0) {
			classLetter = tagData;
		}
		
		tagData = xmlStruct.getTagData(XmlTags.WE_TAG);
		if (tagData != null && tagData.length() > 0) {
			warpEnergy.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.IE_TAG);
		if (tagData != null && tagData.length() > 0) {
			impulseEnergy.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.PU_TAG);
		if (tagData != null && tagData.length() > 0) {
			reservePower.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.WARP_TAG);
		if (tagData != null && tagData.length() > 0) {
			warp.setText(tagData);
			// A non-numeric warp value makes Double.parseDouble throw NumberFormatException, which
			// leaves the method and skips every tag after this one.
			double currentWarp = Double.parseDouble(tagData);
			if (currentWarp > maxWarp && !transwarp) {
				warp.setForeground(Color.red);
			} else {
				warp.setForeground(Color.black);
			}
			// Any warp report is taken as leaving the dock or orbit state, so the warning display
			// is cleared and both flags reset.
			if (docked || orbiting) {
				this.brivoZa.warningDisplay.clear();
				orbiting = false;
				docked = false;
			}
		}
		tagData = xmlStruct.getTagData(XmlTags.SH_TAG);
		if (tagData != null && tagData.length() > 0) {
			shieldPower.setValue(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.PH_TAG);
		if (tagData != null && tagData.length() > 0) {
			phasers.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.DMG_TAG);
		if (tagData != null && tagData.length() > 0) {
			damage.setValue(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.TP_TAG);
		if (tagData != null && tagData.length() > 0) {
			torpsLoaded.setText(tagData);
		}
		tagData = xmlStruct.getTagData("torpCnt");
		if (tagData != null && tagData.length() > 0) {
			torpsInMag.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.DC_TAG);
		if (tagData != null && tagData.length() > 0) {
			damageControl.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.LS_TAG);
		if (tagData != null && tagData.length() > 0) {
			lifeSupport.setValue(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.ANTI_TAG);
		if (tagData != null && tagData.length() > 0) {
			antiMatter.setValue(tagData);
		}
		
		tagData = xmlStruct.getTagData("crystals");
		// crystals is non-null only for classes given a crystal bar in the constructor, so this
		// tag is ignored for every other class.
		if (tagData != null && tagData.length() > 0 && crystals != null) {
			crystals.setValue(tagData);
			// The current value is read back from the bar after setValue, so the label colour
			// follows the parsed number rather than the raw text.
			if (crystals.getCurrentValue() <= 0) {
				crystalLabel.setForeground(Color.red);
			} else {
				crystalLabel.setForeground(Color.black);
			}
		}
		
		tagData = xmlStruct.getTagData(XmlTags.DR_TAG);
		if (tagData != null && tagData.length() > 0) {
			drones.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.MN_TAG);
		if (tagData != null && tagData.length() > 0) {
			mines.setText(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.CL_TAG);
		if (tagData != null && tagData.length() > 0) {
			cloak.setText(tagData);
		}
		// Heading and pitch each redraw the combined label. With hdg "090" and pitch "05", the
		// result is "090'05"; if only one arrives, the other keeps its previous value or its
		// default.
		tagData = xmlStruct.getTagData(XmlTags.HDG_TAG);
		if (tagData != null && tagData.length() > 0) {
			hdg = tagData;
			displayHeading();
		}
		tagData = xmlStruct.getTagData(XmlTags.PCH_TAG);
		if (tagData != null && tagData.length() > 0) {
			pitch = tagData;
			displayHeading();
		}	
		
		// A present cloaked node with empty inner text is read as a failed activation rather than
		// an on/off state.
		xmlNode = xmlStruct.getTagNode("cloaked", 0);
		if (xmlNode != null) {
			tmpStruct = new XmlStruct(xmlNode);
			tagData = tmpStruct.getTagData("cloaked");
			if (tagData != null && tagData.length() > 0 ) {
				if (tagData.equals("true")) {
					cloak.setForeground(Color.red);
					brivoZa.messageDisplay.displayText("Cloak is on.");
					cloakOn = true;
				} else {
					cloak.setForeground(Color.black);
					cloakOn = false;
					brivoZa.messageDisplay.displayText("Cloak is off.");
				}
			} else {
				brivoZa.messageDisplay.displayText("Not enough availible power to activate cloak.");
			}
		}
		
		tagData = xmlStruct.getTagData(XmlTags.XWARP_TAG);
		if (tagData != null && tagData.length() > 0) {
			if (tagData.equals("true")) {
				warpLabel.setText(" T-Warp");
				warpLabel.setForeground(Color.blue);
				transwarp = true;
			} else {
				warpLabel.setText("Warp");
				warpLabel.setForeground(Color.black);
				transwarp = false;
			}
		}
		
		// The quad tag is passed straight to the owner to load its goto chooser.
		tagData = xmlStruct.getTagData(XmlTags.QUAD_TAG);
		if (tagData!= null && tagData.length() > 0) {
			this.brivoZa.loadGotoChooser(tagData);
		}

		// Each coordinate updates both the label and the owner's shared currentPosition, so the
		// two stay in step.
		tagData = xmlStruct.getTagData(XmlTags.X_TAG);
		if (tagData!= null && tagData.length() > 0) {
			xValue.setText(tagData);
			this.brivoZa.currentPosition.setX(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.Y_TAG);
		if (tagData!= null && tagData.length() > 0) {
			yValue.setText(tagData);
			this.brivoZa.currentPosition.setY(tagData);
		}
		tagData = xmlStruct.getTagData(XmlTags.Z_TAG);
		if (tagData!= null && tagData.length() > 0) {
			zValue.setText(tagData);
			this.brivoZa.currentPosition.setZ(tagData);
		}	
		// Asteroid, nebula, pulsar and quasar all write to the one warning display, and later
		// blocks override earlier ones. If a message says inside the asteroid but not inside the
		// nebula, the asteroid warning is set and then cleared by the nebula block.
		xmlNode = xmlStruct.getTagNode("asteroid", 0);
		if (xmlNode != null && xmlNode.length() > 0) {
			tmpStruct = new XmlStruct(xmlNode);
			String flagStr = tmpStruct.getTagData("inside");
			// Boolean.parseBoolean returns false for a missing or non-"true" value, so an absent
			// inside tag clears the warning.
			boolean flag = Boolean.parseBoolean(flagStr);
			if (flag) {
				String message = tmpStruct.getTagData("msg");
				this.brivoZa.warningDisplay.setWarning(message);
			} else {
				this.brivoZa.warningDisplay.clear();
			}
		}
		
		// The short flag can only clear the warning; a true value leaves the display as the block
		// above left it.
		tagData = xmlStruct.getTagData("ast");
		if(tagData != null && tagData.length() >0) {
			boolean flag = Boolean.parseBoolean(tagData);
			if (!flag) {
				this.brivoZa.warningDisplay.clear();
			}
		}
		
		xmlNode = xmlStruct.getTagNode("nebula", 0);
		if (xmlNode != null && xmlNode.length() > 0) {
			tmpStruct = new XmlStruct(xmlNode);
			String flagStr = tmpStruct.getTagData("inside");
			boolean flag = Boolean.parseBoolean(flagStr);
			if (flag) {
				String message = tmpStruct.getTagData("msg");
				this.brivoZa.warningDisplay.setWarning(message);
			} else {
				this.brivoZa.warningDisplay.clear();
			}
		}
		
		// Like the asteroid flag, a false value here clears whatever warning the earlier blocks
		// set.
		tagData = xmlStruct.getTagData("neb");
		if(tagData != null && tagData.length() >0) {
			boolean flag = Boolean.parseBoolean(tagData);
			if (!flag) {
				this.brivoZa.warningDisplay.clear();
			}
		}
		xmlNode = xmlStruct.getTagNode("pulsar", 0);
		if (xmlNode != null && xmlNode.length() > 0) {
			tmpStruct = new XmlStruct(xmlNode);
			String flagStr = tmpStruct.getTagData("inside");
			boolean flag = Boolean.parseBoolean(flagStr);
			if (flag) {
				String message = tmpStruct.getTagData("msg");
				this.brivoZa.warningDisplay.setWarning(message);
			} else {
				this.brivoZa.warningDisplay.clear();
			}
		}
		
		// A false value clears the shared warning display, including any warning set by the
		// asteroid or nebula blocks.
		tagData = xmlStruct.getTagData("pul");
		if(tagData != null && tagData.length() >0) {
			boolean flag = Boolean.parseBoolean(tagData);
			if (!flag) {
				this.brivoZa.warningDisplay.clear();
			}
		}
		xmlNode = xmlStruct.getTagNode("quasar", 0);
		if (xmlNode != null && xmlNode.length() > 0) {
			tmpStruct = new XmlStruct(xmlNode);
			String flagStr = tmpStruct.getTagData("inside");
			boolean flag = Boolean.parseBoolean(flagStr);
			if (flag) {
				String message = tmpStruct.getTagData("msg");
				this.brivoZa.warningDisplay.setWarning(message);
			} else {
				this.brivoZa.warningDisplay.clear();
			}
		}
		// As with the other short flags, only false has an effect here.
		tagData = xmlStruct.getTagData("qua");
		if (tagData != null && tagData.length() > 0) {
			boolean flag = Boolean.parseBoolean(tagData);
			if (!flag) {
				this.brivoZa.warningDisplay.clear();
			}
		}
		
		// Docked and In Orbit set flags that the next warp report clears; Dockable and Orbitable
		// only post a message. Any other value is ignored.
		tagData = xmlStruct.getTagData(XmlTags.DOCKORBIT_TAG);
		if (tagData != null && tagData.length() > 0) {
			// Docked In Orbit Dockable Orbitable
			if (tagData.equals("Docked")) {
				docked = true;
			} else if (tagData.equals("In Orbit")) {
				orbiting = true;
			} else if (tagData.equals("Dockable")) {
				this.brivoZa.messageDisplay.displayText("You are now ready to dock at the starbase.");
			} else if (tagData.equals("Orbitable")) {
				this.brivoZa.messageDisplay.displayText("You are now ready to orbit the planet.");
			}
		}
		
		tagData = xmlStruct.getTagData(XmlTags.WARPMSG_TAG);
		if (tagData != null && tagData.length() > 0) {
			this.brivoZa.messageDisplay.displayText(tagData);
		}
		// A present intercept node always posts a message, naming the target or saying that none
		// is set.
		xmlNode = xmlStruct.getTagNode("intercept",0);
		if (xmlNode != null) {
			tmpStruct = new XmlStruct(xmlNode);
			tagData = tmpStruct.getTagData("intercept");
			if (tagData != null && tagData.length() > 0) {
				brivoZa.messageDisplay.displayText("Intercepting " + tagData + ".");
			} else {
				brivoZa.messageDisplay.displayText("Nothing defined as intercept target.");
			}
		}

		// An empty lock value clears the scanner's weapons lock, and a non-empty one sets it to
		// the named target.
		xmlNode = xmlStruct.getTagNode("lock", 0);
		if (xmlNode != null) {
			tmpStruct = new XmlStruct(xmlNode);
			tagData = tmpStruct.getTagData("lock");
			if (tagData != null && tagData.length() > 0) {
				brivoZa.scanner.scannerDisplay.setOurWeaponsLock(tagData);
				brivoZa.messageDisplay.displayText("Weapons locked on " + tagData);
			} else {
				brivoZa.scanner.scannerDisplay.clearOurWeaponsLock();
				brivoZa.messageDisplay.displayText("Weapon's lock cleared.");
			}
		}
		
		// The shields label is black while raisingShields is true and red while it is false.
		tagData = xmlStruct.getTagData("raisingShields");
		if (tagData != null && tagData.length() > 0) {
			raisingShields = Boolean.parseBoolean(tagData);
			if (raisingShields) {
				shieldLabel.setForeground(Color.black);
			} else {
				shieldLabel.setForeground(Color.red);
			}
		}
		// The scanner is flagged for update after every message, whichever tags it carried.
		brivoZa.scanner.scannerDisplay.setUpdateFlag();
		return false;
	}
	
	/**
	 * The defaults stay 0.0 unless all three labels have non-null text; once they do, non-numeric
	 * text makes parseDouble throw instead of falling back to zero.
	 */
	public XmlPosition getPosition() {
		double x,y,z;
		x = y = z = 0.0;
		
		if (xValue != null && xValue.getText() != null && 
				yValue != null && yValue.getText() != null && 
				zValue != null && zValue.getText() != null) {
			x = Double.parseDouble(xValue.getText());
			y = Double.parseDouble(yValue.getText());
			z = Double.parseDouble(zValue.getText());
		}
		return new XmlPosition(x, y, z);
	}
	
	/**
	 * Joins the stored heading and pitch with an apostrophe, so "270" and "10" display as
	 * "270'10".
	 */
	public void displayHeading() {
		StringBuffer sb = new StringBuffer();
		sb.append(hdg);
		sb.append("'");
		sb.append(pitch);

		heading.setText(sb.toString());		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object object = e.getSource();
		
		if (object == refresh) {
			brivoZa.scanner.scannerDisplay.updateScanner();
		} else if (object == fontUp) {
			brivoZa.scanner.scannerDisplay.fontUp();
			brivoZa.dataTerm.fontUp();
			brivoZa.scanTerm.fontUp();
		} else if (object == fontDn) {
			brivoZa.scanner.scannerDisplay.fontDn();
			brivoZa.dataTerm.fontDn();
			brivoZa.scanTerm.fontDn();
		}
	}
}

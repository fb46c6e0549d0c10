/*
 * Builds a "Commands" menu of themed submenus whose items each carry a short command string as
 * their action command, and turns a click on any item into a call to XmlMacroButton.sendData.
 * Every item shares this object as its listener, so actionPerformed picks the behaviour from the
 * action-command string alone. Commands that need an argument first open a modal prompt or a
 * custom dialog and append what the user entered. Any other command is forwarded unchanged. The
 * macro button is created once in the constructor and reused for every send, and the constructor
 * must finish before any item can fire.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlPosition;
import ca.brivoza.common.XmlPositionDialog;
import ca.brivoza.common.XmlTgtTextDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

/**
 * One instance listens to every item it creates, so dispatch depends only on the action-command
 * string and not on which item was clicked: two items that share a command string behave
 * identically whatever their labels say.
 */
public class XmlCommandMenu extends JMenu implements ActionListener {
	
	/**
	 * Created once in the constructor from the same BrivoZa; every branch of actionPerformed that
	 * sends anything does so through this object.
	 */
	private XmlMacroButton macro;	
	/**
	 * Kept only so the position dialog and the target/text dialog can be built with it as their
	 * first argument; the JOptionPane prompts use this menu instead.
	 */
	private BrivoZa brivoZa;

	/**
	 * Builds every submenu eagerly and keeps no reference to the items, so after construction they
	 * can only be reached through the Swing component tree.
	 */
	XmlCommandMenu( BrivoZa brivoZa) {
		
		super ( "Commands") ;
		
		this.brivoZa = brivoZa;
		
		// Must be assigned before the menu can deliver an event; because events arrive only after
		// the constructor returns, the field is never null when actionPerformed runs.
		macro = new XmlMacroButton( brivoZa);
		
		// Both locals are reused for every item and submenu; reassigning them does not affect
		// components already added, because add keeps its own reference.
		JMenu subMenu = null;
		JMenuItem jMenuItem = null;

		
		// The label shows the player the keystroke, but only the action command is dispatched and
		// sent; a caret is stored literally, so "^l" is the two characters '^' and 'l', not a
		// control code.
		subMenu = new JMenu( "Combat");
			jMenuItem = new JMenuItem( "Lock Weapons - CTRL+l");
			jMenuItem.setActionCommand("^l");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Unlock Weapons - u");
			jMenuItem.setActionCommand("u");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Load Torpedoes - T");
			jMenuItem.setActionCommand("T");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Fire Torpedoes - t");
			jMenuItem.setActionCommand("t");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Unload Torpedoes - CTRL+t");
			jMenuItem.setActionCommand("^t");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Load Phasers - P");
			jMenuItem.setActionCommand("P");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Fire Phasers - p");
			jMenuItem.setActionCommand("p");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Unload Phasers - ^P");
			jMenuItem.setActionCommand("^p");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Fire Drone - d");
			jMenuItem.setActionCommand("d");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Drop Mine - m");
			jMenuItem.setActionCommand("^T");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Ram Adjacent Ships - r");
			jMenuItem.setActionCommand("r");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Drop Buoy - b");
			jMenuItem.setActionCommand("b");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Toggle Self-Destruct - D");
			jMenuItem.setActionCommand("D");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "tyurn On Cloak - z");
			jMenuItem.setActionCommand("z");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Turn Off Cloak - Z");
			jMenuItem.setActionCommand("Z");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Lock Weapons On Ship - ESC CTRL+l ship_scan_letter");
			// In Java source "\\e^l" is the four characters backslash, 'e', '^', 'l', with no
			// escape byte. It is passed to sendData as is, and because actionPerformed matches it,
			// this item always prompts for a letter instead of sending the bare command.
			jMenuItem.setActionCommand("\\e^l");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			// Submenus appear in the parent menu in the order they are added, so the Combat group
			// comes first.
			add ( subMenu) ;	
		
			// In this group only "\\eT" and "\\e^d" prompt for a value; the type selectors carry
			// their digit inside the command string, e.g. "\\e^t1" is sent with no dialog.
			subMenu = new JMenu( "Weapons Configuration");
			jMenuItem = new JMenuItem( "Fire Phasers Wide If Unlocked - ESC CTRL+w");
			jMenuItem.setActionCommand("\\e^w");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Set Torpedo Type To STANDARD PLASMA (CV-97) - ESC CTRL+t 0");
			jMenuItem.setActionCommand("\\e^t0");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Set Torpedo Type To BOLT PLASMA (CV-97) - ESC CTRL+t 1");
			jMenuItem.setActionCommand("\\e^t1");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Never Fire Phasers Wide - ESC CRTL+n ");
			jMenuItem.setActionCommand("\\e^n");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Set Toppedo Speed (Warbird) - ESC T");
			jMenuItem.setActionCommand("\\eT");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Set Drone Speed (CDA-000) - ESC CTRL+d");
			jMenuItem.setActionCommand("\\e^d");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Set Phaser Type To STANDARD PHASER (DY600)- ESC CTRL+p 0");
			jMenuItem.setActionCommand("\\e^p0");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Set Phaser Type To TELEPORTER PHASER(DY600)- ESC CTRL+p 1");
			jMenuItem.setActionCommand("\\e^p1");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			add ( subMenu) ;	

			// Items here with command "@", "^i", "\\el" or "I" open a prompt in actionPerformed;
			// the rest are sent directly.
			subMenu = new JMenu( "Navagation & Movement");
			jMenuItem = new JMenuItem( "Speed Up By 0.2 Warp - w");
			jMenuItem.setActionCommand("w");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Slow Down By 0.2 Warp - W");
			jMenuItem.setActionCommand("W");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Stop - Ctrl+w");
			jMenuItem.setActionCommand("^w");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Set Warp Speed - @ value");
			// The "@" command is matched in actionPerformed, which appends the entered speed text
			// verbatim after it.
			jMenuItem.setActionCommand("@");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Engage Trans-Warp - x");
			jMenuItem.setActionCommand("x");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Intercepr Objec In Scanner - i");
			jMenuItem.setActionCommand("i");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );

			jMenuItem = new JMenuItem( "Intercept Last Message Author - Esc Ctrl+m");
			jMenuItem.setActionCommand("\\e^m");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Intercept Nearby Ship - Ctrl+i ship_scan_letter");
			jMenuItem.setActionCommand("^i");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Intercept Where Ship Last Seen - Esc l ship_scan_letter");
			jMenuItem.setActionCommand("\\el");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Go To Max Crusing Warp - ]");
			jMenuItem.setActionCommand("]");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Go To Max Turning Warp - }");
			jMenuItem.setActionCommand("}");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Display Warp Capability - Esc e");
			jMenuItem.setActionCommand("\\ee");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Intercept Object At Co-ord - I x y z");
			// "I" is handled by the position dialog rather than a text prompt, and is the only
			// command sent with spaces between its parts.
			jMenuItem.setActionCommand("I");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );

			add ( subMenu) ;	
			
			// Every item in this group has no special branch in actionPerformed and is sent
			// exactly as stored.
			subMenu = new JMenu( "Shields & Damage Control");
			jMenuItem = new JMenuItem( "Increase Damage Control - c");
			jMenuItem.setActionCommand("c");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Decrease Damage Control - C");
			jMenuItem.setActionCommand("C");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Turn Off Damage Control - Ctrl+c");
			jMenuItem.setActionCommand("^c");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Raise Shields By 1% / Second - s");
			jMenuItem.setActionCommand("s");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Lower Sheilds By 10% - S");
			jMenuItem.setActionCommand("S");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Hold Shields At Current Level - Ctrl+s");
			jMenuItem.setActionCommand("^s");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			add ( subMenu) ;	
			
			// Dispatch compares whole strings with equals, so "m*" and "m>" each reach their own
			// branch and never fall into the "m" branch, even though all three start with 'm'.
			subMenu = new JMenu( "Sending Messages");
			jMenuItem = new JMenuItem( "Send Message To This Ship - m ship_scan_Letter message");
			jMenuItem.setActionCommand("m");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );	
			jMenuItem = new JMenuItem( "Send Message To Everyone - m * message");
			// The '*' is part of the command string itself; the message text the user types
			// follows it directly.
			jMenuItem.setActionCommand("m*");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Send Message To Closest Ship - m > message");
			jMenuItem.setActionCommand("m>");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Block Messages From This Ship -R ship_scan_Letter");
			jMenuItem.setActionCommand("R");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Block All Global Messages -R *");
			jMenuItem.setActionCommand("R");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Clear Messages Fomr Screen - Ctrl+x");
			jMenuItem.setActionCommand("^x");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Show Blocked Frequencies - Esc R");
			jMenuItem.setActionCommand("\\eR");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Direction Of Last Message - Esc M");
			jMenuItem.setActionCommand("\\eM");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			add ( subMenu) ;
			
			// Of the course items only "!" prompts for input; the heading steps are sent as single
			// letters.
			subMenu = new JMenu( "Changing Course");
			jMenuItem = new JMenuItem( "Increase Heading By 1 Degree - h");
			jMenuItem.setActionCommand("h");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Increase Heading By 5 Degrees - H");
			jMenuItem.setActionCommand("H");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );

			jMenuItem = new JMenuItem( "Decrease Heading By 1 Degree - l");
			jMenuItem.setActionCommand("l");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Decrease Heading By 5 Degrees - L");
			jMenuItem.setActionCommand("L");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Pitch Down by 1 Degree - j");
			jMenuItem.setActionCommand("j");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Pitch Down By 5 Degrees - J");
			jMenuItem.setActionCommand("J");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Pitch Up By 1 Degree - k");
			jMenuItem.setActionCommand("k");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Pitch Up By 5 Degrees - K");
			jMenuItem.setActionCommand("K");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Change Ship Heading - !");
			jMenuItem.setActionCommand("!");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			add ( subMenu) ;
			
			// "o" and "O" prompt for a scan letter, while "o." and "O." are sent with the dot
			// included and no prompt.
			subMenu = new JMenu( "Scanning");
			jMenuItem = new JMenuItem( "Scan Ship - o ship_scan_letter");
			jMenuItem.setActionCommand("o");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Scan Closest Ship - o .");
			jMenuItem.setActionCommand("o.");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Scan Object - O object_scan_letter");
			jMenuItem.setActionCommand("O");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Scan Closest Object - O .");
			jMenuItem.setActionCommand("O.");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Scan Closest Object - O .");
			jMenuItem.setActionCommand("O.");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Scan Starbase - O starbase_number");
			// "O#" serves only as a dispatch key: its branch rebuilds the outgoing string from
			// "O", so the '#' itself is never sent.
			jMenuItem.setActionCommand("O#");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );

			jMenuItem = new JMenuItem( "Show Game Options - Esc o");
			jMenuItem.setActionCommand("\\eo");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Display Current Players - #");
			jMenuItem.setActionCommand("#");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Turn Scanner Off - X");
			jMenuItem.setActionCommand("X");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Display Odometer Page - Esc O");
			jMenuItem.setActionCommand("\\eO");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Maximum Scan Range - Esc Crtl+s");
			jMenuItem.setActionCommand("\\e^s");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			add ( subMenu) ;
			
			// Here "\\eD", "\\eL", "(", ")", "&", "\\ec" and "f" open a prompt; every other item
			// falls through to the plain send.
			subMenu = new JMenu( "Miscellaneous");
			jMenuItem = new JMenuItem( "Report When Next Buoy Ready - Esc b");
			jMenuItem.setActionCommand("\\eb");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Current And Normal Visibility - Esc v");
			jMenuItem.setActionCommand("\\ev");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Your Ship Scan Letter - Esc #");
			jMenuItem.setActionCommand("\\e#");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report When Phasers Ready - Esc p");
			jMenuItem.setActionCommand("\\ep");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Number Of Torpedoes Aboard - Esc t");
			jMenuItem.setActionCommand("\\et");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Maximum Phasor & Torpedoe Stats - Esc W");
			jMenuItem.setActionCommand("\\eW");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Number Of Drones Aboard - Esc d");
			jMenuItem.setActionCommand("\\ed");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Number Of Mines Aboard - Esc m");
			jMenuItem.setActionCommand("\\em");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Describe Object - Esc D object_scan_letter");
			jMenuItem.setActionCommand("\\eD");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Cloaking Device Status - Esc z");
			jMenuItem.setActionCommand("\\ez");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Refresh Screen - Ctrl+r");
			jMenuItem.setActionCommand("^r");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Weapon Ranges - Esc r");
			jMenuItem.setActionCommand("\\er");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Where Ship Last Seen - Esc L ship_scan_letter");
			jMenuItem.setActionCommand("\\eL");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Weapon Ranges - Esc r");
			jMenuItem.setActionCommand("\\er");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Map Server Side Keyboard Macro - ( key characters");
			// "(" uses the two-field dialog, taking a key letter and a macro body that are joined
			// with no separator.
			jMenuItem.setActionCommand("(");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Unmap Server Side Keyboard Macro - ) key");
			jMenuItem.setActionCommand(")");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Turn Tractor Beam On/Off - %");
			jMenuItem.setActionCommand("%");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Beam Aboaard Gold - $");
			jMenuItem.setActionCommand("$");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Your Score - Esc s");
			jMenuItem.setActionCommand("\\es");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Class Stats Of Ship - & ship_scan_letter");
			jMenuItem.setActionCommand("&");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Report Score Of Other Ship - Esc c ship_scan_letter");
			jMenuItem.setActionCommand("\\ec");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Quit Game - Q");
			jMenuItem.setActionCommand("Q");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Dock Or Orbit - .");
			jMenuItem.setActionCommand(".");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Save Game When Docked - Esc S");
			jMenuItem.setActionCommand("\\eS");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Show Inventory - Esc i");
			jMenuItem.setActionCommand("\\ei");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Set New Ship Password - Esc p");
			jMenuItem.setActionCommand("\\ep");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Deploy Inventory Object - f inventory_object_letter");
			jMenuItem.setActionCommand("f");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			jMenuItem = new JMenuItem( "Launch Escape Pod - ESC Ctrl+e");
			jMenuItem.setActionCommand("\\e^e");
			jMenuItem.addActionListener( this);
			subMenu.add( jMenuItem );
			add ( subMenu) ;
			
	}
		
	/**
	 * Runs on the Swing event thread, and JOptionPane.showInputDialog blocks until the user
	 * answers. Branches are tested top to bottom and the first equal string wins; an unmatched
	 * command reaches the final else and is sent unchanged. Argument branches follow three
	 * patterns: whole text appended, first character appended, or a custom dialog.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		
		String str = null;
	    // Every item sets its action command explicitly, so this is the stored command string and
	    // never the label text or null.
	    String actionCommand = e.getActionCommand();
	    if ( actionCommand.equals("\\e^l")) {
	    	
			str = JOptionPane.showInputDialog(this, "Enter ship scan letter:",
					"Lock Weapons On Ship",JOptionPane.PLAIN_MESSAGE);
			// A null entry means the dialog was cancelled or closed; it and an empty entry send
			// nothing. Only the first typed character is kept: typing "bcd" sends the command
			// followed by 'b'.
			if( str != null && str.length() > 0) {
				// For example, entering "b" builds "\\e^lb", five characters: backslash, 'e', '^',
				// 'l', 'b'.
				str = actionCommand + str.charAt(0);
				macro.sendData( str);
			}

	    }
			
	    else if ( actionCommand.equals("\\eT")) {    
			
			// Only null, meaning a cancelled dialog, is rejected, so OK on an empty field sends
			// just "\\eT". Any text is appended verbatim without checking: entering "30" sends
			// "\\eT30".
			str = JOptionPane.showInputDialog(this, "Enter torpedo speed:",
					"Set Toppedo Speed",JOptionPane.PLAIN_MESSAGE);		
			if( str != null) {		
				str = actionCommand + str;
				macro.sendData( str);
			}    	
	    }
		else if ( actionCommand.equals("\\e^d")) {    
			
			// Same rule as the torpedo speed: null skips sending, while empty or non-numeric text
			// is appended as typed, e.g. "12" gives "\\e^d12".
			str = JOptionPane.showInputDialog(this, "Enter drone speed:",
					"Set Drone Speed",JOptionPane.PLAIN_MESSAGE);		
			if( str != null) {		
				str = actionCommand + str;
				macro.sendData( str);
			}    	
	    }
		else if ( actionCommand.equals("@")) {    
			
			// Entering "5.5" sends "@5.5". An empty entry sends the bare "@", because only null is
			// checked.
			str = JOptionPane.showInputDialog(this, "Enter warp speed:",
					"Set Warp Speed",JOptionPane.PLAIN_MESSAGE);		
			if( str != null) {		
				str = actionCommand + str;
				macro.sendData( str);
			}    	
	    }
		
		else if ( actionCommand.equals("^i")) {
	    	
			// Follows the first-character rule: entering "c" sends "^ic", and a cancelled or empty
			// entry sends nothing.
			str = JOptionPane.showInputDialog(this, "Enter ship scan letter:",
					"Intercept Nearby Ship",JOptionPane.PLAIN_MESSAGE);

			if( str != null && str.length() > 0) {
				str = actionCommand + str.charAt(0);
				macro.sendData( str);
			}	   	
	    }
		
		else if ( actionCommand.equals("\\el")) {
	    	
			// Entering "d" sends "\\eld"; any characters after the first are dropped.
			str = JOptionPane.showInputDialog(this, "Enter ship scan letter:",
					"Intercept Where Ship Last Seen",JOptionPane.PLAIN_MESSAGE);

			if( str != null && str.length() > 0) {
				str = actionCommand + str.charAt(0);
				macro.sendData( str);
			}	   	
	    }
		
		 else if ( actionCommand.equals("I")) {
		    	

				// The position is read straight after the dialog is constructed, and a null
				// position skips sending entirely.
				XmlPositionDialog pd = new XmlPositionDialog( brivoZa, "Intercept Object At Co-ord");
				XmlPosition pos = pd.getPosition();
					
				if( pos != null) {

					StringBuffer sb = new StringBuffer();
					sb.append( actionCommand);
					sb.append( " ");
					// Math.round rounds half up, toward positive infinity: x 12.5 gives 13 and
					// -2.5 gives -2, so a position of (12.5, -3.7, 7.2) sends "I 13 -4 7".
					sb.append( Math.round( pos.getX()));
					sb.append( " ");
					sb.append( Math.round( pos.getY()));
					sb.append( " ");
					sb.append( Math.round( pos.getZ()));

					macro.sendData( sb.toString());
				}
		  }    
		 else if ( actionCommand.equals("m")) {
				
			   // Both fields must be non-empty. Only the first character of the target is kept,
			   // and the message follows it with no separator: target "c" with text "hello" sends
			   // "mchello".
			   XmlTgtTextDialog tt = new XmlTgtTextDialog(
					   brivoZa, "Send Message To This Ship", "Ship Scan Letter", "Message");
			   String tgt = tt.getTgt();
			   String text = tt.getText();
					
			   if( tgt != null && tgt.length() > 0 && text != null && text.length() > 0) {
				   str = actionCommand + tgt.charAt( 0) + text;
				   macro.sendData( str);	
				}
		  }  
		 else if ( actionCommand.equals("m*")) {
			
				// Only a cancel is rejected, so an empty message still sends "m*"; entering "hi
				// all" sends "m*hi all".
				str = JOptionPane.showInputDialog(this, "Enter message:",
						"Send Global Message",JOptionPane.PLAIN_MESSAGE);
				if( str != null) {
					str = actionCommand + str;
					macro.sendData( str);
				}
		    	
		 }
		 else if ( actionCommand.equals("m>")) {
				
				// Works the same way as the global message: entering "hi" sends "m>hi".
				str = JOptionPane.showInputDialog(this, "Enter message:",
						"Send Message To Closest Ship",JOptionPane.PLAIN_MESSAGE);
				if( str != null) {
					str = actionCommand + str;
					macro.sendData( str);
				}
		    	
		 }
		 else if ( actionCommand.equals("R")) {
				
				// Takes just the first character, so entering "e" sends "Re". Every item whose
				// command is "R" arrives here.
				str = JOptionPane.showInputDialog(this, "Enter ship scan letter:",
						"Block Messages From This Ship",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }

		 else if ( actionCommand.equals("!")) {
				
				// The heading text is appended unchecked, whatever its format: entering "090'10"
				// sends "!090'10", and an empty entry sends "!".
				str = JOptionPane.showInputDialog(this, "Enter new heading ( xxx'zz ).",
						"Change Ships Heading",JOptionPane.PLAIN_MESSAGE);
				if( str != null) {
					str = actionCommand + str;
					macro.sendData( str);
				}
		    	
		 }
		 
		 else if ( actionCommand.equals("o")) {
				
				// Entering "a" sends "oa"; a cancelled or empty entry sends nothing.
				str = JOptionPane.showInputDialog(this, "Enter ship scan letter:",
						"Scan Ship",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }
		 else if ( actionCommand.equals("O")) {
				
			 // Entering "q" sends "Oq", using only the first character typed.
			 str = JOptionPane.showInputDialog(this, "Enter object scan letter:.",
						"Scan Object",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 } else if ( actionCommand.equals("O#")) {
				
			 str = JOptionPane.showInputDialog(this, "Enter starbase id number:.",
						"Scan Starbase",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					// The outgoing string starts from "O" rather than the action command, so
					// entering "7" sends "O7".
					str = "O" + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 } else if ( actionCommand.equals("\\eD")) {
				
			 // Sends the command followed by one code character: entering "k" gives "\\eDk".
			 str = JOptionPane.showInputDialog(this, "Enter object scan code:.",
						"Describe Object",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }
		 else if ( actionCommand.equals("\\eL")) {
				
			 // Entering "f" sends "\\eLf"; any characters after the first are ignored.
			 str = JOptionPane.showInputDialog(this, "Enter ship scan code:",
						"Report Where Ship Last Seen",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }
		 else if ( actionCommand.equals("(")) {
				
			 // Same two-field rules as the ship message: key "q" with macro "ssw" sends "(qssw",
			 // and an empty field in either box sends nothing.
			 XmlTgtTextDialog tt = new XmlTgtTextDialog(
					 brivoZa, "Map Server Side Macro", "Keyboard Letter", "Macro");
			   String tgt = tt.getTgt();
			   String text = tt.getText();
					
			   if( tgt != null && tgt.length() > 0 && text != null && text.length() > 0) {
				   str = actionCommand + tgt.charAt( 0) + text;
				   macro.sendData( str);	
				}
		 }

		 else if ( actionCommand.equals(")")) {
				
			 // Takes a single key: entering "q" sends ")q".
			 str = JOptionPane.showInputDialog(this, "Enter key:",
						"Unmap Server Side Keyboard Macro",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }

		 else if ( actionCommand.equals("&")) {
				
			 // Entering "b" sends "&b"; an empty entry sends nothing.
			 str = JOptionPane.showInputDialog(this, "Enter ship scan letter:",
						"Report Class Stats Of Ship",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }
		 else if ( actionCommand.equals("\\ec")) {
				
			 // Entering "c" sends "\\ecc": the command's own 'c' followed by the letter typed.
			 str = JOptionPane.showInputDialog(this, "Enter ship scan letter:",
						"Report Score Of Other Ship",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }
		 else if ( actionCommand.equals("f")) {
				
			 // Entering "a" sends "fa"; only the first character is used.
			 str = JOptionPane.showInputDialog(this, "Enter inventory object letter:",
						"Deploy Inventory Object",JOptionPane.PLAIN_MESSAGE);
				if( str != null && str.length() > 0) {
					str = actionCommand + str.charAt( 0);
					macro.sendData( str);
				}
		    	
		 }
		else
	    	macro.sendData( actionCommand);
	}
}

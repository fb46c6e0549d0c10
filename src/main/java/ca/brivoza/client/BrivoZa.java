/*
 * Runs a Swing client for a line-based game server. The constructor shows a splash, connects a
 * socket to a server the user picks, and walks the login dialogue in doLogin. It then builds the
 * panels and menus and blocks in doReceiveLoop until a disconnect record arrives; after that it
 * saves properties and ends the process. Incoming lines come through readXmlString, are split into
 * tagged records and are sent by prefix to the display panels. Outgoing commands from menus, the
 * wheel, dialogs and the loop all pass through sendToServer or sendCharToServer, which lock the
 * shared output stream.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlBrowser;
import ca.brivoza.common.XmlComboBoxDialog;
import ca.brivoza.common.XmlDebug;
import ca.brivoza.common.XmlItems;
import ca.brivoza.common.XmlNVPair;
import ca.brivoza.common.XmlPopUp;
import ca.brivoza.common.XmlPosition;
import ca.brivoza.common.XmlRowLayout;
import ca.brivoza.common.XmlShip;
import ca.brivoza.common.XmlShipClasses;
import ca.brivoza.common.XmlSortableString;
import ca.brivoza.common.XmlSortedArrayList;
import ca.brivoza.common.XmlSortedComboBoxModel;
import ca.brivoza.common.XmlSortedVector;
import ca.brivoza.common.XmlSound;
import ca.brivoza.common.XmlStaticObject;
import ca.brivoza.common.XmlStruct;
import ca.brivoza.common.XmlTimer;
import ca.brivoza.common.XmlTimerListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Main class for the BrivoZa client.
 */

public class BrivoZa extends JFrame implements ActionListener, FocusListener, MouseListener,
		MouseWheelListener, XmlTimerListener {

	/**
	 * Shown in the window title, printed at startup and placed in the About dialog, so it is the
	 * one place to change the displayed release label.
	 */
	String version = "Version: Beta 0.4M";

	public static final String FLEET_XML = "fleet.xml";

	/*
	 * ship data outputstream to the server. Access synchronized between
	 * threads.
	 */
	public DataOutputStream out;

	/*
	 * ship data inputstream from the server.
	 */
	public BufferedReader in;

	// Selector for objects known in the quadrant.
	public JComboBox objectSelector;

	// maximum phaser range
	public double maxPhaserRange;

	// minimum torpedo range
	public double minTorpRange;

	// maximum torpedo range
	public double maxTorpRange;

	/**
	 * Used as the title of every dialog and as the root element name written by
	 * doSaveClientSideMacros, so changing it also changes the saved macro file layout.
	 */
	static String XML_TREK = "BrivoZa";

	/**
	 * Title for error dialogs during login, ship renaming and fatal startup failures.
	 */
	public String ERROR_TITLE = XML_TREK + " Error Message";

	/**
	 * Prompt labels for the plain input dialogs in doLogin.
	 */
	public static String SHIP_NAME_TITLE = "Ship Name";

	public static String PLAYER_NAME_TITLE = "Player Name";

	public static String PASSWORD_TITLE = "Password";

	public static String VALIDATE_TITLE = "Validate Password";

	public static String SHIP_CLASS_TITLE = "Select Ship Class";

	// panel with controls for ship selection, health, etc.
	public XmlShipStatsDisplay shipStatsDisplay;

	// panel for scanner display
	public XmlScanner scanner;

	// system messages terminal
	public XmlMessageDisplay messageDisplay;

	// scanning intel terminal
	public XmlScanTerm scanTerm;

	// general data terminal
	public XmlDataTerm dataTerm;

	// message area display
	public XmlWarningDisplay warningDisplay;

	// data for the current quadrant
	public XmlSortedVector quadrantData = new XmlSortedVector();

	// current data in quadrant display
	public XmlQuadrant currentQuadrantData;

	// indicates if we're done or not.
	boolean done = true;

	// variables for current position data
	XmlPosition currentPosition = new XmlPosition();

	/**
	 * Lines of a server-side macro file that is still being uploaded. It is null when no upload is
	 * in progress, and doReceiveLoop checks this before answering a macroAdd request or a "Macro
	 * added." message.
	 */
	public ArrayList serverSideMacros;

	/**
	 * Index of the next line of serverSideMacros to send. doLoadServerSideMacros resets it to 0,
	 * and each macroAdd request advances it by one.
	 */
	public int nextSSMacro;

	/**
	 * Set by doExit just before the quit command goes to the server.
	 */
	public boolean doingExit = false;

	/**
	 * Filled by doLogin through setPlayerName and replaced by any later <player record. It also
	 * names the .fleet file that fleet score records are written to.
	 */
	public String playerName;

	/**
	 * Set during login from the prompt or the saved-ship list, and replaced when the server
	 * accepts a rename.
	 */
	public String shipName;

	public String playerRank;

	/**
	 * Kept in a field rather than a local, so its value persists between the masked prompts in
	 * doLogin.
	 */
	public String password;

	/**
	 * Root content pane after login: focusPanel in the centre and the message/comm footer at the
	 * bottom.
	 */
	public JPanel basePanel;

	public JPanel centerPanel;

	/**
	 * Holds the ship stats, the scanner area and the terminals. This frame registers itself on it
	 * for focus, mouse and wheel events.
	 */
	public JPanel focusPanel;

	/**
	 * One-pixel red border put on focusPanel at startup.
	 */
	public MatteBorder noFocusIndicator;

	/**
	 * One-pixel green counterpart of noFocusIndicator.
	 */
	public MatteBorder yesFocusIndicator;

	/**
	 * Receives comm records whose text opens with a bracket or brace, or that carry the message
	 * preamble.
	 */
	public XmlCommPanel commPanel;

	/**
	 * Maps a class letter to its XmlShip. The constructor fills it from XmlShipClasses.shipStats,
	 * and popupRoster uses it to turn a letter into a class name.
	 */
	public HashMap shipClasses = null;

	/**
	 * XmlNVPair entries of chart name and image URL from mkMapList; null when the chart list could
	 * not be fetched. Star Charts menu items refer to entries by list index.
	 */
	public ArrayList mapList;

	/**
	 * Persistent client settings such as the last macro file, mouse handedness and macro row
	 * count. They are saved on exit, on a fatal error and after each macro load or save.
	 */
	public XmlProperties xmlProperties;

	public JMenu commandMenu = null;

	public HashMap classData = new HashMap();

	/**
	 * Letter of the player's ship class. It is taken from the login HUD record or from the class
	 * dialog, and passed to XmlShipStatsDisplay.
	 */
	public String classLetter;

	public XmlItems playerItems = new XmlItems();

	// Sounds/Audio files
	public static XmlSound messageBeep = null;
	/**
	 * Static, so shared by every frame. The constructor loads them in order, and the first failure
	 * leaves that sound and every later one null.
	 */
	public static XmlSound redAlert = null;
	public static XmlSound explosion = null;
	public static XmlSound newContactBeep = null;
	public static XmlSound cloakAlarmSound = null;

	/**
	 * Alarm wrappers around the sounds above, each created and started once in the constructor.
	 */
	public static XmlAlarm actionStations = null;
	public static XmlAlarm newContact = null;
	public static XmlAlarm cloakAlarm = null;

	/**
	 * Name requested by doNewShipName. It is kept until the server's <newshipname> reply, and
	 * doReceiveLoop applies it only when that reply reads success.
	 */
	public String newShipName;

	public boolean botsOn = false;

	/**
	 * Set true by a <subgame record whose action is 'enter' and false by any other action.
	 */
	public boolean inSubGame = false;

	// connection to the game server
	Socket sock;

	/**
	 * Only prints a marker line; it changes no state.
	 */
	public void kickMe() {
		System.out.println(" boot ");
	}

	// Constructor that builds all panels and runs the receive loop
	public BrivoZa() {
		System.out.println("BrivoZa : " + version);
		System.out.println("Copyright (c) 2012 Alex Sample");
		System.out.println("contact@gamehost.example");

		// Created before anything else because both the fatal-error path (doEmergExit) and the
		// final save at the end of the constructor use it.
		xmlProperties = new XmlProperties();
		try {
			/* turn num lock on */
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			// Some platforms do not support setting a locking key state and throw; that is only
			// logged and startup continues.
			toolkit.setLockingKeyState(KeyEvent.VK_NUM_LOCK, Boolean.TRUE);
		} catch (Exception e) {
			XmlDebug.out(e);
		}

		try {
			// Sounds are loaded by bare file name. The three alarms below depend on redAlert,
			// newContactBeep and cloakAlarmSound having loaded.
			messageBeep = new XmlSound("messageBeep.au");
			redAlert = new XmlSound("redalert.au");
			explosion = new XmlSound("explosion.au");
			newContactBeep = new XmlSound("newContactBeep.au");
			cloakAlarmSound = new XmlSound("gbuzzer.au");

			// Each alarm wraps one of the sounds above and is started once here, before any
			// connection exists.
			actionStations = new XmlAlarm(redAlert);
			actionStations.start();

			newContact = new XmlAlarm(newContactBeep);
			newContact.start();

			cloakAlarm = new XmlAlarm(cloakAlarmSound);
			cloakAlarm.start();
		} catch (Exception e) {
			XmlDebug.out(e);
		}

		setTitle(XML_TREK + " " + version);

		try {
			// The splash image is fetched from the game web server. If that fails, the frame stays
			// empty until the game panels replace it.
			URL url = new URL("http://gamehost.example/images/ufp.jpg");
			ImageIcon icon = new ImageIcon(url);
			JLabel splash = new JLabel(icon);
			setContentPane(splash);
		} catch (Exception e) {
			XmlDebug.out(e);
		}

		// pack sizes the frame to the splash first, because centerFrame reads the current size to
		// compute the position.
		pack();
		centerFrame();
		setVisible(true);

		/* intercept the close button to run the exit checks */
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Without DO_NOTHING_ON_CLOSE and this listener, Swing's default would only hide the frame
		// while the session kept running. Routing the close button to doExit gives the same save
		// and quit prompts as the menu.
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				doExit();
			}
		});

		try {

			// shipClasses starts null, so the table is created here before it is filled.
			if (shipClasses == null) {
				shipClasses = new HashMap();
			}

			// build the ship class table
			for (int i = 0; i < XmlShipClasses.MAX_SHIPS; i++) {
				// Each row of shipStats supplies five values straight to XmlShip. Entries are
				// keyed by class letter, so a repeated letter keeps the last row read.
				XmlShip ship = new XmlShip(XmlShipClasses.shipStats[i][0],
						XmlShipClasses.shipStats[i][1],
						XmlShipClasses.shipStats[i][2],
						XmlShipClasses.shipStats[i][3],
						XmlShipClasses.shipStats[i][4]);
				shipClasses.put(ship.getClassLetter(), ship);
			}

			// Select the game server to use.
			Object[] servers = { "gamehost.example", "localhost" };
			// Cancelling the choice returns null and ends the program with status 0 before any
			// connection is made.
			Object selectedValue = JOptionPane.showInputDialog(null,
					"XmlTre Server Selection", "Available Servers",
					JOptionPane.INFORMATION_MESSAGE, null, servers, servers[0]);
			String server = (String) selectedValue;
			if (server == null)
				System.exit(0);

			// connect to the server
			InetAddress addr = InetAddress.getByName(server);
			// Fixed game port. The ten-second limit applies both to connecting and, through
			// setSoTimeout, to every read; that read timeout is what lets readXmlString send
			// heartbeats during silence.
			int port = 1702;
			SocketAddress sockaddr = new InetSocketAddress(addr, port);
			sock = new Socket();
			// connect with a ten second timeout
			int timeoutMs = 10000;
			sock.connect(sockaddr, timeoutMs);
			sock.setSoTimeout(timeoutMs);

			// set up the streams
			out = new DataOutputStream(new BufferedOutputStream(
					sock.getOutputStream()));
			in = new BufferedReader(new InputStreamReader(sock.getInputStream()));

			// login to the server
			String initialHudString = doLogin(in, out);

			// Login ends on the first HUD update. Its classLetter tag sets the ship class passed
			// to the stats display, replacing any letter picked in the class dialog.
			XmlStruct xmlStruct = new XmlStruct(initialHudString);
			classLetter = xmlStruct.getTagData("classLetter");

			/* replace the splash screen with the game panels */
			setVisible(false);
			// The frame is hidden while the splash is removed and the panels are built, and shown
			// again after the second pack.
			getContentPane().removeAll();

			/* display a menu bar and it's menus */

			String mapListUrl = null;
			try {
				// A failed fetch only logs and leaves the text null. mkMapList then returns null
				// and the Star Charts menu is built empty.
				mapListUrl = BrivoZa
					.readUrl("http://www.gamehost.example/docs/BrivoZaMaps.xml");
			} catch (Exception e) {
				XmlDebug.out(e);
			}
			mapList = mkMapList(mapListUrl);

			setJMenuBar(mkMenuBar(mapList));

			/* add a base pannel for strorage of bottom message buttons. */
			basePanel = new JPanel();
			basePanel.setLayout(new BorderLayout());
			/* add a base pannel for focus indicatot */
			focusPanel = new JPanel(new BorderLayout());

			// getShipName returns the name stored by setShipName during doLogin.
			shipStatsDisplay = new XmlShipStatsDisplay(this, getShipName(),
					classLetter);
			focusPanel.add(shipStatsDisplay, BorderLayout.WEST);
			// This frame listens on focusPanel. Focus events only log, entering the panel moves
			// keyboard focus to the scanner display, and the wheel drives warp or scanner range.
			focusPanel.addFocusListener(this);
			focusPanel.addMouseListener(this);
			focusPanel.addMouseWheelListener(this);
			noFocusIndicator = new MatteBorder(1, 1, 1, 1, Color.red);
			yesFocusIndicator = new MatteBorder(1, 1, 1, 1, Color.green);
			focusPanel.setBorder(noFocusIndicator);

			// add the warning display and the scanner display
			centerPanel = new JPanel(new BorderLayout());
			// add the warning display
			warningDisplay = new XmlWarningDisplay(this);
			centerPanel.add(warningDisplay, BorderLayout.NORTH);
			// add the scanner
			scanner = new XmlScanner(this);
			centerPanel.add(scanner, BorderLayout.CENTER);

			focusPanel.add(centerPanel, BorderLayout.CENTER);

			// Parent, Title, Number of Rows, Columns
			JPanel leftPanel = new JPanel(new XmlRowLayout());

			scanTerm = new XmlScanTerm(this, "Scanner Intel Display", 21, 30);
			leftPanel.add(scanTerm);
			dataTerm = new XmlDataTerm(this, "General Data Display", 14, 30);
			leftPanel.add(dataTerm);

			focusPanel.add(leftPanel, BorderLayout.EAST);
			basePanel.add(focusPanel, BorderLayout.CENTER);

			// add the message and comm displays
			JPanel footerPanel = new JPanel(new GridLayout(1, 2));
			// The message display is handed shipStatsDisplay.aux1, so the stats display has to be
			// built before this line.
			messageDisplay = new XmlMessageDisplay(this, "System Messages",
					shipStatsDisplay.aux1);
			footerPanel.add(messageDisplay);

			commPanel = new XmlCommPanel(this);
			footerPanel.add(commPanel);
			basePanel.add(footerPanel, BorderLayout.SOUTH);

			setContentPane(basePanel);

			// the timer blinks the scanner and lapses the alarm acknowledgement
			XmlTimer timer = new XmlTimer(250);
			timer.addTarget(messageDisplay);
			timer.addTarget(scanner.scannerDisplay);
			timer.start();

			// on startup, load the last used or default macro file
			autoLoadClientSideMacroFile();

			// Macros were loaded into the buttons just before, so this pack and the first layout
			// already include their labels.
			pack();
			centerFrame();
			setVisible(true);

			// give things a chance to settle
			Thread.sleep(1000);

			// Blocks the thread that called the constructor, not the Swing event thread, until a
			// disconnect record sets done. Menu and wheel actions keep running on the event thread
			// and share the output stream with this loop through the synchronized send methods.
			doReceiveLoop(in, initialHudString, shipStatsDisplay, commPanel,
					scanner);
		} catch (Exception e) {
			// Any failure during connecting, login, building the panels or the receive loop lands
			// here. The error is shown, quadrant and properties are saved, and control still falls
			// through to the farewell dialog and exit below.
			XmlDebug.out(e);
			JOptionPane.showMessageDialog(this, e.toString(), ERROR_TITLE,
					JOptionPane.ERROR_MESSAGE);
			doEmergExit();
		}

		// Reached after a normal disconnect and after the error path, so properties are saved here
		// in both cases.
		xmlProperties.save();
		JOptionPane
				.showMessageDialog(
						null,
						"<html><body><center>"
								+ "<b>"
								+ "Thanks for playing. Please come again."
								+ "</b>"
								+ "</center></body></html>",
						XML_TREK,
						JOptionPane.INFORMATION_MESSAGE);

		// The constructor never returns normally; the process ends here with status 0.
		System.exit(0);

	}

	/**
	 * Builds the star chart list (name, map url) from the Quadrant entries of
	 * the map list xml.
	 */
	public ArrayList mkMapList(String mapData) {
		// Null input gives a null result rather than an empty list, and mkMenuBar accepts either.
		ArrayList list = null;

		if (mapData != null) {
			list = new ArrayList();
			XmlStruct xmlStruct = new XmlStruct(mapData);

			ArrayList nodes = xmlStruct.getAllNodes("Quadrant");
			for (int i = 0; i < nodes.size(); i++) {
				String nodeData = (String) nodes.get(i);
				XmlStruct nodeStruct = new XmlStruct(nodeData);
				// Each Quadrant node carries its name and map URL as attributes. List order
				// follows node order, and the Star Charts menu indexes into that order.
				String name = nodeStruct.getArg("name");
				String mapurl = nodeStruct.getArg("mapurl");
				XmlNVPair node = new XmlNVPair(name, mapurl);
				list.add(node);
			}

		}
		return list;

	}

	// Function to center frame on desktop
	public void centerFrame() {
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		int w = getSize().width;
		int h = getSize().height;
		// Centres the frame on the screen. Example: a 1920x1080 screen and an 800x600 frame give
		// x=(1920-800)/2=560 and y=(1080-600)/2=240.
		int x = (dim.width - w) / 2;
		int y = (dim.height - h) / 2;
		setLocation(x, y);
	}

	// Method to do login aspect of server communication
	public String doLogin(BufferedReader in, DataOutputStream out)
			throws Exception {
		// Reads one line at a time until a HUD update arrives and returns that line. Each other
		// message is either shown to the user or answered with a prompt whose result goes straight
		// back to the server.
		boolean validLogin = false;
		String msg = null;
		// These locals hide the fields of the same name, so setShipName and setPlayerName are what
		// store the chosen values on the frame.
		String shipName = null;
		String playerName = null;
		String validate = null;

		while (!validLogin) {

			/*********************************************************************
			 * Read what the server is saying
			 ********************************************************************/
			msg = readXmlString(in);

			if (msg != null) {
				/*
				 * if this is a display message, we need to pause until the user
				 * says continue.
				 */
				if (msg.startsWith("<login id=")) {
					XmlStruct xmlStruct = new XmlStruct(msg);
					// indexOf > 0 only finds welcomeMsg after the first character, which holds
					// because the message starts with the login tag.
					if (msg.indexOf("welcomeMsg") > 0) {
						msg = xmlStruct.getTagData("msgtext");
						XmlMotdDisplay motd = new XmlMotdDisplay(msg,
								"Message of the Day");
						motd.waitForContinue();
					}

				} else if (msg.startsWith("<wholist>")) {
					// The who-list can arrive during login and is shown through the same popup
					// that the in-game Players report uses.
					popupWhoList(msg);

				} else if (msg.startsWith("<loginMsg>")) {
					XmlStruct xmlStruct = new XmlStruct(msg);
					msg = xmlStruct.getTagData("loginMsg");
					// An empty personal message is skipped without opening a dialog.
					if (msg != null && msg.length() > 0) {
						XmlMotdDisplay motd = new XmlMotdDisplay(msg,
								"Pesonal Message");
						motd.waitForContinue();
					}

				} else if (msg.startsWith(XmlTags.DATA_REQUEST)) {
					XmlStruct xmlStruct = new XmlStruct(msg);
					// The id attribute decides which prompt runs. An unrecognised id only gets a
					// carriage return, and only when the message mentions loginMsgPause.
					String type = xmlStruct.getArg("id");

					/*****************************************************************
					 * if asked for player/pwd, prompt user.
					 ****************************************************************/
					if (type.equals("shipName")) {
						// getSavedShips lists "ship : class" entries read from the saved .fleet
						// files in the working directory.
						XmlSortedComboBoxModel scbm = getSavedShips();
						if (scbm == null) {
							do {
								shipName = JOptionPane
										.showInputDialog(
												this,
												SHIP_NAME_TITLE,
												XML_TREK,
												JOptionPane.PLAIN_MESSAGE);
								// Cancelling the plain dialog exits with status 1; an empty entry
								// asks again.
								if (shipName == null)
									System.exit(1);
							} while (shipName.length() <= 0);
						} else {
							do {
								XmlComboBoxDialog cbd = new XmlComboBoxDialog(
										this,
										"Select One of Your Existing Ship Names or Enter A New One",
										scbm);
								shipName = cbd.getName();
								if (shipName == null)
									System.exit(1);
								else {
									// Strips the " : class" suffix shown in the list. Example:
									// "Aurora : K" has its colon at index 7, so substring(0, 6)
									// gives "Aurora" without the space before the colon.
									int index = shipName.indexOf(":");
									if (index > 0) {
										shipName = shipName.substring(0,
												index - 1);
									}
									shipName = shipName.trim();
								}
							} while (shipName == null || shipName.length() <= 0);
						}
						// Sent before it is stored; sendToServer appends the carriage return that
						// ends the reply.
						sendToServer(shipName);
						setShipName(shipName);

					} else if (type.equals("player")) {
						XmlSortedComboBoxModel scbm = getSavedNames();

						if (scbm == null) {
							do {
								playerName = JOptionPane
										.showInputDialog(
												this,
												PLAYER_NAME_TITLE,
												XML_TREK,
												JOptionPane.PLAIN_MESSAGE);
								if (playerName == null)
									System.exit(1);
								// Trimmed before the length check, so an all-space name is asked
								// for again.
								playerName = playerName.trim();
							} while (playerName.length() <= 0);
						} else {
							do {
								XmlComboBoxDialog cbd = new XmlComboBoxDialog(
										this,
										"Select One of Your Existing Player Names or Enter A New One",
										scbm);
								playerName = cbd.getName();
								if (playerName == null)
									System.exit(1);
								playerName = playerName.trim();
							} while (playerName == null
									|| playerName.length() <= 0);
						}
						sendToServer(playerName);
						setPlayerName(playerName);

					} else if (type.equals("password")
							|| type.equals("oldPassword")) {
						/* mask the password */
						do {
							// The masked field keeps the typed text hidden. Cancel exits with
							// status 0. Closing the dialog leaves password as it was, which exits
							// with status 1 if still null, and the loop repeats while it is empty.
							JLabel jPassword = new JLabel(PASSWORD_TITLE);
							JTextField passwordf = new JPasswordField();
							Object[] fields = { jPassword, passwordf };
							int result = JOptionPane.showConfirmDialog(this,
									fields, XML_TREK,
									JOptionPane.OK_CANCEL_OPTION, // option type
									JOptionPane.PLAIN_MESSAGE, null // icon
									);
							if (result == JOptionPane.OK_OPTION) {
								password = passwordf.getText();
							} else if (result == JOptionPane.CANCEL_OPTION) {
								System.exit(0);
							}
							if (password == null)
								System.exit(1);
						} while (password.length() <= 0);
						// The password is sent as plain text followed by a carriage return.
						sendToServer(password);

					} else if (type.equals("validate password")) {
						/* mask the validate */
						do {
							// Same masked prompt as above, but stored in the local validate so the
							// earlier password is kept.
							JLabel jPassword = new JLabel("Validate Password");
							JTextField passwordf = new JPasswordField();
							Object[] fields = { jPassword, passwordf };
							int result = JOptionPane.showConfirmDialog(this,
									fields, XML_TREK,
									JOptionPane.OK_CANCEL_OPTION, // option type
									JOptionPane.PLAIN_MESSAGE, null // icon
									);
							if (result == JOptionPane.OK_OPTION) {
								validate = passwordf.getText();
							} else if (result == JOptionPane.CANCEL_OPTION) {
								System.exit(0);
							}
							if (validate == null)
								System.exit(1);
						} while (validate.length() <= 0);
						sendToServer(validate);

					} else if (type.equals("shipClass")) {
						// The class dialog is built from the whole request message. The single
						// selected char becomes classLetter and is sent as a one-letter reply.
						XmlSelectShipClass shipClassDialog = new XmlSelectShipClass(
								msg);
						classLetter = Character.toString(shipClassDialog
								.getSelectedShipClass());
						sendToServer(classLetter);

					} else {
						if (msg.indexOf("loginMsgPause") > 0) {
							sendCharToServer('\r');
						}
					}

					/*****************************************************************
					 * Invalid data/connection to server?
					 ****************************************************************/
				} else if (msg.startsWith(XmlTags.ERROR)) {
					// The error is only shown; the loop keeps reading, so login is not abandoned
					// here.
					JOptionPane.showMessageDialog(this, msg, ERROR_TITLE,
							JOptionPane.ERROR_MESSAGE);

					/*****************************************************************
					 * if we got a hud update, the login must be successful.
					 ****************************************************************/
				} else if (msg.startsWith(XmlTags.HUD_UPDATE)) {
					// Only a HUD update ends the loop, and this same line is what the method
					// returns.
					validLogin = true;
				}
			} else {
				// timed out
				JOptionPane.showMessageDialog(this, "Server timed out.",
						XML_TREK, JOptionPane.PLAIN_MESSAGE);
				System.exit(1);
			}
		}

		return msg;
	}

	/**************************************************************************
	 * Loop continuously while waiting for messages back from the server. We get
	 * here when we're logged in. Parse single tags one at at time.
	 **************************************************************************/
	public void doReceiveLoop(BufferedReader in, String initialHudData,
			XmlShipStatsDisplay shipStatsDisplay, XmlCommPanel commPanel,
			XmlScanner scanner) throws Exception {
		// Holds the length of the last line read; it is used only as a scratch value in the
		// trimming and read loops.
		int len;
		/* temp record for packet fragmentation */
		String record = null;
		String xmlString = null, rawData = null;

		XmlStruct xmlStruct = null;
		String scores = null;

		/* array for records ripped from packet */
		ArrayList records = null;

		/*
		 * This will trigger requesting the warp speeds from the server on the
		 * first weapon range message
		 **/
		boolean getWarpSpeeds = true;

		// Cleared here and set again only by a disconnect record. After the first pass rawData is
		// never null, because the read loop at the bottom repeats until it has a non-empty line.
		done = false;

		// The login's HUD line is processed as the first batch, so the panels fill before any new
		// read.
		rawData = initialHudData;

		/* ensure the server is in sync. by doing a redraw, then a refresh */
		sendToServer(String.valueOf((char) 27) + "r");
		// Sent before the initial HUD is processed, so replies to the redraw and refresh arrive on
		// later reads.
		sendToServer(String.valueOf((char) 27) + "Q");

		XmlDebug.out("doReceiveLoop: initialHudData<\n" + initialHudData
				+ "\n>");
		// Each pass handles one line from the server: split it into records, dispatch each record
		// by its leading tag, then read the next non-empty line.
		while (!done && rawData != null) {

			// Declared per line, not per record. Once a record sets it, the scanner is repainted
			// after that record and after every later record of the same line.
			boolean paintScanner = false;

            // One try covers the whole line, so an exception in any record is logged and the
            // remaining records of that line are dropped.
            try {
                // rip our input into records.
                records = XmlStruct.getAllRecords(rawData);
                // Dismantle and process the records.
                for (int i = 0; records != null && i < records.size(); i++) {
                    record = (String) records.get(i);
                    // trim any leading garbage chars
                    if (!record.startsWith("<")) {
                        // Skips characters up to the first '<'. Example: "~~<comm>..." stops at
                        // cpos 2 and keeps "<comm>...".
                        len = record.length();
                        char ch = 0;
                        int cpos = -1;
                        do {
                            ++cpos;
                            ch = record.charAt(cpos);
                        } while (ch != '<' && cpos < len);
                        if (cpos < len) {
                            record = record.substring(cpos);
                        }

                    }

                    // Branch order matters where prefixes overlap. '<clear ' needs its trailing
                    // space so that '<clearscanner ' reaches its own branch, and '<player' is
                    // tested late, after the more specific tags.
                    if (record.startsWith("<hudupdate")) {

                        xmlStruct = new XmlStruct(record);
                        xmlString = xmlStruct.getTagData("shipdata");
                        if (xmlString != null && xmlString.length() > 0) {
                        	paintScanner = shipStatsDisplay.processShipData(xmlString);
                        }
                        // Scan data is taken as a whole node, tags included, through getTagNode
                        // rather than as inner text.
                        xmlString = xmlStruct.getTagNode("scandata", 0);
                        if (xmlString != null && xmlString.length() > 0) {
                            scanTerm.processData(xmlString);
                        }
                        xmlString=xmlStruct.getTagData(XmlTags.TAC_UPDATE_TAG);
                        if (xmlString != null && xmlString.length() > 0) {
                            scanner.processScan(xmlString);
                        }
                        // Overrides the result of processShipData above, so any hudupdate record
                        // repaints the scanner.
                        paintScanner = true;

                    } else if (record.startsWith("<shipdata")) {

                        xmlStruct = new XmlStruct(record);
                        xmlString = xmlStruct.getTagData("shipdata");
                        if (xmlString != null && xmlString.length() > 0) {
                        	// Unlike hudupdate, a plain shipdata record ignores processShipData's
                        	// result and repaints only when the data is non-empty.
                        	shipStatsDisplay.processShipData(xmlString);
                            paintScanner = true;
                        }

                    } else if (record.startsWith("<tactical ")) {
                        xmlStruct = new XmlStruct(record);
                        xmlString=xmlStruct.getTagData(XmlTags.TAC_UPDATE_TAG);
                        
                        if (xmlString != null && xmlString.length() > 0) {
                             // Tactical updates share the tag name used inside hudupdate, so both
                             // paths feed the same processScan.
                             scanner.processScan(xmlString);
                            paintScanner = true;
   
                        }
                        
                    } else if (record.indexOf("<error>") >= 0) {
                        // Matched anywhere in the record, not only at the start, so any record
                        // containing an error tag that the three branches above did not take is
                        // handled here.
                        xmlStruct = new XmlStruct(record);
                        xmlString = xmlStruct.getTagData("error");
                        messageDisplay.processData(xmlString);
                        /***********************************************************************************
                         * process dataRequest pause
                         **********************************************************************************/
                    } else if (record.startsWith("<dataRequest ")) {
                        // Macro upload handshake: '(' opens it, each macroAdd request is answered
                        // with the next line minus its first character, and each "Macro added."
                        // reply either sends '(' again or ends the upload. A three-line file moves
                        // nextSSMacro 0, 1, 2, 3.
                        if (record.indexOf("macroAdd") > 0) {
                            if (serverSideMacros != null) {
                                // The post-increment advances the index, so the next macroAdd gets
                                // the following line.
                                String macroStr = (String) serverSideMacros
                                        .get(nextSSMacro++);
                                String txString = macroStr.substring(1); //strip (
                                sendToServer(txString);
                            }

                        } else if (record.indexOf("mainScorePause") > 0) {
                            // Score pauses are answered at once with a carriage return, without
                            // waiting for the user.
                            sendCharToServer('\r');
                            scores = null;

                        } else if (record.indexOf("classScorePause") > 0) {
                            sendCharToServer('\r');
                            scores = null;

                        } else if (record.indexOf("fleetScorePause") > 0) {
                            sendCharToServer('\r');
                            scores = null;

                        } else {
                            if (record.indexOf("warp") > 0) {
                            }

                        }

                        /***********************************************************************************
                         * clear is only logged
                         **********************************************************************************/
                    } else if (record.startsWith("<clear ")) {
                        // Printed to standard output rather than through XmlDebug.
                        System.out.println("doReceiveLoop:<clear<" + record + ">");

                        /***********************************************************************************
                         * process clearscanner
                         **********************************************************************************/
                    } else if (record.startsWith("<clearscanner ")) {
                        // Clears the scan intel terminal, not the scanner display, and then
                        // requests a scanner repaint.
                        scanTerm.clearScreen();
                        paintScanner = true;

                        /***********************************************************************************
                         * process a scan string
                         **********************************************************************************/
                    } else if (record.startsWith("<scandata>")) {

                        xmlStruct = new XmlStruct(record);
                        xmlString = xmlStruct.getTagNode("scandata", 0);
                        if (xmlString != null && xmlString.length() > 0) {
                            scanTerm.processData(xmlString);
                            paintScanner = true;
                            // When a scan record mentions both words, docked is checked first. The
                            // matching node, not the whole record, goes to the data terminal.
                            if (record.indexOf("docked") >= 0) {
                                dataTerm.processData(xmlStruct.getTagNode(
                                        "docked", 0));
                            } else if (record.indexOf("inorbit") >= 0) {
                                dataTerm.processData(xmlStruct.getTagNode(
                                        "inorbit", 0));
                            }

                        }

                        /***********************************************************************************
                         * process a comm message
                         **********************************************************************************/
                    } else if (record.startsWith("<comm>")) {
                        xmlStruct = new XmlStruct(record);
                        xmlString = xmlStruct.getTagData("gamemsg");
                        if (xmlString != null && xmlString.length() > 0) {
                            // Trimmed so that the first-character test below sees the first
                            // visible character.
                            xmlString = xmlString.trim();

                            if (xmlString.indexOf("Phaser Range:") >= 0) {

                            	// setWeaponRanges is given the whole record. getWarpSpeeds makes
                            	// the ESC w request happen only on the first weapon-range message
                            	// of the session.
                            	scanner.scannerDisplay
                                        .setWeaponRanges(record);
                            	
                                if (getWarpSpeeds == true) {
                                    sendToServer(String.valueOf((char) 27) + "w");
                                    getWarpSpeeds = false;
                                }

                            } else if (xmlString.indexOf("Max Turn Warp:") >= 0) {
                                // pick the max cruise warp out of the message
                                String t = "Max Cruise Warp: ";
                                // Example: "Max Turn Warp: 6 Max Cruise Warp: 9.5 Accel: 2" puts
                                // start just past the label and end at the next space, so t
                                // becomes "9.5" and maxWarp becomes 9.5. The number has to be
                                // followed by a space.
                                int start = xmlString.indexOf(t) + t.length();
                                int end = xmlString.indexOf(" ", start);
                                t = xmlString.substring(start, end);
                                shipStatsDisplay.maxWarp = Double.parseDouble(t);

                            } else if (xmlString.indexOf("Macro added.") >= 0) {
                                // send the next server side macro, if any
                                if (serverSideMacros != null) {
                                    // Once every line has been sent, the list is dropped so that
                                    // later "Macro added." messages no longer trigger a send.
                                    if (nextSSMacro >= serverSideMacros.size()) {
                                        serverSideMacros = null;
                                    } else {
                                        sendCharToServer('(');
                                    }
                                }
                            }

                            // Every comm message is also routed to one display, so the phaser,
                            // warp and macro lines handled above are still shown.
                            char ch = 0;
                            ch = xmlString.charAt(0);
                            if (ch == (char) 0x5b || ch == (char) 0x7b
                                    || ch == (char) 0x28 || // [, {, (
                                    record.indexOf(XmlCommMessage.MESSABE_PREAMBLE) >= 0) {
                                // '[', '{' and '(' openers, or the message preamble anywhere in
                                // the record, send it to the comm panel; all other text goes to
                                // the system messages.
                                commPanel.processMessage(record);
                            } else {
                                messageDisplay.processData(record);
                            }
                        }

                    } else if (record.startsWith("<score>")) {
                        // A single player's score arrives as its own tag and opens a non-blocking
                        // table popup.
                        popupScore(record);

                    } else if (record.startsWith("<scores ")) {
                        // The id attribute picks the report title. Only the fleet report is also
                        // saved to disk, and an unknown id is ignored.
                        XmlStruct scoreStruct = new XmlStruct(record);

                        String type = scoreStruct.getArg("id");
                        if (type != null) {
                            if (type.equals("global")) {
                                scores = highScoresReportHtml(
                                        "Global High Scores", scoreStruct);
                                JOptionPane
                                        .showMessageDialog(this, scores, XML_TREK
                                                + " - Global High Scores",
                                                JOptionPane.PLAIN_MESSAGE);
                            } else if (type.equals("class")) {
                                scores = highScoresReportHtml(
                                        "Class High Scores", scoreStruct);
                                JOptionPane
                                        .showMessageDialog(this, scores, XML_TREK
                                                + " - Class High Scores",
                                                JOptionPane.PLAIN_MESSAGE);
                            } else if (type.equals("fleet")) {
                                try {
                                    /* store last score along with entered name */
                                    if (playerName != null
                                            && playerName.length() > 0) {
                                        // The raw fleet record replaces the contents of the
                                        // player's .fleet file, since FileWriter truncates.
                                        // getSavedShips later reads that file's score nodes to
                                        // offer ship names at login.
                                        BufferedWriter out = new BufferedWriter(
                                                new FileWriter(
                                                        fleetFile(playerName)));
                                        out.write(record);
                                        out.flush();
                                        out.close();

                                    }

                                } catch (Exception e) {
                                    // A failed save or a rejected player name is only printed; the
                                    // fleet report is still shown.
                                    e.printStackTrace();
                                }

                                scores = highScoresReportHtml(
                                        "Fleet High Scores", scoreStruct);
                                JOptionPane
                                        .showMessageDialog(this, scores, XML_TREK
                                                + " - Fleet High Scores",
                                                JOptionPane.PLAIN_MESSAGE);
                            }
                        }
                        /***********************************************************************************
                         * process a ship specs
                         **********************************************************************************/
                    } else if (record.startsWith("<specs>")) {
                        // Specs, inventory and odometer records go unparsed to the data terminal,
                        // which handles their format.
                        dataTerm.processData(record);

                        /***********************************************************************************
                         * process a client dc
                         **********************************************************************************/
                    } else if (record.startsWith("<disconnect ")) {

                        XmlDebug.out("\nThanks for playing. Please come again.\n");
                        // Ends the outer loop after this line's remaining records; the constructor
                        // then saves and exits.
                        done = true;

                        /***********************************************************************************
                         * process a death
                         **********************************************************************************/
                    } else if (record.startsWith("<death ")) {
                        // The word boom anywhere after the first character picks the explosion
                        // sound and text; any other death record shows the quieter text without
                        // sound.
                        if (record.indexOf("boom") > 0) {
                            explosion.play();
                            XmlMotdDisplay motd = new XmlMotdDisplay(
                                    XmlDeath.getBoom(), "BrivoZa - BOOM!!!!");
                            motd.waitForContinue();
                        } else {
                            XmlMotdDisplay motd = new XmlMotdDisplay(
                                    XmlDeath.getWhimper(),
                                    "BrivoZa - Whimper....");
                            motd.waitForContinue();
                        }

                        /***********************************************************************************
                         * process a users hit stats
                         **********************************************************************************/
                    } else if (record.startsWith("<stat ")) {
                        if (record != null && record.length() > 0) {
                            // Formats hit reports into the system messages; records without either
                            // damage tag produce nothing.
                            processStatMsg(record, messageDisplay);
                        }

                        /***********************************************************************************
                         * process a users inv
                         **********************************************************************************/
                    } else if (record.startsWith("<inv>")) {
                        dataTerm.processData(record);

                        /***********************************************************************************
                         * process a users distance
                         **********************************************************************************/
                    } else if (record.startsWith("<odometer>")) {
                        dataTerm.processData(record);

                        /***********************************************************************************
                         * process a dock command
                         **********************************************************************************/
                    } else if (record.startsWith("<docked>")) {
                        // The scan letter in the record has to name an object already known in the
                        // current quadrant. processDocking opens the sub-game dialog and returns
                        // the short line shown below.
                        XmlStaticObject npc = getDockingQuandentElement(record);
                        String msg = processDocking(npc);
                        /* display a message */
                        messageDisplay.displayText(msg);
                        /* display a warning */
                        warningDisplay.setNotice("Docked at " + npc.getName());

                        /***********************************************************************************
                         * process a inorbit command
                         **********************************************************************************/
                    } else if (record.startsWith("<inorbit>")) {
                        // Same flow as docking, with orbit wording and the Land At Starport
                        // button.
                        XmlStaticObject npc = getOrbitingQuandentElement(record);
                        String msg = processOrbiting(npc);
                        /* display a message */
                        messageDisplay.displayText(msg);
                        /* display a warning */
                        warningDisplay.setNotice("Orbiting " + npc.getName());

                        /***********************************************************************************
                         * process a popup a roster
                         **********************************************************************************/
                    } else if (record.startsWith("<roster>")) {
                        popupRoster(record);

                        /***********************************************************************************
                         * process a vop
                         **********************************************************************************/
                    } else if (record.startsWith("<vop ")) {
                        // Needs currentQuadrantData, which only loadGotoChooser creates. These
                        // records answer the ESC V requests that loadGotoChooser sends after a
                        // quadrant change.
                        currentQuadrantData.validateObjectPosition(
                                scanner.contacts, record);

                        /***********************************************************************************
                         * heartbeats need no handling
                         **********************************************************************************/
                    } else if (record.startsWith("<heartbeat ")) {

                        /***********************************************************************************
                         * process a popup items
                         **********************************************************************************/
                    } else if (record.startsWith("<items>")) {
                        popupItems(record);

                    } else if (record.startsWith("<player")) {
                        XmlStruct pStruct = new XmlStruct(record);
                        // Replaces the login name with the name attribute, which also changes the
                        // .fleet file used for later fleet scores.
                        playerName = pStruct.getArg("name");

                        /***********************************************************************************
                         * process a subgame message entry and exit
                         **********************************************************************************/
                    } else if (record.startsWith("<subgame ")) {
                        XmlStruct pStruct = new XmlStruct(record);
                        String action = pStruct.getArg("action");
                        // Only the exact action 'enter' sets the flag; every other action clears
                        // it.
                        if (action.equals("enter"))
                            inSubGame = true;
                        else
                            inSubGame = false;

                        /***********************************************************************************
                         * process a new ship name
                         **********************************************************************************/
                    } else if (record.startsWith("<newshipname>")) {
                        XmlDebug.out("doReceiveLoop:newshipname[" + record
                                + "]");
                        XmlStruct pStruct = new XmlStruct(record);
                        String action = pStruct.getTagData("newshipname");
                        XmlDebug.out("doReceiveLoop:action[" + action + "]");
                        // On success the pending newShipName is stored and shown. On failure the
                        // old name stays and the user is told to pick another.
                        if (action.equals("success")) {
                            setShipName(newShipName);
                            shipStatsDisplay.updateShipName(newShipName);
                        } else {
                            JOptionPane.showMessageDialog(this,
                                    "Unable to rename ship. Try another name",
                                    ERROR_TITLE, JOptionPane.ERROR_MESSAGE);
                        }

                        /***********************************************************************************
                         * unknown tags are only logged
                         **********************************************************************************/
                    } else {
                        // Heartbeats have their own empty branch above so that they are not logged
                        // here.
                        XmlDebug.out("doReceiveLoop:unknown command[" + record
                                + "]");
                    }
                    if (paintScanner) {
                    	// Runs after each record once the flag is set for this line.
                    	scanner.scannerDisplay.updateScanner();
                    }

                }

            } catch (Exception e) {
                XmlDebug.out(e);
            }

            // Cleared so that a disconnect leaves the loop without reading again.
            rawData = null;

            if (!done) {
                // Blank lines are skipped, and a continue prompt is answered with a carriage
                // return and then discarded, so the next pass always gets a non-empty line.
                do {
                    rawData = readXmlString(in);
                    if (rawData != null
                            && rawData.equals("[Press enter to continue.]")) {
                        sendCharToServer('\r');
                        rawData = null;
                    }

                } while (rawData == null || (len = rawData.length()) <= 0);
            }

        }

    }

	/*************************************************************************
	 * method to read data from server. Sends a heartbeat to the server on read
	 * timeouts.
	 *************************************************************************/
	public String readXmlString(BufferedReader in) throws Exception {
		// Blocks until a line arrives. Each read timeout sends a heartbeat, and the eighth timeout
		// within one call throws: retry counts 0 to 6 pass, then 7 > 6 fails, about 80 seconds at
		// the ten-second timeout.
		String line = null;
		int retry = 0;
		// retry logic:
		int nullStr = 0;

		while (line == null) {

			try {
				line = in.readLine();
				if (line == null) {
					// readLine returns null at end of stream. The eleventh null in one call
					// throws, since nullStr must exceed 10.
					nullStr++;
					if (nullStr > 10) {
						throw new Exception("Lost Contact With Server");
					}
				}

			} catch (SocketTimeoutException ste) {
				XmlDebug.out("readXmlString:" + ste + "send heart beat");
				// timed out. send a heart beat
				sendToServer(String.valueOf((char) 27) + "H");
				if (retry > 6) {
					throw new Exception("Lost Contact With Server");
				} else {
					retry++;
				}
				line = null;

			} catch (SocketException se) {
				// SocketTimeoutException is not a SocketException, so it is caught above; any
				// other socket error passes through unchanged.
				throw se;

			} catch (IOException se) {
				XmlDebug.out("readXmlString:" + se + " : "
						+ System.currentTimeMillis());
				// Other I/O failures are logged with the current time and turned into the same
				// lost-contact error.
				throw new Exception("Lost Contact With Server");
			}
		}
		return line;

	}

	// Method called on a fatal error
	public void doEmergExit() {
		// Saves what it can without any prompts; the constructor then shows the farewell dialog
		// and exits.
		if (currentQuadrantData != null)
			currentQuadrantData.saveKnownObjects();
		xmlProperties.save();
	}

	/**
	 * Method of for saving ship data at docking location
	 */
	public void doSave() {
		// The save command goes out only while docked. ESC followed by S is the same code doExit
		// sends when a docked player agrees to save.
		if (shipStatsDisplay.docked) {
			StringBuffer sb = new StringBuffer();
			sb.append((char) 27);
			sb.append('S');
			sendToServer(sb.toString());
		} else {
			JOptionPane
					.showMessageDialog(
							null,
							"<html><body><center>"
									+ "<b>"
									+ "You can only save you ship data at a star base."
									+ "</b>" + "</center></body></html>",
							XML_TREK + " - Save",
							JOptionPane.INFORMATION_MESSAGE);
		}
	}

	// Method called on user initiated exit
	public void doExit() {
		// Saves known quadrant objects first, then asks a question that depends on whether the
		// ship is docked, then sends a save or quit command.
		boolean didSave = false;
		int result;
		try {

			if (currentQuadrantData != null) {
				currentQuadrantData.saveKnownObjects();
			}

			if (shipStatsDisplay.docked) {
				Object[] options = { "Yes", "No" };
				// showOptionDialog returns the chosen index, so "Yes" at index 0 equals
				// YES_OPTION. Closing the dialog returns -1, which counts as not saving.
				result = JOptionPane
						.showOptionDialog(
								null,
								"<html><body><center>"
										+ "<b>"
										+ "You are docked and have not saved."
										+ "<br><br>"
										+ "Would you like to save?"
										+ "</b>"
										+ "</center></body></html>",
								XML_TREK + " - Exit Warning",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE, null, options, // the
																				// titles
																				// of
																				// buttons
								options[0]); // default button title
				// Saving sets didSave, so a docked player who saves is not sent the quit command
				// and stays connected.
				if (result == JOptionPane.YES_OPTION) {
					sendToServer(String.valueOf((char) 27) + "S");
					didSave = true;
				}

			} else {
				Object[] options = { "Yes", "No" };
				result = JOptionPane
						.showOptionDialog(
								null,
								"<html><body><center>"
										+ "<b>"
										+ "You are <i>NOT</i> docked at a starbase.<br><br>"
										+ "If you exit now all your data will be <i>LOST</i>.<br><br>"
										+ "Do you REALLY want to exit?"
										+ "</b>"
										+ "</center></body?</html>",
								XML_TREK + " - Exit Warning",
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE, null, options,
								options[1]);
				// The default button is "No". Anything other than Yes, including closing the
				// dialog, returns before quitting.
				if (result != JOptionPane.YES_OPTION) {
					return;
				}

			}
			/* do the client side stuff... */

			if (didSave == false) {
				// Reached by undocked players who confirmed and by docked players who declined to
				// save. The receive loop stops only when it later reads a disconnect record.
				doingExit = true;
				sendToServer("Qy");
			}

			xmlProperties.save();
		} catch (Exception e) {
			XmlDebug.out(e);
		}
	}

	public void mouseClicked(MouseEvent e) {

	}

	public void mousePressed(MouseEvent e) {

	}

	public void mouseReleased(MouseEvent e) {

	}

	/**
	 * Hovering over focusPanel gives keyboard focus to the scanner display, so typed keys reach it
	 * without a click.
	 */
	public void mouseEntered(MouseEvent e) {

		/* get the focus */
		scanner.scannerDisplay.requestFocus();
	}

	public void mouseExited(MouseEvent e) {

	}

	public String getShipName() {
		return shipName;
	}

	public void setShipName(String shipName) {
		this.shipName = shipName;
	}

	/** send a char to the game server. */
	public boolean sendCharToServer(char ch) {
		// Writes the low byte of ch with no terminator and flushes at once. It returns false and
		// logs on any failure, including out still being null before the connection exists.
		boolean success = true;
		try {
			synchronized (out) {
				out.write(ch);
				out.flush();
			}

		} catch (Exception e) {
			success = false;
			XmlDebug.out(e);

		}
		return success;
	}

	/** send a string to the game server. */
	public boolean sendToServer(String str) {
		// writeBytes keeps only the low eight bits of each char, and the carriage return ends the
		// command. Locking out keeps text and terminator together when the receive thread and the
		// Swing thread send at the same time.
		boolean success = true;
		try {
			synchronized (out) {
				out.writeBytes(str);
				out.writeBytes("\r");
				out.flush();
			}

		} catch (Exception e) {
			success = false;
			XmlDebug.out(e);

		}
		return success;
	}

	// Resolves the fleet score file of a player inside the current directory
	private static File fleetFile(String name) throws IOException {
		// Both paths are made canonical so that a name such as "../x" resolves outside the working
		// directory and is refused, since its parent no longer equals dir.
		File dir = new File(".").getCanonicalFile();
		File file = new File(dir, name + ".fleet").getCanonicalFile();
		if (!dir.equals(file.getParentFile())) {
			throw new IOException("Invalid player name: " + name);
		}
		return file;
	}

	public static String readUrl(String urlString) throws Exception {
		BufferedReader in = null;
		String line = null;
		StringBuffer sb = new StringBuffer();

		if (!urlString.startsWith("http://") && !urlString.startsWith(
				"file://")) {
			return null;
		}

		sb = new StringBuffer();
		URL url = new URL(urlString);
		in = new BufferedReader(new InputStreamReader(url.openStream()));
		try {
			// Lines are joined with no separator, so the result has no line breaks, which the XML
			// parsing here does not need.
			while ((line = in.readLine()) != null) {
				sb.append(line);
			}
		} finally {
			// The reader is closed even when reading fails; the exception still reaches the
			// caller.
			in.close();
		}
		return sb.toString();

	}

	// Loads the known objects of a quadrant into the object selector
	public void loadGotoChooser(String quadrantName) {

		/*
		 * reload the local files on first data if needed or quadrant change
		 * only
		 */
		if (currentQuadrantData == null) {
			// Created on the first call. Later calls with the same quadrant name only refresh the
			// border title and the scanner.
			currentQuadrantData = new XmlQuadrant(this, quadrantName);
			objectSelector.setModel(currentQuadrantData.getKnownObjects());
		} else {

			if (!currentQuadrantData.getName().equals(quadrantName)) {
				// The old quadrant's known objects are saved before the replacement is created, so
				// discoveries made there are kept.
				currentQuadrantData.saveKnownObjects();
				currentQuadrantData = new XmlQuadrant(this, quadrantName);
				objectSelector.setModel(currentQuadrantData.getKnownObjects());

				/*
				 * reset the known scan objects and have the server send us
				 * vop's
				 */
				for (int i = 0; i < currentQuadrantData.getKnownObjects()
						.getSize(); i++) {
					XmlStaticObject obj = (XmlStaticObject) currentQuadrantData
							.getKnownObjects().getElementAt(i);
					// One ESC V request per known object. Example: three known objects send three
					// lines, each V followed by that object's scan code, and the replies arrive as
					// vop records.
					sendToServer(((char) 27) + "V" + obj.getScanCode());
				}

			}
		}

		if (warningDisplay != null) {
			warningDisplay.setBorder(new TitledBorder("Space Environment - ("
					+ currentQuadrantData.getName() + ")"));
		}
		// Dereferences scanner, so this must run after the scanner panel is built.
		if (scanner.scannerDisplay != null) {
			scanner.scannerDisplay.updateScanner();
		}
	}

	public void popupScore(String xmlData) {
		if (xmlData != null && xmlData.length() > 0) {

			XmlStruct xmlStruct = new XmlStruct(xmlData);

			String name = xmlStruct.getTagData("name");
			// Builds a one-row table; each cell is the matching tag from the score record, in the
			// column order of the header.
			String table = "<html><body><table><tr>"
					+ "<th><u>Gold</u></th><th><u>DmgGiven</u></th><th><u>Bonus</u></th><th><u>DmgRcv</u></th>"
					+ "<th><u>Cfl</u></th><th><u>Brk</u></th><th><u>Quad</u></th><th><u>Class</u></th></tr>" + "<tr>"
					+ "<td align='center'>" + xmlStruct.getTagData("gold") + "</td><td align='center'>"
					+ xmlStruct.getTagData("dmggvn") + "</td>" + "<td align='center'>" + xmlStruct.getTagData("bonus")
					+ "</td><td align='center'>" + xmlStruct.getTagData("dmgrcvd") + "</td>" + "<td align='center'>"
					+ xmlStruct.getTagData("cfl") + "</td><td align='center'>" + xmlStruct.getTagData("breaks")
					+ "</td>" + "<td align='center'>" + xmlStruct.getTagData("quad") + "</td><td align='center'>"
					+ xmlStruct.getTagData("class") + "</td>" + "</tr>" + "</table>"
					+ "</body></html>";
			new XmlMotdDisplay(table, "BrivoZa - Current Score for " + name, false);
		}
	}

	public void popupWhoList(String xmlData) {
		if (xmlData != null && xmlData.length() > 0) {
			StringBuffer sb = new StringBuffer();

			XmlStruct xmlStruct = new XmlStruct(xmlData);
			String playerCount = xmlStruct.getTagData("playercount");
			String humanCount = xmlStruct.getTagData("humancount");

			ArrayList records = xmlStruct.getAllNodes("ship");
			// Ships are ordered by gold, highest first, with the whole ship record kept as the
			// value for the table rows.
			XmlSortedArrayList saList = new XmlSortedArrayList(XmlSortedArrayList.NUMERIC_DESCENDING);

			if (records != null && records.size() > 0) {
				for (int i = 0; i < records.size(); i++) {
					XmlStruct recordStruct = new XmlStruct((String) records.get(i));
					String key = recordStruct.getTagData("gold");
					XmlSortableString ss = new XmlSortableString(key, (String) records.get(i));
					saList.insert(ss);
				}

			}
			// Both counts must be integer text. Bots are the difference, for example 12 ships and
			// 5 humans gives 7 bots.
			int players = Integer.parseInt(playerCount);
			int humans = Integer.parseInt(humanCount);

			sb.append("<html><body><center>");
			sb.append("<table><tr>");
			sb.append("<th>Total Ships</th><th>Humans</th><th>Bots</th></tr>");
			sb.append("<td align='center'>" + players + "</td><td align='center'>" + humans
					+ "</td><td align='center'>" + (players - humans) + "</td></tr>");
			sb.append("</table>");

			if (saList != null && saList.size() > 0) {
				sb.append(
						"<table><tr><th><u>Name</u></th><th><u>Scan Let.</u></th><th><u>Gold</u></th><th><u>Class</u></th><th><u>Quadrant</u></th></tr>");
				for (int i = 0; i < saList.size(); i++) {
					XmlSortableString ss = (XmlSortableString) saList.get(i);
					XmlStruct recordStruct = new XmlStruct(ss.getString());
					sb.append("<tr><td align='center'>");
					sb.append(recordStruct.getTagData("name"));
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(recordStruct.getTagData("slot"));
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(recordStruct.getTagData("gold"));
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(recordStruct.getTagData("class"));
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(recordStruct.getTagData("quadrant"));
					sb.append("</td>");
				}
				sb.append("</table>");

			} else {
				// Shown when the record lists no ships; the totals table above is still included.
				sb.append("<h1>No One Seems To Be Playing</h1>");
			}
			sb.append("</center></body></html>");

			new XmlMotdDisplay(sb.toString(), "BrivoZa - Current Players", false);
		}
	}

	public void popupRoster(String xmlData) {

		if (xmlData != null && xmlData.length() > 0) {
			StringBuffer sb = new StringBuffer();

			XmlStruct xmlStruct = new XmlStruct(xmlData);
			ArrayList records = xmlStruct.getAllNodes("ship");
			// Same layout as the who list, but sorted and shown by the goldk tag and with a quad
			// tag for the quadrant.
			XmlSortedArrayList saList = new XmlSortedArrayList(XmlSortedArrayList.NUMERIC_DESCENDING);

			if (records != null && records.size() > 0) {
				for (int i = 0; i < records.size(); i++) {
					XmlStruct recordStruct = new XmlStruct((String) records.get(i));
					String key = recordStruct.getTagData("goldk");
					XmlSortableString ss = new XmlSortableString(key, (String) records.get(i));
					saList.insert(ss);
				}

			}

			sb.append("<html><body><center>");
			if (saList != null && saList.size() > 0) {
				sb.append(
						"<table><tr><th><u>Name</u></th><th><u>Scan Let.</u></th><th><u>Gold</u></th><th><u>Class</u></th><th><u>Quadrant</u></th></tr>");
				for (int i = 0; i < saList.size(); i++) {
					XmlSortableString ss = (XmlSortableString) saList.get(i);
					XmlStruct recordStruct = new XmlStruct(ss.getString());
					sb.append("<tr><td align='center'>");
					sb.append(recordStruct.getTagData("name"));
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(recordStruct.getTagData("slot"));
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(recordStruct.getTagData("goldk"));
					sb.append("</td>");
					String classLetter = recordStruct.getTagData("class");
					// The class letter has to be a key of shipClasses, so that the letter can be
					// shown as its class name.
					XmlShip ship = (XmlShip) shipClasses.get(classLetter);
					sb.append("<td align='center'>");
					sb.append(ship.getClassName());
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(recordStruct.getTagData("quad"));
					sb.append("</td>");
				}
				sb.append("</table>");

			} else {
				sb.append("<h1>No One Seems To Be Playing</h1>");
			}
			sb.append("</center></body></html>");

			new XmlMotdDisplay(sb.toString(), "BrivoZa - Current Players", false);
		}
	}

	public void popupItems(String xmlData) {

		if (xmlData != null && xmlData.length() > 0) {
			StringBuffer sb = new StringBuffer();

			XmlStruct xmlStruct = new XmlStruct(xmlData);
			ArrayList records = xmlStruct.getAllNodes("item");
			// Items are sorted by name in ascending order, with the quantity carried as the value
			// string.
			XmlSortedArrayList saList = new XmlSortedArrayList(XmlSortedArrayList.ALPHA_NUMERIC_ACCENDING);

			if (records != null && records.size() > 0) {
				for (int i = 0; i < records.size(); i++) {
					XmlStruct recordStruct = new XmlStruct((String) records.get(i));
					String name = recordStruct.getArg("name");
					String quantity = recordStruct.getArg("quantity");
					XmlSortableString ss = new XmlSortableString(name, quantity);
					saList.insert(ss);
				}

			}

			sb.append("<html><body><center>");
			if (saList != null && saList.size() > 0) {
				sb.append("<table><tr><th><u>Item</u></th><th><u>Quantity</u></th></th></tr>");
				for (int i = 0; i < saList.size(); i++) {
					XmlSortableString ss = (XmlSortableString) saList.get(i);
					sb.append("<tr><td align='center'>");
					sb.append(ss.getKey());
					sb.append("</td>");
					sb.append("<td align='center'>");
					sb.append(ss.getString());
					sb.append("</td></tr>");
				}
				sb.append("</table>");

			} else {
				// Shown when the record holds no item nodes.
				sb.append("<h1>You Have No Items</h1>");
			}
			sb.append("</center></body></html>");

			new XmlMotdDisplay(sb.toString(), "BrivoZa - Current Players", false);
		}
	}

	public JMenuBar mkMenuBar(ArrayList mapList) {
		JMenuBar jMenuBar = new JMenuBar();
		JMenu jMenu = null;
		JMenuItem jMenuItem = null;

		/* File menu */
		jMenu = new JMenu("File");

		// Each item's action command is the key actionPerformed matches on, so renaming one needs
		// the same change there.
		jMenuItem = new JMenuItem("Load Server Side Macros");
		jMenuItem.setActionCommand("loadSS");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("Load UI Macros");
		jMenuItem.setActionCommand("load");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("Save UI Macros");
		jMenuItem.setActionCommand("save");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("Save UI Macros As...");
		jMenuItem.setActionCommand("saveAs");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenu.add(new JSeparator());

		jMenuItem = new JMenuItem("Change Ship Name");
		jMenuItem.setActionCommand("shipName");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenu.add(new JSeparator());

		jMenuItem = new JMenuItem("Save & Exit Game");
		jMenuItem.setActionCommand("saveGame");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenu.add(new JSeparator());
		jMenuItem = new JMenuItem("Exit BrivoZa");
		jMenuItem.setActionCommand("exit");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuBar.add(jMenu);

		/* Command menu */
		commandMenu = new XmlCommandMenu(this);
		jMenuBar.add(commandMenu);

		/* StarCharts menu */
		jMenu = new JMenu("Star Charts");

		if (mapList != null) {
			for (int i = 0; i < mapList.size(); i++) {
				XmlNVPair nvPair = (XmlNVPair) mapList.get(i);
				jMenuItem = new JMenuItem(nvPair.getName());
				// The command is "quad:" plus the list index. doDisplayQuadChart parses the index
				// back, so the menu order follows mapList.
				jMenuItem.setActionCommand("quad:" + i);
				jMenuItem.addActionListener(this);
				jMenu.add(jMenuItem);
			}
		}
		jMenuBar.add(jMenu);

		/* Reports Menu */
		jMenu = new JMenu("Reports");

		jMenuItem = new JMenuItem("My Stats");
		jMenuItem.setActionCommand("mystats");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("Players");
		jMenuItem.setActionCommand("players");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("Inventory");
		jMenuItem.setActionCommand("inventory");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("My Scan Code");
		jMenuItem.setActionCommand("myscancode");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuBar.add(jMenu);

		/* Macros Menu */
		jMenu = new JMenu("Macros");

		jMenuItem = new JMenuItem("Edit Mouse Macros");
		jMenuItem.setActionCommand("editMouseMacros");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuBar.add(jMenu);

		/* help menu */
		jMenu = new JMenu("Help");

		jMenuItem = new JMenuItem("General Game Manual");
		jMenuItem.setActionCommand("generalManual");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("Ship Stats");
		jMenuItem.setActionCommand("shipStats");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("Weapon Systems");
		jMenuItem.setActionCommand("weaponSystems");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuItem = new JMenuItem("About");
		jMenuItem.setActionCommand("about");
		jMenuItem.addActionListener(this);
		jMenu.add(jMenuItem);

		jMenuBar.add(jMenu);

		return (jMenuBar);

	}

	public void doLoadServerSideMacros() {
		File selectedFile = null;
		String line = null;
		String filename = null;
		// Resets the upload state. Each line of the chosen file becomes one macro, sent one at a
		// time through the handshake in doReceiveLoop.
		nextSSMacro = 0;
		serverSideMacros = new ArrayList();

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new XmlServerSideFileFilter());
		int returnValue = fileChooser.showOpenDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
		}
		if (selectedFile != null) {
			filename = selectedFile.getAbsolutePath();
		}

		if (filename != null) {
			try {
				BufferedReader infile = new BufferedReader(new FileReader(filename));

				while ((line = infile.readLine()) != null) {
					serverSideMacros.add(line);
				}
				infile.close();
				// A lone '(' opens the upload; an empty file clears the state instead, so no
				// upload starts.
				if (serverSideMacros.size() > 0) {
					/* start sending the server side macros */
					sendCharToServer('(');
				} else {
					serverSideMacros = null;
				}

			} catch (Exception e) {
				XmlPopUp.error(this, "Load Server Side Macros", e.toString());
				XmlDebug.out(e);

			}

		}
	}

	public void doLoadDefaultMacros() {
		// The file name is relative, so it resolves against the working directory.
		doLoadClientSideMacros("default.csmf");
	}

	public void autoLoadClientSideMacroFile() {
		// Uses the last file recorded by a load or save, or the default name from the properties
		// when none was recorded.
		String filename = xmlProperties.getClientSideMacroFile();
		if (filename == null) {
			filename = xmlProperties.getDefaultClientSideMacroFile();
		}
		doLoadClientSideMacros(filename);
	}

	public void doLoadClientSideMacros() {
		File selectedFile = null;

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new XmlClientSideFileFilter());
		int returnValue = fileChooser.showOpenDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
		}

		if (selectedFile != null) {
			doLoadClientSideMacros(selectedFile.getAbsolutePath());
		}
	}

	public void doLoadClientSideMacros(String filename) {
		ArrayList nodes = null;
		ArrayList macNodes = null;
		int i;

		int row, col;
		String text = null;
		StringBuffer sb = new StringBuffer();
		XmlStruct macStruct = null;
		XmlStruct nodeStruct = null;
		XmlStruct xmlStruct = null;

		if (filename != null) {
			try {

				// Lines are joined without separators before parsing the whole file as one
				// structure.
				BufferedReader in = new BufferedReader(new FileReader(filename));
				while ((text = in.readLine()) != null) {
					sb.append(text);
				}
				in.close();

				xmlStruct = new XmlStruct(sb.toString());

				// scanner macro's 0-3 columns 0-19 rows
				nodes = xmlStruct.getAllNodes("ScannerButtons");

				for (i = 0; i < nodes.size(); i++) {
					text = (String) nodes.get(i);
					nodeStruct = new XmlStruct(text);
					// The column attribute selects the first index of macroButtons. Rows past 20,
					// or past the list of Macro nodes, are left as they are.
					col = Integer.parseInt(nodeStruct.getArg("column"));
					macNodes = nodeStruct.getAllNodes("Macro");
					for (row = 0; macNodes != null && row < macNodes.size() && row < 20; row++) {
						text = (String) macNodes.get(row);
						macStruct = new XmlStruct(text);
						text = macStruct.getArg("label");
						// A macro without a label leaves its button untouched. A label without
						// content sets the text but disables the button.
						if (text != null) {
							scanner.macroButtons[col][row].setText(text);
							text = macStruct.getArg("content");
							if (text != null) {
								scanner.macroButtons[col][row].setContent(text);
								scanner.macroButtons[col][row].setEnabled(true);
							} else {
								scanner.macroButtons[col][row].setContent(null);
								scanner.macroButtons[col][row].setEnabled(false);
							}
						}
					}
				}

				// Engineering Macro's
				text = xmlStruct.getTagNode("EngineeringButtons", 0);
				// Engineering macros fill macroButton in file order, from index 0, and each one is
				// enabled even if its content is missing.
				nodeStruct = new XmlStruct(text);

				nodes = nodeStruct.getAllNodes("Macro");
				for (i = 0; i < nodes.size(); i++) {
					text = (String) nodes.get(i);
					macStruct = new XmlStruct(text);
					shipStatsDisplay.macroButton[i].setText(macStruct.getArg("label"));
					shipStatsDisplay.macroButton[i].setContent(macStruct.getArg("content"));
					shipStatsDisplay.macroButton[i].setEnabled(true);
				}

				text = xmlStruct.getTagNode("MouseButtons", 0);
				nodeStruct = new XmlStruct(text);

				nodes = nodeStruct.getAllNodes("Macro");
				for (i = 0; nodes != null && i < nodes.size(); i++) {
					text = (String) nodes.get(i);
					macStruct = new XmlStruct(text);
					String button = macStruct.getArg("button");
					// Left and right variants load into the same slot, so a file saved with either
					// mouse hand fills slots 0 to 2 the same way.
					if (button.equals("left") || button.equals("right")) {
						scanner.scannerDisplay.mouseMacros[0].setText(macStruct.getArg("label"));
						scanner.scannerDisplay.mouseMacros[0].setContent(macStruct.getArg("content"));
					} else if (button.equals("left_shift") || button.equals("right_shift")) {
						scanner.scannerDisplay.mouseMacros[1].setText(macStruct.getArg("label"));
						scanner.scannerDisplay.mouseMacros[1].setContent(macStruct.getArg("content"));
					} else if (button.equals("left_control") || button.equals("right_control")) {
						scanner.scannerDisplay.mouseMacros[2].setText(macStruct.getArg("label"));
						scanner.scannerDisplay.mouseMacros[2].setContent(macStruct.getArg("content"));
					} else if (button.equals("middle")) {
						scanner.scannerDisplay.mouseMacros[3].setText(macStruct.getArg("label"));
						scanner.scannerDisplay.mouseMacros[3].setContent(macStruct.getArg("content"));
					} else if (button.equals("middle_shift")) {
						scanner.scannerDisplay.mouseMacros[4].setText(macStruct.getArg("label"));
						scanner.scannerDisplay.mouseMacros[4].setContent(macStruct.getArg("content"));
					} else if (button.equals("middle_control")) {
						scanner.scannerDisplay.mouseMacros[5].setText(macStruct.getArg("label"));
						scanner.scannerDisplay.mouseMacros[5].setContent(macStruct.getArg("content"));
					}
				}

				// The file is recorded as the current macro file only after the whole parse has
				// succeeded.
				xmlProperties.setClientSideMacroFile(filename);
				xmlProperties.save();

			} catch (Exception e) {
				XmlDebug.out(e);
			}
		}

	}

	public void doSaveClientSideMacrosAs() {
		File selectedFile = null;

		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileFilter(new XmlClientSideFileFilter());
		int returnValue = fileChooser.showSaveDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION) {
			selectedFile = fileChooser.getSelectedFile();
		}

		// Cancelling the chooser leaves selectedFile null and nothing is written.
		if (selectedFile != null) {
			doSaveClientSideMacros(selectedFile.getAbsolutePath());
		}
	}

	public void doSaveClientSideMacros() {

		// Same fallback as autoLoadClientSideMacroFile, so Save writes back to the file that was
		// last loaded or saved.
		String filename = xmlProperties.getClientSideMacroFile();
		if (filename == null) {
			filename = xmlProperties.getDefaultClientSideMacroFile();
		}
		doSaveClientSideMacros(filename);
	}

	public void doSaveClientSideMacros(String filename) {
		StringBuffer sb = new StringBuffer();

		if (filename != null) {
			try {
				sb.append("<!-- Client Side Macros File -->\n");
				sb.append("<" + XML_TREK + ">\n");
				sb.append("<ClientSideMacros>\n");

				sb.append("<!-- Maximum 4 columns 0-3 -->\n");
				sb.append("<!-- Maximum 20 Macro entries per column -->\n");
				// Writes four columns, each with getNumMacroButtonRows rows, regardless of how
				// many the loader would accept.
				for (int i = 0; i < 4; i++) {
					sb.append("<ScannerButtons column='");
					sb.append(i);
					sb.append("' >\n");

					for (int b = 0; b < xmlProperties.getNumMacroButtonRows(); b++) {
						String label = scanner.macroButtons[i][b].getText();
						String content = scanner.macroButtons[i][b].getContent();
						sb.append("<Macro ");
						// A null label omits the attribute, which makes the loader leave that
						// button untouched.
						if (label != null) {
							sb.append("label='");
							sb.append(XmlStruct.encodeToXml(label));
							sb.append("' ");
						}
						// Empty content is omitted, so on reload a labelled button without content
						// comes back disabled.
						if (content != null && content.length() > 0) {
							sb.append("content='");
							sb.append(XmlStruct.encodeToXml(content));
							sb.append("' ");
						}
						sb.append(" />\n");
					}
					sb.append("</ScannerButtons>\n");
				}

				sb.append("<EngineeringButtons>\n");
				// Always writes six engineering macros, matching the six slots the loader fills in
				// order.
				for (int i = 0; i < 6; i++) {
					String label = shipStatsDisplay.macroButton[i].getText();
					String content = shipStatsDisplay.macroButton[i].getContent();
					sb.append("<Macro ");
					if (label != null) {
						sb.append("label='");
						sb.append(XmlStruct.encodeToXml(label));
						sb.append("' ");
					}
					if (content != null && content.length() > 0) {
						sb.append("content='");
						sb.append(XmlStruct.encodeToXml(content));
						sb.append("' ");
					}
					sb.append(" />\n");
				}
				sb.append("</EngineeringButtons>\n");

				sb.append("<MouseButtons>\n");
				for (int i = 0; i < 6; i++) {
					switch (i) {
						case 0:
							// Slots 0 to 2 are named by the current mouse hand; the loader accepts
							// both names for each slot.
							if (xmlProperties.isRightHandMouse()) {
								sb.append("<Macro button='right' ");
							} else {
								sb.append("<Macro button='left' ");
							}
							break;
						case 1:
							if (xmlProperties.isRightHandMouse()) {
								sb.append("<Macro button='right_shift' ");
							} else {
								sb.append("<Macro button='left_shift' ");
							}
							break;
						case 2:
							if (xmlProperties.isRightHandMouse()) {
								sb.append("<Macro button='right_control' ");
							} else {
								sb.append("<Macro button='left_control' ");
							}
							break;
						case 3:
							sb.append("<Macro button='middle' ");
							break;
						case 4:
							sb.append("<Macro button='middle_shift' ");
							break;
						case 5:
							sb.append("<Macro button='middle_control' ");
							break;
					}

					String label = scanner.scannerDisplay.mouseMacros[i].getText();
					String content = scanner.scannerDisplay.mouseMacros[i].getContent();
					if (label != null) {
						sb.append("label='");
						sb.append(XmlStruct.encodeToXml(label));
						sb.append("' ");
					}
					if (content != null && content.length() > 0) {
						sb.append("content='");
						sb.append(XmlStruct.encodeToXml(content));
						sb.append("' ");
					}
					sb.append(" />\n");
				}
				sb.append("</MouseButtons>\n");

				sb.append("</ClientSideMacros>\n");
				sb.append("</" + XML_TREK + ">\n");

				// FileWriter replaces any existing file, and the properties record the name only
				// after the write succeeds.
				BufferedWriter out = new BufferedWriter(new FileWriter(filename));
				out.write(sb.toString());
				out.flush();
				out.close();

				xmlProperties.setClientSideMacroFile(filename);
				xmlProperties.save();
			} catch (Exception e) {
				XmlPopUp.error(this, "Save Macros", e.toString());
				XmlDebug.out(e);
			}

		}

	}

	// Menu action listener, dispatches the menu commands
	@Override
	public void actionPerformed(ActionEvent e) {

		String actionCommand = e.getActionCommand();

		// Most commands are matched exactly, so "save" cannot catch "saveAs" or "saveGame". The
		// later ones are matched by prefix.
		if (actionCommand.equals("generalManual")) {
			doGeneralManual();
		} else if (actionCommand.equals("shipStats")) {
			doShipStats();
		} else if (actionCommand.equals("weaponSystems")) {
			doWeaponsSystems();
		} else if (actionCommand.equals("exit")) {
			doExit();
		} else if (actionCommand.equals("load")) {
			doLoadClientSideMacros();
		} else if (actionCommand.equals("loadSS")) {
			doLoadServerSideMacros();
		} else if (actionCommand.equals("save")) {
			doSaveClientSideMacros();
		} else if (actionCommand.equals("saveAs")) {
			doSaveClientSideMacrosAs();
		} else if (actionCommand.equals("about")) {
			doAbout();
		} else if (actionCommand.startsWith("quad:")) {
			// Example: "quad:3" gives "3" after the five-character prefix, which
			// doDisplayQuadChart parses as index 3.
			doDisplayQuadChart(actionCommand.substring(5));
		} else if (actionCommand.startsWith("saveGame")) {
			doSave();
		} else if (actionCommand.startsWith("mystats")) {
			StringBuffer sb = new StringBuffer();
			sb.append((char) 27);
			sb.append('s');
			sendToServer(sb.toString());
		} else if (actionCommand.startsWith("myscancode")) {
			StringBuffer sb = new StringBuffer();
			sb.append((char) 27);
			sb.append('#');
			sendToServer(sb.toString());
		} else if (actionCommand.startsWith("players")) {
			StringBuffer sb = new StringBuffer();
			// The Players report sends '#' on its own, while My Scan Code sends ESC followed by
			// '#'.
			sb.append('#');
			sendToServer(sb.toString());
		} else if (actionCommand.startsWith("inventory")) {
			StringBuffer sb = new StringBuffer();
			sb.append((char) 27 + "N");
			sendToServer(sb.toString());
		} else if (actionCommand.startsWith("editMouseMacros")) {
			// The dialog edits the scanner display's mouse macro array directly.
			new XmlMouseMacroDialog(this, scanner.scannerDisplay.mouseMacros);
		} else if (actionCommand.startsWith("shipName")) {
			doNewShipName();
		}

	}

	public void doNewShipName() {
		newShipName = JOptionPane.showInputDialog(this, "Enter New Ship Name");
		System.out.println("newShipName<" + newShipName + ">");
		if (newShipName != null && newShipName.length() > 0) {
			// Names longer than 16 characters are refused locally. Example: a 17-character name
			// shows the error and nothing is sent.
			if (newShipName.length() > 16) {
				JOptionPane.showMessageDialog(this, "Ship names can be no longer than 16 characters.", ERROR_TITLE,
						JOptionPane.ERROR_MESSAGE);
			} else {
				StringBuffer sb = new StringBuffer();
				// The request is wrapped in the same tag the server's reply uses, which
				// doReceiveLoop handles.
				sb.append("m!");
				sb.append("<newshipname>");
				sb.append(newShipName);
				sb.append("</newshipname>");
				sendToServer(sb.toString());
			}
		}

	}

	public void doAbout() {
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body><center>");
		sb.append("<h1>XmlTrek</h1><p>");
		sb.append(version);
		sb.append("</p><p>Copyright (c) 2012 Alex Sample</p>");
		sb.append("</p><p>www.gamehost.example</p>");
		sb.append("</center></body></html>");
		new XmlMotdDisplay(sb.toString(), "BrivoZa - About", false);
	}

	public void doGeneralManual() {
		// Each help item opens a browser window on a page of the game manual.
		new XmlBrowser("BrivoZa Manual", "http://gamehost.example/docs/brivoZaManualGUI.html");
	}

	public void doShipStats() {
		new XmlBrowser("BrivoZa Manual", "http://gamehost.example/docs/brivoZaShipStats.html");
	}

	public void doWeaponsSystems() {
		new XmlBrowser("BrivoZa Manual", "http://gamehost.example/docs/brivoZaWeaponsSystems.html");
	}

	/********************************************************************************************
	 * Display Quadrant Chart
	 *******************************************************************************************/
	public void doDisplayQuadChart(String index) {
		// The index must be a valid position in mapList, which holds because menu items are only
		// created from that list.
		int chartNo = Integer.parseInt(index);
		XmlNVPair mapNVP = (XmlNVPair) mapList.get(chartNo);
		// display the map in a resizeable window.
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body><center>");
		sb.append("<h1>");
		sb.append(mapNVP.getName());
		sb.append("</h1>");
		sb.append("<img src='");
		sb.append(mapNVP.getValue());
		sb.append("'>");
		sb.append("</center></body></html>");

		new XmlMotdDisplay(sb.toString(), "BrivoZa - " + mapNVP.getName(), false);
	}

	public String highScoresReportHtml(String title, XmlStruct xmlStruct) {
		StringBuffer sb = new StringBuffer();
		ArrayList nodes = null;

		nodes = xmlStruct.getAllNodes("score");

		sb.append("<html><body><center>");
		sb.append("<h2>");
		sb.append(title);
		// Every report except the fleet one gets the "(Last 14 Days)" subtitle.
		if (title.indexOf("Fleet") < 0) {
			sb.append("<br><font size='2'>(Last 14 Days)</font>");
		}
		sb.append("</h2>");

		// Requires the record to contain score nodes as a list; an empty list shows "No Data
		// Found" instead of a table.
		if (nodes.size() != 0) {
			sb.append("<table><tr>");
			sb.append(
					"<th><u>Ship</u></th><th><u>Class</u></th><th><u>Gold</u></th><th><u>DmgGvn</u></th><th><u>Bonus</u></th>");
			sb.append(
					"<th><u>DmgRcvd</u></th><th><u>Cfl</u></th><th><u>Brk</u></th><th><u>Saves</u></th><th><u>Base</u></th>");
			sb.append("</tr>");
			for (int i = 0; i < nodes.size(); i++) {
				// The parameter is reused for each score row, since the whole record is no longer
				// needed after getAllNodes.
				xmlStruct = new XmlStruct((String) nodes.get(i));
				sb.append("<tr>");
				sb.append("<td align='center'>");
				sb.append(xmlStruct.getTagData("ship"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("class"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("gold"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("dmggvn"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("bonus"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("dmgrcvd"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("cfl"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("brk"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("saved"));
				sb.append("</td><td align='center'>");
				sb.append(xmlStruct.getTagData("base"));
				sb.append("</td>");
				sb.append("</tr>");
			}
			sb.append("</table>");
		} else {
			sb.append("<br><br><h2>No Data Found</h2><br><br>");
		}
		sb.append("</center></body></html>");
		return sb.toString();
	}

	public void processStatMsg(String msg, XmlMessageDisplay messageDisplay) {
		XmlStruct xmlStruct = null;
		if (msg != null && msg.length() > 0) {
			xmlStruct = new XmlStruct(msg);
			// Received damage is checked first. Example: damage 40 from a phaser fired by a named
			// ship prints one line, plus a second line when ints is present.
			if (msg.indexOf("dmgrcvd") > 0) {
				String name = xmlStruct.getTagData("name");
				String weapon = xmlStruct.getTagData("weapon");
				String damage = xmlStruct.getTagData("damage");
				String ints = xmlStruct.getTagData("ints");
				StringBuffer sb = new StringBuffer();
				sb.append("*** Receiving ");
				sb.append(damage);
				sb.append(" from a ");
				sb.append(weapon);
				if (name != null && name.length() > 0) {
					sb.append(" fired by ");
					sb.append(name);
				}
				sb.append(".");
				messageDisplay.displayText(sb.toString());
				if (ints != null && ints.length() > 0) {
					sb = new StringBuffer();
					sb.append("*** Suffered ");
					sb.append(ints);
					sb.append(" internal hits. Dispatch danage control parties.");
					messageDisplay.displayText(sb.toString());
				}
			} else if (msg.indexOf("dmggvn") > 0) {
				// Given hits always include name, damage, critical and bonus values as they appear
				// in the record.
				String name = xmlStruct.getTagData("name");
				String weapon = xmlStruct.getTagData("weapon");
				String damage = xmlStruct.getTagData("damage");
				String bonus = xmlStruct.getTagData("bonus");
				String ints = xmlStruct.getTagData("ints");
				StringBuffer sb = new StringBuffer();
				sb.append("*** Scored hits on ");
				sb.append(name);
				sb.append(" using ");
				sb.append(weapon);
				sb.append(".");
				sb.append(" Hit assesment: damage=");
				sb.append(damage);
				sb.append(", critical=");
				sb.append(ints);
				sb.append(", bonus=");
				sb.append(bonus);
				sb.append(".");
				messageDisplay.displayText(sb.toString());
			}
		}
	}

	public XmlStaticObject getDockingQuandentElement(String xmlData) {

		XmlStruct xmlStruct = new XmlStruct(xmlData);
		String scanLetter = xmlStruct.getTagData("scanletter");
		// Looks up the scanletter tag among the current quadrant's known objects, so
		// currentQuadrantData must already be set.
		XmlStaticObject npc = currentQuadrantData.getKnownObject(scanLetter);

		return npc;

	}

	public String processDocking(XmlStaticObject npc) {
		StringBuffer sb = new StringBuffer();

		sb.append("<html><body><center>");
		sb.append("<h3>");
		sb.append("Welcome to");
		sb.append("</h3>");
		sb.append("<h1>");
		sb.append(npc.getName());
		sb.append("</h1>");
		sb.append("<p>");
		sb.append("<b><font color='red'>Important</font><br>All arrivals must report to customs.</b>");
		sb.append("</p>");
		sb.append("<br><hr width='75%'><br>");
		sb.append("<p>");
		sb.append("Be sure to visit our featured retailer:");
		sb.append("</p>");
		sb.append("<br>");
		sb.append("<img src='http://gamehost.example/adverts/retailer.gif'>");
		sb.append("<br>");
		sb.append("www.retailer.example");
		sb.append("<br><br>");
		sb.append("<p>located on the main promenade deck.");
		sb.append("</p>");
		sb.append("</center></body></html>");

		// Opens the sub-game dialog with the welcome page and an Enter Starbase button. The
		// returned line goes to the system messages.
		new XmlSubGame(this, npc, sb.toString(), XML_TREK + " - Docked", "Enter Starbase", false);

		sb = new StringBuffer();
		sb.append("You are now at ");
		sb.append(npc.getName());
		sb.append(".");

		return sb.toString();
	}

	public XmlStaticObject getOrbitingQuandentElement(String xmlData) {

		XmlStruct xmlStruct = new XmlStruct(xmlData);
		String scanLetter = xmlStruct.getTagData("scanletter");
		// Same lookup as getDockingQuandentElement, used for orbit records.
		XmlStaticObject npc = currentQuadrantData.getKnownObject(scanLetter);

		return npc;

	}

	public String processOrbiting(XmlStaticObject npc) {
		StringBuffer sb = new StringBuffer();

		sb.append("<html><body><center>");
		sb.append("<h3>");
		sb.append("Welcome to");
		sb.append("</h3>");
		sb.append("<h1>");
		sb.append(npc.getName());
		sb.append("</h1>");
		sb.append("<p>");
		sb.append("<b><font color='red'>Important</font><br>All arrivals must report to customs..</b>");
		sb.append("</p>");
		sb.append("<br><hr width='75%'><br>");
		sb.append("<p>");
		sb.append("Be sure to visit our featured retailer:");
		sb.append("</p>");
		sb.append("<br>");
		sb.append("<img src='http://gamehost.example/adverts/retailer.gif'>");
		sb.append("<br>");
		sb.append("www.retailer.example");
		sb.append("<br><br>");
		sb.append("<p>located at the Inter-Stellar Starport.");
		sb.append("</p>");
		sb.append("</center></body></html>");

		// Same page as docking apart from the location line, title and Land At Starport button.
		new XmlSubGame(this, npc, sb.toString(), XML_TREK + " - Orbiting", "Land At Starport", false);

		sb = new StringBuffer();
		sb.append("You are now at ");
		sb.append(npc.getName());
		sb.append(".");

		return sb.toString();
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}

	public String getPlayerRank() {
		return playerRank;
	}

	public void setPlayerRank(String playerRank) {
		this.playerRank = playerRank;
	}

	public void focusGained(FocusEvent e) {

		System.out.println("BrivoZa:focus gained");

	}

	public void focusLost(FocusEvent e) {

		System.out.println("BrivoZa:focus lost");

	}

	public void mouseWheelMoved(MouseWheelEvent e) {

		// The plain wheel moves the scanner range index, capped to the range list. Example: index
		// 3, five ranges, two notches up gives 5, which is capped to 4.
		int index = scanner.rangeSelector.getSelectedIndex();
		int origIndex = index;

		/*
		 * Shift and control send warp changes to the server, the plain wheel
		 * changes the scanner range.
		 */
		int notches = e.getWheelRotation();
		if (e.isShiftDown()) {
			/* scroll up */
			if (notches < 0) {
				// Shift sends a single warp step per wheel event, whatever the notch count.
				sendToServer("w");
			} else {
				// scroll down
				sendToServer("W");
			}
		} else if (e.isControlDown()) {
			if (notches < 0) {
				// Control sends five steps at once in the same direction.
				sendToServer("wwwww");
			} else {
				// scroll down
				sendToServer("WWWWW");
			}
		} else {
			/* scroll up */
			if (notches < 0) {
				index += (notches * (-1));
				if (index >= scanner.ranges.length) {
					index = scanner.ranges.length - 1;
				}
			} else {
				// scroll down
				index -= notches;
				if (index < 0) {
					index = 0;
				}
			}
			// The selector is set only on a real change, so a wheel turn at either end fires no
			// selection event.
			if (index != origIndex) {
				scanner.rangeSelector.setSelectedIndex(index);
			}
		}

	}

	public static XmlSortedComboBoxModel getSavedNames() {
		XmlSortedComboBoxModel scbm = new XmlSortedComboBoxModel();
		File dir = new File("."); // current directory
		File[] files = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// Any file name ending in "fleet" matches, with or without a dot before it.
				if (name.endsWith("fleet")) {
					return true;
				} else {
					return false;
				}

			}
		});

		for (int i = 0; i < files.length; i++) {
			String fileName = files[i].getName();
			int index = fileName.indexOf(".");
			// The player name is the text before the first dot. Example: "pilot.fleet" gives
			// "pilot"; "first.mate.fleet" gives "first".
			fileName = fileName.substring(0, index).trim();
			scbm.insert(fileName);
		}

		return scbm;

	}

	public static XmlSortedComboBoxModel getSavedShips() {
		String line = null;
		StringBuffer sb = null;
		XmlSortedComboBoxModel scbm = new XmlSortedComboBoxModel();
		File dir = new File("."); // current directory
		File[] files = dir.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.endsWith("fleet")) {
					return true;
				} else {
					return false;
				}

			}
		});

		// Returns a model in every case, even an empty one.
		for (int i = 0; i < files.length; i++) {
			// Files named ".fleet" and "null.fleet" are skipped.
			if (!files[i].getName().equals(".fleet") && !files[i].getName().equals("null.fleet")) {
				try {
					sb = new StringBuffer();
					BufferedReader in = new BufferedReader(new FileReader(files[i]));
					while ((line = in.readLine()) != null) {
						sb.append(line);
					}
					in.close();

					XmlStruct xmlStruct = new XmlStruct(sb.toString());
					ArrayList nodes = xmlStruct.getAllNodes("score");

					for (int n = 0; n < nodes.size(); n++) {
						XmlStruct nodeStruct = new XmlStruct((String) nodes.get(n));
						String name = nodeStruct.getTagData("ship");
						String className = nodeStruct.getTagData("class");
						// Entries use the "ship : class" form that doLogin splits at the colon.
						scbm.insert(name + " : " + className);
					}
				} catch (Exception e) {
					// An unreadable or malformed file is logged and skipped; the remaining files
					// are still read.
					XmlDebug.out(e);
				}
			}
		}

		return scbm;

	}

	/********************************************************************************************
	 * BrivoZa main
	 *******************************************************************************************/
	public static void main(String[] args) {

		// The constructor runs the whole session and ends the process itself.
		new BrivoZa();

	}

}

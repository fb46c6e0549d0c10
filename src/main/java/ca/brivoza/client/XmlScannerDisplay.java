package ca.brivoza.client;

import ca.brivoza.common.Images;
import ca.brivoza.common.XmlCaption;
import ca.brivoza.common.XmlCircle;
import ca.brivoza.common.XmlDebug;
import ca.brivoza.common.XmlShip;
import ca.brivoza.common.XmlStaticObject;
import ca.brivoza.common.XmlStruct;
import ca.brivoza.common.XmlTimerListener;
import ca.brivoza.common.XmlTrig;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class XmlScannerDisplay
	extends JPanel
	implements ActionListener,MouseListener,FocusListener,KeyListener,XmlTimerListener {

	private boolean debug = false;

	public static final int SCANNER_SIZE = 500;
	public static final int ACTUAL = 0;
	public static final int RANGE_BASED = 1;
	public static final int ZEROS = 0;
	public static final int SHIPS_HEAD = 1;
	public static final int TGT_NAME = 0;
	public static final int SCAN_LET = 1;
	public static final int TGT_CLASS = 4;
	public static final int NONE = 0;
	public static final int PHASER = 1;
	public static final int TORPS = 2;
	public static final int BOTH = 3;
	public static final int MAX_CONTACTS = 12;
	public static final int DOT_SIZE = 2;

	private int radius;

	private int cx, cy;

	public int displayMode = ACTUAL;
	public int displayHeading = ZEROS;
	public int scanMode = TGT_NAME;
	public int wepRangRings = NONE;

	private double scanRange;
	private int flip_radius;

	private Font bigFont = new Font("Dialog", Font.BOLD, 14);

	public FontMetrics fm;

	private String heading;
	private String pitch;

	public Color screen_bg_color = Color.black;
	public Color screen_fg_color = Color.green;
	public Color canvas_bg_color = Color.lightGray;
	public Color star_color = Color.green;
	public Color safe_color = Color.green;
	public Color warning_color = Color.yellow;
	public Color danger_color = Color.red;

	private BrivoZa brivoZa;
	private DecimalFormat myFormatter;

	private double maxPhaserRange;
	private double minTorpRange;
	private double maxTorpRange;

	// current heading offset used to rotate the display
	double delta = 0;

	boolean scannerReady = false;
	double[] cardinalPoints = new double[4];
	String oldHeading = " ";
	boolean fullRefresh = true;

	// Mouse macros
	public XmlMacroButton[] mouseMacros = new XmlMacroButton[6];

	public Color brightBlue = new Color(0, 191, 255);

	public int scanIndex = -1;
	public int lockIndex = -1;

	// double buffer control
	public BufferedImage bufferedImage0;
	public BufferedImage bufferedImage1;
	// 0=bufferedImage0, 1=bufferedImage1
	public int flipIndex = 0;

	private int fontSize = 10;
	public int rightMouseButton;
	public int leftMouseButton;

	//set to a number >0 to begin counter
	public int noScanLockTimeout = 0;
	public int noWepLockTimeout = 0;

	// status icons
	Image gasTank = null;
	BufferedImage image;

	ImageIcon icon;
	Image outOfGas;
	Image shieldWarning;
	Image shieldDanger;
	Image shieldRegenOff;

	int oldHeight = 0;
	int oldWidth = 0;
	int tickCount = 0;

	public XmlScannerDisplay(BrivoZa brivoZa) {

		this.brivoZa = brivoZa;

		try {
			icon = Images.getImage( this, "" );

			outOfGas = icon.getImage();

			icon = Images.getImage( this, "shieldWarning.png" );

			shieldWarning = icon.getImage();

			icon = Images.getImage( this, "shieldDanger.png" );

			shieldDanger = icon.getImage();

			icon = Images.getImage( this, "shieldRegenOff.png" );

			shieldRegenOff = icon.getImage();

		} catch( Exception e) {
			e.printStackTrace();
		}

		for( int i = 0; i < mouseMacros.length; i++ ) {
			mouseMacros[i] = new XmlMacroButton( brivoZa );
			mouseMacros[i].setText( "" );
			mouseMacros[i].setContent( "" );
		}

		String fontSizeText = brivoZa.xmlProperties.getScannerFontSize();
		fontSize = Integer.parseInt( fontSizeText );

		setFont( new Font( "Dialog", Font.PLAIN, fontSize ) );

		if( brivoZa.xmlProperties.isRightHandMouse() ) {
			rightMouseButton = MouseEvent.BUTTON3;
			leftMouseButton = MouseEvent.BUTTON1;
		} else {
			rightMouseButton = MouseEvent.BUTTON1;
			leftMouseButton = MouseEvent.BUTTON3;
		}

		addMouseListener( this );

		myFormatter = new DecimalFormat( "000" );

		addFocusListener( this );

		addKeyListener( this );

		setSize( SCANNER_SIZE, SCANNER_SIZE );

	}

	public void mousePressed( MouseEvent e ) {
		doMouseClick( e );
		requestFocus();
	}

	public void mouseReleased( MouseEvent e ) {}

	public void mouseEntered( MouseEvent e ) {}

	public void mouseExited( MouseEvent e ) {}

	public void mouseClicked( MouseEvent e ) {}

	/** increase font size */
	public void fontUp() {
		fontSize++;
		setFont( new Font( "Dialog", Font.PLAIN, fontSize ) );
		brivoZa.xmlProperties.setProperty("scannerFontSize",""+fontSize);
	}

	/** decrease font size */
	public void fontDn() {
		fontSize--;
		if( fontSize < 1 ) { fontSize = 1; }
		setFont( new Font( "Dialog", Font.PLAIN, fontSize ) );
		brivoZa.xmlProperties.setProperty("scannerFontSize",""+fontSize);
	}

	public Dimension getPreferredSize() {
		return new Dimension( SCANNER_SIZE, SCANNER_SIZE );
	}

	public Dimension getMinimumSize() {
		return new Dimension( SCANNER_SIZE, SCANNER_SIZE );
	}

	/**
	 * the scan button sends the scan code of the plotted contact
	 * closest to the click, the other buttons run the mouse macros
	 */
	public void doMouseClick( MouseEvent e ) {
		XmlContact contact = null;
		String slashF = null;
		XmlContact closestContact = null;
		int closestRange = Integer.MAX_VALUE;
		int tx = 0;
		int ty = 0;
		int newRange = 0;
		int macroIndex = -1;

		//obtain location
		int x = e.getX();
		int y = e.getY();

		if( e.getButton() == this.rightMouseButton ) {
			// look for target contact
			if( brivoZa.currentQuadrantData.contacts != null ) {
				synchronized( brivoZa.currentQuadrantData.contacts ) {
					if( ! brivoZa.currentQuadrantData.contacts.isEmpty() ) {
						for( int i = 0; i < brivoZa.currentQuadrantData.contacts.size(); i++ ) {
							// type 3 is ship, shift limits the search to ships
							boolean testIt = false;
							contact = (XmlContact)brivoZa.currentQuadrantData.contacts.get( i );

							if( e.isShiftDown() ) {
								if( contact.getType() == 3 ) {
									testIt = true;
								}
							} else {
								testIt = true;
							}

							if( testIt ) {
								if( contact.isWasPlotted() ) {
									tx = Math.abs( contact.plotedX - x );
									ty = Math.abs( contact.plotedY - y );

									// squared distance from the click to the plotted contact
									newRange = ( ( ty * ty ) + ( tx * tx ) );

									if( newRange < closestRange ) {
										// we have a closer match record it so we can use it later
										closestContact = contact;
										closestRange = newRange;
									}

								}

							}

						}

						if( closestContact != null ) {
							switch ( closestContact.type ) {
								case 0:
								case 1:
								case 2:
								case 4:
								case 5:
								case 6:
								case 7:
								case 8:
								case 9:
								case 10:
								case 11:
								case 12:
								case 13:
								case 14:
								case 15:
								case 16:
								case 18:
								case 19:
								case 20:
								case 21:
								case 22:
								case 23:
								case 24:
								case 25:
									slashF = "" +closestContact.getScanCode();
									break;

								case 3:
									slashF = "" +closestContact.getScanCode();
									break;

								default:
									break;

							}

						}

					}

				}

			}

		}

		if( e.getButton() ==  this.leftMouseButton ) {

			if( e.isShiftDown() ) {
				macroIndex = 1;
			} else if( e.isControlDown() ) {
				macroIndex = 2;
			} else {
				macroIndex = 0;
			}

		} else if( e.getButton() ==  MouseEvent.BUTTON2 ) {

			if( e.isShiftDown() ) {
				macroIndex = 4;
			} else if( e.isControlDown() ) {
				macroIndex = 5;
			} else {
				macroIndex = 3;
			}

		}

		if( macroIndex > -1 && mouseMacros != null ) {
			mouseMacros[macroIndex].sendData();
		} else if( slashF != null ) {
			// send to server
			brivoZa.sendToServer( slashF );
		}

	}

	/**
	 * from server get weapon ranges
	 */
	public void setWeaponRanges( String rangeText ) {

		StringTokenizer st = new StringTokenizer( rangeText, " -." );

		st.nextToken();
		st.nextToken();
		st.nextToken();
		rangeText = st.nextToken();
		maxPhaserRange = Double.parseDouble( rangeText );

		st.nextToken();
		st.nextToken();
		rangeText = st.nextToken();
		minTorpRange = Double.parseDouble( rangeText );

		rangeText = st.nextToken();
		maxTorpRange = Double.parseDouble( rangeText );

	}

	/** update the scanner */
	public void updateScanner() {

		// we don't need to do this when we are not going to see it...
		if( ! brivoZa.commandMenu.isPopupMenuVisible() ) {
			Graphics g = getGraphics();
			paintComponent( g );
			if( g != null ) {
				g.dispose();
			}
		}

	}

	/**
	 * called by swing
	 * paint a new scanner display
	 */
	public void paintComponent( Graphics g ) {

		Graphics bg = null;

		tickCount++;

		if( g == null ) {
			XmlDebug.out( "paintComponent( Graphics g ) - g was null exiting" );
			// just skip this pass, don't break anything
			return;
		}

		Dimension d = getSize();

		if( ( d.getHeight() <= 0.0 ) || ( d.getWidth() <= 0.0 ) ) {
			// just skip this pass, don't break anything
			return;
		}

		if( ( oldWidth != d.width ) || ( oldHeight != d.height ) ) {
			XmlDebug.out( "XmlScannerDisplay.paintComponent:create new buffers" );
			bufferedImage0 = new BufferedImage( d.width, d.height, BufferedImage.TYPE_INT_ARGB );
			bufferedImage1 = new BufferedImage( d.width, d.height, BufferedImage.TYPE_INT_ARGB );
			oldWidth = d.width;
			oldHeight = d.height;
		}

		// set the buffer to draw into based of flipIndex
		if( flipIndex == 0 ) {
			bg = bufferedImage0.getGraphics();
		} else {
			bg = bufferedImage1.getGraphics();
		}

		bg.setFont( getFont() );
		fm = bg.getFontMetrics( getFont() );
		cx = d.width / 2;
		cy = d.height / 2;
		radius = ( d.width / 2 ) - 4; // round down to ensure it stays in window
		flip_radius = ( radius / 3 ) * 2; // make sure flip does not overlap screen

		bg.setColor( Color.black );
		bg.fillRoundRect( 0, 0, d.width, d.height, 10, 10 );

		// scanner
		// change color to red if we are under heavy fire
		if( brivoZa.shipStatsDisplay.damage.getCurrentValue() > 85 ) {
			bg.setColor( Color.red );
		} else {
			bg.setColor( Color.green );
		}

		// outer circle
		XmlCircle.drawCircle( bg, cx, cy, radius );
		int tmpi = ( radius / 20 );
		//spokes all the way around
		XmlCircle.drawSpokes( bg, cx, cy, radius + tmpi, radius, 0, 360, 36 );
		tmpi = tmpi /2;
		bg.drawLine( cx - tmpi, cy, cx + tmpi, cy );
		bg.drawLine( cx, cy - tmpi, cx, cy + tmpi );

		// the cardinal points are all referenced off of zero heading
		// they rotate as the ship rotates. We refresh these points and
		// redraw them with each update, we always start with a clean
		// slate so we must always refresh all points.
		cardinalPoints[0] = 0;
		cardinalPoints[1] = 90;
		cardinalPoints[2] = 180;
		cardinalPoints[3] = 270;

		for( int i = 0; i < 4; i++ ) {
			cardinalPoints[i] = updateCardinal( cardinalPoints[i], delta );
		}

		// top
		XmlCaption.drawStringCNT( bg, myFormatter.format( cardinalPoints[0] ), cx, cy - radius + ( fm.getHeight() / 2 ) );

		// right
		XmlCaption.drawStringCNT( bg, myFormatter.format( cardinalPoints[1] ), cx + radius - fm.stringWidth( "00" ), cy );

		// bottom
		XmlCaption.drawStringCNT( bg, myFormatter.format( cardinalPoints[2] ), cx, cy + radius - ( fm.getHeight() / 2 ) );

		// left
		XmlCaption.drawStringCNT( bg, myFormatter.format( cardinalPoints[3] ), cx - radius + fm.stringWidth( "00" ), cy );

		bg.setColor( Color.green );

		oldHeading = "-1";

		updateDisplay( bg );

		if( noScanLockTimeout > 0 ) {
			noScanLockTimeout--;
			Font savedFont = g.getFont();
			bg.setFont( bigFont );
			bg.setColor( Color.yellow );
			bg.drawString( "No Scan Lock", cx + 40, cy );
			bg.setFont( savedFont );
		}

		if( noWepLockTimeout > 0 ) {
			noWepLockTimeout--;
			Font savedFont = g.getFont();
			bg.setFont( bigFont );
			bg.setColor( Color.yellow );
			bg.drawString( "No Weapons Lock", cx + 40, cy + 15 );
			bg.setFont( savedFont );
		}

		// displays images for gas tank low
		if( brivoZa.shipStatsDisplay.antiMatter.getCurrentValue() < 1000 ) {
			if( brivoZa.shipStatsDisplay.antiMatter.getCurrentValue() < 500 ) {
				// more urgent - blinking
				if( ( ( System.currentTimeMillis() / 500 ) % 2 ) == 1 ) {
					bg.drawImage( outOfGas, d.width - 50, d.height - 50, this );
				}
			} else {
				// our fuel is getting LOW
				bg.drawImage( outOfGas, d.width - 50, d.height - 50, this );
			}
		}

		// shields
		if( brivoZa.shipStatsDisplay.raisingShields == false ) {

			// blinking icon 50% duty cycle
			if( ( ( System.currentTimeMillis() / 500 ) % 2 ) == 1 ) {

				// draw crossed out shield - shields not active
				bg.drawImage( shieldRegenOff, 0, d.height - 50, this );
			}

		} else if( brivoZa.shipStatsDisplay.shieldPower.getCurrentValue() < brivoZa.shipStatsDisplay.shieldPower.getSetPoint_1() ) {

			// dying shield
			bg.drawImage( shieldDanger, 0, d.height - 50, this );

		} else if( brivoZa.shipStatsDisplay.shieldPower.getCurrentValue() < brivoZa.shipStatsDisplay.shieldPower.getSetPoint_2() ) {

			// a little low, time to take action
			bg.drawImage( shieldWarning, 0, d.height - 50, this );

		}

		// copy the buffer to the screen and draw into the other
		// buffer next time
		try {

			if( flipIndex == 0 ) {
				g.drawImage( bufferedImage0, 0, 0, this );
				flipIndex = 1;
			} else {
				g.drawImage( bufferedImage1, 0, 0, this );
				flipIndex = 0;
			}

		} catch ( Exception e ) {
			XmlDebug.out( e );
		}
		bg.dispose();

	}

	/** set the no scan lock warning timer */
	public void setNoScanWarning() {
		noScanLockTimeout = 6;
	}

	/** set the no weapons lock warning timer */
	public void setNoWepLockWarning() {
		noWepLockTimeout = 6;
	}

	/** update a value relative to deg */
	public double updateCardinal( double orig, double deg ) {
		orig = orig + deg;
		if( orig > 360.0 ) {
			orig = orig - 360.0;
		}
		return orig;
	}

	/**
	 * update the display
	 */
	public synchronized void updateDisplay( Graphics g ) {
		ArrayList delList = null;
		XmlContact contact = null;
		int tmpi;

		if( brivoZa.currentQuadrantData == null ) {
			return;
		}

		brivoZa.currentQuadrantData.upDateStaticContactsWithIn(
				brivoZa.shipStatsDisplay.getPosition(),
				Double.parseDouble( brivoZa.scanner.ranges[0] ) );

		if( fm != null ) { // i am a little paranoid
			Font savedFont = g.getFont();

			g.setFont( bigFont );

			if( brivoZa.shipStatsDisplay.transwarp  == true ) {
				g.setColor( Color.red );
			} else {
				g.setColor( Color.black );
			}

			g.drawString( "Transwarp On", 5, 15 );

			if( brivoZa.shipStatsDisplay.cloakOn == true ) {
				String cloakText = brivoZa.shipStatsDisplay.cloak.getValue();
				if( cloakText != null ) {
					cloakText = cloakText.trim();
					if( cloakText.length() > 0 ) {
						int v = Integer.parseInt( cloakText );
						if( v > 10 ) {
							g.setColor( Color.red );
						} else {
							// blink and sound the alarm
							if ( ( tickCount % 2 ) < 1 ) {
								g.setColor( Color.black );
							} else {
								g.setColor( Color.red );
								BrivoZa.cloakAlarm.turnOn();
							}

						}
					}
				}
			} else {
				g.setColor( Color.black );
			}

			g.drawString( "Cloak On", 5, 30 );

			if( brivoZa.shipStatsDisplay.orbiting == true ) {
				g.setColor( Color.red );
			} else {
				g.setColor( Color.black );
			}

			g.drawString( "Orbiting", 5, 45 );

			if( brivoZa.shipStatsDisplay.docked == true ) {
				g.setColor( Color.red );
			} else {
				g.setColor( Color.black );
			}

			g.drawString( "Docked", 5, 60 );

			g.setFont( savedFont );

			Vector contacts = brivoZa.currentQuadrantData.contacts;

			if( contacts != null && ! contacts.isEmpty() ) {
				// check for old stuff to remove

				synchronized( contacts ) {

					for( int i = 0; i < contacts.size(); i++ ) {
						contact = ( XmlContact )contacts.get( i );
						// marked for deletion? delete later
						if( contact.isDeleteContact() ) {
							if( delList == null ) {
								delList = new ArrayList();
							}

							delList.add( contact );
						}
					}

					// remove the marked dynamic contacts
					for( int i = 0; ( delList != null ) && ( i < delList.size() ); i++ ) {
						contact = ( XmlContact )delList.get( i );

						if( ! contact.isStatic() ) {
							contacts.remove( contact );
						}
					}

				}

			}

			// if we are under heavy fire turn red
			if( brivoZa.shipStatsDisplay.damage.getCurrentValue() > 85 ) {
				g.setColor( Color.red );
			} else {
				g.setColor( Color.green );
			}

			XmlCircle.drawCircle( g, cx, cy, radius );
			tmpi = ( radius / 20 );
			//spokes all the way around
			XmlCircle.drawSpokes( g, cx, cy, radius + tmpi, radius, 0, 360, 36 );
			tmpi = tmpi /2;
			g.drawLine( cx - tmpi, cy, cx + tmpi, cy );
			g.drawLine( cx, cy - tmpi, cx, cy + tmpi );

			// weapon range rings, only in range mode

			int torpRng = 0;
			int phaserRng = 0;

			if( displayMode == RANGE_BASED ) {

				if( ( wepRangRings == BOTH ) || ( wepRangRings == PHASER ) ) {
					g.setColor( Color.orange );
					phaserRng = ( int )( ( radius * maxPhaserRange ) / scanRange );
					XmlCircle.drawCircle( g, cx, cy, phaserRng );
					//spokes all the way around
					XmlCircle.drawSpokes( g, cx, cy, phaserRng - 3, phaserRng, 0, 360, 20 );

				}

				if( ( wepRangRings == BOTH ) || ( wepRangRings == TORPS ) ) {
					g.setColor( Color.magenta );
					torpRng = ( int )( ( radius * minTorpRange ) / scanRange );
					XmlCircle.drawCircle( g, cx, cy, torpRng );
					//spokes all the way around
					XmlCircle.drawSpokes( g, cx, cy, torpRng + 3, torpRng, 0, 360, 20 );

					torpRng = ( int )( ( radius * maxTorpRange ) / scanRange );
					XmlCircle.drawCircle( g, cx, cy, torpRng );
					//spokes all the way around
					XmlCircle.drawSpokes( g, cx, cy, torpRng - 3, torpRng, 0, 360, 20 );

				}

			}

			String tstr = null;

			if( displayHeading == SHIPS_HEAD ) {
				// note we need to update this every turn
				tstr = brivoZa.shipStatsDisplay.heading.getText();
				StringTokenizer st = new StringTokenizer( tstr, "'" );
				tstr = st.nextToken();

			} else {
				tstr = "000";
			}

			// if ship has not rotated there is no need to update rotated text
			if( ! tstr.equals( oldHeading ) ) {
				// erase old ones
				g.setColor( Color.black );

				// top
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[0] ), cx, cy - radius + ( fm.getHeight() / 2 ) );

				// right
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[1] ), cx + radius - fm.stringWidth( "00" ), cy );

				// bottom
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[2] ), cx, cy + radius - ( fm.getHeight() / 2 ) );

				// left
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[3] ), cx - radius + fm.stringWidth( "00" ), cy );

				delta = Double.parseDouble( tstr );

				// we always start with a clean slate
				// so reset the cardinal points to zero north
				cardinalPoints[0] = 0;
				cardinalPoints[1] = 90;
				cardinalPoints[2] = 180;
				cardinalPoints[3] = 270;

				for( int i = 0; i < 4; i++ ) {
					cardinalPoints[i] = updateCardinal( cardinalPoints[i], delta );
				}

				g.setColor( Color.green );

				// top
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[0] ), cx, cy - radius + ( fm.getHeight() / 2 ) );

				// right
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[1] ), cx + radius - fm.stringWidth( "00" ), cy );

				// bottom
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[2] ), cx, cy + radius - ( fm.getHeight() / 2 ) );

				// left
				XmlCaption.drawStringCNT( g, myFormatter.format( cardinalPoints[3] ), cx - radius + fm.stringWidth( "00" ), cy );

				oldHeading = tstr;
			}

			// walk through contact list
			if( ( contacts != null ) && ! contacts.isEmpty() ) {

				synchronized( contacts ) {

					scanIndex = -1;
					lockIndex = -1;

					for( int i = 0; i < contacts.size(); i++ ) {

						contact = ( XmlContact )contacts.get( i );

						if( contact != null ) {
							contact.setWasPlotted( false );
							boolean doPlot = false;

							if( contact.isDocked() || contact.isInOrbit() ) {
								// do not plot if ship is docked or in orbit
								doPlot = false;

							} else if( contact.isOurWeaponsLockTarget() || contact.isOurScanTarget() ) {

								// always show our current lock targets
								// even if not in current "scan range"
								doPlot = true;

							} else if( contact.range <= scanRange ) {
								// only plot contact if within current scan range

								doPlot = true;

							}

							if( doPlot ) {
								plotContact( g, contact, i );
								contact.setWasPlotted( true );
							} else {
								// check to see if we need to plot an arc
								if( ( contact.type == 3 ) &&
										contact.scanning ) {
									// show indicator of scan lock  ( e.g. yellow arc )
									indicateOnArk( g, contact, Color.yellow );
								} else if( ( contact.type == 3 ) &&
										contact.weaponsLock ) {
									// show indicator of weapons lock ( red arc )
									indicateOnArk( g, contact, Color.red );
								}

							}

						}

					}

				}

			}

		}

	}

	/**
	 * indicate a target that is off the scanner display at the edge
	 */
	public void indicateOnArk( Graphics g, XmlContact contact, Color colour ) {
		int x1, y1, x2, y2;
		double displayBearing = 0;

		//if we are using zero presentation mode
		if ( displayHeading == ZEROS ) {
			displayBearing = contact.getBearing();
		} else {
			// we are using ships head presentation mode
			displayBearing = contact.getBearing() - delta;
			if ( displayBearing < 0 ) {
				displayBearing = displayBearing + 360;
			}
		}

		g.setColor( colour );

		// draw marker
		x1 = cx + ( int )( radius * Math.sin( ( displayBearing + .25 ) / XmlTrig.DEGS_PER_RAD ) );
		y1 = cy - ( int )( radius * Math.cos( ( displayBearing + .25 ) / XmlTrig.DEGS_PER_RAD ) );

		// 10 is the tick mark length
		x2 = cx + ( int )( ( radius - 10 ) * Math.sin( ( displayBearing + .25 ) / XmlTrig.DEGS_PER_RAD ) );
		y2 = cy - ( int )( ( radius - 10 ) * Math.cos( ( displayBearing + .25 ) / XmlTrig.DEGS_PER_RAD ) );
		g.drawLine( x1, y1, x2, y2 );

		// draw marker
		x1 = cx + ( int )( radius * Math.sin( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
		y1 = cy - ( int )( radius * Math.cos( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );

		// 10 is the tick mark length
		x2 = cx + ( int )( ( radius - 10 ) * Math.sin( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
		y2 = cy - ( int )( ( radius - 10 ) * Math.cos( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
		g.drawLine( x1, y1, x2, y2 );

		// draw marker
		x1 = cx + ( int )( radius * Math.sin( ( displayBearing - .25 ) / XmlTrig.DEGS_PER_RAD ) );
		y1 = cy - ( int )( radius * Math.cos( ( displayBearing - .25 ) / XmlTrig.DEGS_PER_RAD ) );

		// 10 is the tick mark length
		x2 = cx + ( int )( ( radius - 10 ) * Math.sin( ( displayBearing - .25 ) / XmlTrig.DEGS_PER_RAD ) );
		y2 = cy - ( int )( ( radius - 10 ) * Math.cos( ( displayBearing - .25 ) / XmlTrig.DEGS_PER_RAD ) );
		g.drawLine( x1, y1, x2, y2 );

	}

	/** plot a contact */
	public void plotContact( Graphics g, XmlContact contact, int index) {
		int x = 0;
		int y = 0;
		double displayDistance = 0;

		if( contact != null ) {

			for( int i = 0; i < 3; i++ ) {
				contact.str[i] = new String();
			}

			// workout how to draw this thing on the scanner

			double displayBearing;

			//if we are using zero presentation mode
			if ( displayHeading == ZEROS ) {
				// just display bearing relative to north
				displayBearing = contact.getBearing();
			} else {
				// we are using ships head presentation mode
				displayBearing = contact.getBearing() - delta;
				if ( displayBearing < 0 ) {
					displayBearing = displayBearing + 360;
				}
			}

			// CALCULATE DISPLAY RANGE
			double rawDistance = contact.getRange();

			if( displayMode == ACTUAL ) {
				// project the range onto the horizontal plane using the mark
				double t = contact.getRange() * Math.sin( contact.getMark() / XmlTrig.DEGS_PER_RAD );

				rawDistance = Math.sqrt(  ( rawDistance * rawDistance ) - ( t * t ) );

			} else {

				rawDistance = contact.getRange();

			}

			// scale to the scanner radius
			displayDistance = ( radius * rawDistance ) / scanRange;

			// calculate x,y according to bearing and distance
			double h = displayDistance;

			switch ( (int)( displayBearing / 90 ) ) {
				case 0:
					x = cx + (int)( h * Math.sin( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					y = cy - (int)( h * Math.cos( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					break;

				case 1:
					x = cx + (int)( h * Math.sin( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					y = cy - (int)( h * Math.cos( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					break;

				case 2:
					x = cx + (int)( h * Math.sin( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					y = cy - (int)( h * Math.cos( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					break;

				case 3:
					x = cx + (int)( h * Math.sin( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					y = cy - (int)( h * Math.cos( ( displayBearing ) / XmlTrig.DEGS_PER_RAD ) );
					break;

			}

			String tgtLet = null;
			String tgtName = null;

			switch ( contact.type ) {

				case 2:
					String name = contact.getName();

					if( name.startsWith( "Star" ) ) {
						tgtLet = contact.getScanCode();
						tgtName = name.substring( name.lastIndexOf( " " ) ) + "";
					} else {
						tgtLet = contact.getScanCode();
						tgtName = contact.getName();
					}

					break;

				case 3:
					// ship
					tgtLet = contact.getScanCode();
					tgtName = contact.getName();
					break;

				case 4:
					tgtLet = contact.getScanCode();
					tgtName = "drone";
					break;

				case 5:
					tgtLet = contact.getScanCode();
					tgtName = "mine";
					break;

				case 6:
					tgtLet = contact.getScanCode();
					tgtName = "torp";
					break;

				case 7:
					tgtLet = contact.getScanCode();
					tgtName = "";
					break;

				case 8:
					tgtLet = contact.getScanCode();
					tgtName = contact.getName();

					break;

				case 10:
					tgtLet = contact.getScanCode();
					tgtName = "debris";
					break;

				case 24:
					tgtLet = contact.getScanCode();
					tgtName = "mbuoy";
					break;

				default:
					tgtLet = contact.getScanCode();
					tgtName = contact.getName();
					break;

			}

			XmlShip xmlShip = null;
			String classLet = contact.getClassLetter();
			if( classLet != null ) {
				xmlShip = ( XmlShip ) brivoZa.shipClasses.get( classLet );
			}

			switch ( scanMode ) {
				case TGT_NAME:
					contact.str[0] = tgtName;
					break;

				case SCAN_LET:
					contact.str[0] = tgtLet;
					break;

				case BOTH:
					contact.str[0] = tgtLet + " " +tgtName;
					break;

				case TGT_CLASS:
					if( xmlShip != null ) {
						contact.str[0] = xmlShip.getShortClassName();
					} else {
						contact.str[0] = tgtName;
					}
					break;

			}

			switch ( contact.type ) {

				case 0:
				case 12:
				case 14:
					g.setColor( Color.pink );
					break;

				case 1:
				case 9:
				case 20:
					g.setColor( Color.lightGray );
					break;

				case 2:
					g.setColor( brightBlue );
					break;

				case 3:
				case 7:
				case 10:
				case 21:
				case 24:
					// lock state decides the colour
					if( contact.isWeaponsLock() ) {
						g.setColor( Color.red );
					} else if( contact.isScanning() ) {
						g.setColor( Color.yellow );
					} else {

						if( brivoZa.botsOn && contact.isBot() ) {
							g.setColor( brightBlue );
						} else {
							g.setColor( Color.green );
						}
					}

					break;

				case 4:
				case 5:
				case 6:
				case 22:
				case 23:
				case 25:
					g.setColor( Color.red );
					break;

				case 8:
					if( contact.isActive() ) {
						g.setColor( Color.pink );
					} else {
						g.setColor( Color.blue );
					}
					break;

				case 11:
				case 15:
				case 18:
				case 19:
					g.setColor( Color.cyan );
					break;

				case 16:
					g.setColor( Color.orange );
					break;

				default:
					g.setColor( Color.white );
					break;

			}

			Color rangeColor = g.getColor();

			if( xmlShip != null ) {
				if( xmlShip.getMaxWeaponsRange() > ( int )contact.range ) {
					rangeColor = Color.red;
				} else if( xmlShip.getScanRange() > ( int )contact.range ) {
					rangeColor = Color.yellow;
				}
			}

			// Add range to string
			if( contact.getMark() < 0 ) {
				// contact is below us, negative sign
				contact.str[1] = contact.str[1] + XmlCaption.fmtDouble( 0, 0, contact.getRange() * -1 );
			} else {
				contact.str[1] = contact.str[1] + XmlCaption.fmtDouble( 0, 0, contact.getRange() );
			}

			// plot the indicator for the contact type
			drawPositionIndicator( g, contact, x, y, DOT_SIZE );

			// label the contact
			drawNotation( g, x, y, contact.str, rangeColor );

			// always draw a line to the current target
			if( contact.isOurWeaponsLockTarget() ) {
				contact.setWeaponsLockDrawn( true );
				g.setColor( Color.red );
				g.drawLine( cx, cy, x, y );
				scanIndex = index;

			} else if( contact.isOurScanTarget() ) {
				g.setColor( Color.yellow );
				g.drawLine( cx, cy, x, y );
				contact.setScanLockDrawn( true );
				scanIndex = index;
				lockIndex = index;
			}

			contact.plotedX = x;
			contact.plotedY = y;
			contact.setWasPlotted( true );

		}

	}

	/**
	 * draw a position indicator for this contact
	 * depends on contact type
	 */
	public void drawPositionIndicator( Graphics g, XmlContact contact, int x, int y, int size ) {

		switch ( contact.getType() ) {
			case 2:
			case 6: // torps
				XmlCircle.fillCircle( g, x, y, size );
				break;

			case 3: // ship
				XmlCircle.fillCircle( g, x, y, size );
				break;

			case 4: // drone
				XmlCircle.drawCircle( g, x, y, size );
				break;

			case 5: // mines
				g.fillRect( x - size, y - size, size+size, size+size );
				break;

			default:
				XmlCircle.fillCircle( g, x, y, size );
		}
	}

	/**
	 * display contact name
	 */
	public void drawNotation( Graphics g, int x, int y, String[] lines, Color rangeColor ) {

		// flip leader side
		boolean flip = false;
		String dstr;
		int len = 0;
		int lcnt = 0;

		// 1 = line from bottom left to top right
		// 2 = line from top left to bottom right
		// 3 = line from top right to bottom left
		// 4 = line from bottom right to top left
		int line_dir = 2;

		// justify 0=left, 1=center, 2=right
		int justification = XmlCaption.LEFT;
		int rx, ry;

		// create display string
		dstr = null;
		for( int i = 0; i < lines.length; i++ ) {
			if( ( lines[i] != null ) && ( lines[i].length() > 0 ) ) {

				if( dstr == null ) {
					dstr = lines[i];
				} else {
					dstr = dstr +";" +lines[i];
				}

				// find longest string
				if( fm.stringWidth( lines[i] ) > len ) {
					len = fm.stringWidth( lines[i] );
				}

				// line counter
				lcnt++;
			}

		}

		// calc rect based on max string len and number of lines
		int hw = fm.stringWidth( " " );
		len = len + ( hw * 2 );
		lcnt++;


		// width of the notation box
		int w = len;
		int hh = fm.getHeight() / 2;

		// height of the notation box
		int h = lcnt * hh * 2;

		rx = 0;
		ry = 0;

		rx = x;
		ry = y;

		if( x >= cx ) {

			if( y < cy ) {

				if( flip ) {
					line_dir = 3;
					rx = x - w;

				} else {

					line_dir = 1;
					ry = y - h;

				}

			} else {

				if( flip ) {
					line_dir = 4;
					rx = x - w;
					ry = y - h;

				}

			}

		} else {

			if( y >= cy ) {

				if( flip ) {

					line_dir = 1;
					ry = y - h;

				} else {

					line_dir = 3;
					rx = x - w;

				}

			} else {

				if( ! flip ) {

					line_dir = 4;
					rx = x - w;
					ry = y - h;

				}

			}

		}

		switch( line_dir ) {

			// bottom left to top right
			case 1:
				g.drawLine( x, y, x + hw, y - hh );
				break;

			// top left to bottom right
			case 2:
				g.drawLine( x, y, x + hw, y + hh );
				break;

			// top right to bottom left
			case 3:
				g.drawLine( x, y, x - hw, y + hh );
				justification = XmlCaption.RIGHT;

				break;

			case 4: // lower right to top left
				g.drawLine( x, y, x - hw, y - hh );
				justification = XmlCaption.RIGHT;

				break;

		}

		drawStringInRect( g, dstr, rx, ry, w, h, justification, rangeColor );

	}

	/**
	 * calc distance between 2 points
	 */
	public int dist( int x1, int y1, int x2, int y2 ) {
		double d = Math.sqrt( ( ( x2 - x1 ) * ( x2 - x1 ) ) + ( ( y2 - y1 ) * ( y2 - y1 ) ) );
		return ( int )d;
	}

	public double getScanRange() { return scanRange; }

	public void setScanRange( double scanRange ) { this.scanRange = scanRange; }

	public boolean isActual() {
		if ( displayMode == ACTUAL ) { return true; }
		return false;
	}

	public boolean isRanged() {
		if ( displayMode == RANGE_BASED ) { return true; }
		return false;
	}

	public boolean isShipsHead() {
		if ( displayHeading == SHIPS_HEAD ) {
			return true;
		}
		return false;
	}

	public boolean isZeros() {
		if ( displayHeading == ZEROS ) {
			return true;
		}
		return false;
	}

	public boolean isDisplayName() {
		if ( scanMode == TGT_NAME )	{ return true; }
		return false;
	}

	public boolean isDisplayScanLet() {
		if ( scanMode == SCAN_LET ) { return true; }
		return false;
	}

	public boolean isDisplayBoth() {
		if ( scanMode == BOTH ) {	return true; }
		return false;
	}

	/**
	 * add, update or mark for removal the contacts described by the nodes
	 *
	 * @param nodes
	 */
	public void processTacticalData( ArrayList nodes ) {
		String nodeData = null;
		XmlContact contact = null;

		if( debug ) {
			System.out.println( "XmlScannerDisplay.processTechnicalData:"  +"enter:" +"node count=" +nodes.size() );
		}

		if( brivoZa.currentQuadrantData == null ) {
			return;
		}

		synchronized( brivoZa.currentQuadrantData.contacts ) {

			for( int i = 0; i < nodes.size(); i++ ) {

				nodeData = ( String )nodes.get( i );

				if( debug ) {
					System.out.println( "XmlScannerDisplay.processTechnicalData:"  +"enter:" +"node data<" +nodeData +">" );
				}

				XmlStruct nodeStruct = new XmlStruct( nodeData );

				String idStr = nodeStruct.getArg( "id" );

				if( debug ) {
					System.out.println( "XmlScannerDisplay.processTechnicalData:"  +"enter:" +"idStr<" +idStr +">" );
				}

				if( ( idStr != null ) && ( idStr.length() > 0 ) ) {

					contact = brivoZa.currentQuadrantData.getContact( idStr );

					// new node, create it
					if( contact == null ) {

						if( debug ) {
							System.out.println( "XmlScannerDisplay.processTechnicalData:contact not found, make new one" );
						}

						contact = new XmlContact( nodeData );

						// valid new contact add it to collection
						if( contact.getScanCode() != null ) {

							if( XmlStaticObject.isStaticType( contact.getType() ) ) {

								// look for similar existing contact, merge if so
								XmlContact oldContact = brivoZa.currentQuadrantData.getContactByScanCode( contact.getScanCode() );

								if( ( oldContact != null ) &&  oldContact.isStatic() ) {
									if( debug ) {
										System.out.println( "XmlScannerDisplay.processTechnicalData:similar old contact found <" +oldContact.getName() +">" );
									}
									//merge with older contact information
									oldContact.setId( contact.getId() );
									oldContact.setParams( nodeData );

								} else {
									// create new static object
									contact.setStatic( true );
									brivoZa.currentQuadrantData.addStaticObject( brivoZa.currentPosition, contact );

								}

							} else {
								// new dynamic object
								contact.setStatic( false );
								brivoZa.currentQuadrantData.addDynamicObject( contact );
								if( contact.getType() == 3 ) {
									// beep
									BrivoZa.newContactBeep.play();
								}

							}

						} else {

							if( debug ) {
								System.out.println( "XmlScannerDisplay.processTechnicalData:no scan code ????" );
							}

						}

					// found, update it
					} else {

						// the server wants this node deleted
						if( nodeData.indexOf( "<clear />" ) >= 0 ) {
							// static contacts are kept
							if( ! contact.isStatic() ) {
								contact.setDeleteContact( true );
							}
							// it is removed the next time the scanner is painted
						} else {

							// update the contact
							contact.setParams( nodeData );

						}

					}

				}

			}

			setUpdateFlag();

		}

	}

	public void setHeading( String heading ) {
		this.heading = heading;
		updateScanner();
	}

	public void setPitch( String pitch ) {
		this.pitch = pitch;
	}

	/** called by swing
	 * show that we have focus */
	public void focusGained( FocusEvent e ) {
		brivoZa.focusPanel.setBorder( brivoZa.yesFocusIndicator );
	}

	/**
	 * show that we lost focus
	 */
	public void focusLost( FocusEvent e ) {
		brivoZa.focusPanel.setBorder( brivoZa.noFocusIndicator );
	}

	/**
	 * choose contact at an index
	 */
	public XmlContact getContactAt( int index ) {

		if( ( index >= 0 ) && ( index < brivoZa.currentQuadrantData.contacts.size() ) ) {
			return (XmlContact)brivoZa.currentQuadrantData.contacts.get( index );
		}
		return null;
	}

	/**
	 * called by swing
	 * when a key is hit
	 */
	public void keyTyped( KeyEvent e ) {}

	String warpSpeed = null;

	/**
	 * with preprogrammed keys on, keypad and navigation keys send
	 * preset commands, other keys are passed on to the server
	 */
	public void keyPressed( KeyEvent e ) {
		int savedObjType = 0;
		String savedScanCode = null;

		int keyCode = e.getKeyCode();

		int index = -1;

		// does user have preprogrammed keys
		if( brivoZa.xmlProperties.usePreProgKeys() ) {

			if( e.getKeyLocation() == KeyEvent.KEY_LOCATION_NUMPAD ) {

				switch ( keyCode ) {
					case KeyEvent.VK_NUMPAD0:
						brivoZa.sendToServer(
								"" );
						break;

					case KeyEvent.VK_NUMPAD1:
						// cycle the scan lock backwards through ships in range
						if( scanIndex == -1 ) {

							brivoZa.sendToServer(
									"" );

						} else {
							boolean done = false;
							XmlContact contact = null;

							int sanityCounter = 0;

							do {
								scanIndex--;

								if( scanIndex < 0 ) {
									scanIndex = brivoZa.currentQuadrantData.contacts.size() - 1;
								}
								contact = getContactAt( scanIndex );

								// look for valid contact
								if( contact == null ) {
									done = true;
								} else {
									// a ship, not deleted and within scan range
									if( ( contact.getType() == 3 ) && ! contact.deleteContact ) {
										if( contact.range < scanRange ) {
											done =  true;
										}
									}

								}

								sanityCounter++;

							} while( ! done &&
									( sanityCounter <= brivoZa.currentQuadrantData.contacts.size() ) );

							if( ( contact != null ) && ( contact.getType() == 3 ) &&
									! contact.deleteContact ) {
								if( contact.range < scanRange ) {
									brivoZa.sendToServer( "" +contact.getScanCode() );
								}
							}

						}

						break;

					case KeyEvent.VK_NUMPAD2:

						brivoZa.sendToServer(
								"" );

						break;

					case KeyEvent.VK_NUMPAD3:
						// cycle the scan lock forwards through ships in range
						if( scanIndex == -1 ) {

							brivoZa.sendToServer(
									"" );

						} else {

							boolean done = false;
							XmlContact contact = null;

							int sanityCounter = 0;

							do {
								scanIndex++;

								if( scanIndex >= brivoZa.currentQuadrantData.contacts.size() ) {
									scanIndex = 0;
								}

								contact = getContactAt( scanIndex );

								// look for valid contact
								if( contact == null ) {
									done = true;
								} else {
									// contact must be a ship, not deleted
									// and within our current scan range
									// to avoid lock failures

									if( ( contact.getType() == 3 ) && ! contact.deleteContact ) {

										if( contact.range < scanRange ) {
											done = true;
										}

									}

								}

								sanityCounter++;

							} while( ! done &&
									( sanityCounter <= brivoZa.currentQuadrantData.contacts.size() ) );

							if( ( contact != null ) && ( contact.getType() == 3 ) && ! contact.deleteContact ) {
								if( contact.range < scanRange ) {

									brivoZa.sendToServer( "" + contact.getScanCode() );

								}

							}

						}

						break;

					case KeyEvent.VK_NUMPAD4:
						brivoZa.sendToServer(
								"" );
						break;

					case KeyEvent.VK_NUMPAD5:
						brivoZa.sendToServer(
								"" );
						break;

					case KeyEvent.VK_NUMPAD6:
						brivoZa.sendToServer(
								"" );

						break;

					case KeyEvent.VK_NUMPAD7:
						// get speed factor text field
						warpSpeed = brivoZa.shipStatsDisplay.warp.getText().trim();

						switch( ( int )( Math.round( Math.random() * 4 ) - 1 ) ) {

							case 0:
								brivoZa.sendToServer( "" );
								break;

							case 1:
								brivoZa.sendToServer( "" );
								break;

							case 2:
								brivoZa.sendToServer( "" );
								break;

							case 3:
								brivoZa.sendToServer( "" );
								break;

							default:
								brivoZa.sendToServer( "" );
								break;

						}

						// restore the warp speed
						if( ( warpSpeed != null ) && ( warpSpeed.length() > 0 ) ) {
							brivoZa.sendToServer( "@" + warpSpeed + "\r" );
						}

						break;

					case KeyEvent.VK_NUMPAD8:
						brivoZa.sendToServer(
								"" );
						break;

					case KeyEvent.VK_NUMPAD9:
						// get speed factor text field
						warpSpeed = brivoZa.shipStatsDisplay.warp.getText().trim();

						brivoZa.sendToServer( "" );

						// restore the warp speed
						if( ( warpSpeed != null ) && ( warpSpeed.length() > 0 ) ) {
							brivoZa.sendToServer( "@" + warpSpeed + "\r" );
						}

						break;

					case KeyEvent.VK_MULTIPLY:
						savedScanCode = brivoZa.scanTerm.currentScanCode;
						savedObjType = brivoZa.scanTerm.currentType;

						brivoZa.sendToServer(
								"" );

						// reissue the previous scan code if there was one
						if( savedScanCode != null ) {
							if( savedObjType == 3 ) {
								brivoZa.sendToServer( "" + savedScanCode );
							} else {
								brivoZa.sendToServer( "" + savedScanCode );
							}

						}

						break;

					case KeyEvent.VK_ADD:
						// zoom in
						index = brivoZa.scanner.rangeSelector.getSelectedIndex();
						index++;
						if( ( index < brivoZa.scanner.ranges.length ) && ( brivoZa.scanner.ranges.length > 0 ) ) {
							brivoZa.scanner.rangeSelector.setSelectedIndex( index );
						}

						break;

					case KeyEvent.VK_SUBTRACT:
						// zoom out
						index = brivoZa.scanner.rangeSelector.getSelectedIndex();
						index--;
						if( ( index >= 0 ) && ( brivoZa.scanner.ranges.length > 0 ) ) {
							brivoZa.scanner.rangeSelector.setSelectedIndex( index );
						}

						break;

					case KeyEvent.VK_DECIMAL:
						brivoZa.sendToServer( "" );
						break;

					case KeyEvent.VK_DIVIDE:
						savedScanCode = brivoZa.scanTerm.currentScanCode;
						savedObjType = brivoZa.scanTerm.currentType;

						brivoZa.sendToServer(
								"" );

						// reissue the previous scan code if there was one
						if( savedScanCode != null ) {
							if( savedObjType == 3 ) {
								brivoZa.sendToServer( "" + savedScanCode );
							} else {
								brivoZa.sendToServer( "" + savedScanCode );
							}

						}

						break;

					case KeyEvent.VK_ENTER:
						brivoZa.sendToServer( "" );
						break;
				}

			} else {

				switch ( keyCode ) {
					case KeyEvent.VK_PAGE_UP:
						// get speed factor text field
						warpSpeed = brivoZa.shipStatsDisplay.warp.getText().trim();
						brivoZa.sendToServer(
								"" );
						// restore the warp speed
						if( ( warpSpeed != null ) && ( warpSpeed.length() > 0 ) ) {
							brivoZa.sendToServer( "@" + warpSpeed + "\r" );
						}

						break;

					case KeyEvent.VK_PAGE_DOWN:
						warpSpeed = brivoZa.shipStatsDisplay.warp.getText().trim();
						brivoZa.sendToServer(
								"" );

						// restore the warp speed
						if( ( warpSpeed != null ) && ( warpSpeed.length() > 0 ) ) {
							brivoZa.sendToServer( "@" + warpSpeed + "\r" );
						}

						break;

					case KeyEvent.VK_HOME:
						savedScanCode = brivoZa.scanTerm.currentScanCode;
						savedObjType = brivoZa.scanTerm.currentType;
						brivoZa.sendToServer(
								"" );
						// reissue the previous scan code if there was one
						if( savedScanCode != null ) {
							if( savedObjType == 3 ) {
								brivoZa.sendToServer( "" + savedScanCode );
							} else {
								brivoZa.sendToServer( "" + savedScanCode );
							}

						}

						break;

					case KeyEvent.VK_UP:
						if( e.isShiftDown() ) {
							brivoZa.scanner.changeDirToCmd( 'K' );
						} else {
							brivoZa.scanner.changeDirToCmd( 'k' );
						}
						break;

					case KeyEvent.VK_DOWN:
						if( e.isShiftDown() ) {
							brivoZa.scanner.changeDirToCmd( 'J' );
						} else {
							brivoZa.scanner.changeDirToCmd( 'j' );
						}
						break;

					case KeyEvent.VK_RIGHT:
						if( e.isShiftDown() ) {
							brivoZa.scanner.changeDirToCmd( 'L' );
						} else {
							brivoZa.scanner.changeDirToCmd( 'l' );
						}
						break;

					case KeyEvent.VK_LEFT:
						if( e.isShiftDown() ) {
							brivoZa.scanner.changeDirToCmd( 'H' );
						} else {
							brivoZa.scanner.changeDirToCmd( 'h' );
						}
						break;

					/* send other chars back */
					default:
						char ch = e.getKeyChar();
						if( ch == KeyEvent.VK_ENTER ) {
							brivoZa.sendToServer( "" );
						} else if( ch == '\u0012' ) {
							// ctrl-R redraws the scanner
							updateScanner();
						} else {
							brivoZa.sendCharToServer( ch );
						}
						break;
				}

			}

		} else {
			// no preprogrammed keys
			char ch = e.getKeyChar();
			if( ch == KeyEvent.VK_ENTER ) {
				brivoZa.sendToServer( "" );
			} else if( ch == '\u0012' ) {
				// ctrl-R redraws the scanner
				updateScanner();
			} else {
				brivoZa.sendCharToServer( ch );
			}
		}

		e.consume();
	}

	/**
	 * not used
	 */
	public void keyReleased( KeyEvent e ) {}

	boolean secondTime = false;

	private boolean updateFlag;

	// action listener
	public void actionPerformed( ActionEvent e ) {}

	/**
	 * set the weapons lock on the contact that is our scan target
	 */
	public void setOurWeaponsLock( String scanCode ) {

		if( brivoZa.currentQuadrantData.contacts != null ) {

			synchronized( brivoZa.currentQuadrantData.contacts ) {

				for( int i = 0; i < brivoZa.currentQuadrantData.contacts.size(); i++ ) {
					XmlContact contact = ( XmlContact )brivoZa.currentQuadrantData.contacts.get( i );

					if( contact.ourScanTarget ) {
						// weapons locks are set where we have scan locks
						contact.setOurWeaponsLockTarget( true );
					} else {
						contact.setOurWeaponsLockTarget( false );
					}

				}

			}

		}

	}

	/**
	 * need a place to clear everything out
	 */
	public void clearOurWeaponsLock() {

		if( brivoZa.currentQuadrantData.contacts != null ) {

			synchronized( brivoZa.currentQuadrantData.contacts ) {

				for( int i = 0; i < brivoZa.currentQuadrantData.contacts.size(); i++ ) {
					XmlContact contact = ( XmlContact )brivoZa.currentQuadrantData.contacts.get( i );
					contact.setOurWeaponsLockTarget( false );
				}

			}

		}

	}

	/**
	 * only the contact matching name and scan code becomes the scan target
	 *
	 * @param name
	 * @param scanCode
	 */
	public void setOurScanLock( String name, String scanCode ) {

		if( brivoZa.currentQuadrantData.contacts != null ) {

			synchronized( brivoZa.currentQuadrantData.contacts ) {

				for( int i = 0; i < brivoZa.currentQuadrantData.contacts.size(); i++ ) {
					XmlContact contact = ( XmlContact )brivoZa.currentQuadrantData.contacts.get( i );

					if( ( contact.getName().equals( name ) ) &&
							( contact.getScanCode().equals( scanCode ) ) ) {
						contact.setOurScanTarget( true );
					} else {
						contact.setOurScanTarget( false );
					}

				}

			}

		}

	}

	/**
	 * need a place to clear everything out
	 */
	public void clearOurScanLock() {

		if( brivoZa.currentQuadrantData.contacts != null ) {

			synchronized( brivoZa.currentQuadrantData.contacts ) {

				for( int i = 0; i < brivoZa.currentQuadrantData.contacts.size(); i++ ) {
					XmlContact contact = ( XmlContact )brivoZa.currentQuadrantData.contacts.get( i );
					contact.setOurScanTarget( false );
				}

			}

		}

		// we don't have a scan lock
		scanIndex = -1;
	}

	/**
	 * draw the ";" separated lines of text inside a rectangle,
	 * lines after the first use rangeColor
	 *
	 * @param g
	 * @param text
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param just 0=left, 1=center, 2=right
	 * @param rangeColor
	 */
	public static void drawStringInRect( Graphics g, String text, int x, int y, int w, int h, int just, Color rangeColor ) {
		String[] caption = null;

		caption = XmlCaption.getStringTokens( text, caption, ";" );

		FontMetrics fm = g.getFontMetrics();

		int dy = h / ( caption.length + 1 );

		y += dy;

		for( int i = 0; i < caption.length; i++ ) {

			// set range display color
			if( i == 1 ) {
				g.setColor( rangeColor );
			}

			switch ( just ) {
				case XmlCaption.LEFT:
					XmlCaption.drawStringLTJ( g, caption[i], x, y + ( fm.getAscent() / 2 ) );
					break;

				case XmlCaption.CENTER:
					XmlCaption.drawStringCNT( g, caption[i], x + ( w / 2 ), y );
					break;

				case XmlCaption.RIGHT:
					XmlCaption.drawStringRTJ( g, caption[i], x + w, y + ( fm.getAscent() / 2 ) );
					break;
			}

			y += dy;
		}
	}

	public boolean isDoUpdate() {
		return updateFlag;
	}

	public void setUpdateFlag() {
		updateFlag = true;
	}

	public void clearUpdateFlag() {
		updateFlag = false;
	}

	public void kickMe() {
		updateScanner();
	}

}

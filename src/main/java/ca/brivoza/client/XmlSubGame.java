/*
 * Dialog, modal by default, that offers to enter a sub-game attached to a static object, then
 * loads and runs that game from a jar over the network. The constructor builds an HTML label and
 * two buttons and shows the dialog. Button clicks reach actionPerformed, which either closes the
 * dialog or, when the ship is docked or orbiting, calls playGame. playGame loads the game class by
 * reflection, passes it the player's item list, takes back the final list and reports each changed
 * item to the server. The player's item list on the BrivoZa object is the state shared with the
 * loaded game.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlItem;
import ca.brivoza.common.XmlItems;
import ca.brivoza.common.XmlStaticObject;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class XmlSubGame extends JDialog
	implements ActionListener
	{
	String NEW_ITEM				= "m! new ";
	String USED_UP				= "m! used_up ";
	String QUANTITY_CHANGED		= "m! quantity ";

	private JFrame parentFrame	= null;

	public XmlStaticObject staticObject;
	public BrivoZa brivoZa;

	/**
	 * Same as the full constructor with modal set to true.
	 */
	public XmlSubGame(BrivoZa brivoZa, XmlStaticObject staticObject, String htmlData, String title, String enterText)
		{
		this(brivoZa, staticObject, htmlData, title, enterText, true);
		}
	/**
	 * positionFrame runs after pack because it needs the packed size. setVisible comes last, so
	 * for a modal dialog the caller stays here until a button hides the dialog.
	 */
	public XmlSubGame(BrivoZa brivoZa, XmlStaticObject staticObject, String htmlData, String title, String enterText, boolean modal)
		{
		this.brivoZa = brivoZa;
		this.staticObject = staticObject;
		setModal(modal);
		setTitle(title);

		JButton select = null;
		JButton game = null;
		JPanel motd = new JPanel();
		JLabel text = new JLabel();
		text.setText(htmlData);
		motd.add(text);
		this.getContentPane().add(motd, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// The decline label is the entry text with "Don't " in front, for example "Don't do it"
		// from the test in main.
		select = new JButton("Don't " + enterText);
		select.setActionCommand("select");
		select.addActionListener(this);
		buttons.add(select);

		game = new JButton(enterText);
		game.setActionCommand("game");
		game.addActionListener(this);
		buttons.add(game);

		this.getContentPane().add(buttons, BorderLayout.SOUTH);

		pack();
		positionFrame();
		setVisible(true);
		}
	public void actionPerformed(ActionEvent ae)
		{
		String actionCommand = ae.getActionCommand();
		if (actionCommand.equals("select"))
			{
			setVisible(false);
			}
		else if (actionCommand.equals("game"))
			{
			// Entry is allowed when either flag on the ship display is set. With both flags false,
			// a message is shown and the dialog closes without loading anything.
			if ((!brivoZa.shipStatsDisplay.orbiting) && (!brivoZa.shipStatsDisplay.docked))
				{
				JOptionPane.showMessageDialog(this, "You must be docked or orbiting to enter an atached game.", "BrivoZa - Enter Game", JOptionPane.INFORMATION_MESSAGE);
				setVisible(false);
				}
			else
				{
				setVisible(false);
				playGame(brivoZa, staticObject);
				}
			}
		}
	public char waitForContinue()
		{
		dispose();
		return((char)0);
		}
	/**
	 * Centres the dialog over the parent frame only when the parent is at least as large in both
	 * dimensions; otherwise it centres on the screen. parentFrame is only ever assigned null, so
	 * the 1 by 1 size sends any non-empty dialog to screen centring: a 400 by 200 dialog on a 1920
	 * by 1080 screen lands at 760, 440.
	 */
	public void positionFrame()
		{
		Dimension frameDim = null;
		Dimension parentDim = null;
		Dimension scrnDim = null;
		Point p = null;
		int x;
		int y;
		if (parentFrame != null)
			{
			parentDim = parentFrame.getSize();
			}
		else
			{
			parentDim = new Dimension(1, 1);
			}

		frameDim = getSize();
		if ((parentDim.width < frameDim.width) || (parentDim.height < frameDim.height))
			{
			scrnDim = Toolkit.getDefaultToolkit().getScreenSize();
			x = (scrnDim.width - frameDim.width)/2;
			y = (scrnDim.height - frameDim.height)/2;
			}
		else
			{
			p = parentFrame.getLocation();
			x = p.x + (parentDim.width - frameDim.width)/2;
			y = p.y + (parentDim.height - frameDim.height)/2;
			}
		setLocation(x,y);
		}
	public void playGame(BrivoZa brivoZa, XmlStaticObject knownObject)
		{
		String classPath = null;
		String gameUrl = null;

		URL url = null;
		XmlGameLoader loader = null;
		Method method = null;

		try
		{
		// A fixed control string goes to the server before the game jar is fetched.
		brivoZa.sendToServer("\u001bJ");

		// The jar location and the fully qualified class name are each built by adding the
		// object's value to a fixed prefix.
		gameUrl = "http://games.example/subgames/" + knownObject.getJarFile();
		classPath = "ca.brivoza.client.subgames." + knownObject.getClassPath();

		url = new URL(gameUrl);
		loader = new XmlGameLoader(new URL[] { url });

		// The game class must declare a public constructor that takes exactly these six types, in
		// this order. If it does not, getConstructor throws, and the catch below only prints the
		// trace.
		Class myClass = loader.findClass(classPath);
		Class[] classes = {BrivoZa.class,  XmlItems.class,  XmlStaticObject.class, String.class, String.class, String.class};
		Constructor con = myClass.getConstructor(classes);

		// A missing item list is replaced with an empty one, so the game always receives a list
		// object.
		if (brivoZa.playerItems == null)
			{
			brivoZa.playerItems = new XmlItems();
			}

		Object[] oArgs = {brivoZa,  brivoZa.playerItems,  staticObject,  brivoZa.playerName, brivoZa.shipName, "Capt."};
		Object obj = con.newInstance(oArgs);
		// The result of the game's getFinalItemsList replaces the player's item list outright. A
		// failure before this point leaves the old list in place, since the catch only prints the
		// stack trace.
		method = myClass.getMethod("getFinalItemsList");
		brivoZa.playerItems = (XmlItems)method.invoke(obj);
	
		// Only items flagged as new, removed or changed in quantity are sent, each as "m!"
		// followed by its XML. Unchanged items produce no message.
		for (int i=0; i<brivoZa.playerItems.size(); i++)
			{
			XmlItem item = (XmlItem)brivoZa.playerItems.get(i);
			if ((item.isNewItem()) || (item.isRemoved()) || (item.isQtyChange()))
				{
				brivoZa.sendToServer("m!" + item.toXml());
				}
			}
		}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}
	/**
	 * Manual test that shows the dialog with a null BrivoZa and a sample object.
	 */
	public static void main(String[] args)
		{
		XmlStaticObject so = new XmlStaticObject();
		so.setName("Rigel VII");
		so.setClassPath("quarantine.Quarantine");
		so.setJarFile("quarantine.jar");
		try
			{
			XmlSubGame subGame = new XmlSubGame((BrivoZa)null, so, "hello", "title", "do it");
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
		}
	}

package ca.brivoza.client;

import ca.brivoza.common.XmlRowColLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

/**
 * This class will display a frame to allow the user
 * to select a ship class. The class thatr opens this frame
 * can call getSelectedShipClass() to retrive the letter (char)
 * that corisponds to the selected ship.
 */

public class XmlSelectShipClass extends JDialog implements ActionListener
{
	private char         classChar;
	private JFrame       parentFrame  = null;

	/**
	 * xmlData must be formatted similar to the following:
	 * <data id="shipClass">
	 *     <option id="a" name="Constitution II-A" />
	 *     <option id="b" name="Excelsior" />
	 *     <option id="c" name="Larson" />
	 * </data>
	 * NOTE: that option tags must be in the correct order!
	 */
	
	public XmlSelectShipClass(String xmlData)
	{
		ButtonGroup buttonGroup = new ButtonGroup();
		JPanel      buttons     = null;
		JPanel      radioButtons = null;
		JButton     select      = null;
		JRadioButton jrb        = null;
		
		// Set dialog to modal just incase someone forgets to do it.
		
		setModal(true);

		// Set the proper title.
		
		setTitle("SeLect StarShip Class");
		
		// Create the panel to hold the radio buttons.
		
		radioButtons = new JPanel(new XmlRowColLayout());
		
		radioButtons.setBorder(new EmptyBorder(5, 5, 5, 5));  // add some padding

		// Loop through the xmlData and seperate out the different options
		
		String letter;
		String name;
		int    spos  = xmlData.indexOf("option");
		int    epos  = 0;
		int    index = 0;
		
		// Each id=" found is paired with the next name=". Grid cells fill two per row, so index 3
		// goes to row 1, column 1.
		while ((spos = xmlData.indexOf("id=\"", spos)) > 0)
		{
			spos += 4;
			epos  = xmlData.indexOf("\"", spos);
			letter = xmlData.substring(spos, epos);

			spos = xmlData.indexOf("name=\"", epos);
			spos += 6;
			epos  = xmlData.indexOf("\"", spos);
			name = xmlData.substring(spos, epos);
			
			jrb = new JRadioButton(name);
			buttonGroup.add(jrb);
			
			if (index == 0)
			{
				jrb.setSelected(true);
				// The first button starts selected and the class starts as its letter. With no
				// options at all, classChar stays '\0'.
				classChar = letter.charAt(0); // set to first button default
			}
			
			jrb.setActionCommand(letter);
			jrb.addActionListener(this);
			
			radioButtons.add(
				(index/2)+","+(index%2), 
				jrb);
			index++;
		}
		

		getContentPane().add(radioButtons, BorderLayout.CENTER);
		
		buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		select  = new JButton("Select");
		select.setActionCommand("select");
		select.addActionListener(this);
		buttons.add(select);
		
		getContentPane().add(buttons, BorderLayout.SOUTH);
		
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
		else
		{
			// The first character of the option's id becomes the selected class.
			classChar = actionCommand.charAt(0);
		}
	}
	
	public char getSelectedShipClass()
	{
		// Disposes the dialog, so it is meant to be called once after the modal dialog returns.
		dispose();
		return classChar;
	}

	public void positionFrame()
	{
	  Dimension   frameDim = null;
	  Dimension   parentDim = null;
	  Dimension   scrnDim   = null;
	  Point       p       = null;
	  int         x;
	  int         y;

		if (parentFrame != null)
		{
			parentDim = parentFrame.getSize();
		}
		else
		{
			// With no parent, a 1x1 size sends any packed dialog to the screen-centred branch, so
			// parentFrame is not read there.
			parentDim = new Dimension(1, 1); // just enough to insure that some one does not set it to 0.
		}

	  // Get our components size and center over the parent if it fits, otherwise on the screen.
		
	  frameDim = getSize();

	  // Centres on the parent only if the dialog fits inside it in both dimensions.
	  if (parentDim.width < frameDim.width || parentDim.height < frameDim.height)
	  {
	    scrnDim = Toolkit.getDefaultToolkit().getScreenSize();
		
	    x = (scrnDim.width - frameDim.width) / 2;
	    y = (scrnDim.height - frameDim.height) / 2;
	  }
	  else
	  {
	    p = parentFrame.getLocation();
	    x = p.x + (parentDim.width - frameDim.width ) / 2;
	    y = p.y + (parentDim.height - frameDim.height) / 2;
	  }
	  setLocation(x, y);
	}

	public static void main(String [] args)
	{
		String xmlString = "<dataRequest id=\"shipClass\">"+
		                   "<option id=\"a\" name=\"Constitution II-A\" />"+
		                   "<option id=\"b\" name=\"Excelsior\" />" +
		                   "<option id=\"c\" name=\"Larson\" />" +
		                   "<option id=\"d\" name=\"Freighter DY-600\" />" +
		                   "<option id=\"e\" name=\"Romulan Bird of Prey\" />" +
		                   "<option id=\"f\" name=\"Klinogn EV-12\" />" +
		                   "<option id=\"g\" name=\"Klingon PB-13\" />" +
		                   "<option id=\"h\" name=\"Orion BR-5\" />" +
		                   "<option id=\"i\" name=\"Orion BR-1000\" />" +
		                   "<option id=\"j\" name=\"Gorn CL-13\" />" +
		                   "<option id=\"k\" name=\"Gorn CV-97\" />" +
		                   "<option id=\"l\" name=\"Cardassian CDA-180\" />" +
		                   "<option id=\"m\" name=\"Cardassian CDA-120\" />" +
		                   "<option id=\"n\" name=\"Romulan Warbird\" />" +
		                   "<option id=\"o\" name=\"Klingon BOP\" />" +
		                   "<option id=\"p\" name=\"Cardassian Galor\" />" +
		                   "<option id=\"q\" name=\"Orion BR-2000\" />" +
		                   "<option id=\"r\" name=\"Gorn Scout\" />" +
		                   "<option id=\"s\" name=\"Romulan Interceptor\" />" +
		                   "<option id=\"t\" name=\"Federation Defiant\" />" +
		                   "<option id=\"u\" name=\"Ferengi\" />" +
		                   "<option id=\"v\" name=\"Klingon D-10\" />" +
		                   "</dataRequest>";
	
		JFrame frame = new JFrame();
	}
  
}// end of XmlSelectShipClass class definition

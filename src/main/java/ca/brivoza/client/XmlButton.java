package ca.brivoza.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JButton;

/**
* Button drawn as a black rounded rectangle with a green outline
*/
public class XmlButton extends JButton {
    /** 
    * Paint the button	
    */
    public void paint(Graphics g) {
		Dimension d = getSize();
		g.setColor(Color.black);
		// Fill and outline use the same 10-pixel corner arcs so the border follows the fill.
		g.fillRoundRect(0, 0, d.width, d.height, 10, 10);
		g.setColor(Color.green);
		g.drawRoundRect(0, 0, d.width - 1, d.height - 1, 10, 10);
    }
}

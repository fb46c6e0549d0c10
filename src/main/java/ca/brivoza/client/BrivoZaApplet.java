/*
 * Applet that creates a BrivoZa client in init and prints any startup exception.
 */
package ca.brivoza.client;

import java.applet.Applet;

public class BrivoZaApplet
	extends Applet
	{
    public void init()
    	{
		try
			{
			new BrivoZa();
			}
		catch (Exception e)
			{
			e.printStackTrace();
			}
    	}
	}

/*
 * Runs a background thread that plays an XmlSound each time it wakes while switched on. turnOn
 * sets the flag and notifies the shared mutex, so the waiting run loop wakes, plays once and then
 * waits again. turnOff only clears the flag.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlSound;

/**
* Alarm Thread	
*/
public class XmlAlarm extends Thread {
	private XmlSound xmlSound; 
	private boolean turnedOn = false;
	private Object mutex = new Object();
	
	public XmlAlarm(XmlSound xmlSound) {
		this.xmlSound = xmlSound;
	}
	
	public void run() {
		while (true) {
			if (turnedOn)
				xmlSound.play();
			synchronized(mutex) {
				try {
					mutex.wait();	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void turnOn() {
		synchronized(mutex) {
			try {
				turnedOn = true;
				mutex.notify();
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
	}
	
	public void turnOff() {
		// No notify here, so the waiting thread stays parked until the next turnOn.
		turnedOn = false;
	}
	
	public static void main(String args[]) {
        try {
        	XmlAlarm alarm = new XmlAlarm(new XmlSound("redalert.au"));
        	alarm.start();
        	Thread.sleep(3000);
			alarm.turnOn();
        	Thread.sleep(3000);
			alarm.turnOff();
			Thread.sleep(3000);
			alarm.turnOn();
			Thread.sleep(3000);
			alarm.turnOff();
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}	
}

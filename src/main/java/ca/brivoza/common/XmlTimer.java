/*
 * Runs a background thread that every 250 ms calls kickMe on each registered target, in the order
 * they were added, for as long as the thread runs. Targets are stored as Object but cast to
 * XmlTimerListener on each tick.
 */
package ca.brivoza.common;

import java.util.ArrayList;

/**
 * Simple timer thread.
 **/

public class XmlTimer extends Thread {
    private ArrayList peopleToKick;
    private int tickSize;

    public XmlTimer(int tickSize) {
        this.tickSize = tickSize;
        peopleToKick = new ArrayList();
    }

    public void run() {
        // The loop never ends; an interrupt only cuts one sleep short.
        while (true) {
            try { 
                this.sleep(250);
            } catch (Exception e) {
            }

            for (int i=0; i<peopleToKick.size(); i++) {
                XmlTimerListener obj = (XmlTimerListener)peopleToKick.get(i);
                obj.kickMe();
            }
        }
    }
    
    /**
     * An object that does not implement XmlTimerListener throws ClassCastException on the next
     * tick.
     */
    public void addTarget(Object obj) {
        peopleToKick.add(obj);
    }



}

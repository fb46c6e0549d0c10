/*
 * Records a threat as a plain data holder: the threat object, its range, a level from GREEN (0) to
 * ACTIVE_COMBAT (4) and a signed counter of approach. It has no logic beyond accessors and the
 * one-step counter changes.
 */
package ca.brivoza.common;

public class XmlThreat {
    /**
     * setThreatLevel does no range check, so any int can be stored alongside these levels.
     */
    public static final int GREEN = 0;
    public static final int YELLOW = 1;
    public static final int ORANGE = 2;
    public static final int RED = 3;
    public static final int ACTIVE_COMBAT = 4;

    // The threat object. It's identifier.
    private Object threat;

    // Range from the target.
    private double range;

    // Threat level.
    private int threatLevel;
    
    // Positive or negative indicating whether or not the object is coming or going.
    private int movingCloser;

    public double getRange() {
      return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public int getThreatLevel() {
        return threatLevel;
    }

    public void setThreatLevel(int threatLevel) {
        this.threatLevel = threatLevel;
    }

    public int getMovingCloser() {
        return movingCloser;
    }

    /**
     * Each call changes the counter by exactly one; setMovingCloser replaces it outright.
     */
    public void incMovingCloser() {
        movingCloser++;
    }

    public void decMovingCloser() {
        movingCloser--;
    }

    public void setMovingCloser(int movingCloser) {
        this.movingCloser = movingCloser;
    }

    public Object getThreat() {
        return threat;
    }

    public void setThreat(Object threat) {
        this.threat = threat;
    }

    /**
     * Gives only the numeric level; a RED threat prints "3".
     */
    public String toString() {
        return "" + threatLevel;
    }

}

package ca.brivoza.common;

/*
 * 1000 Element, sin/cos routines.
 * Note: Just because we declare 1000 element arrays, does not mean we have to use that many
 * elements. In theory, we could use less, just by adjusting values here.
 */
public class XmlTrig {
    public static final int ELEMENTS = 1000;

    public static final double TWO_PI = 6.283185307179586;  // total number of radians in a full circle 
    /**
     * INC is TWO_PI / ELEMENTS, so entry i holds angle i * INC and the table covers 0 up to 2π.
     */
    public static final double INC = 0.006283185307179587;   // how much we are incrementing in each iteration
    public static final double RADS_PER_DEG = 0.017453292519943295; // the number of radians in 1 degree
    public static final double DEGS_PER_RAD = 57.29577951308232; // the number of degrees in 1 radian
    /**
     * About 2.78 table entries per degree.
     */
    public static final double ARRAY_DTR = (ELEMENTS / 360.0d);
    public static final double HALF_PI = (Math.PI / 2);
   
    /**
     * These stay all zeros until an XmlTrig is constructed, and the constructor fills them.
     */
    static double[] sin = new double[ELEMENTS];
    static double[] cos = new double[ELEMENTS];

    public XmlTrig() {
	double radians = 0;
	for (int i = 0; i < ELEMENTS; i++) {
	    sin[i] = Math.sin(radians);
	    cos[i] = Math.cos(radians);
	    radians += INC;
	}
    }

    /**
     * rads must be in [0, 2π). The index is truncated, so 1.0 rad gives index 159. A negative
     * angle or one past the table end throws ArrayIndexOutOfBoundsException.
     */
    public static double getSin(double rads) {
        return sin[(int)(rads/INC)];
    }

    public static double getCos(double rads) {
        return cos[(int)(rads/INC)];
    }
}

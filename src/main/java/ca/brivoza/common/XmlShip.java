package ca.brivoza.common;

/**
 * This class represents a ship class.
 */
public class XmlShip {
    private String className;
    private String shortClassName;
    private String classLetter;
    private int scanRange;
    private int maxWeaponsRange;

    /**
     * Constructor
     *
     * @param className   Long form of ship class name
     * @param classLetter Character representation of ship class
     */
    public XmlShip(String className, String classLetter) {

        // This form leaves shortClassName null and both ranges 0.
        this.className = className;
        this.classLetter = classLetter;
    }

    /**
     * Constructor
     *
     * @param classLetter     Character prefix for ship class
     * @param className       Long form of ship class name
     * @param shortClassName  Short form of ship class name
     * @param scanRange       Scanrange by class
     * @param maxWeaponsRange Weapons range by class
     */
    public XmlShip(String classLetter, String className, String shortClassName,
                   String scanRange, String maxWeaponsRange) {
        // Argument order differs from the two-argument constructor: the class letter comes first
        // here.
        this.classLetter = classLetter;
        this.className = className;
        this.shortClassName = shortClassName;
        // Ranges arrive as decimal strings such as "12". A blank, null or non-numeric value throws
        // NumberFormatException and no object is built.
        this.scanRange = Integer.parseInt(scanRange);
        this.maxWeaponsRange = Integer.parseInt(maxWeaponsRange);
    }

    /**
     * Returns the long name of the ship class
     *
     * @return The class name
     */
    public String getClassName() {
        return className;
    }

    /**
     * Sets the class name
     *
     * @param className
     */
    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns the character prefix for the ship class
     *
     * @return The class letter, or prefix, for the class
     */
    public String getClassLetter() {
        return classLetter;
    }

    /**
     * Sets the class letter
     *
     * @param classLetter
     */
    public void setClassLetter(String classLetter) {
        this.classLetter = classLetter;
    }

    /**
     * Returns the scan range
     *
     * @return The scan range of the class
     */
    public int getScanRange() {
        return scanRange;
    }

    /**
     * Sets the scanRange
     *
     * @param scanRange
     */
    public void setScanRange(int scanRange) {
        this.scanRange = scanRange;
    }

    /**
     * Returns the maximum weapons range
     *
     * @return The maximum weapons range of the class
     */
    public int getMaxWeaponsRange() {
        return maxWeaponsRange;
    }

    /**
     * Sets the Wpns Range
     *
     * @param maxWeaponsRange maximum weapons range
     */
    public void setMaxWeaponsRange(int maxWeaponsRange) {
        this.maxWeaponsRange = maxWeaponsRange;
    }

    /**
     * Overrides to String method
     *
     * @return Returns the string representation of ship class
     */
    public String toString() {
        // Letter "C" and name "Cruiser" give "C-Cruiser". A null part prints as "null".
        return classLetter + "-" + className;
    }

    /**
     * Gets the Short Class Name
     *
     * @return  Short Class Name
     */
    public String getShortClassName() {
        return shortClassName;
    }

    /**
     * Sets the ShortClassName
     *
     * @param shortClassName Short Class Name to assign
     */
    public void setShortClassName(String shortClassName) {
        this.shortClassName = shortClassName;
    }
}

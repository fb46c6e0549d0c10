/*
 * Describes one fixed object of a quadrant: a type code, a scan code, a name, jar and class
 * strings, a verification flag and a position. The integer coordinate accessors work through the
 * shared position object. The getters truncate toward zero, so -3.7 reads as -3, and the setters
 * store whole numbers. toString returns the name, which is what Swing lists and combo boxes show
 * for the object.
 */
package ca.brivoza.common;

/**
 * A fixed object of a quadrant (planet, starbase, nebula...), known by its scan code.
 */
public class XmlStaticObject
{
    private int type;
    private String scanCode;
    private String name;
    private String jarFile;
    private String classPath;
    private boolean positionVarified;
    /**
     * Starts at the origin. It is public, so callers can change it or replace it, and getPosition
     * returns this same instance.
     */
    public XmlPosition position = new XmlPosition();

    /**
     * True for the types that never move: planet, starbase, worm hole, asteroid belt, star,
     * nebula, black hole, quasar and pulsar.
     */
    public static boolean isStaticType(int type)
    {
        // Matches the code against nine fixed values. Any other value is false, including 0, which
        // is the default for an object whose type was never set.
        switch (type)
        {
            case 1: case 2: case 8: case 9: case 11: case 12: case 15: case 18: case 19:
                return true;
            default:
                return false;
        }
    }

    public int getType()
    {
        return type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public String getScanCode()
    {
        return scanCode;
    }

    public void setScanCode(String scanCode)
    {
        this.scanCode = scanCode;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getJarFile()
    {
        return jarFile;
    }

    public void setJarFile(String jarFile)
    {
        this.jarFile = jarFile;
    }

    public String getClassPath()
    {
        return classPath;
    }

    public void setClassPath(String classPath)
    {
        this.classPath = classPath;
    }

    public boolean isPositionVarified()
    {
        return positionVarified;
    }

    public void setPositionVarified(boolean positionVarified)
    {
        this.positionVarified = positionVarified;
    }

    public XmlPosition getPosition()
    {
        return position;
    }

    public int getX()
    {
        // A cast, not a rounding: 12.9 gives 12 and -0.5 gives 0.
        return (int) position.getX();
    }

    public int getY()
    {
        return (int) position.getY();
    }

    public int getZ()
    {
        return (int) position.getZ();
    }

    public void setX(int x)
    {
        position.setX(x);
    }

    public void setY(int y)
    {
        position.setY(y);
    }

    public void setZ(int z)
    {
        position.setZ(z);
    }

    public String toString()
    {
        return name;
    }
}

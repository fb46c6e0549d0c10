/*
 * Holds a point in three dimensions and works out the distance and the course to another point
 * from the differences of their coordinates. The string constructor and the string setters trim
 * and parse each value. Text that is not a number throws NumberFormatException, and a null throws
 * NullPointerException, before the field changes.
 */
package ca.brivoza.common;

/**
 * A point in a quadrant: x, y and z.
 */
public class XmlPosition
{
    private double x;
    private double y;
    private double z;

    public XmlPosition()
    {
        this(0.0, 0.0, 0.0);
    }

    public XmlPosition(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public XmlPosition(String x, String y, String z)
    {
        setX(x);
        setY(y);
        setZ(z);
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    public double getZ()
    {
        return z;
    }

    public void setX(double x)
    {
        this.x = x;
    }

    public void setY(double y)
    {
        this.y = y;
    }

    public void setZ(double z)
    {
        this.z = z;
    }

    public void setX(String x)
    {
        // Spaces around the value are allowed: " 12.5 " parses to 12.5.
        this.x = Double.parseDouble(x.trim());
    }

    public void setY(String y)
    {
        this.y = Double.parseDouble(y.trim());
    }

    public void setZ(String z)
    {
        this.z = Double.parseDouble(z.trim());
    }

    /**
     * Straight-line distance to the other position.
     */
    public double rangeTo(XmlPosition other)
    {
        double dx = other.x - x;
        double dy = other.y - y;
        double dz = other.z - z;
        // Euclidean distance: from (0,0,0) to (3,4,0) it gives 5.
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * Course from here to the other position: bearing 0 toward +y and 90 toward +x, mark positive
     * when the other lies higher.
     */
    public XmlCourse getCourse(XmlPosition other)
    {
        double dx = other.x - x;
        double dy = other.y - y;
        double dz = other.z - z;
        // atan2 takes dx first, so the angle runs clockwise from +y. For example, dx=1, dy=0 gives
        // 90, and dx=-1, dy=0 gives -90, which the next step turns into 270.
        double bearing = Math.toDegrees(Math.atan2(dx, dy));
        if (bearing < 0.0)
            bearing += 360.0;
        // Elevation above the horizontal distance, from -90 to 90. Straight above gives 90, and
        // two equal positions give bearing 0 and mark 0, because atan2(0,0) is 0.
        double mark = Math.toDegrees(Math.atan2(dz, Math.sqrt(dx * dx + dy * dy)));
        return new XmlCourse(bearing, mark);
    }
}

package ca.brivoza.common;

import java.util.StringTokenizer;

/**
 * The Course class represents the path of travel as a coordinate pair
 * consisting of <bearing>'<mark>.
 */

public class XmlCourse
{
    public String heading;
    public double bearing;
    public double mark;
    
    
    public XmlCourse()
    {
        this(0.0, 0.0);
    }
    
    
    /**
     * Creates a course from bearing and mark.
     * 
     * @param bearing the course.
     * @param mark the mark or incline.
     */
    
    public XmlCourse(double bearing, double mark)
    {
    	 this.bearing = bearing;
    	 this.mark = mark;
    }


    /**
     * Gets the course
     * 
     * @param data the heading in the form <bearing>'<mark>
     */
    
    public XmlCourse(String data)
    {
    	// Input "45'10" gives bearing 45 and mark 10. A missing mark or non-numeric text throws.
    	StringTokenizer st = new StringTokenizer(data, "'");
    	
    	this.heading = data;
    	
    	this.bearing = Double.parseDouble(st.nextToken());
    	this.mark = Double.parseDouble(st.nextToken());
    }

    /*
     *  Keeps the bearing within 0 to 360 degrees. 
     */
    public void changeBearing(double delta)
    {
    	this.bearing += delta;
   	
    	// The bearing wraps only once, which holds for deltas within plus or minus 360. For
    	// example, 350 + 20 gives 10.
    	if (bearing < 0.0)
    	    bearing += 360.0;
    	else if (bearing >= 360.0)
    	    bearing -= 360.0;
    }
    
    /*
     * Checks for marks above and below the +-90.
     * If the mark flips over the top or bottom, then
     * a 180 bearing change is required.
     */
    public void changeMark(double delta)
    {
    	
    	this.mark += delta;
    	
     	if (mark > 90.0)
     	{
    		// Passing over the top reflects the mark and reverses the bearing. For example, mark
    		// 100 at bearing 30 becomes mark 80 at bearing 210.
    		mark = (90.0 - (mark - 90.0));
    	    changeBearing(180.0);
     	}
     	else if (mark < -90.0)
    	{
    		mark = (-90.0 - (mark + 90.0));
    	    changeBearing(180.0);
    	}
    }
    
    
    /**
     * Gets the heading
     * 
     * @return the heading
     */
    
    public String getHeading()
    {
	return heading;
    }

    /**
     * Gets the bearing of the ship in degrees.
     * 
     * @return the bearing
     */
    
    public double getBearing()
    {
	return bearing;
    }
    
    /**
     * Sets the bearing.
     * 
     * @param bearing
     *            the bearing to set
     */
    
    public void setBearing(double bearing)
    {
	this.bearing = bearing;
    }

    /**
     * Gets the incline of the ship.
     * 
     * @return the mark
     */
    
    public double getMark()
    {
	return mark;
    }
    
    /**
     * Sets the mark.
     * 
     * @param mark
     *            the mark to set
     */
    
    public void setMark(double mark)
    {
	this.mark = mark;
    }
    
	/**
	 * Converts back to heading format.
	 */

    public String toString()
    {
    	// The casts truncate toward zero, so 45.9 and -10.7 give "45'-10".
    	return (int)this.bearing + "'" + (int)this.mark; 
    }
}

package ca.brivoza.common;

/**
 * The Class XmlColDef.
 */

public class XmlColDef
{
    /**
     * Only pos is set on construction; width starts at 0.
     */
    int pos;
    int x;
    int width;
    int height;
    
    /**
     * Instantiates a new xml col def.
     * 
     * @param pos
     *            the pos
     */
    
    public XmlColDef(int pos)
    {
	this.pos = pos;
	width = 0; 
    }
}

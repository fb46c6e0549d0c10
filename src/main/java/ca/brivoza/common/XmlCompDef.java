package ca.brivoza.common;

import java.awt.Component;

/**
 * The Class XmlCompDef.
 */

public class XmlCompDef
{
    /**
     * Pairs a component with the column position it belongs to.
     */
    int col_pos;
    
    Component component;
    
    /**
     * Instantiates a new xml comp def.
     * 
     * @param component
     *            the component
     * @param pos
     *            the pos
     */
    
    public XmlCompDef(Component component, int pos)
    {
        col_pos = pos;
        this.component =component;
    }
}

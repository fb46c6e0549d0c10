package ca.brivoza.common;

import java.util.Vector;

/**
 * Internal helper class for XmlRowColLayout.
 */
public class XmlRowDef {

    /**
     * components holds XmlCompDef in insertion order, not column order. getCompDefAt finds them by
     * col_pos.
     */
    int pos;
    int y;
    int height;
    Vector components = new Vector();

    /**
     * Constructor
     *
     * @param pos row position
     *
     **/
    public XmlRowDef(int pos) {
        this.pos = pos;
        // Set to the tallest component in the row by XmlRowColLayout.preferredLayoutSize and
        // zeroed after each layout.
        height = 0;
    }

    /**
     * Adds a component definition to the row at a specific position
     * within the row.
     *
     * @param comp_def XmlCompDef created internally
     * @param col column position of XmlCompDef
     */
    public void addCompDefAt(XmlCompDef comp_def, int col) {
        // col is not used. The column comes from comp_def.col_pos, and the def is appended at the
        // end.
        components.addElement(comp_def);
    }

    /**
     * Returns a component definition at a specified position
     *
     * @param col column position for XmlCompDef
     * @return the XmlCompDef at that column, or null
     */
    public XmlCompDef getCompDefAt(int col) {
        for (int i = 0; i < components.size(); i++) {
            XmlCompDef comp_def = (XmlCompDef) components.elementAt(i);

            // First match wins. XmlRowColLayout only adds a def when this returns null, so each
            // column appears once.
            if (comp_def.col_pos == col) return (comp_def);
        }
        return (null);
    }
}

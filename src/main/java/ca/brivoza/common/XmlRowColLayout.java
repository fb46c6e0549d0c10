package ca.brivoza.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Arrange and resize components in a grid.
 * <br>
 * Supports resizing the last column and respects insets
 */
public class XmlRowColLayout implements LayoutManager {

    /**
     * Static Variables
     */
    public static boolean GROW_LAST = true;

    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;

    /**
     * Both gaps are 5 pixels.
     */
    public static final int VSEP = 5;
    public static final int HSEP = 5;

    /**
     * Class variables.
     */
    int alignment = LEFT;

    int csep = VSEP;
    int rsep = HSEP;
    int max_width = 0;
    int max_height = 0;

    boolean growLastCol = false;

    /**
     * rows holds XmlRowDef and cols holds XmlColDef. Each is stored at the index equal to its pos,
     * which layoutContainer relies on when it walks them by index.
     */
    Vector rows = new Vector();
    Vector cols = new Vector();
    Vector components = new Vector();

    /**
     * Default constructor.
     */
    public XmlRowColLayout() {
        // Defaults: LEFT alignment, 5-pixel gaps, last column not grown.
        this(LEFT, HSEP, VSEP);
    }

    /**
     * Constructor with flag to optionally resize the last column to fill
     *
     * @param grow If true, grows last column to fill remaining parents width
     */
    public XmlRowColLayout(boolean grow) {
        this(LEFT, HSEP, VSEP);
        setGrowLastCol(grow);
    }

    /**
     * Constructor with options for setting the separation of
     * columns and rows.
     *
     * @param csep columns separation
     * @param rsep rows separation
     */
    public XmlRowColLayout(int csep, int rsep) {
        // Alignment keeps its LEFT default here.
        this.rsep = rsep;
        this.csep = csep;
    }

    /**
     * Constructor with options for setting the separation of
     * columns and rows.
     *
     * @param csep columns separation
     * @param rsep rows separation
     * @param grow If true, grows last column to fill remaining parents width
     */
    public XmlRowColLayout(int csep, int rsep, boolean grow) {
        this.rsep = rsep;
        this.csep = csep;
        setGrowLastCol(grow);
    }

    /**
     * Constructor with options for setting the alignment and separation
     * of columns and rows.
     *
     * @param align alignement setting
     * @param csep  columns separation
     * @param rsep  rows separation
     */
    public XmlRowColLayout(int align, int csep, int rsep) {
        this.alignment = align;
        this.rsep = rsep;
        this.csep = csep;
    }

    /**
     * Returns an XmlColDef for the specified col position.  If an XmlColDef of the
     * specified position is not found, null is returned.
     *
     * @param pos column position
     * @return position of XmlColDef or null
     */
    private XmlColDef getColDef(int pos) {
        int i = 0;
        XmlColDef col = null;

        for (i = 0; i < cols.size(); i++) {
            col = (XmlColDef) cols.elementAt(i);

            // Linear scan; positions are unique because new defs are only created when this finds
            // none.
            if (col.pos == pos) return (col);
        }
        return (null);
    }

    /**
     * returns an XmlRowDef for the specified row position.  If an XmlRowDef of the
     * specified position is not found, null is returned.
     *
     * @param pos row position
     * @return position of XmlRowDef or null
     */
    private XmlRowDef getRowDef(int pos) {
        int i = 0;
        XmlRowDef row = null;

        for (i = 0; i < rows.size(); i++) {
            row = (XmlRowDef) rows.elementAt(i);

            if (row.pos == pos) return (row);
        }
        return (null);
    }

    /**
     * Adds a column to this XmlColRowLayout.
     *
     * @param col XmlColDef
     */
    private void addColDef(XmlColDef col) {
        // The index equals pos. pos must not exceed cols.size(), or insertElementAt throws
        // ArrayIndexOutOfBoundsException, so columns must first appear in order 0, 1, 2 and so on.
        cols.insertElementAt(col, col.pos);
    }

    /**
     * Adds a row to this XmlColRowLayout.
     *
     * @param row XmlRowDef
     */
    private void addRowDef(XmlRowDef row) {
        // Same rule for rows: row n can only be introduced once rows 0 to n-1 exist.
        rows.insertElementAt(row, row.pos);
    }

    /**
     * Set the row and col separation of this XmlColRowLayout.
     *
     * @param rsep row separation
     * @param csep col separation
     */
    public void setRCSep(int rsep, int csep) {
        this.rsep = rsep;
        this.csep = csep;
    }

    /**
     * Set optional resize of the last column width to fill the remaining width of
     * this XmlColRowLayout's parent
     *
     * @param grow resize flag
     */
    public void setGrowLastCol(boolean grow) {
        growLastCol = grow;
    }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object.  In this case, the constraint object is the
     * row and col position.
     *
     * @param name      name of the component
     * @param component constraint object
     */
    public void addLayoutComponent(String name, Component component) {
        StringTokenizer st;
        String buffer;
        int row;
        int col;
        XmlRowDef row_def;
        XmlColDef col_def;
        XmlCompDef comp_def;

        // name must be "row,col" with non-negative integers, e.g. "2,1". A missing comma throws
        // NoSuchElementException, and "2, 1" fails parseInt because of the space.
        st = new StringTokenizer(name, ",");
        buffer = st.nextToken();
        row = Integer.parseInt(buffer);
        buffer = st.nextToken();
        col = Integer.parseInt(buffer);

        if ((col_def = getColDef(col)) == null) {
            col_def = new XmlColDef(col);
            addColDef(col_def);
        }

        if ((row_def = getRowDef(row)) == null) {
            row_def = new XmlRowDef(row);
            addRowDef(row_def);
        }

        // A second component added at an occupied cell is ignored; the first keeps the cell.
        if ((comp_def = row_def.getCompDefAt(col)) == null) {
            comp_def = new XmlCompDef(component, col);
            row_def.addCompDefAt(comp_def, col);
        }
    }

    /**
     * Lays out the container in the specified container.
     *
     * @param parent parent container of this XmlColRowLayout
     */
    public void layoutContainer(Container parent) {
        // declare the lcoal variables
        int x, y, tx, ty, r, c, twidth, balance = 0;
        XmlCompDef compDef;
        XmlColDef colDef;
        XmlRowDef rowDef;
        Dimension dim = null;
        Insets insets = null;

        // set up the row and column definitions
        preferredLayoutSize(parent);

        // retrieve the insets so that they can be respected
        insets = parent.getInsets();
        // balance is the full parent width including insets. preferredLayoutSize, called just
        // above, must run first to fill the column widths and row heights used below.
        balance = parent.getSize().width;

        // set up top and left positions, including the top and bottom insets
        y = insets.top;

        // iterate through the rows...
        int noRows = rows.size();
        int noCols = cols.size();
        for (r = 0; r < noRows; r++) {
            rowDef = (XmlRowDef) rows.elementAt(r);
            x = insets.left;

            // ...and the columns
            for (c = 0; c < noCols; c++) {
                colDef = (XmlColDef) cols.elementAt(c);
                compDef = rowDef.getCompDefAt(c);
                tx = ty = 0;

                // set the position of the component
                if (compDef != null) {
                    dim = compDef.component.getPreferredSize();

                    switch (alignment) {
                        case LEFT:
                            tx = x;
                            break;
                        case CENTER:
                            // Column 80 wide with a 50-wide component gives tx = x + 15.
                            tx = x + ((colDef.width - dim.width) / 2);
                            break;
                        case RIGHT:
                            tx = x + (colDef.width - dim.width);
                            break;
                    }
                    // Vertically centred in the row: row 30, component 20 gives ty = y + 5.
                    ty = y + ((rowDef.height - dim.height) / 2);
                    compDef.component.setLocation(tx, ty);

                    // set the width of the component, whether grown or not
                    twidth = 0;
                    if ((colDef.pos == noCols - 1) && growLastCol) {
                        // Grows to csep short of the parent edge: width 400, csep 5, tx 120 gives
                        // 275. The right inset is applied by the clip below.
                        twidth = balance - (csep + tx);
                    } else {
                        twidth = dim.width;
                    }
                    //check if this is going over the pane.
                    if ((tx + twidth) > balance - insets.right) {
                        // Clips to the right inset: balance 400, right inset 3, tx 350, width 80
                        // gives 47.
                        twidth = balance - insets.right - tx;
                    }

                    compDef.component.setSize(twidth, dim.height);
                }
                // Advances even past empty cells, so later columns stay aligned across rows.
                x += colDef.width + csep;
            }
            y += rowDef.height + rsep;
        }

        // set clear the row and col definitions to
        // allow recalculation with any changes
        for (r = 0; r < noRows; r++) {
            // preferredLayoutSize only ever raises widths and heights. Resetting here lets a
            // shrunk component give back space on the next pass.
            rowDef = (XmlRowDef) rows.elementAt(r);
            rowDef.height = 0;
        }

        for (c = 0; c < noCols; c++) {
            colDef = (XmlColDef) cols.elementAt(c);
            colDef.width = 0;
        }
    }

    /**
     * Returns the minimum dimensions needed to lay out the components
     * contained in the specified target container.
     *
     * @param parent parent container of this XmlColRowLayout
     * @return minimum dimensions needed to layout components
     */
    public Dimension minimumLayoutSize(Container parent) {
        // No separate minimum; the preferred size is used.
        return preferredLayoutSize(parent);
    }

    /**
     * Returns the preferred dimensions for this layout
     * given the components in the specified target container.
     *
     * @param parent parent container of this XmlColRowLayout
     * @return preferred dimensions for layouting a container
     */
    public Dimension preferredLayoutSize(Container parent) {
        // set up local variables
        XmlRowDef    row    = null;
        XmlColDef    col    = null;
        XmlCompDef   comp   = null;
        Dimension    dim    = null;
        Insets       insets = null;

        // set up the insets
        insets = parent.getInsets();

        int rowCount = rows.size();
        int colCount = cols.size();

        // calculate the row and col dimensions
        for (int r = 0; r < rowCount; r++) {
            row = (XmlRowDef) rows.elementAt(r);
            int compCount = row.components.size();

            for (int c = 0; c < compCount; c++) {
                comp = (XmlCompDef) row.components.elementAt(c);
                // Never null, because addLayoutComponent registers every component's column.
                col = getColDef(comp.col_pos);
                dim = comp.component.getPreferredSize();

                // Keeps the largest preferred size seen. Values persist across calls until
                // layoutContainer resets them.
                if (col.width < dim.width ) col.width  = dim.width;
                if (row.height < dim.height) row.height = dim.height;
            }
        }

        //determine the desired height
        int height = insets.top;
        for (int r = 0; r < rowCount; r++) {
            row = (XmlRowDef) rows.elementAt(r);
            height += row.height;
        }
        // n rows have n-1 gaps: three 20-pixel rows with rsep 5 give 60 + 10 = 70 before insets.
        // With no rows, one gap is subtracted.
        height += rsep * --rowCount;
        height += insets.bottom;

        //determine the desired width
        int width = insets.left;
        for (int c = 0; c < colCount; c++) {
            col = (XmlColDef) cols.elementAt(c);
            width += col.width;
        }
        // Same n-1 gap rule for columns.
        width += csep * --colCount;
        width += insets.right;

        return new Dimension(width, height);
    }

    /**
     * Removes the specified component from the layout.
     * In this case, does nothing.
     *
     * @param comp the component to be removed
     */
    public void removeLayoutComponent(Component comp) {
    }
}

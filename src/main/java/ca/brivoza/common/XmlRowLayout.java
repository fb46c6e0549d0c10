package ca.brivoza.common;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Arrange and resize components in a vertical column.  Each component is
 * placed the full width given by the parent's dimensions.
 * <p>
 * A vertical separation can be passed to have the components placed with
 * a gap between each component in the column.
 */
public class XmlRowLayout implements LayoutManager {

    /**
     * Static Variables
     */
    public static final int LEFT = 1;
    public static final int CENTER = 2;
    public static final int RIGHT = 3;

    /**
     * Class variables.
     */
    int alignment;
    int  hsep;
    int  vsep;

    /**
     * Default constructor.
     */
    public XmlRowLayout() {
        // Defaults: LEFT, 5-pixel gaps.
        alignment = LEFT;
        vsep      = 5;
        hsep      = 5;
    }

    /**
     * Constructor allowing the alignment to be set.
     *
     * @param justification LEFT,CENTER or RIGHT
     */
    public XmlRowLayout(int justification) {
        this.alignment = justification;
        this.vsep      = 5;
        this.hsep      = 5;
    }

    /**
     * Constructor setting the horizontal and vertical separation
     *
     * @param hgap  horizontal separation
     * @param vgap  vertical separation
     */
    public XmlRowLayout(int hgap, int vgap) {
        this.alignment = this.alignment;
        this.vsep      = vgap;
        this.hsep      = hgap;
    }

    /**
     * Constructor setting the alignment and the horizontal and
     * vertical separation.
     *
     * @param justification LEFT,CENTER or RIGHT
     * @param hgap  horizontal separation
     * @param vgap  vertical separation
     */
    public XmlRowLayout(int justification, int hgap, int vgap) {
        this.alignment = justification;
        this.vsep      = vgap;
        this.hsep      = hgap;
    }

    /**
     * Returns the vgap (vertical separation)
     *
     * @return vgap vertical separation
     */
    public int getVgap() { return(vsep); }

    /**
     * Returns the hgap (horizontal separation)
     *
     * @return hgap horizontal separation
     */
    public int getHgap() { return(hsep); }

    /**
     * Adds the specified component to the layout, using the specified
     * constraint object.  This method is not used.
     *
     * @param str  name of the component
     * @param comp component to add
     */
    public void addLayoutComponent(String str, Component comp) {
    }

    /**
     * Lays out the container in the specified container.
     *
     * @param parent parent container of this XmlRowLayout
     */
    public void layoutContainer(Container parent) {
        // Inititialise the local variables,
        // including the component array
        int x          = 0;
        int y          = 0;
        Component comp = null;
        Component[] components = null;
        Dimension dim_parent = null;
        Dimension dim_comp   = null;
        Insets insets   = null;

        // Retrieve the parent's properties including
        // the size and, most importantly, the insets
        insets = parent.getInsets();
        dim_parent  = parent.getSize();
        // Components are read from the parent at layout time, in add order, which is why
        // addLayoutComponent needs no bookkeeping.
        components  = parent.getComponents();
        int items   = components.length;

        //initialise the top and left to respect the insets
        x = insets.left;
        int parent_width = dim_parent.width;
        y = insets.top;

        // run through each component, stretching the component to the parent's
        // width and nudging the y position by the component's height.
        for (int i = 0; i < items; i++) {
            comp = components[i];

            // Hidden components get no slot and no gap in the layout.
            if (comp.isVisible()) {
                dim_comp = comp.getPreferredSize();
                // Every component is stretched to the parent width minus the left and right insets
                // and keeps its preferred height: parent 300 with insets 5 and 5 gives 290.
                dim_comp.width = parent_width - (insets.left + insets.right);
                comp.setLocation(x, y);
                comp.setSize(dim_comp);
                // The next component starts one vsep below this one.
                y +=  dim_comp.height + vsep;
            }
        }
    }

    /**
     * Returns the minimum dimensions needed to lay out the components
     * contained in the specified target container.
     *
     * @param parent parent container of this XmlRowLayout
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
     * @param parent parent container of this XmlRowLayout
     * @return preferred dimensions for layouting a container
     */
    public Dimension preferredLayoutSize(Container parent) {
        // instantiate the locals, including the array of components.
        Component[] components = null;
        Component comp      = null;
        Dimension dim       = null;
        Insets insets       = null;
        int height, width   = 0;
        int items, i        = 0;

        insets = parent.getInsets();
        height = 0;
        width  = 0;

        components = parent.getComponents();
        items = components.length;

        // run through each component, determining which is
        // the widest.  The height is the accumulation of the
        // heights of each component plus the vgap for each.
        for (i = 0; i < items; i++) {
            comp = components[i];
            dim = comp.getPreferredSize();
            // Width is that of the widest component, whatever its visibility.
            if (dim.width > width) width = dim.width;
            // Every shown component adds its height plus one gap, as layoutContainer places
            // them. The extra trailing gap is removed below.
            if (comp.isVisible()) height += dim.height + vsep;
        }

        // retrieve the insets and include these in the
        // dimension calculations
        width  +=  (insets.left + insets.right);
        height +=  (insets.top  + insets.bottom);
        // n components have n-1 gaps: heights 20, 30 and 25 with vsep 5 give 75 + 15 - 5 = 85
        // before insets. With no components the result is the insets minus vsep.
        height -=  vsep;
        return (new Dimension(width, height));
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

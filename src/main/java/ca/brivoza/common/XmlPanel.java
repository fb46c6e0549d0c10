package ca.brivoza.common;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
 * Class simplifies the appearance of the Panel
 *
 */
public class XmlPanel extends JPanel {

    public static final int BORDER_NONE = 0;
    public static final int BORDER_EMPTY = 1;
    public static final int BORDER_TITLED = 2;

    /**
     * Type and title are kept so setBorder(), setFont and setForeground can rebuild the same
     * border later.
     */
    private int borderType = BORDER_NONE;
    private String borderTitle;
    private CompoundBorder cb;
    private EmptyBorder eb;
    private TitledBorder tb;

    /**
     * Constructor
     */
    public XmlPanel() {
        super();
    }

    /**
     * Constructor
     *
     * @param lm Layout manager to place on panel
     */
    public XmlPanel(LayoutManager lm) {
        super(lm);
    }

    /**
     * Retrieve the Border Type
     *
     * @return property for the type of border
     * """(BORDER_NONE, BORDER_EMPTY, BORDER_TITLED)
     */
    public int getBorderType() {
        return borderType;
    }

    /**
     * Set the borders
     * <p>
     * This method sets the borders to what was there prior.
     * An alternative is using setBorder(int type)
     */
    public void setBorder() {
        setBorder(borderType, borderTitle);
    }

    /**
     * Method sets the border type
     *
     * @param type BORDER_NONE, BORDER_EMPTY OR BORDER_TITLED
     */
    public void setBorder(int type) {
        // Passing a null title also replaces any stored title, so a later BORDER_TITLED rebuild
        // has no title text.
        setBorder(type, null);
    }

    /**
     * Set the border type to Title and/or empty.
     *
     * @param type  BORDER_NONE, BORDER_EMPTY OR BORDER_TITLED
     * @param title Title of Border when Border Type = BORDER_TITLED
     */
    public void setBorder(int type, String title) {
        // A 3-pixel empty margin on every side, used alone for BORDER_EMPTY or inside the titled
        // frame.
        int insetSize = 3;
        Insets insets = null;

        borderType = type;
        borderTitle = title;
        insets = new Insets(insetSize, insetSize, insetSize, insetSize);

        eb = new EmptyBorder(insets);
        // BORDER_NONE removes the border; unknown types install nothing, leaving whatever border
        // was set before.
        switch (borderType) {
            case BORDER_NONE:
                super.setBorder(null);
                break;

            case BORDER_EMPTY:
                super.setBorder(eb);
                break;

            case BORDER_TITLED:
                tb = new TitledBorder(borderTitle);
                // Title font and colour are copied from the panel at build time. Later changes
                // only show after a rebuild, which is why setFont and setForeground call
                // setBorder().
                tb.setTitleFont(getFont());
                tb.setTitleColor(getForeground());
                // Title frame outside, empty margin inside, so content sits 3 pixels in from the
                // frame.
                cb = new CompoundBorder(tb, eb);
                super.setBorder(cb);
                break;
        }
    }

    /**
     * Overrides the default setFont
     * <p>
     * This is used to correct an anomaly in the way that fonts are
     * set for titled borders.  This method simply tries a resetting
     * the border on font change, and kinda works.
     *
     * @param font Font to set for the panel and its border
     */
    public void setFont(Font font) {
        // The look and feel can call this from inside the JPanel constructor before field
        // initialisers run. borderType is then 0 (BORDER_NONE), so no border is built.
        super.setFont(font);
        if (borderType != BORDER_NONE) setBorder();
    }

    /**
     * Overrides the default setForeground
     * <p>
     * This is used to correct an anomaly in the way that color are
     * set for titled borders.  This method simply tries a resetting
     * the border on color change, and kinda works.
     *
     * @param color Color to set for the panel and its border
     */
    public void setForeground(Color color) {
        super.setForeground(color);
        // tb stays null until a titled border is first built, which also covers calls made during
        // construction. It is never cleared afterwards, so later calls rebuild with whatever type
        // is current.
        if (tb != null) setBorder();
    }
}

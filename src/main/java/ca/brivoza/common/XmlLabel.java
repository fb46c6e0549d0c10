package ca.brivoza.common;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.border.BevelBorder;

/**
 * JLabel with an appearance mode. Any mode other than NORMAL gets a lowered bevel, a white opaque
 * background and a preferred size fixed by a digit count rather than by its own text.
 */
public class XmlLabel extends JLabel implements XmlIndicator {

    public static final int NORMAL = 0;
    public static final int NAV_POS = 1;
    public static final int COUNTER = 2;
    public static final int HEADING = 3;

    int mode = NORMAL;

    /**
     * Creates a label instance with no image and with an empty string for
     * the title. The label is centered vertically in its display area.
     * The label's contents, once set, will be displayed on the
     * leading edge of the label's display area.
     */
    public XmlLabel() {
        // The -1 alignment tells the main constructor to keep JLabel's default
        // alignment.
        this(null, NORMAL, -1);
    }

    /**
     * Creates a label with the specified text. The label is
     * centered vertically in its display area.
     * The text is leading edge aligned within the display area.
     *
     * @param text  the text to be displayed by the label
     */
    public XmlLabel(String text) {
        this(text, NORMAL, -1);
    }

    /**
     * Creates a label with the specified text and horizontal alignment.
     * The label is centered vertically in its display area.
     *
     * @param text  the text to be displayed by the label
     * @param horizontalAlignment  HORIZONTAL_ALIGNMENT
     * """one of the following constants defined in
     * <code>SwingConstants</code>:
     * <code>LEFT</code>,
     * <code>CENTER</code>,
     * <code>RIGHT</code>,
     * <code>LEADING</code> or
     * <code>TRAILING</code>.
     */
    public XmlLabel(String text, int horizontalAlignment) {
        this(text, NORMAL, horizontalAlignment);
    }

    /**
     * Creates a label with the specified mode and horizontal alignment.
     * The label is centered vertically in its display area.
     *
     * @param mode  the appearance mode of the label
     * @param horizontalAlignment  HORIZONTAL_ALIGNMENT
     * """one of the following constants defined in
     * <code>SwingConstants</code>:
     * <code>LEFT</code>,
     * <code>CENTER</code>,
     * <code>RIGHT</code>,
     * <code>LEADING</code> or
     * <code>TRAILING</code>.
     */
    public XmlLabel(int mode, int horizontalAlignment) {
        this(null, mode, horizontalAlignment);
    }

    /**
     * Creates a label with the specified text, mode and horizontal alignment.
     * The label is centered vertically in its display area.
     *
     * @param t  the text to be displayed by the label
     * @param mode  the appearance mode of the label
     * @param horizontalAlignment  HORIZONTAL_ALIGNMENT
     * """one of the following constants defined in
     * <code>SwingConstants</code>:
     * <code>LEFT</code>,
     * <code>CENTER</code>,
     * <code>RIGHT</code>,
     * <code>LEADING</code> or
     * <code>TRAILING</code>.
     */
    public XmlLabel(String t, int mode, int horizontalAlignment) {
        super(t);
        setMode(mode);
        // -1 is the "leave alignment alone" marker. Any other value goes to
        // setHorizontalAlignment, which throws IllegalArgumentException for values that are not
        // the SwingConstants listed above.
        if (horizontalAlignment != -1)
            setHorizontalAlignment(horizontalAlignment);
    }

    /**
     * Set the appearance of the label
     *
     * @param mode Type of Label
     */
    public void setMode(int mode) {
        this.mode = mode;
        // NORMAL and unknown modes change nothing here, so setting NORMAL after another mode keeps
        // the bevel and white background already installed.
        switch (this.mode) {
            case NAV_POS:
            case COUNTER:
            case HEADING:
                setBorder(new BevelBorder(BevelBorder.LOWERED));
                setBackground(Color.white);
                // JLabel is not opaque by default, and its background is only painted when it is
                // opaque.
                setOpaque(true);
                break;
        }
    }

    /**
     * Overrides Java's default preferred size for XmlLabel
     *
     * @return width set by mode
     */
    @Override
    public Dimension getPreferredSize() {
        // NORMAL and unknown modes keep the size computed from this label's own text.
        Dimension d = super.getPreferredSize();
        switch (mode) {
            case NAV_POS:
                // Size comes from a throwaway label in the default font, so it follows neither
                // this label's text nor its font. NAV_POS fits eight digits, HEADING seven and
                // COUNTER six.
                d = new JLabel("00000000").getPreferredSize();
                break;
            case COUNTER:
                d = new JLabel("000000").getPreferredSize();
                break;
            case HEADING:
                d = new JLabel("0000000").getPreferredSize();
                break;
        }
        return (d);
    }

    /**
     * Set the value for the label.
     *
     * @param value String to place in the label
     */
    public void setValue(String value) {
        setText(value);
    }

    /**
     * Retrieve the string in the label for processing
     *
     * @return String of the label
     */
    public String getValue() {
        return (getText());
    }


}

package ca.brivoza.common;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Bargraph widget.
 */

public class XmlBarIndicator extends JPanel implements XmlIndicator
{
    private boolean debug = false;

    /**
     * Mode picks which end is red: RED_YELLOW_GREEN shows low values red and high values green,
     * GREEN_YELLOW_RED the reverse.
     */
    public static final int RED_YELLOW_GREEN = 0;
    public static final int GREEN_YELLOW_RED = 1;

    public static final int DEFAULT_MAX_VALUE = 100;

    public int minValue = 0;
    public int maxValue = DEFAULT_MAX_VALUE;
    public int currentValue;
    private boolean hasPercent = false;
    private boolean grayOut = false;
    public int mode = RED_YELLOW_GREEN;

    // Used for determining the important levels of the bar.
    // they determine the color of the bar and the sections on
    // the bar that should grayed out or not.
    //

    private int setPoint_1 = DEFAULT_MAX_VALUE / 2;
    /**
     * With the default maximum of 100 the set points are 50 and 75. They do not follow later
     * changes to maxValue, so call setSetPoints to rescale them.
     */
    private int setPoint_2 = (3 * DEFAULT_MAX_VALUE) / 4;

    // The default background colour obtained from the
    // JPanel itself.
    //

    public Color bgColour;

    // The internal Bar Graph or box widget that draw
    // the graph.
    //

    public MBar bar;

    // The text that shows the numeric value of
    // the Bar graph.
    //

    public XmlLabel valueLabel;

    /**
     * Draws the filled bar using the enclosing indicator's value, range, set points and mode.
     */
    protected class MBar extends JPanel
    {
        public MBar()
        {
            this(RED_YELLOW_GREEN);
        }

        public MBar(int mode)
        {
            setBorder(new EtchedBorder());
            // JPanel has no setMode, so this sets the enclosing indicator's mode.
            setMode(mode);
        }

        public void paintComponent(Graphics g)
        {
            // Determine graph section dimensions and
            // colours.
            //

            Dimension dim = getSize();
            // A third of the height is used as the left margin, the top margin and the bar
            // thickness. For example, a 200x30 panel gives x = y = h = 10 and w = 180.
            int x = dim.height / 3;
            int y = x;
            int w = dim.width - (2 * x);
            int h = 0;
            int mw = 0;

            if (maxValue != 0)
            {
                // For example, value 50 of max 100 on w 180 fills mw = 90. The check avoids a
                // division by zero.
                mw = (currentValue * w) / maxValue;
            }

            h = x;

            // Draw the graph section of the Graph.
            //

            if (currentValue < setPoint_1)
            {
                // Below setPoint_1 is the low band, up to setPoint_2 is yellow, and at or above
                // setPoint_2 is the high band.
                if (mode == RED_YELLOW_GREEN)
                {
                    g.setColor(Color.red);
                } else
                {
                    g.setColor(Color.green);
                }
            } else if (currentValue < setPoint_2)
            {
                g.setColor(Color.yellow);
            } else
            {
                if (mode == RED_YELLOW_GREEN)
                {
                    g.setColor(Color.green);
                } else
                {
                    g.setColor(Color.red);
                }
            }

            g.fillRect(x, y, mw, h);

            // Now gray out the remaining part of the graph.
            //

            if (grayOut)
            {
                // Only after a drop is the area past the fill painted over with the panel
                // background, which erases the longer bar drawn before.
                g.setColor(bgColour);
                g.fillRect(x + mw, y, w - mw, h);
            }
        }
    }

    /**
     * Sets the point_1 and point_2. These setPoints are important levels on the
     * range of the Bar Graph. They allow the graph to be partitioned into
     * regions of potential interest.
     * 
     * @param setPoint_1
     *            the first set point
     * @param setPoint_2
     *            the 2nd set point
     */

    public void setSetPoints(int setPoint_1, int setPoint_2)
    {
        // Set points are stored as given, with no ordering or range check.
        this.setPoint_1 = setPoint_1;
        this.setPoint_2 = setPoint_2;
    }

    public XmlBarIndicator()
    {
        this(DEFAULT_MAX_VALUE);
    }

    public XmlBarIndicator(int max)
    {
        this.maxValue = max;

        setLayout(new BorderLayout(3, 3));
        add(bar = new MBar(), BorderLayout.CENTER);
        add(valueLabel = new XmlLabel(), BorderLayout.EAST);

        valueLabel.setMode(XmlLabel.COUNTER);
        valueLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        // The background is captured once and later used to erase the bar.
        bgColour = getBackground();
    }

    public int getCurrentValue()
    {
        return currentValue;
    }

    // Sets the value of the Bar Graph and updates the graph.
    //

    public void setCurrentValue(int currentValue)
    {
        // grayOut is reset on every call, so only a decrease in value triggers erasing.
        grayOut = false;

        // Sets the gray_out flag to true if the current value
        // of the graph is bigger than the new value, this means
        // that the graught bar must go down and a section near
        // the right side of the graph must be grayed out.
        //

        if (this.currentValue > currentValue)
        {
            grayOut = true;
        }

        // The current value must be within the range of allowable values.
        // If it is lower than the minimum allowable value, then set it to
        // the minimum allowable value.
        //

        if (currentValue < minValue)
        {
            currentValue = minValue;
        }

        // Or if the current value is bigger than the maximum allowable value,
        // then set it to the
        // maximum allowable value.
        //

        if (currentValue > maxValue)
        {
            currentValue = maxValue;
        }

        // The stored value always lies within minValue..maxValue when minValue <= maxValue.
        this.currentValue = currentValue;
        if (currentValue < 10)
        {
            valueLabel.setText("  " + currentValue);
        } else
        {
            valueLabel.setText("  " + currentValue);
        }

        // Paints immediately on the bar's current Graphics instead of queueing a repaint. A bar
        // not shown yet has none; it is painted when it is shown.
        Graphics g = bar.getGraphics();
        if (g != null)
        {
            bar.paintComponent(g);
            g.dispose();
        }
    }

    public int getMaxValue()
    {
        return maxValue;
    }

    public void setMaxValue(int maxValue)
    {
        // The current value is not re-clamped and nothing is redrawn until the next
        // setCurrentValue.
        this.maxValue = maxValue;
    }

    public int getMinValue()
    {
        return minValue;
    }

    public void setMinValue(int minValue)
    {
        this.minValue = minValue;
    }

    public int getMode()
    {
        return mode;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.brivoza.common.XmlIndicator#setValue(java.lang.String)
     */

    public void setValue(String value)
    {
        value = value.trim();

        try
        {
            // A trailing % is stripped, so "75%" and "75" both set 75. Text that does not parse
            // sets 0, which is then clamped to minValue.
            if (value.endsWith("%"))
            {
                value = value.substring(0, value.length() - 1);
            }

            setCurrentValue(Integer.parseInt(value));
        } catch (Exception e)
        {
            if (debug)
            {
                e.printStackTrace();
            }

            setCurrentValue(0);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see ca.brivoza.common.XmlIndicator#getValue()
     */

    public String getValue()
    {
        String result = null;

        // hasPercent only affects this output, not parsing in setValue.
        if (hasPercent)
        {
            result = currentValue + "%";
        } else
        {
            result = "" + currentValue;
        }

        return result;
    }

    public boolean getHasPercent()
    {
        return hasPercent;
    }

    public void setHasPercent(boolean hasPercent)
    {
        this.hasPercent = hasPercent;
    }

    public int getSetPoint_1()
    {
        return setPoint_1;
    }

    public void setSetPoint_1(int setPoint_1)
    {
        this.setPoint_1 = setPoint_1;
    }

    public int getSetPoint_2()
    {
        return setPoint_2;
    }

    public void setSetPoint_2(int setPoint_2)
    {
        this.setPoint_2 = setPoint_2;
    }
}

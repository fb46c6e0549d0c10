package ca.brivoza.common;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.math.BigDecimal;
import java.util.StringTokenizer;

/**
 * A few methods to draw headings for some ships.
 */

public class XmlCaption
{
    /**
     * Justification codes for the just argument of drawStringInRect.
     */
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;

    // Makes up for the not left justified drawString() method.

    /**
     * Draw string ltj.
     * 
     * @param g
     *            the g
     * @param string
     *            the string
     * @param x
     *            the x
     * @param y
     *            the y
     */

    public static void drawStringLTJ(Graphics g, String string, int x, int y)
    {
        FontMetrics fm = g.getFontMetrics();

        // Moving the baseline down by half the ascent makes y the approximate vertical middle of
        // the text rather than its baseline.
        y += fm.getAscent() / 2;

        g.drawString(string, x, y);
    }

    // Makes up for the not character, jusitifed drawString() method.

    /**
     * Draw string cnt.
     * 
     * @param g
     *            the g
     * @param string
     *            the string
     * @param x
     *            the x
     * @param y
     *            the y
     */

    public static void drawStringCNT(Graphics g, String string, int x, int y)
    {
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(string);

        // x is treated as the centre of the text.
        x -= w / 2;
        y += fm.getAscent() / 2;

        g.drawString(string, x, y);
    }

    // Makes up for the not right justified drawString() method.

    /**
     * Draw string rtj.
     * 
     * @param g
     *            the g
     * @param string
     *            the string
     * @param x
     *            the x
     * @param y
     *            the y
     */

    public static void drawStringRTJ(Graphics g, String string, int x, int y)
    {
        FontMetrics fm = g.getFontMetrics();
        int w = fm.stringWidth(string);

        // x is treated as the right edge of the text.
        x -= w;
        y += fm.getAscent() / 2;

        g.drawString(string, x, y);
    }

    public static String[] getStringTokens(String src, String[] des,
            String delim)
    {
        // The des argument is replaced, not filled, so callers must use the return value. A string
        // holding only delimiters yields a zero-length array.
        StringTokenizer st = new StringTokenizer(src, delim);

        int n = st.countTokens();
        des = new String[n];
        for (int i = 0; i < n; i++)
        {
            des[i] = st.nextToken();
        }

        return des;
    }

    /**
     * Draw string in rect. The lines of the string are separated by ';'.
     * 
     * @param g
     *            the g
     * @param str
     *            the str
     * @param x
     *            the x
     * @param y
     *            the y
     * @param w
     *            the w
     * @param h
     *            the h
     * @param just
     *            the just
     */

    public static void drawStringInRect(Graphics g, String str, int x, int y,
            int w, int h, int just)
    {
        String[] caption = null;

        caption = getStringTokens(str, caption, ";");

        FontMetrics fm = g.getFontMetrics();
        int i = 0;
        // Lines are spaced evenly: h 100 with 3 lines gives dy 25, placing them at 25, 50 and 75.
        // With no lines nothing is drawn.
        int dy = h / (caption.length + 1);

        y += dy;

        for (i = 0; i < caption.length; i++)
        {
            switch (just)
            {
                case LEFT:
                    // LEFT and RIGHT add a second half ascent on top of the one their helper adds,
                    // while CENTER does not. An unknown just draws nothing.
                    drawStringLTJ(g, caption[i], x, y + (fm.getAscent() / 2));
                break;

                case CENTER:
                    drawStringCNT(g, caption[i], x + (w / 2), y);
                break;

                case RIGHT:
                    drawStringRTJ(g, caption[i], x + w, y + (fm.getAscent() / 2));
                break;
            }

            y += dy;
        }
    }

    // Turns a double into a string with exactly 'decimals'
    // decimal places, padding with zeros or truncating.

    /**
     * Fmt double.
     * 
     * @param length
     *            the length
     * @param decimals
     *            the decimals
     * @param value
     *            the value
     * @return the string
     */

    public static String fmtDouble(int length, int decimals, double value)
    {
        // Digits are truncated, not rounded. For example, 3.14159 with 2 decimals gives "3.14",
        // 2.5 with 3 gives "2.500", and 7.9 with 0 gives "7".
        // plain digits, as Double.toString gives them below ten million, for every value
        String text = BigDecimal.valueOf(value).toPlainString();
        int dp = text.indexOf(".");
        int len = 0;

        // Text with no '.' gets ".0" appended so that dp is found afterwards.
        if (dp < 1)
        {
            text += ".0";
            dp = text.indexOf(".");
        }

        len = text.length();

        if (dp > 0)
        {
            if ((dp + decimals) >= len)
            {
                // Pad with zeros.

                while ((len - 1) < (dp + decimals))
                {
                    text += "0";
                    len++;
                }
            } else if ((dp + decimals) < len)
            {
                // Truncate extra digits.
                //
                if (decimals > 0)
                {
                    text = text.substring(0, dp + decimals + 1);
                } else
                {
                    text = text.substring(0, dp);
                }
            }
        }

        return (text);
    }
}

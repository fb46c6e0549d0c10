package ca.brivoza.common;

import java.awt.Graphics;

/**
 * Drawing lines around and radiating from a center point.
 */

public class XmlCircle
{
    /**
     * Draws the circle.
     * 
     * @param g
     *            the g
     * @param x0
     *            the x0
     * @param y0
     *            the y0
     * @param radius
     *            the radius
     */

    public static void drawCircle(Graphics g, int x0, int y0, int radius)
    {
        // drawOval takes the top-left corner of the bounding box, so the centre is shifted back by
        // radius.
        g.drawOval(x0 - radius, y0 - radius, 2 * radius, 2 * radius);
    }

    /**
     * Fill circle.
     * 
     * @param g
     *            the g
     * @param x0
     *            the x0
     * @param y0
     *            the y0
     * @param radius
     *            the radius
     */

    public static void fillCircle(Graphics g, int x0, int y0, int radius)
    {
        g.fillOval(x0 - radius, y0 - radius, 2 * radius, 2 * radius);
    }

    /**
     * Draw spoke.
     * 
     * @param g
     *            the g
     * @param x0
     *            the x0
     * @param y0
     *            the y0
     * @param inner_radius
     *            the inner_radius
     * @param outer_radius
     *            the outer_radius
     * @param angle
     *            the angle
     */

    public static void drawSpoke(Graphics g, int x0, int y0, int inner_radius,
            int outer_radius, double angle)
    {
        int x1 = 0;
        int y1 = 0;
        int x2 = 0;
        int y2 = 0;

        // Angles are degrees clockwise from straight up. Screen y grows downward, hence y0 minus
        // cos. For example, 90 points right and 180 points down.
        double radians = Math.PI / 180. * angle;

        x1 = x0 + (int) (inner_radius * Math.sin(radians));
        y1 = y0 - (int) (inner_radius * Math.cos(radians));

        x2 = x0 + (int) (outer_radius * Math.sin(radians));
        y2 = y0 - (int) (outer_radius * Math.cos(radians));

        g.drawLine(x1, y1, x2, y2);
    }

    /**
     * Draw spokes.
     * 
     * @param g
     *            the g
     * @param x0
     *            the x0
     * @param y0
     *            the y0
     * @param inner_radius
     *            the inner_radius
     * @param outer_radius
     *            the outer_radius
     * @param start_angle
     *            the start_angle
     * @param ta
     *            the ta
     * @param num
     *            the num
     */

    public static void drawSpokes(Graphics g, int x0, int y0, int inner_radius,
            int outer_radius, double start_angle, double ta, int num)
    {
        // The spokes span ta degrees, so num intervals draw num + 1 spokes including both ends.
        // For example, ta 90 and num 4 draws spokes at 0, 22.5, 45, 67.5 and 90.
        double interval = ta / num;

        // calculate the interval between spokes
        // from the spoke count and the included angle.
        //

        // counted, not summed, so rounding neither drops the last spoke nor loops on a zero span
        for (int i = 0; i <= num; i++)
        {
            drawSpoke(g, x0, y0, inner_radius, outer_radius, start_angle + i * interval);
        }
    }
}

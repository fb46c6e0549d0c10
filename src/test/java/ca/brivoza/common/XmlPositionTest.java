/*
 * Tests position and course math and the static-type rule. Bearing is measured from +y toward +x,
 * mark is the climb angle, and range is straight-line distance. Courses print as bearing'mark, and
 * only a fixed list of object types counts as static.
 */
package ca.brivoza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XmlPositionTest {

    @Test
    public void courseBearingZeroIsPlusYNinetyIsPlusXAndMarkUpIsPositive() {
        XmlPosition here = new XmlPosition(100, 100, 0);
        assertEquals("0'0", here.getCourse(new XmlPosition(100, 200, 0)).toString());
        assertEquals("90'0", here.getCourse(new XmlPosition(200, 100, 0)).toString());
        assertEquals("180'0", here.getCourse(new XmlPosition(100, 0, 0)).toString());
        assertEquals("270'0", here.getCourse(new XmlPosition(0, 100, 0)).toString());
        // Equal offsets of 100 in +x and +y sit halfway between bearings 0 and 90, so the course
        // is 45.
        assertEquals("45'0", here.getCourse(new XmlPosition(200, 200, 0)).toString());
        // Offsets of 100 in x and 100 in z give a 45-degree climb, and a z offset of -100 gives
        // -45.
        assertEquals(45.0, here.getCourse(new XmlPosition(200, 100, 100)).getMark(), 1e-9);
        assertEquals(-45.0, here.getCourse(new XmlPosition(200, 100, -100)).getMark(), 1e-9);
    }

    @Test
    public void rangeIsStraightLineDistanceAndStringsParse() {
        XmlPosition here = new XmlPosition("1", " 2 ", "3.5");
        // Offsets of 3, 4 and 12 give sqrt(9 + 16 + 144) = 13, and the padded string " 2 " must
        // still parse as 2.
        assertEquals(13.0, here.rangeTo(new XmlPosition(4, 6, 15.5)), 1e-9);
        assertEquals(0.0, here.rangeTo(here), 0.0);
    }

    @Test
    public void courseReadFromTheServerParsesBearingAndMarkAndPrintsTruncated() {
        XmlCourse c = new XmlCourse("270'-15.5");
        assertEquals(270.0, c.getBearing(), 0.0);
        assertEquals(-15.5, c.getMark(), 0.0);
        // Printing drops the fraction toward zero, so -15.5 shows as -15, and 45.9 and -10.7 below
        // show as 45 and -10.
        assertEquals("270'-15", c.toString());
        assertEquals("45'-10", new XmlCourse(45.9, -10.7).toString());
    }

    @Test
    public void onlyFixedTypesAreStatic() {
        for (int t : new int[] {1, 2, 8, 9, 11, 12, 15, 18, 19})
            assertTrue("type " + t, XmlStaticObject.isStaticType(t));
        for (int t : new int[] {0, 3, 4, 5, 6, 7, 10, 13, 14, 16, 17, 20})
            assertFalse("type " + t, XmlStaticObject.isStaticType(t));
    }
}

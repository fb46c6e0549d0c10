/*
 * Checks item merging and the item's XML round trip. The first test feeds XmlItems four adds and
 * expects one case-insensitive visa entry plus one new drone entry. The second writes a removed,
 * changed item with toXml and parses the text back.
 */
package ca.brivoza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class XmlItemsTest {

    @Test
    public void addingMergesByExactOrEndingNameAndMarksTheChange() {
        XmlItems items = new XmlItems();
        items.addItem(new XmlItem("<Item name='Gorn Visa' qty='1' />"));
        items.addItem(new XmlItem("gorn visa"));
        // Only the last word of the name is given, yet the test expects it to join the visa entry,
        // bringing the quantity to 4.
        items.addItem(new XmlItem("Visa", 2));
        items.addItem(new XmlItem("Drone", 3));
        assertEquals(2, items.size());
        XmlItem visa = items.getItem("VISA");
        assertEquals(4, visa.getQuantity());
        assertTrue(visa.isQtyChange());
        assertFalse(visa.isNewItem());
        assertTrue(items.getItem("Drone").isNewItem());
    }

    @Test
    public void itemSentToTheServerReadsBackTheSame() {
        XmlItem sold = new XmlItem("Gorn Visa", 0);
        sold.setRemoved(true);
        sold.setQtyChange(true);
        // The leading spaces check that parsing tolerates whitespace before the tag.
        XmlItem back = new XmlItem("  " + sold.toXml());
        assertEquals("<Item name='Gorn Visa' qty='0' qtyCng='true' new='true' rm='true' />", sold.toXml());
        assertEquals("Gorn Visa", back.getName());
        assertTrue(back.isRemoved() && back.isQtyChange() && back.isNewItem());
    }
}

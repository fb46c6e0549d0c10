/*
 * Tests the XmlStruct text parser in four areas. It splits a stream into top-level records, reads
 * quoted attributes with entity decoding, reads an element's inner text or markup, and collects
 * every element of one exact name.
 */
package ca.brivoza.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class XmlStructTest {

    @Test
    public void recordsSplitAtTopLevelIgnoringQuotedAndTextSlashesAndDropTrailingText() {
        // Neither the '/>' inside a quoted value nor the slash in 1/2 may end a record, and the
        // untagged tail is dropped.
        ArrayList records = XmlStruct.getAllRecords("<a x='/>'/><b><c>1/2</c></b>tail");
        assertEquals(List.of("<a x='/>'/>", "<b><c>1/2</c></b>"), records);
        // An unclosed tag or a lone closing tag gives null instead of a list.
        assertNull(XmlStruct.getAllRecords("<open>"));
        assertNull(XmlStruct.getAllRecords("</x>"));
        assertNull(XmlStruct.getAllRecords(""));
    }

    @Test
    public void argsPickTheirQuoteAndDecodeEntities() {
        // The xfrom attribute must not satisfy a lookup of from, and a double-quoted value may
        // hold an apostrophe.
        XmlStruct s = new XmlStruct("<msg xfrom='no' from=\"O'Neil\" text='a &lt;b&gt; &amp; &apos;c&quot;' />");
        assertEquals("O'Neil", s.getArg("from"));
        assertEquals("a <b> & 'c\"", s.getArg("text"));
        assertNull(s.getArg("to"));
        assertEquals("&lt;x y=&apos;1&amp;2&apos;/&gt;", XmlStruct.encodeToXml("<x y='1&2'/>"));
        assertEquals("<x y='1&2'/>", XmlStruct.decodeFromXml(XmlStruct.encodeToXml("<x y='1&2'/>")));
    }

    @Test
    public void tagDataDecodesTextKeepsNestedMarkupAndSelfClosingIsEmpty() {
        XmlStruct s = new XmlStruct("<hud><msg>1 &lt; 2</msg><quad><name>Alpha</name></quad><lock/></hud>");
        assertEquals("1 < 2", s.getTagData("msg"));
        assertEquals("<name>Alpha</name>", s.getTagData("quad"));
        assertEquals("", s.getTagData("lock"));
        assertEquals("", new XmlStruct("<hud><locked by='G'/></hud>").getTagData("locked"));
        assertNull(s.getTagData("none"));
    }

    @Test
    public void nodesAreWholeElementsOfThatNameOnly() {
        XmlStruct s = new XmlStruct("<K><o a='1'><j>x/y</j></o><oX>no</oX><o a='2' /></K>");
        // oX shares the prefix o but is skipped, while the self-closing o still counts.
        assertEquals(List.of("<o a='1'><j>x/y</j></o>", "<o a='2' />"), s.getAllNodes("o"));
    }
}

/*
 * Holds one XML-like text string and pulls values out of it by string searches and a hand-written
 * character scanner, not a parser. The text is set once, through a constructor or
 * setProfileString, and every lookup reads it; the lookups have no null check, so a profile must
 * be set before any of them is called. getAllNodes repeatedly calls getTagNode, which cuts out one
 * whole element by counting open tags on a stack. getTagData and getArg return element text and
 * attribute values after passing them through decodeFromXml, which reverses encodeToXml.
 */
package ca.brivoza.common;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Stack;

/**
 * Structure for holding BrivoZa data.
 */
public class XmlStruct {

    private int recordStart = 0;
    private String profileString;
    /**
     * Kept equal to profileString.length() by setProfileString; getArg uses it as its scan bound.
     */
    private int pLength;

    public XmlStruct() {
    }

    public XmlStruct(String profile) {
	setProfileString(profile);
    }

    /**
     * Lines are joined with no separator, so line breaks are lost: a file holding "<a>" and "</a>"
     * on two lines becomes "<a></a>".
     */
    public XmlStruct(File file) throws Exception {
	String line = null;
        StringBuffer sb = new StringBuffer();
	BufferedReader in;
	in = new BufferedReader(new FileReader(file));
	while ((line = in.readLine()) != null) {
            sb.append(line);
        }
	in.close();
	setProfileString(sb.toString());
    }

    /**
     * A null argument is ignored, so the previous profile and its length stay in place.
     */
    public void setProfileString(String profileString) {
	if (profileString != null) {
	    this.profileString = profileString;
	    pLength = profileString.length();
	}
    }

    /**
     * Finds the first startTag from the start of the profile and returns the text up to the next
     * endTag after it; returns null when startTag is absent. For example, "<n>a&amp;b</n>" with
     * "<n>" and "</n>" gives "a&b".
     */
    public String getTagData(String startTag, String endTag) {
	int startPos = 0;
	int endPos = 0;
	String token = null;

	startPos = profileString.indexOf(startTag, startPos);
	if (startPos >= 0) {
	    startPos += startTag.length();
	    endPos = profileString.indexOf(endTag, startPos);
	    token = profileString.substring(startPos, endPos);
	}

        // Text that starts with '<' is nested markup and is returned undecoded; only plain text is
        // decoded.
        if (token != null && !token.startsWith("<")) {
            token = decodeFromXml(token);
        }
	return token;
    }

    /**
     * Collects each element named tag, in order. Searching resumes just past the previous match,
     * so a same-named element nested inside a match is not listed on its own. For the sample data
     * in main this gives seven "object" strings.
     */
    public ArrayList getAllNodes(String tag) {
	ArrayList list = new ArrayList(); // return list.
	String node = null;
	int startPos = 0;
        int startPos1 = 0;
        int startPos2 = 0;

	while (startPos < profileString.length()) {

            startPos1 = profileString.indexOf("<" + tag + ">", startPos);
            startPos2 = profileString.indexOf("<" + tag + " ", startPos);
            // The earlier of "<tag>" and "<tag " wins; when both are -1, startPos becomes -1 and
            // the else branch ends the loop.
            if (startPos1 == -1) {
                startPos = startPos2;
            } else if (startPos2 == -1) {
                startPos = startPos1;
            } else if (startPos1 < startPos2) {
                startPos = startPos1;
            } else {
                startPos = startPos2;
            }

	    if (startPos >= 0 && (node = getTagNode(tag, startPos)) != null) {
		list.add(node);
		// getTagNode starts at exactly startPos, so adding the node's length moves past the whole
		// element.
		startPos += node.length();
	    } else {
		startPos = profileString.length();
	    }
	}
	return list;
    }

    /**
     * Returns the full text of the first element named tag at or after sPos, or null if there is
     * none or the string ends before the element closes. Each '<' pushes onto the stack. A '/'
     * straight after '<' pops twice, once for the closing tag and once for the element it closes.
     * A later '/' inside a tag, as in "<x/>", pops once. The element is complete when a '>' leaves
     * the stack empty. For example, "<a><b>t</b></a>" reaches depth 2, falls back to 1 at "</b>"
     * and to 0 at "</a>".
     */
    public String getTagNode(String tag, int sPos) {
        char ch;
        char delim = 0;
        boolean lastWasOpenAngle;
        boolean gettingArgData = false;
        int startPos = 0;
        String token = null;
        boolean done;
        int startPos1 = 0;
        int startPos2 = 0;
        StringBuffer sb;
        Stack stack;
        boolean slashValidChar;

        startPos = sPos;

        startPos1 = profileString.indexOf("<" + tag + ">", startPos);
        startPos2 = profileString.indexOf("<" + tag + " ", startPos);
        if (startPos1 == -1) {
            startPos = startPos2;
        } else if (startPos2 == -1) {
            startPos = startPos1;
        } else if (startPos1 < startPos2) {
            startPos = startPos1;
        } else {
            startPos = startPos2;
        }

        if (startPos >= 0) {
            lastWasOpenAngle = true;
            done = false;
            sb = new StringBuffer();
            stack = new Stack();
            slashValidChar = false;

            // Quoted values are copied unchanged until the same quote character comes back, so a
            // '<', '>' or '/' inside them is not counted.
            while (!done && startPos < profileString.length()) {
                ch = profileString.charAt(startPos++);

                // Have we started getting an argument value?
                if (gettingArgData) {
                    sb.append(ch);
                    if (ch == delim) {
                        gettingArgData = false;
                    }

                    lastWasOpenAngle = false;
                    // Have we started a new tag?
                } else if (ch == '<') {
                    // Cleared on each '<' and set again on each '>', so only a '/' inside a tag is
                    // treated as closing. A '/' in element text such as "a/b" is copied as text.
                    slashValidChar = false;
                    // Counting open tags.
                    stack.push(" ");

                    sb.append(ch);
                    lastWasOpenAngle = true;

                    // Have we hit an empty close "<tag/>", or an early close tag "</tag>"?
                } else if (ch == '/' && slashValidChar == false) {
                    stack.pop();
                    if (lastWasOpenAngle) {
                        stack.pop();
                    }

                    sb.append(ch);
                    lastWasOpenAngle = false;

                    // Have we hit the close of a new tag?
                } else if (ch == '>') {
                    slashValidChar = true;
                    lastWasOpenAngle = false;
                    sb.append(ch);

                    if (stack.empty()) {
                        done = true;
                        token = sb.toString();
                    }
                    // Have we hit the open of an argument?
                } else if (ch == '\'' || ch == '"') {
                    sb.append(ch);
                    gettingArgData = true;
                    lastWasOpenAngle = false;
                    delim = ch;
                } else {
                    lastWasOpenAngle = false;
                    sb.append(ch);
                }
            }
        }
        return token;
    }


    public String getTagData(String tag) {
        return getTagData(tag, 0);
    }

    /**
     * Unlike getTagNode, this method tries "<tag>" first and falls back to "<tag " only when
     * "<tag>" does not occur at all after sPos. A null result means neither form nor "<tag/>" was
     * found.
     */
    public String getTagData(String tag, int sPos) {
	int startPos = 0;
	int endPos = 0;
	String token = null;

	startPos = profileString.indexOf("<" + tag + ">", sPos);
	if (startPos < 0 ) {
	    startPos = profileString.indexOf("<" + tag + " ", sPos);
	}
	if (startPos >= 0) {
            startPos += 1;	// Move past the open bracket.
            // The search jumps to just after the first '>', which also skips any attributes. For
            // example, "<n k='1'>Earth</n>" gives "Earth".
            startPos = profileString.indexOf(">", startPos) + 1;
	    endPos = profileString.indexOf("</" + tag + ">", startPos);
	    // a self-closing element with arguments has no closing tag
	    token = endPos < 0 ? "" : profileString.substring(startPos, endPos);
    	} else {
	    // "<tag/>" is present but empty, so the result is "".
	    startPos = profileString.indexOf("<" + tag + "/>", sPos);
	    if (startPos >= 0) {
		token = "";
	    }
	}

        if (token != null && !token.startsWith("<")) {
            token = decodeFromXml(token);
        }
	return token;
    }

    /**
     * Splits data into consecutive top-level elements, using the same stack count as getTagNode.
     * Here only a single quote starts a quoted value, so a double-quoted value is scanned as
     * markup. Text between records goes to the front of the next record: "<a/> <b/>" gives "<a/>"
     * and " <b/>". A trailing unclosed element is dropped. The result is null for null or empty
     * data, or when no element closes.
     */
    public static ArrayList getAllRecords(String data) {
	char ch = 0;
	boolean lastWasOpenAngle = true;
	boolean gettingArgData = false;
	int len = 0;
	ArrayList list = null;
	StringBuffer sb = null;
	Stack stack = new Stack();
        boolean slashValidChar = false;

	if (data != null && data.length() > 0) {
	    try {
		sb = new StringBuffer();
		len = data.length();
		for (int i = 0; i < len; i++) {
		    ch = data.charAt(i);

		    // Have we started getting an argument value?
		    if (gettingArgData) {
			sb.append(ch);
			if (ch == '\'') {
			    gettingArgData = false;
			}
			lastWasOpenAngle = false;
		    // Have we started a new tag?
		    } else if (ch == '<') {
                        slashValidChar = false;
			// Counting open tags.
			stack.push(" ");

			sb.append(ch);
			lastWasOpenAngle = true;

		    // Have we hit an empty close "<tag/>", or an early close tag "</tag>"?
		    } else if (ch == '/' && slashValidChar == false) {
			// A '/' with no matching '<' pops an empty Stack, which throws EmptyStackException;
			// the catch below then makes the result null.
			stack.pop();
			if (lastWasOpenAngle) {
			    stack.pop();
			}
			sb.append(ch);
			lastWasOpenAngle = false;

		    // Have we hit the close of a new tag?
		    } else if (ch == '>') {
                        slashValidChar = true;
			lastWasOpenAngle = false;
			sb.append(ch);
			if (stack.empty()) {
			    if (list == null) {
				list = new ArrayList();
			    }
			    list.add(sb.toString());
			    sb = new StringBuffer();
			}

		    // Have we hit the open of an argument?
		    } else if (ch == '\'') {
			sb.append(ch);
			gettingArgData = true;
			lastWasOpenAngle = false;
		    } else {
			lastWasOpenAngle = false;
			sb.append(ch);
		    }
		}
	    } catch (Exception e) {
		e.printStackTrace();
		list = null;
	    }
	}
	return list;
    }

    /**
     * Reads the first " argName=" anywhere in the profile. With several elements this is the first
     * element's attribute, so on main's sample getArg("name") gives "Earth". Returns null when the
     * attribute is absent.
     */
    public String getArg(String argName) {
	char ch = 0;
        char delim = 0;
	int spos = 0;
	StringBuffer sb = null;
	String tgtArg = " " + argName + "=";

        spos = profileString.indexOf(tgtArg);
        int dpos = spos + tgtArg.length();
        int sq = profileString.indexOf("'", dpos);
        int dq = profileString.indexOf("\"", dpos);
        // Whichever quote character comes first after '=' becomes the delimiter, so values in
        // either single or double quotes are read.
        if (sq < 0) {
            delim = '"';
        } else if (dq < 0) {
            delim = '\'';
        } else if (sq < dq) {
            delim = '\'';
        } else {
            delim = '"';
        }

	if (spos > 0) {
	    spos += tgtArg.length();
            while (spos < pLength && profileString.charAt(spos) != delim) spos++;
            if (spos < pLength) spos++;
            sb = new StringBuffer();
	    while (spos < pLength && (ch = profileString.charAt(spos)) != delim) {
                sb.append(ch);
                spos++;
            }
	}

        if (sb == null) {
            return null;
        }

        return decodeFromXml(sb.toString());
    }

    /**
     * Encodes the five characters that decodeFromXml restores, so the two methods form a round
     * trip: "a<b & 'c'" becomes "a&lt;b &amp; &apos;c&apos;".
     */
    public static String encodeToXml(String text) {
	char ch = 0;
	int chars = 0;
	StringBuffer sb = new StringBuffer();

	chars = text.length();
	for (int i = 0; i < chars; i++) {
	    ch = text.charAt(i);
	    if (ch == '\'') {
		sb.append("&apos;");
	    } else if (ch == '&') {
		sb.append("&amp;");
	    } else if (ch == '"') {
		sb.append("&quot;");
	    } else if (ch == '<') {
		sb.append("&lt;");
	    } else if (ch == '>') {
		sb.append("&gt;");
	    } else {
		sb.append(ch);
	    }
	}
	return sb.toString();
    }

    /**
     * Replaces the five entities that encodeToXml writes, so "a&lt;b" becomes "a<b"; other text,
     * a lone ';' or '&' among it, stays as it is. Null gives null.
     */
    public static String decodeFromXml(String text) {
        if (text == null) {
            return null;
        }

	// &amp; last, so "&amp;lt;" gives "&lt;"
        return text.replace("&apos;", "'").replace("&quot;", "\"").replace("&lt;", "<")
                .replace("&gt;", ">").replace("&amp;", "&");
    }

    public static void main(String []args) {
	ArrayList records = null;        
	XmlStruct xmlStruct = null;
        String data = "<BrivoZa><KnownObjects>"
            + "<object type='1' scanCode='e' name='Earth' x='2000.0' y='2025.0' z='220.0' >"
            + "<jarFile>quarantine.jar</jarFile>"
            + "<classPath>quarantine.Quarantine</classPath>"
            + "</object>"
            + "<object type='1' scanCode='k' name='Klinzhai' x='36030.0' y='-18080.0' z='3000.0' >"
            + "<jarFile>quarantine.jar</jarFile>"
            + "<classPath>quarantine.Quarantine</classPath>"
            + "</object>"
            + "<object type='2' scanCode='0' name='Starbase 10' x='24000.0' y='-24000.0' z='800.0' >"
            + "<jarFile>quarantine.jar</jarFile>"
            + "<classPath>quarantine.Quarantine</classPath>"
            + "</object>"
            + "<object type='2' scanCode='2' name='Starbase 2' x='7803.0' y='-10300.0' z='-6540.0' >"
            + "<jarFile>quarantine.jar</jarFile>"
            + "<classPath>quarantine.Quarantine</classPath>"
            + "</object>"
            + "<object type='2' scanCode='9' name='Starbase 9' x='33900.0' y='-10500.0' z='8030.0' >"
            + "<jarFile>starbaseAdventure1.jar</jarFile>"
            + "<classPath>starbaseAdventure1.StarbaseAdventure1</classPath>"
            + "</object>"
            + "<object type='8' scanCode='w' name='Worm Hole' x='3.0' y='-7.0' z='2.0'  />"
            + "<object type='1' scanCode='p' name='Wrigley' x='8100.0' y='-20341.0' z='40.0' >"
            + "<jarFile>quarantine.jar</jarFile>"
            + "<classPath>quarantine.Quarantine</classPath>"
            + "</object>"
            + "</KnownObjects></BrivoZa>";
	xmlStruct = new XmlStruct(data);
	// This splits seven object elements, including the self-closing one, so it prints
	// "records.size()=7".
	records = xmlStruct.getAllNodes("object");
	System.out.println("records.size()=" + records.size());
    }

}

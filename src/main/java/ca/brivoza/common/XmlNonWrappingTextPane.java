/*
 * Keeps styled text on unwrapped lines: the pane tracks the viewport width only while its UI's
 * preferred width fits the parent, so wider text makes an enclosing scroll pane scroll sideways.
 * The main method shows a plain JTextPane above this pane for comparison.
 */
package ca.brivoza.common;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.plaf.ComponentUI;
import javax.swing.text.StyledDocument;

public class XmlNonWrappingTextPane extends JTextPane {
    /**
     * Constructor with no arguments
     */
    public XmlNonWrappingTextPane() {
        super();
    }

    /**
     * Constructor
     *
     * @param doc Styled Document to display
     */
    public XmlNonWrappingTextPane(StyledDocument doc) {
        super(doc);
    }

    /**
     * Overrides default getScrollableTracksViewportWidth
     * <p>
     * This makes the TextPane not wrap and display 1
     * continuous line
     *
     * @return Whether the pane fits within the viewport width
     */
    public boolean getScrollableTracksViewportWidth() {
        // Without a parent there is no width to compare, so the pane tracks the viewport width
        // like a normal wrapping pane.
        boolean b = true;
        Component c = this.getParent();
        ComponentUI ui = this.getUI();
        if (c != null) {
            // A preferred width of 420 in a 280-wide viewport gives false, so the pane keeps its
            // 420 width and the scroll pane scrolls horizontally.
            b = (ui.getPreferredSize(this).width <= c.getSize().width);

        }
        return b;
    }

    /**
     * Test Harness
     */
    public static void main(String[] args) {
        String s = "The plaque on the Apollo 11 Lunar Module\n" +
                "\"Eagle\" reads:\n\n" +
                "\"Here men from the planet Earth first\n" +
                "set foot upon the Moon, July, 1969 AD\n" +
                "We came in peace for all mankind.\"\n\n" +
                "It is signed by the astronauts and the\n" +
                "President of the United States.";

        JFrame f = new JFrame("Non-wrapping Text Pane Example");
        JTextPane tp = new JTextPane();
        tp.setText(s);
        XmlNonWrappingTextPane nwtp = new XmlNonWrappingTextPane();
        nwtp.setText(s);
        // Two equal rows, each pane in its own scroll pane, so their wrapping can be compared.
        f.getContentPane().setLayout(new GridLayout(2, 1));
        f.getContentPane().add(new JScrollPane(tp));
        f.getContentPane().add(new JScrollPane(nwtp));
        f.setSize(300, 200);
        f.setVisible(true);
    }
}

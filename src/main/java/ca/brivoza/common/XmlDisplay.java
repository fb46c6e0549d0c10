/*
 * Keeps a scrolling log of styled text lines in a non-wrapping text pane. Each append writes one
 * bold line in the given colours and then a newline, and moves the caret to the end. A row counter
 * decides when the oldest line is cut off before the new one is written. Clear empties the text
 * and resets that counter.
 */
package ca.brivoza.common;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The Class XmlDisplay.
 */

public class XmlDisplay extends XmlNonWrappingTextPane
{
	public static final String T_NL = "\n";
	public static final Color defaultForeground = Color.black;
	public static final Color defaultBackground = Color.white;
	
    private int currentRow = 0;

    /**
     * Bounds the counter. With maxRows 6 the pane holds at most five lines.
     */
    private int maxRows;

    private StyledDocument styledDocument;    
    private Style style;
    
    /**
     * Instantiates a new xml display.
     * 
     * @param maxRows
     *            the max rows
     * @param rows
     *            the rows
     */

    public XmlDisplay(int maxRows, int rows)
    {
        this.maxRows = maxRows;
        
        styledDocument = (StyledDocument)getDocument();
        
        // One style is shared by every append, and each call recolours it. The append methods are
        // synchronized, so one call's colours and bold stay on its own text.
        style = styledDocument.addStyle("BrivoZaStyle", null);
        
    }

    public synchronized void append(String str)
    {
    	append(str, defaultForeground, defaultBackground);
    }
    
    /**
     * Append.
     * 
     * @param str
     *            the str
     */

    public synchronized void append(String str, Color foreground, Color background)
    {
        // With maxRows 6, appends one to five raise currentRow to 5. The sixth finds 5 + 1 not
        // below 6, so it deletes the first line instead.
        if ((currentRow + 1) < maxRows)
        {
            currentRow = currentRow + 1;
        } else
        {
        	deleteFirstRow();
        }

        int len = styledDocument.getLength();
        
        StyleConstants.setForeground(style, foreground);
        StyleConstants.setBackground(style, background);
        StyleConstants.setBold(style, true);
         
        try
        {
        	styledDocument.insertString(len, str, style);
        	
            // Insert line return.
            //
        	len = getDocument().getLength();
            styledDocument.insertString(len, T_NL, style);
            
            // Move caret to end.
            //
            len = getDocument().getLength();
            
            // Moving the caret to the end lets a surrounding scroll pane follow the newest line.
            if (len >= 0)
                setCaretPosition(len);
        } catch (BadLocationException ble)
        {
            ble.printStackTrace();
        }
        
        // Reset here so the shared style is not left bold.
        StyleConstants.setBold(style, false);
    }

    private void deleteFirstRow()
    {
        int cpos = 0;

        final String nl = T_NL;

        // Reads one character at a time up to the first newline. cpos then ends just past it, so
        // the newline is deleted with the line.
        try
        {
            // Scan for next line.

            while (!(getText(cpos, 1).equals(nl)))
            {
                cpos++;
            }

            // Include line return.

            cpos++;
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // Select the first line and delete it.

        this.setSelectionStart(0);
        this.setSelectionEnd(cpos);
        this.replaceSelection("");
    }

    /**
     * Clear.
     */

    public void clear()
    {
        setText("");
	// Restarts the row count so later appends fill the pane again before any line is cut.
	currentRow = 0;
    }

    /**
     * The main method.
     * 
     * @param args
     *            the arguments
     */

    public static void main(String[] args)
    {
        JFrame f = new JFrame();
        XmlDisplay d = new XmlDisplay(6, 30);
        JScrollPane s = new JScrollPane(d);

        f.getContentPane().add(s);
        f.setVisible(true);

        Dimension dim = d.getSize();

        System.out.println(dim);
    }
}

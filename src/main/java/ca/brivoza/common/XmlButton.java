package ca.brivoza.common;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * The Class XmlButton.
 */

public class  XmlButton extends JButton
{
private static final int MAX_CHARS = 10;
/**
 * Icon buttons keep Swing's own preferred size in getPreferredSize.
 */
private boolean isIconButton = false;
    
/**
 * Instantiates a new xml button.
 */
public  XmlButton() {}

public  XmlButton(ImageIcon icon, String tip)
{
    setIcon(icon);
    isIconButton = true;

    setToolTipText(tip);
}


/**
 * Instantiates a new xml button.
 * 
 * @param text
 *            the text
 */
public  XmlButton(String text) { this(text, null, null, null); }


/**
 * Instantiates a new xml button.
 * 
 * @param al
 *            the al
 * @param kl
 *            the kl
 */
public  XmlButton(ActionListener al, KeyListener kl) { this(null, al, kl, null); }


/**
 * Instantiates a new xml button.
 * 
 * @param text
 *            the text
 * @param al
 *            the al
 */
public  XmlButton(String text, ActionListener al)
{
    this(text, al, null, null);
}


/**
 * Instantiates a new xml button.
 * 
 * @param text
 *            the text
 * @param al
 *            the al
 * @param kl
 *            the kl
 */
public  XmlButton(String text, ActionListener al, KeyListener kl)
{
	this(text, al, kl, null);
}


/**
 * Instantiates a new xml button.
 * 
 * @param text
 *            the text
 * @param al
 *            the al
 * @param kl
 *            the kl
 * @param toolText
 *            the tool text
 */
public  XmlButton(String text, ActionListener al, KeyListener kl, String toolText)
{
    if (text != null)
	setText(text);

    if (al != null)
        addActionListener(al);

    if (kl != null)
        addKeyListener(kl);

    // The tooltip is toolText, else it repeats the button text.
    if (toolText != null)
        setToolTipText(toolText);
    else if (text != null)
        setToolTipText(text);
}


/*
 * (non-Javadoc)
 * 
 * @see javax.swing.JComponent#getPreferredSize()
 */

public Dimension getPreferredSize()
{
	Dimension dim = null;
	Graphics g = this.getGraphics();
	
    // Before the button has a Graphics, the default Swing size is used.
    if (isIconButton || (g == null))
    {
        dim = super.getPreferredSize();
    } else
    {
        FontMetrics fm = g.getFontMetrics(getFont());
        int width = 0;
        int height = 0;

        if ((getText().length() < 1) || (fm == null))
        {
            if (getText().length() <= 0)
            {
                // A button with empty text gets a fixed 27x21 size.
                dim = new Dimension(27, 21);
            } else
            {
                dim = super.getPreferredSize();
            }
        } else
        {
            // Every text button is MAX_CHARS widths of 'W' wide, whatever its text. Height is the
            // line height plus a third, e.g. 15 becomes 20.
            width = fm.charWidth('W');

            height = fm.getHeight();

            height += height / 3;

            dim = new Dimension(MAX_CHARS * width, height);
        }
        g.dispose();
    }

    return (dim);
}
}

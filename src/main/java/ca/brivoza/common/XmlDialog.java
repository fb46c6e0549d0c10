package ca.brivoza.common;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JDialog;

/**
 * Base dialog of the client's own dialogs.
 */
public class XmlDialog extends JDialog
{
    /**
     * Centres the dialog on the screen; call it after pack.
     */
    public void center()
    {
        Dimension scrnDim = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension dialogDim = getSize();
        setLocation((scrnDim.width - dialogDim.width) / 2, (scrnDim.height - dialogDim.height) / 2);
    }
}

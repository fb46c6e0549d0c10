package ca.brivoza.common;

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
        setLocationRelativeTo(null);
    }
}

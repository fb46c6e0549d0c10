package ca.brivoza.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * XYZ Dialog for entering Coordinates
 *
 */
public class XmlPositionDialog extends XmlDialog implements ActionListener {

    public JTextField x;
    public JTextField y;
    public JTextField z;

    public JButton cancel;
    public JButton enter;

    public XmlPosition returnPosition;

    /**
     * Constructor
     * <p>
     * Sets up the dialog to enter the X,Y,and Z values
     *
     * @param f     Panel opening the dialog
     * @param title title of the Popup
     */
    public XmlPositionDialog(JFrame f, String title) {

        // The constructor does not return until Enter or Cancel hides the dialog, because the
        // dialog is modal and shown at the end. Read the result with getPosition afterwards.
        setTitle(title);
        setLayout(new BorderLayout());
        // Must be set before setVisible for the call to block.
        setModal(true);

        // Create a centeralized label for the top
        //----------------------------------------
        add(new JLabel("Enter X,Y,Z Values", JLabel.CENTER), BorderLayout.NORTH);

        // Create the x, y, and z labels and textfields
        //---------------------------------------------
        JPanel p = new JPanel();
        // Constraints are "row,col" strings: labels in column 0 and fields in column 1, with rows
        // and columns introduced in order from 0.
        p.setLayout(new XmlRowColLayout());
        p.add("0,0", new JLabel("X:"));
        p.add("0,1", x = new JTextField(10));
        p.add("1,0", new JLabel("Y:"));
        p.add("1,1", y = new JTextField(10));
        p.add("2,0", new JLabel("Z:"));
        p.add("2,1", z = new JTextField(10));
        add(p, BorderLayout.CENTER);

        // Add the Enter and Cancel buttons to the bottom
        //-----------------------------------------------
        p = new JPanel();
        p.add(enter = new JButton("Enter"));
        enter.addActionListener(this);
        p.add(cancel = new JButton("Cancel"));
        cancel.addActionListener(this);
        add(p, BorderLayout.SOUTH);

        // Sizes the dialog to its contents before it is positioned and shown.
        pack();
        center();
        setVisible(true);
    }

    /**
     * Set the positoin object from the X, Y,  and Z values
     * <p>
     * This method is called from the enter button
     */
    public void setPosition() {
        try {
            // Any parse failure, such as a blank field or "abc", nulls the result. X may already
            // have been written before Y or Z fails.
            returnPosition = new XmlPosition();
            returnPosition.setX(Double.parseDouble(x.getText()));
            returnPosition.setY(Double.parseDouble(y.getText()));
            returnPosition.setZ(Double.parseDouble(z.getText()));
        } catch (Exception e) {
            returnPosition = null;
        }
    }

    /**
     * Returns an XmlPosition of X, Y,  and Z values
     *
     * @return Returns a position based on the fields
     * """ set checked on all fields.
     */
    public XmlPosition getPosition() {
        // Disposes the dialog, so call this once, after the constructor has returned.
        dispose();
        return (returnPosition);
    }

    /**
     * ActionListener for the Enter and Cancel buttons
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == enter) {
            setPosition();
        } else {
            // Cancel or any other source yields a null position.
            returnPosition = null;
        }
        // Hiding the dialog ends the modal wait in the constructor.
        setVisible(false);
    }

    /**
     * Test Harness
     */
    public static void main(String[] args) {
        // The constructor blocks until the dialog is closed, so getPosition runs afterwards.
        XmlPositionDialog pd = new XmlPositionDialog(null, "The Test Title ");
        pd.getPosition();
    }
}

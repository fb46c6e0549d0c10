package ca.brivoza.common;

import ca.brivoza.client.BrivoZa;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Combo box used for saved ships.
 */

public class XmlComboBoxDialog extends XmlDialog implements ActionListener
{
    String name;

    JButton ok = new JButton("Ok");
    JButton cancel = new JButton("Cancel");
    JComboBox comboBox;

    /**
     * Instantiates a new xml combo box dialog.
     * 
     * @param parent
     *            the parent
     * @param title
     *            the title
     * @param cbm
     *            the cbm
     */

    public XmlComboBoxDialog(JFrame parent, String title, ComboBoxModel cbm)
    {
        setTitle(title);
        // The dialog is modal, so setVisible(true) below blocks until actionPerformed hides it.
        // getName is ready once the constructor returns.
        setModal(true);

        JPanel p = new JPanel(new BorderLayout(5, 5));
        p.setBorder(new EmptyBorder(20, 40, 0, 40));

        // Create the combo Box and update it.

        comboBox = new JComboBox<Object>(cbm);
        // The box is editable, so a name not in the list can be typed.
        comboBox.setEditable(true);
        comboBox.addActionListener(this);

        // Add the Title Label and the Combo Box to the panel.

        p.add(new JLabel(title), BorderLayout.NORTH);
        p.add(comboBox, BorderLayout.CENTER);

        // Now do the buttons.

        JPanel p2 = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 10));

        ok = new JButton("Ok");
        ok.addActionListener(this);
        cancel = new JButton("Cancel");
        cancel.addActionListener(this);

        p2.add(ok);
        p2.add(cancel);

        // Now add the button panel to the panel containing the combo box.

        p.add(p2, BorderLayout.SOUTH);

        // Now add the panel to the container.

        getContentPane().add(p);

        pack();
        center();
        setVisible(true);
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */

    public String getName()
    {
        // Overrides Component.getName to return the chosen name, which is null after Cancel.
        return name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();

        // The name selected will be the one immediately after you press the OK button
        // or press ENTER on the combo box.

        if ((source == ok) || (source == comboBox))
        {
            // The OK button and Enter in the combo box both take the selected or typed item.
            name = (String) comboBox.getSelectedItem();
        } else if (source == cancel)
        {
            name = null;
        }

        // Any action hides the dialog, which unblocks the modal constructor.
        setVisible(false);
    }

    public static void main(String[] args)
    {
        XmlSortedComboBoxModel scbm = BrivoZa.getSavedShips();

        new XmlComboBoxDialog(null, "Select Ship To Use", scbm);
    }
}

/*
 * Shows a modal dialog that asks for a target and a line of text. The constructor builds the
 * dialog, shows it and blocks until Enter or Cancel hides it. Afterwards getTgt and getText return
 * the entries, or null after Cancel. getText also disposes the dialog, so read getTgt first. main
 * instead opens an XmlPositionDialog and reads its position.
 */
package ca.brivoza.common;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class XmlTgtTextDialog extends XmlDialog implements ActionListener {
    public JTextField tgt, text;
    public JButton cancel, enter;
    private String returnText;
    private String returnTgt;
    
    public XmlTgtTextDialog(JFrame f, String title, String tgtTitle, String textTitle) {
        JPanel p;

        setTitle(title);
        setLayout(new BorderLayout());
        setModal(true);

        add(new JLabel("Enter X,Y,Z Values", JLabel.CENTER), BorderLayout.NORTH);

        p = new JPanel();
        p.setLayout(new XmlRowColLayout());
        p.add("0,0", new JLabel(tgtTitle));
        p.add("0,1", tgt = new JTextField(5));

        p.add("1,0", new JLabel(textTitle));
        p.add("1,1", text = new JTextField(30));

        add(p, BorderLayout.CENTER);
        p = new JPanel();
        p.add(enter = new JButton("Enter"));
        enter.addActionListener(this);
        p.add(cancel = new JButton("Cancel"));
        cancel.addActionListener(this);
        add(p, BorderLayout.SOUTH);
        pack();
        center();
        // The dialog is modal, so this call returns only after actionPerformed hides the dialog.
        setVisible(true);
    }

    public String getTgt() {
        return returnTgt;
    }

    public String getText() {
        this.dispose();
        return returnText;
    }

    /**
     * Any source other than the Enter button counts as Cancel and clears both results.
     */
    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if (obj == enter) {
            returnText = text.getText();
            returnTgt = tgt.getText();
        } else {
            returnText = null;
            returnTgt = null;
        }
        this.setVisible(false);
    }

    public static void main(String []args) {
        XmlPositionDialog pd = new XmlPositionDialog(null, "The Test Title ");
        pd.getPosition();
    }
}

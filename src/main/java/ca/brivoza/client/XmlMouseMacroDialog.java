/*
 * Modal editor for the mouse macro buttons. It copies each button's label and macro text into
 * paired text fields, lays six of them out in a grid labelled by mouse button and modifier, and on
 * Apply writes every field back to its button. The labels for button 1 follow the
 * right-handed-mouse preference. Cancel and Apply both close and dispose the dialog; only Apply
 * changes the buttons.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlDialog;
import ca.brivoza.common.XmlRowColLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Dialog to view and edit macros.
 */
public class XmlMouseMacroDialog extends XmlDialog implements ActionListener {

    public JTextField x;
    public JTextField y;
    public JTextField z;
    public JButton cancel;
    public JButton enter;
    /**
     * The caller's array must hold at most twelve buttons, since one field pair is made per
     * button.
     */
    JTextField[] descField = new JTextField[12];
    JTextField[] macroField = new JTextField[12];
    XmlMacroButton[] macros;
    public boolean rightHandedMouse;

    public XmlMouseMacroDialog(BrivoZa brivoZa, XmlMacroButton[] macroButtons) {

        this.macros = macroButtons;
        // Read once here; it only picks the labels of the first three rows, not which fields go
        // where.
        this.rightHandedMouse = brivoZa.xmlProperties.isRightHandMouse();

        setTitle("Mouse Macro Editor");
        setLayout( new BorderLayout() );
        setModal( true );
        ((JComponent)getContentPane()).setBorder(new EmptyBorder(10,10,10,10));

        StringBuffer sb = new StringBuffer();
        sb.append("<html><body>");
        sb.append("<p>To enter an esc char is \\e.<br>");
        sb.append("To enter a carridge return \\r.<br>");
        sb.append("Re aquire origina scan target \\s.<br>");
        sb.append("To enter millisecond pause \\p####;.<br>");
        sb.append("To enter a control character is ^ followed by the letter.</p>");
        sb.append("</body></html>");

        add(new JLabel(sb.toString(), JLabel.CENTER), BorderLayout.NORTH);

        // Fields start from each button's current label and macro text, so the dialog shows the
        // state being edited.
        for(int i = 0; i < macroButtons.length; ++i ) {
            descField[i] = new JTextField(macroButtons[i].getText(), 10);
            macroField[i] = new JTextField(macroButtons[i].getContent(), 30);
        }

        JPanel p = new JPanel();
        p.setLayout( new XmlRowColLayout( 10, 10 ));
        p.setBorder(new EmptyBorder( 10, 10, 10, 10 ));

        // Row 0 holds column headings. Each later row puts a button label in column 0 and the
        // description and contents fields in columns 1 and 2.
        p.add( "0,0", new JLabel( " "));
        p.add( "0,1", new JLabel( "Description", JLabel.CENTER ));
        p.add( "0,2", new JLabel( "Contents" ));

        if(rightHandedMouse) {
            p.add( "1,0", new JLabel( "Right Button 1" ));
            p.add( "1,1", descField[0] );
            p.add( "1,2", macroField[0]);
            p.add( "2,0", new JLabel( "Right Button 1 + SHIFT"));
            p.add( "2,1", descField[1] );
            p.add( "2,2", macroField[1]);
            p.add( "3,0", new JLabel( "Right Button 1 + CTRL"));
            p.add( "3,1", descField[2] );
            p.add( "3,2", macroField[2]);

        } else {
            p.add( "1,0", new JLabel( "Left Button 1"));
            p.add( "1,1", descField[0] );
            p.add( "1,2", macroField[0]);
            p.add( "2,0", new JLabel( "Left Button 1 + SHIFT"));
            p.add( "2,1", descField[1] );
            p.add( "2,2", macroField[1]);
            p.add( "3,0", new JLabel( "Left Button 1 + CTRL"));
            p.add( "3,1", descField[2] );
            p.add( "3,2", macroField[2]);
        }

        // Only pairs 0 to 5 are placed. Fields for any further buttons exist and are copied back
        // on Apply but are not shown, so those buttons keep their current values.
        p.add( "4,0", new JLabel( "Middle Button 2" ));
        p.add( "4,1", descField[3] );
        p.add( "4,2", macroField[3]);
        p.add( "5,0", new JLabel( "Middle Button 2 + SHIFT" ));
        p.add( "5,1", descField[4] );
        p.add( "5,2", macroField[4]);
        p.add( "6,0", new JLabel( "Middle Button 2 + CTRL" ));
        p.add( "6,1", descField[5] );
        p.add( "6,2", macroField[5]);

        add(p, BorderLayout.CENTER);

        // Create a panel with a layout manager
        p = new JPanel();

        p.add( enter = new JButton("Apply") );
        enter.addActionListener(this);

        p.add( cancel = new JButton("Cancel") );
        cancel.addActionListener(this);

        add(p, BorderLayout.SOUTH);

        // Initialize the dialog size correctly, then center it,
        // and finally make it visible.
        pack();
        center();
        // Being modal, the constructor returns only after Apply or Cancel closes the dialog.
        setVisible( true );
    }

    public void actionPerformed(ActionEvent e) {
        Object obj = e.getSource();
        if( obj == enter ) {
            // Copies back in index order, pairing field i with macros[i], including fields never
            // shown.
            for(int i = 0; i < macros.length; ++i ) {
                macros[i].setText(descField[i].getText());
                macros[i].setContent(macroField[i].getText());
            }
        }
        setVisible( false );
        dispose();
    }

    public static void main(String[] args) {
        XmlMacroButton[] macros = new XmlMacroButton[12];
        for(int i = 0; i < 12; ++i) {
            macros[i] = new XmlMacroButton( null);
            macros[i].setText("Scan closest thing");
            macros[i].setContent("\\f");
        }
        new XmlMouseMacroDialog( null, macros);
    }

}

/*
 * Modal preferences dialog with two radio-button choices above Apply and Cancel: the number of
 * scanner macro buttons and whether to use the pre-programmed keyboard. The choices are not read
 * back; either button just hides and disposes the dialog, and the constructor returns only once
 * that happens.
 */
package ca.brivoza.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class XmlPropertiesDialog extends JDialog implements ActionListener {

    private JButton apply;
    private JButton cancel;

    public XmlPropertiesDialog(BrivoZa brivoZa) {
        super(brivoZa);
        setTitle("BrivoZa Preferences");
        setModal(true);

        JPanel base = new JPanel( new BorderLayout());
        base.setBorder( new EmptyBorder(10,10,10,10));
        this.getContentPane().setLayout(new BorderLayout());

        // Two rows of label and radio panel, filled left to right in the order they are added.
        JPanel form = new JPanel(new GridLayout(2,2,5,5)); // 5,5 is a visual gap

        form.add(new JLabel("Number of Scanner Macro Buttons"));

        JPanel radioButtons = new JPanel();
        JRadioButton none = new JRadioButton("None",true);
        JRadioButton two = new JRadioButton("2",true);
        JRadioButton four = new JRadioButton("4", true);
        radioButtons.add( none );
        radioButtons.add( two );
        radioButtons.add( four );
        form.add(radioButtons);
        // Every radio starts selected, but ButtonGroup.add deselects a selected button once the
        // group already has one, so None and Yes end up as the shown choices.
        ButtonGroup colGroup = new ButtonGroup();
        colGroup.add(none);
        colGroup.add(two);
        colGroup.add(four);

        form.add(new JLabel("Use Pre-Programmed Keyboard"));

        radioButtons = new JPanel();
        JRadioButton yes = new JRadioButton("Yes",true);
        JRadioButton no = new JRadioButton("No", true);
        radioButtons.add( yes );
        radioButtons.add( no );
        form.add(radioButtons);
        ButtonGroup keyGroup = new ButtonGroup();
        keyGroup.add(yes);
        keyGroup.add(no);

        base.add(form, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout() );
        buttons.add( apply = new JButton( "Apply" ) );
        apply.addActionListener(this);
        buttons.add( cancel = new JButton( "Cancel" ) );
        cancel.addActionListener(this);
        base.add(buttons, BorderLayout.SOUTH);

        this.getContentPane().add(base);

        pack();
        this.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        // Apply and Cancel both land here, and neither the radio state nor XmlProperties is
        // touched.
        setVisible( false );
        dispose();
    }

    public static void main(String[] args) {
        // Passing null gives the dialog no owner.
        XmlPropertiesDialog dlg = new XmlPropertiesDialog(/*parent frame*/ null);
    }
}

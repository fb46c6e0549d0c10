/*
 * Builds a modal dialog for editing a macro button's label and content, then shows it from the
 * constructor. actionPerformed handles both buttons: Apply writes the fields back to the macro
 * button, and either button hides and disposes the dialog. Because the dialog is modal, the
 * constructor returns only after the user closes it.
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
* Macro button editor 
*/
public class XmlButtonMacroEditor extends XmlDialog implements ActionListener {

    /** x axis */
    public JTextField x;
    
    /** y axis */
    public JTextField y;
    
    /** z axis */
    public JTextField z;

    public JButton cancel;
	
    public JButton enter;
	
    private JTextField labelField;
	
    private JTextField contentField;

	XmlMacroButton macroButton; 
    
    /**
    * Constructor 
    */
    public XmlButtonMacroEditor(BrivoZa brivoZa, XmlMacroButton macroButton) {
    	// Kept so actionPerformed can write the edited values back to the same button the dialog
    	// was opened for.
    	this.macroButton = macroButton;
		
        setTitle("Mouse Macro Editor");
        
        setLayout(new BorderLayout());
        
        setModal(true); 
        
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
		
		// Both fields start with the button's current label and content, so pressing Apply without
		// edits leaves the button as it was.
		labelField = new JTextField(macroButton.getText(), 10);
		contentField = new JTextField(macroButton.getContent(), 30);
        
        JPanel p = new JPanel();
		p.setLayout(new XmlRowColLayout(10, 10));
		p.setBorder(new EmptyBorder(10, 10, 10, 10));
		p.add("0,0", new JLabel("Label")); 
        p.add("0,1", new JLabel("Contents")); 
		p.add("1,0", labelField);
		p.add("1,1", contentField);
		
        add(p, BorderLayout.CENTER);
        
        p = new JPanel();
        p.add(enter = new JButton("Apply"));
        enter.addActionListener(this);
        p.add(cancel = new JButton("Cancel"));
        cancel.addActionListener(this);
        add(p, BorderLayout.SOUTH);
        
        // pack sizes the dialog to fit its contents before it is centered and shown.
        pack();
		
		// display dialog 
		center();
        // On a modal dialog this call blocks until actionPerformed hides the dialog.
        setVisible(true);
    }
	
   /**
	* Sets the macro fired by macro button 
	*/
	public void actionPerformed(ActionEvent e) {
		Object obj = e.getSource();
		// Cancel falls through to the close below without touching the macro button.
		if (obj == enter) {
			// The label is copied even when it is empty.
			macroButton.setText(labelField.getText());
			String str = contentField.getText();
			// Content made only of whitespace counts as empty. For example, "   " clears the
			// content to null and disables the button, so a blank macro cannot be fired.
			if (str != null && str.trim().length() > 0) {
				macroButton.setContent(str);
				macroButton.setEnabled(true);
			} else {
				macroButton.setContent(null);
				macroButton.setEnabled(false);
			}
		}
		// close the dialog
		setVisible(false);
		dispose();
	}



	
    /**
    * Main method.
    * @param args[] command line arguments
    */
    public static void main(String args[]) {
		// Demo only. The constructor never uses its BrivoZa argument, so null is accepted here.
		XmlMacroButton macro = new XmlMacroButton(null,"Unused");
		new XmlButtonMacroEditor(null, macro);
    }
}

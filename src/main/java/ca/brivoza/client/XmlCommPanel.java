package ca.brivoza.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

/**
* Communications Panel
*/
public class XmlCommPanel extends JPanel implements ActionListener {
    private boolean debug = true;
	
	public static String MESSABE_PREAMBLE = "Receiving subspace transmission from ";

    /** target  of comm message (array is channel labels in GUI combo box ) */
    private String[] choices = {" ", "All", "Race","Nearest"};
    
    /** combo box for message target */
    private JComboBox choice;
    
    /** The commands entered by user  */
    private JTextField message;
    
    /** Send button */
    private JButton send;
    
    /** connection to server */
    private BrivoZa brivoZa;
    
    /** type of message */
    String messageTarget;
    
    /** Message Display */
    private XmlCommMessage messageDisplay;
    
    /** panel default constructor */ 
    public XmlCommPanel(BrivoZa brivoZa) {
        
        this.brivoZa = brivoZa;

        setBorder(new CompoundBorder(new TitledBorder("Communications"), new EmptyBorder(5,5,5,5)));
		setLayout(new BorderLayout());

        // message panel
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
        message = new JTextField(40);
        message.setBorder(new BevelBorder(BevelBorder.LOWERED));
        message.addActionListener(this);
        p.add(message);
        
        // FlowLayout ignores the "0,0" name, so the combo box is simply placed after the text
        // field.
        p.add("0,0", choice = new JComboBox(choices));
        // Editable, so typed text that matches no choice gives index -1 and is used as the target
        // verbatim.
        choice.setEditable(true);

        p.add(send = new JButton("Send"));
        send.addActionListener(this);
		add(p, BorderLayout.NORTH); 
		
		// display
		add(messageDisplay = new XmlCommMessage("Radio Messages",5,30));
    }
	
	/**
	* Respond to text fields and buttons
	*/
    public void actionPerformed(ActionEvent ae) {
        Object source = ae.getSource();
        
        // user wants to send a message
        if (source == send || source == message) {
			// get target of message 
			switch(choice.getSelectedIndex()) { 
            	// Index 0 falls to default and keeps the last chosen target. That target is null
            	// at start, and sendMessageCommand then sends nothing.
            	case -1:
                	messageTarget = (String)choice.getSelectedItem();
                	break;
            	// All is sent as "*", Race as "}", Nearest as ".".
            	case 1: 
                	messageTarget = "*"; 
                	break;
            	case 2:
					messageTarget = "}";
                	break;
            	case 3:
                	messageTarget = ".";
                	break;
				default:
					break;
        	}
            try {
                sendMessageCommand();
            } catch (Exception me) {
            	me.printStackTrace();
            }
        }
        
		// any action in this panel returns focus to the scanner display
		brivoZa.scanner.scannerDisplay.requestFocus();
	}
    
    
    /**
    * Return the channel as reported by internal flag 
    */
    public String getChannel() {
        // Same mapping as actionPerformed but leaves messageTarget alone. Index 0 returns null.
        String channel = null;
        switch(choice.getSelectedIndex()) { 
            case -1:
                channel = (String)choice.getSelectedItem();
                break;
            case 1: 
                channel = "*"; 
                break;
            case 2:
                channel = "}";
                break;
            case 3:
                channel = ".";
                break;
            default:
                break;
        }
        return channel;
    }
        
	/**
	* Send message to server. Nothing is sent when there is no target
	* or the message text is empty.
	*/
    public void sendMessageCommand() throws Exception {
		if (messageTarget != null && message.getText().length()>0) {
			// Command is "m" + trimmed target + text, e.g. target "*" and text "hello" give
			// "m*hello".
			String str = "m"+messageTarget.trim()+message.getText();
			// When target plus text begins with "!botsOn", the text is handled locally. It sets
			// botsOn, is never sent and stays in the field.
			if (str.startsWith("m!botsOn")) { 
				brivoZa.botsOn = true;
			} else {
				brivoZa.sendToServer(str);
				message.setText("");
			}
		}
    }

	/**
	* Process xml message
	*/
	public void processMessage(String message) {
		messageDisplay.processData(message);
	}	
}

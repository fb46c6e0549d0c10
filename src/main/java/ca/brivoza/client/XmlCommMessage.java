/*
 * Shows a read-only, scrollable text area under a titled border. processData pulls the game
 * message out of the XML. A message starting with the preamble only stores its sender. The next
 * ordinary message is then shown with that sender as a prefix, which clears it, and a beep plays.
 * displayText appends trimmed text with no parsing.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlStruct;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
* Display Text panel
*/
public class XmlCommMessage extends JScrollPane {
	private boolean debug = false;
	private boolean echo; 
	private JTextArea textArea;
	private String sender;
	
	/**
	* Panel default constructor
	*/
	public XmlCommMessage() {
		this("Message Display", 8, 30);
	}

	/**
	* Constructor
	*/
	public XmlCommMessage(String title) {
		this(title, 8, 30);
	}
	
	/**
	* Constructor
	*/
	public XmlCommMessage(String title, int rows, int cols) {
		setBorder(new TitledBorder(title));
		// message Display
		textArea = new JTextArea();
		textArea.setEditable(false);
		textArea.setRows(rows);
		textArea.setColumns(cols);
		textArea.setOpaque(true);
		textArea.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		setViewportView(textArea); 
	}

	public static String MESSABE_PREAMBLE = "Receiving subspace transmission from ";

	/**
	* Process xml message
	*/
	public void processData(String xmlString) {
		int len = 0;
		int epos = 0;
		int spos = 0;
		String str = null;
		if (xmlString != null) {
			XmlStruct xmlStruct = new XmlStruct(xmlString);
			str = xmlStruct.getTagData(XmlTags.GAME_MSG_TAG);				
			if (str.length() > 0) { 
				if (str.startsWith(MESSABE_PREAMBLE)) {
					spos = MESSABE_PREAMBLE.length();
					// The sender is the text between the preamble and " ...". For example,
					// "Receiving subspace transmission from Vor ..." stores "Vor". If there is no
					// " ...", the rest of the string is used.
					epos = str.indexOf(" ...");
					if (epos < 0) epos = str.length();
					sender = str.substring(spos,epos);
				} else {
					// A stored sender labels only one message; it is reset after use.
					if (sender != null) {
						textArea.append("["+sender+"] ");
						sender = null;
					}
					str = str.trim();
					textArea.append(str);
					textArea.append("\n");
					// scroll to end of display to get autoscroll
					len = textArea.getText().length();
					textArea.setCaretPosition(len);
					// messageBeep 
					try {
						// Any failure while playing the beep is swallowed, so the message still
						// shows.
						BrivoZa.messageBeep.play();
					} catch(Exception e) {}
				}
			} 
		} 
	}  

	/**
	* Display Text 
	*/
	public void displayText(String txt) {
		int len = 0;
		String str = null;
		if (txt != null) {
			str = txt.trim();
			if (str.length() > 0) {
				textArea.append(str);
				textArea.append("\n");
				// scroll to end of display to get autoscroll
				len = textArea.getText().length();
				textArea.setCaretPosition(len);
			}
		}
		System.out.println(getSize());
	}
}

package ca.brivoza.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;

/**
 * Button that holds a macro string. Sending expands the escapes in it and sends the result to the
 * server as one command; a pause sends what comes before it first.
 */
public class XmlMacroButton extends JButton implements ActionListener {

    private boolean debug = false;
    private String content;
    private String slashF;   // only for mouse scans
    private BrivoZa brivoZa;

    /**
     * Creates a button without listeners.
     */
    public XmlMacroButton(BrivoZa brivoZaRef) {
        super();
        brivoZa = brivoZaRef;
        content = "";
    }

    public XmlMacroButton(BrivoZa brivoZaRef, String description) {
        super();
        brivoZa = brivoZaRef;
        content = "";

        setText("Unused");
        addActionListener(this);
        // A right (button 3) press opens the macro editor. A left click still reaches
        // actionPerformed through the action listener.
        addMouseListener(new MouseAdapter() {
                             public void mousePressed(MouseEvent e) {
                                 if((e.getModifiers()&InputEvent.BUTTON3_MASK)!=0) {
                                     doEditMacro();
                                 }
                                 
                             }
                         } );

    }

    /**
     * Send contents.
     */
    public void actionPerformed(ActionEvent ae) {
        // sent on a thread of its own, so a pause in the macro does not freeze the window
        new Thread() {
            public void run() {
                sendData();
            }
        }.start();
        // Focus goes back to the scanner display so keyboard input keeps going there after a
        // click.
        brivoZa.scanner.scannerDisplay.requestFocus();
    }

    /**
     * This is for mouse macros, the special scanID marker is sent.
     */
    public void sendMouseData(String scanString) {
        // slashF is set only for this one send, so "\f" expands to the scan string. It is cleared
        // afterwards, so ordinary sends emit nothing for "\f".
        slashF = scanString;
        sendData();
        slashF = null;
    }

    /**
     * Send passed data.
     */
    public void sendData(String data) {
        // Afterwards content is null, so a later click sends nothing until setContent supplies new
        // content.
        content = data;
        sendData();
        content = null;
    }

    /**
     * Send contents.
     */
    public void sendData() {

        StringBuffer sb = new StringBuffer();
        StringBuffer cmd = new StringBuffer();

        // button not initiallised yet
        if(content == null || content.length() == 0) {
            return;
        }

        // get the last save scanner output.
        String savedScanCode = brivoZa.scanTerm.currentScanCode;
        int objType = brivoZa.scanTerm.currentType;

        try {
            for( int i = 0; i < content.length(); ++i ) {
                char ch = content.charAt(i);

                // ctrl char
                if(ch == '^') {
                    // "^x" becomes uppercase letter minus '@'. For example, "^l" gives 'L' (76) -
                    // 64 = 12. A trailing '^' throws, which is caught below, and nothing is sent.
                    ch = Character.toUpperCase( content.charAt( ++i));
                    ch = (char)(ch - '@');

                }
                // process cmd
                else if(ch == '\\') {

                    // A backslash always consumes the next char. An unrecognised one is appended
                    // as that char itself.
                    ch = content.charAt( ++i);

                    // esc char
                    if(ch == 'e') {
                        ch = (char)0x1b;
                    }
                    // output mouse scan data
                    else if(ch == 'f') {
                        if(slashF != null) {
                            cmd.append(slashF);
                        }
                        // (char)0 means "append nothing"; the check before cmd.append skips it.
                        ch = (char)0;
                    }
                    // carrage return
                    else if(ch == 'r') {
                        ch = (char)0x0d;
                    }

                    // re-use the saved scan output
                    else if(ch == 's') {
                        if(savedScanCode != null) {
                            // Type 3 targets are re-scanned with "o", all others with "O". This
                            // goes to the server at once, ahead of the command being built.
                            if(objType == 3) {
                                brivoZa.sendToServer("o" + savedScanCode);
                            }
                            else {
                                brivoZa.sendToServer("O" + savedScanCode);
                            }
                        }

                        ch = (char)0;
                    }

                    // millisecond pause
                    else if(ch == 'p') {

                        if(debug) System.out.println( "MacroButton:sendData:pause");

                        sb.setLength(0);
                        // Steps past 'p' and collects digits up to ';'. For example, "\p500;"
                        // sleeps 500 ms, and i is left on the ';'.
                        i++;
                        // collect digits up to the ';' terminator
                        for(ch = content.charAt(i++); i < content.length() && ch != ';'; ch = content.charAt(i++)) {
                            sb.append(ch);
                        }
                        i--;
                        // what is collected so far goes out before the pause
                        for(int k = 0; k < cmd.length(); k++) {
                            brivoZa.sendCharToServer(cmd.charAt(k));
                        }
                        cmd.setLength(0);
                        try {
                            int milliSeconds = Integer.parseInt(sb.toString());
                            // Sleeps on the caller's thread; a click sends on a thread of its
                            // own. A non-numeric value means no pause.
                            Thread.sleep( milliSeconds );
                        } catch(Exception ex) {
                            // do nothing
                        }

                        ch = (char)0;

                        if(debug) System.out.println("MacroButton:sendData:pause - done");

                    }
                    // two digit octal character
                    else if(ch == '0') {

                        // "\0nn" takes exactly two octal digits. For example, "\033" gives 27. A
                        // bad digit throws, which is caught below, and nothing is sent.
                        StringBuffer controlChar = new StringBuffer();
                        controlChar.append( content.charAt( ++i));
                        controlChar.append( content.charAt( ++i));
                        String cc = controlChar.toString();
                        ch = (char)Integer.parseInt(cc, 8);
                    }

                    // current channel
                    else if(ch == 'c') {
                        ch = (char)0;
                        // "\c" emits 'm' followed by the current channel. With no channel the
                        // whole command is dropped, though any "\s" scans and any text before a
                        // pause already went out.
                        cmd.append('m');
                        String channel = brivoZa.commPanel.getChannel();
                        if(channel == null) {
                            return;
                        }
                        cmd.append(channel);
                    }

                }

                // ignore commands above
                if(ch != (char)0) {
                    cmd.append( ch );
                }

            } // for all string data

            // One send for the rest of the expanded command, after the last pause.
            brivoZa.sendToServer(cmd.toString());

        } catch( Exception e ) {
            // Any parse error abandons the command; nothing collected in cmd is sent.
            e.printStackTrace();
        }

    }

    /**
     * Right-click handler; opens an XmlButtonMacroEditor for this button.
     */
    public void doEditMacro() {
        StringBuffer sb = new StringBuffer();

        sb.append("<html><body>");
        sb.append("<center><table>");
        sb.append("<tr><th>Format is</th><td> 'button name' : 'command data'</td></tr>");
        sb.append("<tr><th>Example</th><td> Fire Phasers : ^lPPPPPPPPp</td></tr>");
        sb.append("</table></center>");
        sb.append("<p>Send message on current channel \\c.<br>");
        sb.append("<p>To enter an esc char is \\e.<br>");
        sb.append("To enter a carridge return \\r.<br>");
        sb.append("To reaquire previous scan \\s.<br>");
        sb.append("To enter millisecond pause \\p####;.<br>");
        sb.append("To enter a control character is ^ followed by the letter.</p>");
        sb.append("</body></html>");

        new XmlButtonMacroEditor(brivoZa, this);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}

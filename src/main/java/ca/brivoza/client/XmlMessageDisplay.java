/*
 * Scrolling, read-only text panel for game messages and alarms, tied to one alarm button.
 * processData pulls the gamemsg tag out of XML, and displayText takes plain text; both watch for
 * weapon-lock phrases and raise warnings on the scanner display. Alarm lines turn the button red
 * and switch on the shared action-stations alarm. Pressing the button silences it, and kickMe
 * lifts the silence ten seconds after the last alarm or press. The alarmOff flag and alarmOffTime
 * are shared by these three paths.
 */
package ca.brivoza.client;

import ca.brivoza.common.XmlDisplay;
import ca.brivoza.common.XmlStruct;
import ca.brivoza.common.XmlTimerListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

/**
 *
 * Used to display short messages and alarms.
 *
 */
public class XmlMessageDisplay extends JScrollPane implements ActionListener, XmlTimerListener {

    private boolean debug = false;
    private boolean echo;
    private XmlDisplay textArea;
    private String sender;
    private Color dkGreen;
    private Color dkRed;
    /**
     * True while the alarm is silenced; alarm lines still print but neither sound nor recolour the
     * button.
     */
    private boolean alarmOff = false;
    private long alarmOffTime;
    private BrivoZa brivoZa;
    private JButton alarmButton;
    /**
     * Button's original text colour, put back by kickMe when the silence ends.
     */
    private Color fgColor;

    public XmlMessageDisplay(BrivoZa brivoZaRef,
                             String titleDescription,
                             JButton button) {
        this( brivoZaRef, titleDescription, button, 8/*rows*/, 30/*cols*/ );
    }

    public XmlMessageDisplay(BrivoZa brivoZaRef,
                             String titleDescription,
                             JButton button,
                             int rows, int cols) {
        super();

        button.addActionListener(this);
        fgColor = button.getForeground();
        brivoZa = brivoZaRef;
        alarmButton = button;

        setBorder( new TitledBorder( titleDescription));

        textArea = new XmlDisplay(100, 8);
        textArea.setEditable(false);
        textArea.setOpaque(true);

        setViewportBorder( new BevelBorder(BevelBorder.LOWERED));
        setViewportView(textArea);

        setPreferredSize( new Dimension( 550, 175));

        dkGreen = new Color( 0, 102, 0);
        dkRed = new Color( 102, 0, 0);

    }

    /**
     * Send message to the desired display
     */
    public void processData(String data) {

        String str = null;
        if(data != null ) {
            XmlStruct xmlStruct = new XmlStruct(data);
            str = xmlStruct.getTagData("gamemsg");
            if(str != null && str.length() > 0) {
                // weapons need a scan lock (scanning something to lock weapons)
                if(str.indexOf("scanning something to lock weapons") > 0) {
                    // A result above 0 means the phrase must follow other text. In "Try scanning
                    // something to lock weapons" it is found at 4 and warns, but a message that
                    // starts with the phrase gives 0 and does not.
                    brivoZa.scanner.scannerDisplay.setNoScanWarning();
                }
                if(str.indexOf("must be locked") > 0) {
                    brivoZa.scanner.scannerDisplay.setNoWepLockWarning();
                }
                textArea.append(str);
           }
        }
    }

    //
    //  alert display
    //
    public void displayText(String str) {

        if( str != null ) {

            // Trimmed first so the "*** " prefixes below match even with leading whitespace.
            str = str.trim();

            // weapons need a scan lock (scanning something to lock weapons)
            if(str.indexOf("scanning something to lock weapons") > 0) {
                brivoZa.scanner.scannerDisplay.setNoScanWarning();
            }
            if(str.indexOf("must be locked") > 0) {
                brivoZa.scanner.scannerDisplay.setNoWepLockWarning();
            }


            if( str != null && str.length() > 0 ) {
                if( str.startsWith( "*** R" ) ||
                    str.startsWith( "*** Su" )) {
                    textArea.append(str, dkRed, Color.white);
                    // Sounds only when not silenced and the action-stations alarm exists. The time
                    // stamp below is set either way, so each alarm line during a silence pushes
                    // the re-arm back.
                    if(!isAlarmOff() && BrivoZa.actionStations != null) {
                        alarmButton.setForeground(Color.red);
                        BrivoZa.actionStations.turnOn();
                        setAlarmOff( false );
                    }
                    alarmOffTime = System.currentTimeMillis();
                }
                // scored
                else if( str.startsWith( "*** Scored" ) ) {
                    textArea.append(str, dkGreen, Color.white);
                }
                else {
                    if( str.length() > 0 ) {
                        textArea.append(str);
                    }
                }
            }

        }
    }

    public void kickMe() {
        // Re-arms once the silence is older than 10 seconds. If it is silenced at 0 s and another
        // alarm arrives at 8 s, alarmOffTime moves to 8 s and the colour returns only after 18 s.
        if(isAlarmOff() && (alarmOffTime+10000) < System.currentTimeMillis() ) {
            setAlarmOff( false );
            alarmButton.setForeground(fgColor);
        }
    }

    public boolean isAlarmOff() {
        return alarmOff;
    }

    public void setAlarmOff(boolean alarmOff) {
        this.alarmOff = alarmOff;
    }

    public void actionPerformed(ActionEvent e) {
        // Only the first press silences; presses while already silenced just return focus to the
        // scanner. The button stays red until kickMe.
        if(!isAlarmOff()) {
            setAlarmOff( true );
            BrivoZa.actionStations.turnOff();
            alarmOffTime = System.currentTimeMillis();
        }
        // requests focus for scanner display.
        brivoZa.scanner.scannerDisplay.requestFocus();
    }

}

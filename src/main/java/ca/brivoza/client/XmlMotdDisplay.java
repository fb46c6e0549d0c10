/*
 * Dialog that shows a message-of-the-day string in a label with a Continue button, centred and
 * kept on top. With the default modal setting, the constructor blocks at setVisible until Continue
 * hides the dialog; waitForContinue then disposes it.
 */
package ca.brivoza.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
  * 
  * Used to display game MOTD.
  * 
*/ 

public class XmlMotdDisplay extends JDialog implements ActionListener {

    /**
     * Stays null in the shown code, so positionFrame works with a 1 by 1 parent size.
     */
    private JFrame parentFrame = null;

    public XmlMotdDisplay(String messageString, String title) {
        this( messageString, title, true );
    }

    public XmlMotdDisplay(String messageString, String title, boolean modal) {

        JButton select = null;

        // Must be set before the setVisible call at the end, since a modal dialog makes the
        // constructor wait there until it is hidden.
        setModal(modal);
        setTitle(title);
        setAlwaysOnTop(true);

        JPanel motd = new JPanel(new BorderLayout());

        JLabel text = new JLabel();
        text.setText(messageString);
        motd.add(text, BorderLayout.CENTER);
        this.getContentPane().add(motd, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        select = new JButton("Continue");
        select.setActionCommand("select");
        select.addActionListener(this);
        buttons.add(select);
        this.getContentPane().add(buttons, BorderLayout.SOUTH);

        pack();
        positionFrame();
        this.setVisible(true);
    }

    public void actionPerformed(ActionEvent ae) {
        String actionCommand = ae.getActionCommand();

        if( actionCommand.equals( "select" )) { 
            this.setVisible(false); // closes the modal dialog.
        }
    }

    /**
     * Disposes the dialog.
     */

    public char waitForContinue() {
        // The char 0 return carries no data.
        this.dispose();
        return((char)0);
    }

    public void positionFrame() {
        Dimension frameDim = null;
        Dimension parentDim = null;
        Dimension scrnDim = null;
        Point p = null;
        int x;
        int y;

        if(parentFrame != null) {
            parentDim = parentFrame.getSize();
        } else {
            parentDim = new Dimension(1,1);
        }

        // Relies on pack having run first so the size is real.
        frameDim = this.getSize();

        // center on the parent if it fits, else on the screen
        if(parentDim.width >= frameDim.width &&
           parentDim.height >= frameDim.height) {

            p = parentFrame.getLocation();
            x = p.x + (parentDim.width - frameDim.width) / 2;
            y = p.y + ((parentDim.height - frameDim.height) / 2);
        } else {
            // Screen centring: a 400 by 200 dialog on a 1920 by 1080 screen lands at 760, 440.
            scrnDim = Toolkit.getDefaultToolkit().getScreenSize();
            x = ((scrnDim.width - frameDim.width) / 2);
            y = ((scrnDim.height - frameDim.height) / 2);
        }

        this.setLocation(x, y);
    }

}

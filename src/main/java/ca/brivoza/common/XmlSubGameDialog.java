/*
 * Shows a modal Swing dialog that hosts a sub-game panel and hands back the item list when the
 * game ends. The caller builds it with the client, items, static object and player details, adds
 * the game component with setGame, may center it, then calls play. Because the dialog is modal,
 * play blocks until doExit hides it. getFinalItemsList then disposes the dialog and returns the
 * items, which subclasses can replace through setItems. Closing the window and pressing the exit
 * button both run doExit.
 */
package ca.brivoza.common;

import ca.brivoza.client.BrivoZa;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

public class XmlSubGameDialog extends JDialog implements ActionListener {
    protected JButton exit;
    protected BrivoZa brivoZa;
    protected XmlItems items;
    protected XmlStaticObject staticObject;
    protected String playerName;
    protected String shipName;
    protected String playerRank;


    public XmlSubGameDialog(BrivoZa brivoZa, XmlItems items, XmlStaticObject staticObject, String playerName, String shipName, String playerRank) {
	this.brivoZa = brivoZa;
	this.items = items;
        this.staticObject = staticObject;
        this.playerName = playerName;
        this.shipName = shipName;
        this.playerRank = playerRank;
	// Modal, so the setVisible(true) in play does not return until the dialog is hidden.
	setModal(true);
	setTitle("BrivoZa - Sub Game");
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
		    doExit();
		}
	    });
	getContentPane().setLayout(new BorderLayout());
	exit = new JButton("Exit Game Dialog");
	getContentPane().add(exit, BorderLayout.SOUTH);
	exit.addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == exit) {
	    doExit();
	}
    }

    /**
     * Uses the current size, so call it after setGame has packed the dialog. For example, a
     * 400x300 dialog on a 1024x768 screen is placed at (312, 234).
     */
    public void centerDialog() {
	Dimension scrnDim = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension dialogDim = getSize();
	int x = (scrnDim.width - dialogDim.width)/2;
	int y = (scrnDim.height - dialogDim.height)/2;
	setLocation(x, y);
    }

    /**
     * Disposes the dialog before returning, so call it once, after play has returned.
     */
    public XmlItems getFinalItemsList() {
	dispose();
	return items;
    }

    protected void setItems(XmlItems items) {
	this.items = items;
    }

    protected XmlItems getItems() {
	return items;
    }

    /**
     * The argument is cast to JComponent, so any other type throws ClassCastException. Packing
     * sizes the dialog around the game panel.
     */
    public void setGame(Object obj) {
	getContentPane().add((JComponent) obj, BorderLayout.CENTER);
	pack();
    }

    public void play() {
	setVisible(true);
    }

    public void doExit() {
	brivoZa.sendToServer("\u001bK");
	setVisible(false);
    }


    public BrivoZa getBrivoZa() {
        return brivoZa;
    }

    public void setBrivoZa(BrivoZa brivoZa) {
        this.brivoZa = brivoZa;
    }

    public XmlStaticObject getStaticObject() {
        return staticObject;
    }

    public void setStaticObject(XmlStaticObject staticObject) {
        this.staticObject = staticObject;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getShipName() {
        return shipName;
    }

    public void setShipName(String shipName) {
        this.shipName = shipName;
    }

    public String getPlayerRank() {
        return playerRank;
    }

    public void setPlayerRank(String playerRank) {
        this.playerRank = playerRank;
    }
}

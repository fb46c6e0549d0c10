/*
 * Stand-in for the sub-games the games host serves (outside code that cannot be had here): a
 * plain shop where the player can buy one visa. Built into its own jar, target/subgames/standin.jar,
 * which the web stand-in serves at /subgames/standin.jar.
 */
package ca.brivoza.client.subgames.standin;

import ca.brivoza.client.BrivoZa;
import ca.brivoza.common.XmlItem;
import ca.brivoza.common.XmlItemNames;
import ca.brivoza.common.XmlItems;
import ca.brivoza.common.XmlStaticObject;
import ca.brivoza.common.XmlSubGameDialog;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class StandInGame extends XmlSubGameDialog {

    public StandInGame(BrivoZa brivoZa, XmlItems items, XmlStaticObject staticObject, String playerName,
            String shipName, String playerRank) {
        super(brivoZa, items, staticObject, playerName, shipName, playerRank);
        JPanel shop = new JPanel(new BorderLayout(10, 10));
        shop.add(new JLabel("<html><h2>" + staticObject.getName() + " Visa Office</h2>Welcome, " + playerRank + " "
                + playerName + " of the " + shipName + ".</html>"), BorderLayout.NORTH);
        JButton buy = new JButton("Buy " + XmlItemNames.GORN_VISA);
        buy.addActionListener(e -> {
            XmlItem visa = new XmlItem(XmlItemNames.GORN_VISA, 1);
            getItems().addItem(visa);
            buy.setEnabled(false);
            buy.setText("Bought " + XmlItemNames.GORN_VISA);
        });
        shop.add(buy, BorderLayout.CENTER);
        setGame(shop);
        centerDialog();
        play();
    }
}

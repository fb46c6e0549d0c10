package ca.brivoza.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * Window showing the HTML page at a url; links inside it are followed.
 */
public class XmlBrowser extends JFrame
{
    public JEditorPane page = new JEditorPane();

    public XmlBrowser(String title, String url)
    {
        setTitle(title);
        page.setEditable(false);
        page.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
                show(e.getURL());
        });
        getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);
        setPreferredSize(new Dimension(700, 500));
        pack();
        setLocationRelativeTo(null);
        try
        {
            show(new URL(url));
        } catch (Exception e)
        {
            XmlDebug.out(e);
        }
        setVisible(true);
    }

    void show(URL url)
    {
        try
        {
            page.setPage(url);
        } catch (Exception e)
        {
            page.setContentType("text/html");
            page.setText("<html><body><h2>" + url + "</h2><p>" + e + "</p></body></html>");
        }
    }
}

/*
 * Opens a window that loads the page at the given URL into a read-only editor pane; the window is
 * shown whether or not loading works.
 */
package ca.brivoza.common;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

/**
 * Window showing the HTML page at a url.
 */
public class XmlBrowser extends JFrame
{
    public XmlBrowser(String title, String url)
    {
        setTitle(title);
        JEditorPane page = new JEditorPane();
        page.setEditable(false);
        getContentPane().add(new JScrollPane(page), BorderLayout.CENTER);
        setPreferredSize(new Dimension(700, 500));
        // pack has to run before centring, because centring uses the size that pack sets.
        pack();
        setLocationRelativeTo(null);
        try
        {
            // A malformed URL or a failed load is only logged, and the window still opens with an
            // empty page.
            page.setPage(new URL(url));
        } catch (Exception e)
        {
            XmlDebug.out(e);
        }
        setVisible(true);
    }
}

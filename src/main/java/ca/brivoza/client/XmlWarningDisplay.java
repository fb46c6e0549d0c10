/*
 * Panel titled "Space Environment" that shows one centred line of large HTML text. By default the
 * line is a green "Normal Space"; warnings show in red and notices in green. Each message method
 * wraps its text in the same HTML body with zero top and bottom margins, then passes it to
 * setHtmlMessage, which replaces the label text.
 */
package ca.brivoza.client;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class XmlWarningDisplay extends JPanel
	{
    private boolean		debug = false;
	int					rows;
	int					cols;
	char[]				screen;
    JLabel				textArea;
    int					currentType = 0;
	boolean				screenTitle = false;
	String				clrStr = null;
	JButton				button;
	boolean				showingInventory = false;
	boolean				odometerPage = false;
	String				hdg = null;
	String				pch = null;
	public BrivoZa		brivoZa;

	public XmlWarningDisplay(BrivoZa brivoZa)
		{
        if (debug)
            System.err.println("XmlMiniTerm:start");
		this.brivoZa = brivoZa;

		setLayout(new BorderLayout());
		setBorder(new TitledBorder("Space Environment"));
		setForeground(Color.red);

		// The label starts empty, and the call to clear at the end of the constructor fills it, so
		// the panel opens showing "Normal Space".
		textArea = new JLabel("", SwingConstants.CENTER);
		textArea.setBorder(new EmptyBorder(0, 0, 10, 0));
        textArea.setBackground(Color.white);
		add(textArea, BorderLayout.CENTER);
		clear();
        }
	public void clear()
		{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body style='margin-top: 0; margin-bottom: 0;' >");
		sb.append("<center><font size='5' color='green' >");
		// The non-breaking space keeps the two words together on one line.
		sb.append("Normal&nbsp;Space");
		sb.append("</font></center>");
		sb.append("</body></html>");
		setHtmlMessage(sb.toString());
		}
	public void setWarning(String errorText)
		{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body style='margin-top: 0; margin-bottom: 0;' >");
		sb.append("<center><font size='5' color='red' >");
		// errorText is inserted unescaped, so any markup it contains is rendered by the label as
		// HTML.
		sb.append(errorText);
		sb.append("</font></center>");
		sb.append("</body></html>");
		setHtmlMessage(sb.toString());
		}
	public void setNotice(String noticeText)
		{
		StringBuffer sb = new StringBuffer();
		sb.append("<html><body style='margin-top: 0; margin-bottom: 0;' >");
		sb.append("<center><font size='5' color='green' >");
		// noticeText is inserted unescaped, like the warning text, and differs only in its green
		// colour.
		sb.append(noticeText);
		sb.append("</font></center>");
		sb.append("</body></html>");
		setHtmlMessage(sb.toString());
		}
	/**
	 * Every message method above ends here, so the label always holds the latest full HTML string.
	 */
	public void setHtmlMessage(String htmlMessage)
		{
		textArea.setText(htmlMessage);
		}
	}

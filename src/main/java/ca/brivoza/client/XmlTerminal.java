/*
 * Fixed-size, green-on-black text grid shown in a read-only text area, with methods that write
 * strings at a given row and column. The grid is one string of rows lines, each cols characters
 * long plus a newline. Every write therefore turns (row, col) into the offset row*(cols+1)+col and
 * replaces that range in the text area. initScreen must run before any put call, because it fills
 * the area with blank lines and builds the blank-row string that clearScreen uses.
 */
package ca.brivoza.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public class XmlTerminal extends JPanel
	{
	private boolean		debug = false;
	protected int rows;
	private int cols;
	/**
	 * Used only to build the initial blank text; later writes go straight to the text area.
	 */
	private char[]		screen;
	private JTextArea	textArea;
	private String		clrStr = null;
	private int			fontSize;
	private String		fontName = "Monospaced";


	public XmlTerminal(BrivoZa brivoZa, int rows, int cols)
		{
		this(brivoZa, null, rows, cols);
		}
	public XmlTerminal(BrivoZa brivoZa, String title, int rows, int cols)
		{
		if (debug)
            System.err.println("XmlTerminal:start");
		this.rows = rows;
		this.cols = cols;

		if (title == null)
			{
			setBorder(new TitledBorder("Terminal"));
			}
		else
			{
			setBorder(new TitledBorder(title));
			}

		setLayout(new BorderLayout());
		textArea = new JTextArea(rows, cols);
		textArea.setEditable(false);
		screen = new char[rows * (cols+1)];
		textArea.setBackground(Color.black);
		textArea.setForeground(Color.green);

		String fontName = "Monospaced";
		// The font size comes from the scanner font setting in the properties. A non-numeric value
		// makes parseInt throw out of the constructor.
		String str = brivoZa.xmlProperties.getScannerFontSize();
		fontSize = (Integer.parseInt(str));
		Font font = new Font(fontName, Font.PLAIN, fontSize);
		textArea.setFont(font);

		textArea.setBorder(new CompoundBorder(
			new BevelBorder (BevelBorder.LOWERED),
			new CompoundBorder(
				new CompoundBorder(
					new EmptyBorder(5, 5, 5, 5),
					new LineBorder(Color.green)),
				new EmptyBorder(5, 5, 5, 5))));

		initScreen();
		add(textArea, BorderLayout.NORTH);

		if (debug)
            System.err.println("XmlTerminal:start");
		}
	public void fontUp()
		{
		fontSize++;
		textArea.setFont(new Font(fontName, Font.PLAIN, fontSize));
		}
	/**
	 * The size is clamped so it never goes below 1.
	 */
	public void fontDn()
		{
		fontSize--;
		if (fontSize < 1)
			fontSize = 1;
		textArea.setFont(new Font(fontName, Font.PLAIN, fontSize));
		}
	public void initScreen()
		{
		if (debug)
            System.err.println("XmlTerminal.initScreen:enter: rows="+rows);
		StringBuffer sb = new StringBuffer();
		int cpos = 0;
		int j = 0;
		// clrStr is cols spaces followed by a newline, cols+1 characters in all.
		for (j=0; j<cols; j++)
			{
			sb.append(' ');
			}
		sb.append('\n');
		clrStr = sb.toString();

		for (int i=0; i<rows; i++)
			{
			j = 0;
			cpos = (cols+1)*i;
			for (j=0; j<cols; j++)
				{
				screen[cpos + j] = ' ';
				}
			screen[cpos + j] = '\n';
			}
		textArea.setText((new String(screen)));
		if (debug)
            System.err.println("XmlTerminal.initScreen:exit");
		}
	public void clearScreen()
		{
		for (int i=0; i<rows; i++)
			{
			// clrStr is one character longer than a row, so put trims off its newline and writes
			// exactly cols spaces, leaving each row's own newline in place.
			put(i, 0, clrStr);
			}
		}
	public void put(int row, int col, String data)
		{
		int len = 0;
		int start = 0;
		int end = 0;
		// Null or empty data writes nothing.
		if ((data != null) && ((len = data.length()) > 0))
			{
			// Data running past the last column is cut to fit: at col 75 with cols 80, a
			// 10-character string keeps only its first 5.
			if ((col + len) > cols)
				{
				data = data.substring(0, len = (cols - col));
				}
			start = row*(cols+1) + col;
			end = start + len;
			// Replacing as many characters as are inserted keeps every row the same length, so the
			// offsets of later rows stay valid.
			textArea.replaceRange(data, start, end);
			}
		}
	/**
	 * Writes data left-aligned in a field of maxChars, truncating longer data and padding the rest
	 * with spaces; "AB" with maxChars 5 becomes "AB   ".
	 */
	public void putLJ(int row, int col, String data, int maxChars)
		{
		int spaces = 0;
		int len = 0;
		int start = 0;
		if ((data != null) && ((len = data.length()) > 0))
			{
			if (len > maxChars)
				{
				data = data.substring(0, maxChars);
				}
			put(row, col, data);
			len = data.length();
			start = row*(cols+1) + col + len;
			spaces = (maxChars-len);
			for (int i=0; i<spaces; i++,start++)
				{
				textArea.replaceRange(" ", start, start+1);
				}
			}
		}
	public void putRJ(int row, int col, String data, int maxChars)
		{
		int len = 0;
		int start = 0;
		int end = 0;
		int spaces = 0;

		if ((data != null) && ((len = data.length()) > 0))
			{
			if (len > maxChars)
				{
				data = data.substring(0, maxChars);
				}

			// end is fixed before the padding loop moves start, so the final replace covers
			// exactly the data's length. With maxChars 6 and "42", four spaces fill the first four
			// offsets and "42" fills the last two.
			start = row*(cols+1) + col;
			end = start + maxChars;
			spaces = (maxChars - len);
			for (int i=0; i<spaces; i++,start++)
				{
				textArea.replaceRange(" ", start, start+1);
				}
			textArea.replaceRange(data, start, end);
			}
		}
	/**
	 * Centres data on col by starting half its length to the left; "HELLO" at col 40 starts at col
	 * 38.
	 */
	public void putCN(int row, int col, String data)
		{
		int len = 0;
		if ((data != null) && ((len = data.length()) > 0))
			{
			put(row, col - len/2, data);
			}
		}
	public int getRows()
		{
		return(rows);
		}
	public int getCols()
		{
		return(cols);
		}

	public static void main(String[] args)
		{
		}
	}

package ca.brivoza.common;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Pop Up Dialog Box with full capabilities
 *
 */
public class XmlPopUp {

    /**
     * Aliases so callers can compare the result of choice or confirm without importing
     * JOptionPane.
     */
    public final static int YES = JOptionPane.YES_OPTION;
    public final static int NO = JOptionPane.NO_OPTION;

    /**
     * DisplayError
     *
     * @param title title of the Popup
     * @param error Error message displayed
     */
    public static void displayError(String title, String error) {
        // With a null parent the dialog uses JOptionPane's shared root frame and is centred on
        // screen. Like the others, it blocks until dismissed.
        JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Error
     *
     * @param parent Panel opening the dialog
     * @param title  title of the Popup
     * @param error Error message displayed
     */
    public static void error(Component parent, String title, String error) {
        JOptionPane.showMessageDialog(parent, error, title, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Warning
     *
     * @param parent  Panel opening the dialog
     * @param title   title of the Popup
     * @param warning Warning message displayed
     */
    public static void warning(Component parent, String title, String warning) {
        JOptionPane.showMessageDialog(parent, warning, title, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Message
     *
     * @param parent  Panel opening the dialog
     * @param title   title of the Popup
     * @param message Message displayed
     */
    public static void message(Component parent, String title, String message) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.PLAIN_MESSAGE);
    }

    /**
     * Choice
     *
     * @param parent  Panel opening the dialog
     * @param title   title of the Popup
     * @param message Message asking question
     * @return Choice i.e. YES or NO
     */
    public static int choice(Component parent, String title, String message) {
        // Besides YES and NO, this returns JOptionPane.CLOSED_OPTION (-1) when the dialog is
        // closed without pressing a button.
        int choice = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION);
        return choice;
    }

    /**
     * Confirm
     *
     * @param parent  Panel opening the dialog
     * @param title   title of the Popup
     * @param message Message asking confirmation
     * @return Choice i.e. YES or NO
     */
    public static int confirm(Component parent, String title, String message) {
        // Shows the same Yes/No dialog as choice, and the same three results are possible.
        int choice = JOptionPane.showConfirmDialog(parent, message, title, JOptionPane.YES_NO_OPTION);
        return choice;
    }
}

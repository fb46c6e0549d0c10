package ca.brivoza.client;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/**
 * Test helper: runs the stand-in server of stubs/ and plays the client through Swing as a player
 * does, answering its dialogs and firing its buttons and menu items.
 */
public class Pilot {
    static final File ROOT = new File(System.getProperty("basedir", "..")).getAbsoluteFile();
    static final String HTTP_PORT = "8089";
    static final StringBuffer serverLog = new StringBuffer();
    static Process server;

    /** Starts the stand-in once per JVM and points the client's web hosts at it. */
    static synchronized void server() throws Exception {
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", HTTP_PORT);
        if (server != null)
            return;
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
                new File(ROOT, "target/classes").getPath(), "stubs/server/StandInServer.java", HTTP_PORT)
                .directory(ROOT).redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        Thread reader = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
                for (String l; (l = r.readLine()) != null;)
                    serverLog.append(l).append('\n');
            } catch (Exception e) {
            }
        });
        reader.setDaemon(true);
        reader.start();
        until("stand-in up", () -> serverLog.indexOf("stand-in:") >= 0);
    }

    static final Runnable MAIN = () -> BrivoZa.main(new String[0]);

    /** Starts the client as start does (main or an applet host), on a thread of its own; login dialogs follow. */
    static void startClient(Runnable start) {
        Thread t = new Thread(start);
        t.setDaemon(true);
        t.start();
        Window servers = window("Available Servers");
        onEdt(() -> find(servers, JComboBox.class, c -> true).setSelectedItem("localhost"));
        click(button(servers, "OK"));
    }

    static BrivoZa login(String player, String password, String ship, String className) {
        startClient(MAIN);
        return signIn(player, password, ship, className);
    }

    /** Answers the login dialogs of a new player. */
    static BrivoZa signIn(String player, String password, String ship, String className) {
        click(button(window("Message of the Day"), "Continue"));
        answer("Player Name", player);
        answer("Password", password);
        answer("Validate Password", password);
        answer("Ship Name", ship);
        Window classes = window("StarShip Class");
        click(find(classes, JRadioButton.class, b -> b.getText().equals(className)));
        click(button(classes, "Select"));
        return client();
    }

    /** The logged-in client, once the warp limits answer the last of its startup queries. */
    static BrivoZa client() {
        return until("main window", () -> {
            for (Frame f : Frame.getFrames())
                if (f instanceof BrivoZa && ((BrivoZa) f).currentQuadrantData != null && f.isShowing()
                        && ((BrivoZa) f).shipStatsDisplay.maxWarp > 0)
                    return (BrivoZa) f;
            return null;
        });
    }

    /** Answers a prompt, a text or password dialog or the combo dialog, whose message is label. */
    static void answer(String label, String value) {
        Window w = showing(label + " prompt", x -> x instanceof Dialog && (((Dialog) x).getTitle().contains(label)
                || find(x, JLabel.class, l -> label.equals(l.getText())) != null));
        JComboBox<?> combo = find(w, JComboBox.class, c -> true);
        if (combo != null) {
            // choosing or typing an item in the combo dialog answers it
            onEdt(() -> combo.setSelectedItem(value));
        } else {
            onEdt(() -> find(w, JTextField.class, f -> true).setText(value));
            click(find(w, AbstractButton.class, b -> b.getText().equals("OK")));
        }
        until(label + " closed", () -> !w.isShowing());
    }

    /** Waits for a showing window that passes test. */
    static Window showing(String what, Predicate<Window> test) {
        return until(what, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && test.test(w))
                    return w;
            return null;
        });
    }

    static Window window(String title) {
        return showing("window " + title, w -> title(w).contains(title));
    }

    /** The showing window whose text holds all of texts. */
    static Window windowWith(String... texts) {
        return showing("window with " + String.join(", ", texts),
                w -> java.util.Arrays.stream(texts).allMatch(text(w)::contains));
    }

    static String title(Window w) {
        return w instanceof Dialog ? ((Dialog) w).getTitle() : w instanceof Frame ? ((Frame) w).getTitle() : "";
    }

    static AbstractButton button(Container c, String text) {
        AbstractButton b = find(c, AbstractButton.class, x -> text.equals(x.getText()));
        if (b == null)
            fail("no button " + text);
        return b;
    }

    static <T> T find(Component c, Class<T> type, Predicate<T> test) {
        List<Component> all = new ArrayList<>();
        collect(c, all);
        for (Component x : all)
            if (type.isInstance(x) && test.test(type.cast(x)))
                return type.cast(x);
        return null;
    }

    static void collect(Component c, List<Component> all) {
        all.add(c);
        if (c instanceof javax.swing.JMenu)
            for (Component m : ((javax.swing.JMenu) c).getMenuComponents())
                collect(m, all);
        if (c instanceof Container)
            for (Component k : ((Container) c).getComponents())
                collect(k, all);
    }

    /** All text a component shows: labels, text fields, buttons and titled borders. */
    static String text(Component c) {
        List<Component> all = new ArrayList<>();
        collect(c, all);
        StringBuilder sb = new StringBuilder();
        for (Component x : all) {
            if (x instanceof JTextComponent)
                sb.append(((JTextComponent) x).getText()).append('\n');
            if (x instanceof JLabel)
                sb.append(((JLabel) x).getText()).append('\n');
            if (x instanceof JComponent && ((JComponent) x).getBorder() instanceof TitledBorder)
                sb.append(((TitledBorder) ((JComponent) x).getBorder()).getTitle()).append('\n');
        }
        return sb.toString();
    }

    /** Fires a button or menu item as a click does, without waiting for what it opens. */
    static void click(AbstractButton b) {
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Fires the menu item with this text in the client's menu bar. */
    static void menu(BrivoZa c, String item) {
        AbstractButton b = null;
        for (int i = 0; b == null && i < c.getJMenuBar().getMenuCount(); i++)
            b = find(c.getJMenuBar().getMenu(i), AbstractButton.class, x -> item.equals(x.getText()));
        if (b == null)
            fail("no menu item " + item);
        click(b);
    }

    /** Presses the key of ch on the scanner, as typing it there does. */
    static void key(BrivoZa c, char ch) {
        onEdt(() -> c.scanner.scannerDisplay.keyPressed(new java.awt.event.KeyEvent(c.scanner.scannerDisplay,
                java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.getExtendedKeyCodeForChar(ch), ch)));
    }

    static void onEdt(Runnable r) {
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static int sent() {
        return serverLog.length();
    }

    /** Waits until the stand-in has logged a command holding what, after mark. */
    static void received(int mark, String what) {
        until("server got " + what, () -> serverLog.indexOf(what, mark) >= 0);
    }

    static <T> T until(String what, Supplier<T> test) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            try {
                T t = test.get();
                if (t != null && !Boolean.FALSE.equals(t))
                    return t;
            } catch (RuntimeException e) {
                // not ready yet
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                break;
            }
        }
        StringBuilder shown = new StringBuilder();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                shown.append("\n[").append(title(w)).append("] ").append(text(w).replace('\n', '|'));
        fail("timed out waiting for " + what + "; showing:" + shown + "\nstand-in log tail:\n"
                + serverLog.substring(Math.max(0, serverLog.length() - 1500)));
        return null;
    }
}

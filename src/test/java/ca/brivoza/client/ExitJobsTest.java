/*
 * Runs client scenarios that end in System.exit, each in a child JVM so the exit does not stop the
 * test run. Each test passes a scenario name to run, which starts this class's main in a new JVM
 * inside a scratch folder. The child uses the same classpath and sends HTTP through a proxy on
 * localhost. run collects the child's output and requires exit code 0 together with the SCENARIO
 * DONE line. main hands the name to play, which works the client through its windows and menus and
 * then dismisses the last dialog, expecting the client to exit by itself.
 */
package ca.brivoza.client;

import static ca.brivoza.client.Pilot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Jobs that end in System.exit: each runs the client in a JVM of its own, in a scratch working
 * folder, through one of the scenarios of main.
 */
public class ExitJobsTest {

    /**
     * server() runs once in this JVM before any test. The child processes only get the localhost
     * proxy settings and the ports.
     */
    @BeforeClass
    public static void standIn() throws Exception {
        server();
    }

    /** Runs main(scenario) in a new JVM in folder and returns what it printed. */
    static String run(File folder, String... scenario) throws Exception {
        folder.mkdirs();
        // Uses the same java binary and classpath as this JVM and names this class as the main
        // class, so the child runs the main method below.
        java.util.List<String> cmd = new java.util.ArrayList<>(java.util.List.of(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dhttp.proxyHost=localhost", "-Dhttp.proxyPort=" + HTTP_PORT,
                "-cp", System.getProperty("java.class.path"), ExitJobsTest.class.getName()));
        cmd.addAll(java.util.List.of(scenario));
        Process p = new ProcessBuilder(cmd).directory(folder).redirectErrorStream(true).start();
        // Output is read on its own thread, so a child that fills its pipe cannot stall while this
        // thread waits for it to end.
        java.util.concurrent.Future<byte[]> all = java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> p.getInputStream().readAllBytes());
        // After two minutes the child is killed. Its output is still collected, and the exit-code
        // check then fails with that output as the message.
        if (!p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS))
            p.destroyForcibly();
        String out = new String(all.get());
        assertEquals(out, 0, p.waitFor());
        // Exit code 0 alone is not enough; the scenario must also have printed its end marker
        // before the client exited.
        assertTrue(out, out.contains("SCENARIO DONE"));
        return out;
    }

    static File folder(String name) throws Exception {
        // Resolved against the current working directory. A reused folder has its files deleted
        // (but not nested folders), so no scenario sees files left by an earlier run.
        File f = new File("exit-" + name).getAbsoluteFile();
        if (f.exists())
            for (File x : f.listFiles())
                x.delete();
        return f;
    }

    @Test
    public void job02_job05_job14_job22_saveAtStarbaseThenReturnWithWrongPasswordCrossQuadrantsAndExit() throws Exception {
        File dir = folder("return");
        // Both runs use the same folder. The first saves at the starbase and writes Bob.fleet.
        // alpha_quadrant.xml is then deleted, so its return after the second run shows the client
        // wrote it again when crossing quadrants.
        run(dir, "save");
        String fleet = Files.readString(new File(dir, "Bob.fleet").toPath());
        assertTrue(fleet, fleet.startsWith("<scores id='fleet'>") && fleet.contains("<ship>Kite</ship>"));
        new File(dir, "alpha_quadrant.xml").delete();
        run(dir, "return");
        assertTrue(new File(dir, "brivoza.properties").exists());
        assertTrue(Files.readString(new File(dir, "alpha_quadrant.xml").toPath()).contains("name='Starbase One'"));
        assertTrue(Files.readString(new File(dir, "beta_quadrant.xml").toPath()).contains("name='Outpost Two'"));
    }

    @Test
    public void job14_quitShowsGlobalAndClassScores() throws Exception {
        run(folder("quit"), "quit");
    }

    @Test
    public void job01_job14_docsHostDownStillPlaysToQuit() throws Exception {
        run(folder("nodocs"), "nodocs");
    }

    @Test
    public void job24_selfDestructAndEscapePod() throws Exception {
        run(folder("boom"), "boom");
        run(folder("whimper"), "whimper");
    }

    @Test
    public void job26_appletStartsTheClientAndWindowCloseExits() throws Exception {
        run(folder("applet"), "applet");
    }

    static void ok(String window) {
        click(button(window(window), "OK"));
    }

    static void exitWarning(String text) {
        Window w = window("Exit Warning");
        assertTrue(text(w).contains(text));
        click(button(w, "Yes"));
    }

    static void thanks() {
        click(button(windowWith("Thanks for playing"), "OK"));
    }

    /** A scenario in this JVM: it ends when the client calls System.exit. */
    public static void main(String[] args) throws Exception {
        try {
            // Normal success does not come back here, because the client itself ends the JVM. Only
            // a failure falls through to the catch.
            play(args[0]);
        } catch (Throwable e) {
            e.printStackTrace(System.out);
            // The stack trace goes to standard output, which run merges in and shows in its
            // failure message.
            System.exit(2);
        }
    }

    static void play(String s) throws Exception {
        BrivoZa c;
        if (s.equals("save")) {
            c = login("Bob", "pw", "Kite", "Larson");
            // Stores the client where JobsTest's static steering helpers read it.
            JobsTest.c = c;
            JobsTest.flyTo("1");
            menu(c, "Dock Or Orbit - .");
            until("docked", () -> c.shipStatsDisplay.docked);
            menu(c, "Save & Exit Game");
            ok("Fleet High Scores");
        } else if (s.equals("return")) {
            // The second visit to the save scenario's folder. A wrong password must bring up the
            // error before the right one is accepted.
            startClient(MAIN);
            click(button(window("Message of the Day"), "Continue"));
            answer("Existing Player Names", "Bob");
            answer("Password", "wrong");
            ok("Error Message");
            answer("Password", "pw");
            click(button(window("Pesonal Message"), "Continue"));
            answer("Existing Ship Names", "Kite : Larson");
            c = client();
            until("ship", () -> text(c.shipStatsDisplay).contains("Kite : Larson"));
            JobsTest.c = c;
            JobsTest.steerToward("E");
            until("through the worm hole", () -> text(c.warningDisplay).contains("(Beta Quadrant)")
                    && c.objectSelector.getModel().getElementAt(0).toString().equals("Beta Gate"));
            // Leaving the alpha quadrant must write its file before the player exits.
            until("old quadrant saved", () -> new File("alpha_quadrant.xml").exists());
            menu(c, "Stop - Ctrl+w");
            menu(c, "Exit BrivoZa");
            exitWarning("NOT");
            ok("Global High Scores");
            ok("Class High Scores");
        } else if (s.equals("quit") || s.equals("nodocs")) {
            if (s.equals("nodocs"))
                System.setProperty("http.proxyPort", "9"); // no web host answers
            // The names take the scenario as a suffix, so quit and nodocs use different players,
            // and their ships end in q and n.
            c = login("Cy" + s, "pw", "Wren" + s.charAt(0), "Gorn Scout");
            menu(c, "Quit Game - Q");
            until("asked", () -> text(c.messageDisplay).contains("Really quit?"));
            key(c, 'y');
            ok("Global High Scores");
            ok("Class High Scores");
        } else if (s.equals("boom") || s.equals("whimper")) {
            c = login("Dee" + s, "pw", "Moth" + s.charAt(0), "Ferengi");
            menu(c, s.equals("boom") ? "Toggle Self-Destruct - D" : "Launch Escape Pod - ESC Ctrl+e");
            click(button(window(s.equals("boom") ? "BOOM" : "Whimper"), "Continue"));
        } else if (s.equals("applet")) {
            startClient(() -> new BrivoZaApplet().init());
            c = signIn("Eve", "pw", "Owl", "Constitution II-A");
            // The first close is answered No, and the window must stay showing. The second close
            // is confirmed.
            Runnable close = () -> c.dispatchEvent(new WindowEvent(c, WindowEvent.WINDOW_CLOSING));
            javax.swing.SwingUtilities.invokeLater(close);
            Window no = window("Exit Warning");
            click(button(no, "No"));
            until("warning closed", () -> !no.isShowing());
            // An empty task on the event thread makes events queued before it finish before
            // isShowing is checked.
            onEdt(() -> {});
            assertTrue("No keeps the window", c.isShowing());
            javax.swing.SwingUtilities.invokeLater(close);
            exitWarning("NOT");
            ok("Global High Scores");
            ok("Class High Scores");
        }
        // Printed before the last dialog is dismissed, because dismissing it is expected to end
        // the process.
        System.out.println("SCENARIO DONE");
        thanks();
        // If the client has not exited within 30 seconds, exit code 1 makes run fail.
        Thread.sleep(30000);
        System.out.println("client did not exit");
        System.exit(1);
    }
}

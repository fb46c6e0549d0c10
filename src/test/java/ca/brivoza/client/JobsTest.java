/*
 * Works one logged-in client through the game's jobs against the server reached on localhost. The
 * tests run in ascending name order, so each starts from the state the previous one left, and ship
 * movement carries over from test to test. logIn prepares the working folder and logs Ann in once.
 * Each test then acts on the shared client through menus, keys, mouse events and dialogs, and
 * checks the client's windows or the server log. Server-log checks take a mark from sent() before
 * acting and search only the log after that index, so earlier traffic cannot satisfy them.
 */
package ca.brivoza.client;

import static ca.brivoza.client.Pilot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs of one logged-in client, played in name order against the stand-in server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {
    /**
     * Shared by every test here and also set by ExitJobsTest, whose scenarios call steerToward and
     * flyTo.
     */
    static BrivoZa c;

    @BeforeClass
    public static void logIn() throws Exception {
        server();
        new java.io.File("brivoza.properties").delete(); // each run starts as a first one
        // a local quadrant file wins over the docs host: one position is off, one object unknown
        String alpha = java.nio.file.Files.readString(new java.io.File(Pilot.ROOT,
                "stubs/server/www/docs/alpha_quadrant.xml").toPath());
        // Writes the copy into the working folder with x -2000 moved to -1900 and an extra type 1
        // object Q added. job05 later expects the position back at -2000 and Q dropped.
        java.nio.file.Files.writeString(java.nio.file.Path.of("alpha_quadrant.xml"), alpha.replace("x='-2000'",
                "x='-1900'").replace("<KnownObjects>", "<KnownObjects><object type='1' scanCode='Q' name='Ghost Moon' x='1' y='2' z='3' />"));
        // Later tests take this player, ship and class for granted: Ann, Lark, Excelsior.
        c = login("Ann", "pw1", "Lark", "Excelsior");
    }

    @Test
    public void job01_newPlayerLogsInToShipWindowAndQuadrant() {
        until("ship title", () -> text(c.shipStatsDisplay).contains("Lark : Excelsior"));
        until("quadrant", () -> text(c.warningDisplay).contains("Space Environment - (Alpha Quadrant)"));
    }

    static String messages() {
        return text(c.messageDisplay);
    }

    static void prompt(String menuItem, String label, String value) {
        menu(c, menuItem);
        answer(label, value);
    }

    @Test
    public void job03_statusPanelShowsWarpAndPosition() {
        // The mark is an index into the server log. received and the indexOf checks below look
        // only at entries after it.
        int mark = sent();
        menu(c, "Speed Up By 0.2 Warp - w");
        received(mark, "got Ann: w");
        until("warp 0.2", () -> c.shipStatsDisplay.warp.getText().equals("0.2"));
        // Bearing 0 points toward +y, so a ship that moved from the start shows y above 0.
        until("moved", () -> c.currentPosition.getY() > 0);
        menu(c, "Stop - Ctrl+w");
        until("stopped", () -> c.shipStatsDisplay.warp.getText().equals("0.0"));
        assertTrue(text(c.shipStatsDisplay).contains("Lark : Excelsior"));
    }

    @Test
    public void job04_scannerPlotsShipsAndObjects() throws Exception {
        // First waits for ship G to appear in the quadrant data, then for it to be drawn on the
        // scanner.
        until("bot on scanner", () -> c.currentQuadrantData.getContactByScanCode("G") != null);
        until("plotted", () -> c.currentQuadrantData.getContactByScanCode("G").isWasPlotted());
        XmlContact starbase = c.currentQuadrantData.getContactByScanCode("1");
        assertEquals(2, starbase.getType());
        String mode = c.scanner.scanMode.getText();
        // Only checks that the mode label changed, not what it changed to.
        click(c.scanner.scanMode);
        until("display mode changed", () -> !c.scanner.scanMode.getText().equals(mode));
        onEdt(() -> c.scanner.rangeSelector.setSelectedIndex(0));
        // The display range must equal the first range entry read as a number. The selector is
        // then left on the last entry for the tests that follow.
        until("range set", () -> c.scanner.scannerDisplay.getScanRange() == Double.parseDouble(c.scanner.ranges[0]));
        onEdt(() -> c.scanner.rangeSelector.setSelectedIndex(c.scanner.ranges.length - 1));
        // a second player logs in on a bare connection, answering the login requests in order, then leaves
        java.util.function.Supplier<XmlContact> gull = () -> {
            // Searches the contact list again on every call, so each poll sees its current
            // contents; null means Gull is not there.
            for (Object o : c.currentQuadrantData.contacts)
                if ("Gull".equals(((XmlContact) o).getName()))
                    return (XmlContact) o;
            return null;
        };
        try (java.net.Socket other = new java.net.Socket("localhost", 1702)) {
            other.getOutputStream().write("Ray\rpw\rpw\rGull\ra\r".getBytes());
            until("other ship plotted", () -> gull.get() != null && gull.get().isWasPlotted());
        }
        // Leaving the try block closes the socket and so ends Gull's connection, after which the
        // contact must disappear.
        until("ship that left removed", () -> gull.get() == null);
    }

    @Test
    public void job05_knownObjectsLoadedCheckedAndListed() {
        // Five entries remain once Q, the object the server does not know, has been dropped.
        until("unknown dropped", () -> c.objectSelector.getModel().getSize() == 5);
        until("verified", () -> c.currentQuadrantData.getKnownObject("1").isPositionVarified());
        // The local file said -1900, and the verified value is -2000.
        assertEquals(-2000, c.currentQuadrantData.getKnownObject("1").getX());
        // The rewritten file must leave out Ghost Moon and keep the starbase. A read error counts
        // as not saved yet, so the wait carries on.
        until("file saved without it", () -> {
            try {
                String f = java.nio.file.Files.readString(java.nio.file.Path.of("alpha_quadrant.xml"));
                return !f.contains("Ghost Moon") && f.contains("name='Starbase One'");
            } catch (java.io.IOException e) {
                return false;
            }
        });
        // Alpha Gate is expected first in the selector's order.
        assertEquals("Alpha Gate", c.objectSelector.getModel().getElementAt(0).toString());
    }

    @Test
    public void job06_steeringByHeadingCoordsAndKeys() {
        int mark = sent();
        // The heading text goes out exactly as typed, after !.
        onEdt(() -> c.scanner.newBearing.setText("90'10"));
        click(c.scanner.engage);
        received(mark, "got Ann: !  90'10");
        until("heading", () -> text(c.shipStatsDisplay).contains("90"));
        mark = sent();
        // A heading that is not a number turns the field red, and the later indexOf shows that
        // "ninety" never reached the server.
        onEdt(() -> c.scanner.newBearing.setText("ninety"));
        click(c.scanner.engage);
        until("red", () -> c.scanner.newBearing.getForeground().getRed() > 100);
        onEdt(() -> c.scanner.newCoords.setText("100 200"));
        click(c.scanner.goHere);
        until("red", () -> c.scanner.newCoords.getForeground().getRed() > 100);
        onEdt(() -> c.scanner.newCoords.setText("100, 200, 0"));
        click(c.scanner.goHere);
        received(mark, "got Ann: I  100 200 0");
        // Picking the starbase sends an intercept to its verified position, -2000 1000 0.
        onEdt(() -> c.objectSelector.setSelectedItem(c.currentQuadrantData.getKnownObject("1")));
        received(mark, "got Ann: I  -2000 1000 0");
        assertTrue(Pilot.serverLog.indexOf("ninety", mark) < 0);
        // The left arrow on the scanner sends h.
        onEdt(() -> c.scanner.scannerDisplay.keyPressed(new java.awt.event.KeyEvent(c.scanner.scannerDisplay,
                java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_LEFT, (char) 0)));
        received(mark, "got Ann: h");
        // One wheel step upward (rotation -1) while Shift is held sends w.
        c.mouseWheelMoved(new java.awt.event.MouseWheelEvent(c, 0, 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK,
                0, 0, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        received(mark, "got Ann: w");
        // the intercept dialog closed by its close box, not Enter, sends no position
        int closed = sent();
        menu(c, "Intercept Object At Co-ord - I x y z");
        Window d = window("Intercept Object At Co-ord");
        onEdt(() -> d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        menu(c, "Stop - Ctrl+w");
        received(closed, "got Ann: ^W");
        assertTrue(Pilot.serverLog.indexOf("got Ann: I", closed) < 0);
    }

    @Test
    public void job07_commandsMenuPromptsAndCancel() {
        int mark = sent();
        menu(c, "Display Warp Capability - Esc e");
        until("warp limits", () -> messages().contains("Max Cruise Warp: 8.0"));
        // The Cancel here must send nothing, and the @ check at the end covers that.
        menu(c, "Set Warp Speed - @ value");
        Window w = window("Warp");
        click(button(w, "Cancel"));
        menu(c, "Report Number Of Torpedoes Aboard - Esc t");
        received(mark, "got Ann: ESC t");
        menu(c, "Unload Phasers - ^P");
        received(mark, "got Ann: ^P");
        menu(c, "Intercept Object At Co-ord - I x y z");
        ca.brivoza.common.XmlPositionDialog d = (ca.brivoza.common.XmlPositionDialog) window("Intercept Object At Co-ord");
        // Values are rounded, not truncated: 12.4, -3.5 and 7.6 go out as 12, -3 and 8.
        onEdt(() -> { d.x.setText("12.4"); d.y.setText("-3.5"); d.z.setText("7.6"); });
        click(d.enter);
        received(mark, "got Ann: I  12 -3 8");
        assertTrue(Pilot.serverLog.indexOf("got Ann: @", mark) < 0);
    }

    static String data() {
        return text(c.dataTerm);
    }

    @Test
    public void job08_scanShowsIntelAndClassSpecs() {
        prompt("Scan Ship - o ship_scan_letter", "Enter ship scan letter:", "G");
        until("scan page", () -> text(c.scanTerm).contains("Scanning Ship") && text(c.scanTerm).contains("Vulture"));
        until("specs", () -> data().contains("Klingon EV-12"));
        int mark = sent();
        onEdt(() -> c.scanTerm.clearScreen());
        XmlContact b = c.currentQuadrantData.getContactByScanCode("G");
        // A right click at G's plotted point sends just the letter G.
        c.scanner.scannerDisplay.doMouseClick(new java.awt.event.MouseEvent(c.scanner.scannerDisplay, 0, 0, 0,
                b.plotedX, b.plotedY, 1, false, c.scanner.scannerDisplay.rightMouseButton));
        received(mark, "got Ann: G");
        until("ship page", () -> text(c.scanTerm).contains("Scanning Ship"));
    }

    @Test
    public void job09_lockFireAndReturnFireWithAlarm() {
        prompt("Scan Ship - o ship_scan_letter", "Enter ship scan letter:", "G");
        menu(c, "Lock Weapons - CTRL+l");
        until("locked", () -> messages().contains("Weapons locked on Vulture"));
        menu(c, "Fire Torpedoes - t");
        until("hits", () -> messages().contains("*** Scored hits on Vulture using torpedoes"));
        until("return fire", () -> messages().contains("*** Receiving"));
        // aux1 acknowledges the alarm. The alarm comes back on more than five seconds later, as
        // the timing check shows.
        javax.swing.JButton alarm = c.shipStatsDisplay.aux1;
        until("alarm on", () -> !c.messageDisplay.isAlarmOff());
        click(alarm);
        until("acknowledged", () -> c.messageDisplay.isAlarmOff());
        long t = System.currentTimeMillis();
        // Starts from the moment of acknowledgement, so the gap measured is how long the alarm
        // stays quiet.
        until("lapsed", () -> !c.messageDisplay.isAlarmOff());
        assertTrue(System.currentTimeMillis() - t > 5000);
    }

    @Test
    public void job10_inventoryOdometerAndSpecsPages() {
        menu(c, "Show Inventory - Esc i");
        until("inventory", () -> data().contains("Inventory") && data().contains("Drone"));
        menu(c, "Display Odometer Page - Esc O");
        until("odometer", () -> data().contains("Odometer Page"));
        prompt("Report Class Stats Of Ship - & ship_scan_letter", "Enter ship scan letter:", "G");
        until("specs", () -> data().contains("Klingon EV-12"));
    }

    @Test
    public void job11_radioSendsOnChannelAndShowsTransmissions() throws Exception {
        javax.swing.JComboBox<?> channel = find(c.commPanel, javax.swing.JComboBox.class, x -> true);
        javax.swing.JTextField text = find(c.commPanel, javax.swing.JTextField.class, x -> true);
        int mark = sent();
        // Text on channel 0 sends nothing, and an empty message on channel 1 sends nothing either.
        // Only "hello all" on channel 1 goes out, as m *hello all.
        onEdt(() -> { channel.setSelectedIndex(0); text.setText("nobody"); });
        click(button(c.commPanel, "Send"));
        onEdt(() -> { channel.setSelectedIndex(1); text.setText(""); });
        click(button(c.commPanel, "Send"));
        onEdt(() -> text.setText("hello all"));
        click(button(c.commPanel, "Send"));
        until("radio", () -> text(c.commPanel).contains("[Lark] (All) hello all"));
        assertTrue(Pilot.serverLog.indexOf("nobody", mark) < 0);
        // The first m after the mark must be the hello-all one, which shows the empty send
        // produced no m at all.
        assertEquals(Pilot.serverLog.indexOf("got Ann: m", mark), Pilot.serverLog.indexOf("got Ann: m *hello all", mark));
        // An empty message to G sends nothing. "hi bot" goes out as m Ghi bot, and the check after
        // the loop shows no bare m G went before it.
        for (String words : new String[] {"", "hi bot"}) {
            menu(c, "Send Message To This Ship - m ship_scan_Letter message");
            ca.brivoza.common.XmlTgtTextDialog d = (ca.brivoza.common.XmlTgtTextDialog) window("Send Message To This Ship");
            onEdt(() -> { d.tgt.setText("G"); d.text.setText(words); });
            click(d.enter);
            until("closed", () -> !d.isShowing());
        }
        received(mark, "got Ann: m Ghi bot");
        assertEquals(Pilot.serverLog.indexOf("got Ann: m G", mark), Pilot.serverLog.indexOf("got Ann: m Ghi bot", mark));
    }

    /**
     * Selecting a known object and then setting warp 8 puts the ship on course for it without
     * waiting to arrive.
     */
    static void steerToward(String code) {
        Object target = c.currentQuadrantData.getKnownObject(code);
        onEdt(() -> c.objectSelector.setSelectedItem(target));
        prompt("Set Warp Speed - @ value", "Enter warp speed:", "8");
        until("warp 8", () -> c.shipStatsDisplay.warp.getText().equals("8.0"));
    }

    /**
     * Arrival means the ship stopped by itself within 1 unit of the object's position.
     */
    static void flyTo(String code) {
        steerToward(code);
        until("arrived", () -> c.shipStatsDisplay.warp.getText().equals("0.0")
                && c.currentPosition.rangeTo(c.currentQuadrantData.getKnownObject(code).getPosition()) < 1);
    }

    /**
     * Sets the file in the window's chooser and approves it, just as the user would.
     */
    static void choose(Window w, java.io.File f) {
        javax.swing.JFileChooser fc = find(w, javax.swing.JFileChooser.class, x -> true);
        onEdt(() -> { fc.setSelectedFile(f); fc.approveSelection(); });
    }

    @Test
    public void job12_dockOrbitAndBuyInSubGame() {
        // Docking needs the ship at the starbase, and the client must first report that it is
        // ready to dock.
        flyTo("1");
        until("dockable", () -> messages().contains("You are now ready to dock at the starbase."));
        menu(c, "Dock Or Orbit - .");
        until("docked", () -> text(c.warningDisplay).contains("Docked at Starbase One"));
        int mark = sent();
        click(button(window("BrivoZa - Docked"), "Enter Starbase"));
        Window game = window("BrivoZa - Sub Game");
        assertTrue(text(game).contains("Capt. Ann of the Lark"));
        click(button(game, "Buy Gorn Visa"));
        click(button(game, "Exit Game Dialog"));
        // The purchase reaches the server as one m ! line that carries the item as XML.
        received(mark, "got Ann: m !<Item name='Gorn Visa' qty='1' new='true' />");
        menu(c, "Inventory");
        windowWith("Gorn Visa");
        menu(c, "Show Inventory - Esc i");
        until("inventory page", () -> data().contains("Gorn Visa"));
        // Docking again opens the welcome window. Speeding up then undocks the ship, so entering
        // the starbase from that window must be refused.
        menu(c, "Dock Or Orbit - .");
        Window welcome = window("BrivoZa - Docked");
        menu(c, "Speed Up By 0.2 Warp - w");
        until("undocked", () -> !c.shipStatsDisplay.docked);
        click(button(welcome, "Enter Starbase"));
        assertTrue(text(window("BrivoZa - Enter Game")).contains("You must be docked or orbiting"));
        click(button(window("BrivoZa - Enter Game"), "OK"));
        menu(c, "Stop - Ctrl+w");
        // The same dock command at object A means orbiting Rigel VII, and its landing button opens
        // the sub game.
        flyTo("A");
        menu(c, "Dock Or Orbit - .");
        until("orbiting", () -> text(c.warningDisplay).contains("Orbiting Rigel VII"));
        click(button(window("BrivoZa - Orbiting"), "Land At Starport"));
        click(button(window("BrivoZa - Sub Game"), "Exit Game Dialog"));
    }

    @Test
    public void job13_reports() {
        menu(c, "My Stats");
        window("Current Score for Lark");
        menu(c, "Players");
        windowWith("Klingon EV-12", "Vulture");
        menu(c, "My Scan Code");
        // The client reports its own scan letter as M.
        until("scan letter", () -> messages().contains("Your scan letter is M."));
    }

    @Test
    public void job15_starChartShowsQuadrantMap() {
        menu(c, "Beta Quadrant");
        // The star chart window's text must name the beta quadrant map image.
        assertTrue(text(window("BrivoZa - Beta Quadrant")).contains("beta_quadrant.gif"));
    }

    @Test
    public void job16_helpPagesAndAbout() {
        menu(c, "Weapon Systems");
        Window w = window("BrivoZa Manual");
        until("page", () -> text(w).contains("BrivoZa Weapon Systems"));
        menu(c, "About");
        window("BrivoZa - About");
    }

    @Test
    public void job17_macroButtonEditedAndSent() {
        // After the edit, one click sends ESC O.
        XmlMacroButton b = c.scanner.macroButtons[0][0];
        edit(b, "Odo", "\\eO");
        int mark = sent();
        click(b);
        received(mark, "got Ann: ESC O");
        // a pause falls between the commands and leaves the window free
        b.setContent("\\eO\\p3000;\\et");
        mark = sent();
        click(b);
        received(mark, "got Ann: ESC O");
        assertTrue(Pilot.serverLog.indexOf("got Ann: ESC t", mark) < 0);
        // An empty event-thread task must finish within a second while the 3000 ms pause is
        // running. ESC t then arrives afterwards.
        long t = System.currentTimeMillis();
        onEdt(() -> {});
        assertTrue(System.currentTimeMillis() - t < 1000);
        received(mark, "got Ann: ESC t");
        // Empty content leaves the button disabled.
        edit(b, "None", "");
        until("disabled", () -> !b.isEnabled());
    }

    @Test
    public void job17b_macroEscapesExpandInOrderAndMalformedOnesSendNothing() {
        XmlMacroButton b = c.scanner.macroButtons[0][1];
        javax.swing.JComboBox<?> channel = find(c.commPanel, javax.swing.JComboBox.class, x -> true);
        onEdt(() -> channel.setSelectedIndex(1));
        // Sets G with type 3 as the scan target; the macro's scan escape is expected to send o G.
        c.scanTerm.currentScanCode = "G";
        c.scanTerm.currentType = 3;
        int mark = sent();
        onEdt(() -> b.sendData("\\s^p\\p300;\\064\\chi\\r"));
        received(mark, "got Ann: m *hi");
        String log = Pilot.serverLog.substring(mark);
        int scan = log.indexOf("got Ann: o G"), phasers = log.indexOf("got Ann: ^P"), a = log.indexOf("got Ann: 4");
        // The server must see o G, ^P, 4 and m *hi, in that order.
        assertTrue(log, 0 <= scan && scan < phasers && phasers < a && a < log.indexOf("got Ann: m *hi"));
        mark = sent();
        // All four run in one event-thread task. The first three are malformed or chat on channel
        // 0, and none of them may send w. ESC O from the fourth shows the whole batch was handled.
        onEdt(() -> {
            b.sendData("w^");
            b.sendData("w\\09x");
            channel.setSelectedIndex(0);
            b.sendData("\\cw");
            b.sendData("\\eO");
        });
        received(mark, "got Ann: ESC O");
        assertTrue(Pilot.serverLog.indexOf("got Ann: w", mark) < 0);
    }

    /**
     * Opens the editor on the event thread and fills its first two text fields, label first and
     * content second, before Apply.
     */
    static void edit(XmlMacroButton b, String label, String content) {
        javax.swing.SwingUtilities.invokeLater(b::doEditMacro);
        Window w = showing("editor", x -> x instanceof XmlButtonMacroEditor);
        java.util.List<java.awt.Component> all = new java.util.ArrayList<>();
        collect(w, all);
        all.removeIf(x -> !(x instanceof javax.swing.JTextField));
        onEdt(() -> {
            ((javax.swing.JTextField) all.get(0)).setText(label);
            ((javax.swing.JTextField) all.get(1)).setText(content);
        });
        click(button(w, "Apply"));
        until("label", () -> b.getText().equals(label));
    }

    @Test
    public void job18_uiMacroFilesSaveAndLoad() {
        // Saves to a named file, then saves the default file with the property removed. It then
        // changes the macros and loads the named file back, which must restore all three macros
        // and record the file path.
        java.io.File f = new java.io.File("job18.csmf").getAbsoluteFile();
        f.delete();
        edit(c.scanner.macroButtons[1][0], "Warp", "\\ee");
        c.scanner.scannerDisplay.mouseMacros[0].setContent("\\es");
        c.scanner.scannerDisplay.mouseMacros[1].setContent("\\p500;\\es");
        menu(c, "Save UI Macros As...");
        choose(window("Save"), f);
        until("saved", () -> f.exists());
        // with no macro file set, Save UI Macros writes the default one
        java.io.File def = new java.io.File("default.csmf");
        def.delete();
        c.xmlProperties.remove(XmlProperties.CLIENT_SIDE_MACRO_FILE);
        menu(c, "Save UI Macros");
        until("default saved", () -> def.exists());
        edit(c.scanner.macroButtons[1][0], "Other", "x");
        // The load must replace this null.
        c.scanner.scannerDisplay.mouseMacros[0].setContent(null);
        menu(c, "Load UI Macros");
        choose(window("Open"), f);
        until("loaded", () -> "\\es".equals(c.scanner.scannerDisplay.mouseMacros[0].getContent()));
        assertEquals("\\p500;\\es", c.scanner.scannerDisplay.mouseMacros[1].getContent());
        assertEquals("Warp", c.scanner.macroButtons[1][0].getText());
        assertEquals("\\ee", c.scanner.macroButtons[1][0].getContent());
        assertEquals(f.getPath(), c.xmlProperties.getClientSideMacroFile());
    }

    @Test
    public void job19_mouseMacroEditedAndRunByClick() {
        menu(c, "Edit Mouse Macros");
        XmlMouseMacroDialog d = (XmlMouseMacroDialog) window("Mouse Macro Editor");
        // Sets mouse macro 1, which the test then fires with Shift held and the left button
        // pressed.
        onEdt(() -> d.macroField[1].setText("\\e#"));
        click(button(d, "Apply"));
        until("set", () -> "\\e#".equals(c.scanner.scannerDisplay.mouseMacros[1].getContent()));
        int mark = sent();
        onEdt(() -> c.scanner.scannerDisplay.dispatchEvent(new java.awt.event.MouseEvent(c.scanner.scannerDisplay,
                java.awt.event.MouseEvent.MOUSE_PRESSED, 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK, 5, 5, 1, false,
                c.scanner.scannerDisplay.leftMouseButton)));
        menu(c, "Report Number Of Torpedoes Aboard - Esc t");
        received(mark, "got Ann: ESC t");
        // one press runs the macro once
        assertEquals(2, Pilot.serverLog.substring(mark).split("got Ann: ESC #", -1).length);
    }

    @Test
    public void job20_serverSideMacrosHandedOverAndRun() throws Exception {
        java.io.File f = new java.io.File("job20.ssmf").getAbsoluteFile();
        // Two macro lines are handed over. The server must receive ( 8, the client clears
        // serverSideMacros once the handover ends, and the key 9 then sends #.
        java.nio.file.Files.writeString(f.toPath(), "(9#\n(8\u001bO\n");
        int mark = sent();
        menu(c, "Load Server Side Macros");
        choose(window("Open"), f);
        received(mark, "got Ann: ( 8");
        until("handshake done", () -> c.serverSideMacros == null);
        key(c, '9');
        received(mark, "got Ann: #");
    }

    @Test
    public void job21_renameShip() {
        int mark = sent();
        // An overlong name is refused locally and never sent. Heron succeeds once, and Heron a
        // second time fails with "Unable to rename ship".
        prompt("Change Ship Name", "Enter New Ship Name", "A name far too long");
        click(button(window("Error Message"), "OK"));
        prompt("Change Ship Name", "Enter New Ship Name", "Heron");
        until("renamed", () -> text(c.shipStatsDisplay).contains("Heron : Excelsior"));
        prompt("Change Ship Name", "Enter New Ship Name", "Heron");
        assertTrue(text(window("Error Message")).contains("Unable to rename ship"));
        click(button(window("Error Message"), "OK"));
        assertTrue(Pilot.serverLog.indexOf("far too long", mark) < 0);
    }

    @Test
    public void job23_hazardWarningSetAndCleared() {
        // Entering the nebula sets its warning. Flying on to F replaces it with the asteroid
        // belt's warning.
        flyTo("N");
        until("nebula", () -> text(c.warningDisplay).contains("Inside Crab Nebula"));
        flyTo("F");
        until("cleared, then asteroids", () -> text(c.warningDisplay).contains("Inside Kessel Belt"));
        // Warp 8 with F already reached takes the ship out of the belt, and the warning must
        // return to normal space.
        prompt("Set Warp Speed - @ value", "Enter warp speed:", "8");
        until("normal space", () -> text(c.warningDisplay).contains("Normal&nbsp;Space"));
        menu(c, "Stop - Ctrl+w");
    }

    @Test
    public void job25_fontsRefreshAndKeypadRange() {
        javax.swing.JTextArea term = find(c.dataTerm, javax.swing.JTextArea.class, x -> true);
        float size = term.getFont().getSize2D();
        click(button(c.shipStatsDisplay, "FONT"));
        until("bigger", () -> term.getFont().getSize2D() > size);
        int index = c.scanner.rangeSelector.getSelectedIndex();
        // The numpad minus key steps the range selector down one entry from wherever the earlier
        // test left it.
        onEdt(() -> c.scanner.scannerDisplay.keyPressed(new java.awt.event.KeyEvent(c.scanner.scannerDisplay,
                java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_SUBTRACT, '-',
                java.awt.event.KeyEvent.KEY_LOCATION_NUMPAD)));
        until("range stepped", () -> c.scanner.rangeSelector.getSelectedIndex() == index - 1);
        click(button(c.shipStatsDisplay, "font"));
        click(button(c.shipStatsDisplay, "Refresh"));
    }
}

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
    static BrivoZa c;

    @BeforeClass
    public static void logIn() throws Exception {
        server();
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
        int mark = sent();
        menu(c, "Speed Up By 0.2 Warp - w");
        received(mark, "got Ann: w");
        until("warp 0.2", () -> c.shipStatsDisplay.warp.getText().equals("0.2"));
        until("moved", () -> c.currentPosition.getY() > 0);
        menu(c, "Stop - Ctrl+w");
        until("stopped", () -> c.shipStatsDisplay.warp.getText().equals("0.0"));
        assertTrue(text(c.shipStatsDisplay).contains("Lark : Excelsior"));
    }

    @Test
    public void job04_scannerPlotsShipsAndObjects() {
        until("bot on scanner", () -> c.currentQuadrantData.getContactByScanCode("G") != null);
        until("plotted", () -> c.currentQuadrantData.getContactByScanCode("G").isWasPlotted());
        XmlContact starbase = c.currentQuadrantData.getContactByScanCode("B");
        assertEquals(2, starbase.getType());
        String mode = c.scanner.scanMode.getText();
        click(c.scanner.scanMode);
        until("display mode changed", () -> !c.scanner.scanMode.getText().equals(mode));
        onEdt(() -> c.scanner.rangeSelector.setSelectedIndex(0));
        until("range set", () -> c.scanner.scannerDisplay.getScanRange() == Double.parseDouble((String) c.scanner.ranges[0]));
        onEdt(() -> c.scanner.rangeSelector.setSelectedIndex(c.scanner.ranges.length - 1));
    }

    @Test
    public void job05_knownObjectsLoadedCheckedAndListed() {
        until("objects", () -> c.objectSelector.getModel().getSize() == 5);
        until("verified", () -> c.currentQuadrantData.getKnownObject("B").isPositionVarified());
        assertEquals(-2000, c.currentQuadrantData.getKnownObject("B").getX());
        assertEquals("Alpha Gate", c.objectSelector.getModel().getElementAt(0).toString());
    }

    @Test
    public void job06_steeringByHeadingCoordsAndKeys() {
        int mark = sent();
        onEdt(() -> c.scanner.newBearing.setText("90'10"));
        click(c.scanner.engage);
        received(mark, "got Ann: !  90'10");
        until("heading", () -> text(c.shipStatsDisplay).contains("90"));
        mark = sent();
        onEdt(() -> c.scanner.newBearing.setText("ninety"));
        click(c.scanner.engage);
        until("red", () -> c.scanner.newBearing.getForeground().getRed() > 100);
        onEdt(() -> c.scanner.newCoords.setText("100 200"));
        click(c.scanner.goHere);
        until("red", () -> c.scanner.newCoords.getForeground().getRed() > 100);
        onEdt(() -> c.scanner.newCoords.setText("100, 200, 0"));
        click(c.scanner.goHere);
        received(mark, "got Ann: I  100 200 0");
        assertTrue(Pilot.serverLog.indexOf("ninety", mark) < 0);
        onEdt(() -> c.scanner.scannerDisplay.keyPressed(new java.awt.event.KeyEvent(c.scanner.scannerDisplay,
                java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_LEFT, (char) 0)));
        received(mark, "got Ann: h");
        c.mouseWheelMoved(new java.awt.event.MouseWheelEvent(c, 0, 0, java.awt.event.InputEvent.SHIFT_DOWN_MASK,
                0, 0, 0, false, java.awt.event.MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, -1));
        received(mark, "got Ann: w");
        menu(c, "Stop - Ctrl+w");
    }

    @Test
    public void job07_commandsMenuPromptsAndCancel() {
        int mark = sent();
        menu(c, "Display Warp Capability - Esc e");
        until("warp limits", () -> messages().contains("Max Cruise Warp: 8.0"));
        menu(c, "Set Warp Speed - @ value");
        Window w = window("Warp");
        click(button(w, "Cancel"));
        menu(c, "Report Number Of Torpedoes Aboard - Esc t");
        received(mark, "got Ann: ESC t");
        assertTrue(Pilot.serverLog.indexOf("got Ann: @", mark) < 0);
    }
}

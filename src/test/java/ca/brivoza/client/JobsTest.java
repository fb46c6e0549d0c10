package ca.brivoza.client;

import static ca.brivoza.client.Pilot.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}

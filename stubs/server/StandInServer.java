/*
 * Stand-in for the BrivoZa game server and its web hosts, which cannot be had here. It is not
 * the real server: a plain world of two quadrants, one bot and the players who log in, kept in
 * memory and computed from what the clients send, in the records that BrivoZa.doLogin and
 * doReceiveLoop, XmlShipStatsDisplay, XmlScannerDisplay and XmlScanTerm read. It reads and writes
 * records with the client's own XmlStruct, so it runs with the client's classes on the path:
 *
 *   java -cp target/classes stubs/server/StandInServer.java [httpPort]
 *
 * Game: TCP 1702. Web hosts: one HTTP port (default 8080) that the client reaches as its proxy;
 * every host maps onto stubs/server/www by path, and /subgames/ onto target/subgames.
 */
import ca.brivoza.client.XmlCommMessage;
import ca.brivoza.client.XmlQuadrant;
import ca.brivoza.common.XmlCourse;
import ca.brivoza.common.XmlItem;
import ca.brivoza.common.XmlPosition;
import ca.brivoza.common.XmlShipClasses;
import ca.brivoza.common.XmlStruct;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

public class StandInServer {
    static final char ESC = 27;
    static final double SCAN_RANGE = 10000, DOCK_RANGE = 1000, PHASER_RANGE = 2000,
            TORP_MIN = 500, TORP_MAX = 4000, HAZARD_RANGE = 1000;
    static final Object W = new Object();
    static final Path WWW = Path.of("stubs/server/www"), SUBGAMES = Path.of("target/subgames");
    static final List<Quad> quads = new ArrayList<>();
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    static final List<Session> sessions = new CopyOnWriteArrayList<>();
    static final Ship bot = new Ship();

    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        loadWorld();
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", httpPort), 0);
        http.createContext("/", ex -> {
            String p = ex.getRequestURI().getPath();
            Path f = p.startsWith("/subgames/") ? SUBGAMES.resolve(p.substring(10))
                    : WWW.resolve(p.substring(1)).normalize();
            byte[] body = f.startsWith(WWW) || f.startsWith(SUBGAMES)
                    ? (Files.isRegularFile(f) ? Files.readAllBytes(f) : null) : null;
            ex.getResponseHeaders().add("Content-Type", p.endsWith(".html") ? "text/html"
                    : p.endsWith(".xml") ? "text/xml" : p.endsWith(".jar") ? "application/java-archive"
                    : p.endsWith(".gif") ? "image/gif" : "image/jpeg");
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null)
                try (OutputStream o = ex.getResponseBody()) { o.write(body); }
            ex.close();
        });
        http.start();
        Thread tick = new Thread(StandInServer::tickLoop);
        tick.setDaemon(true);
        tick.start();
        ServerSocket game = new ServerSocket(1702);
        System.out.println("stand-in: game on 1702, web hosts on " + httpPort);
        while (true) {
            Socket s = game.accept();
            new Thread(() -> new Session(s).run()).start();
        }
    }

    // ------------------------------------------------------------------ world

    static class Obj {
        String code, name, jarFile, classPath;
        int type;
        double x, y, z;
    }

    static class Quad {
        String name;
        List<Obj> objects = new ArrayList<>();
        Quad next;
    }

    /** Quadrants and their fixed objects, read from the files the docs host serves. */
    static void loadWorld() throws Exception {
        XmlStruct maps = new XmlStruct(Files.readString(WWW.resolve("docs/BrivoZaMaps.xml")));
        for (Object node : maps.getAllNodes("Quadrant")) {
            Quad q = new Quad();
            q.name = new XmlStruct((String) node).getArg("name");
            String file = XmlQuadrant.makeFilename(q.name, ".xml");
            XmlStruct objs = new XmlStruct(String.join("", Files.readAllLines(WWW.resolve("docs/" + file))));
            for (Object o : objs.getAllNodes("object")) {
                XmlStruct os = new XmlStruct((String) o);
                Obj ob = new Obj();
                ob.code = os.getArg("scanCode");
                ob.name = os.getArg("name");
                ob.type = Integer.parseInt(os.getArg("type"));
                ob.x = Double.parseDouble(os.getArg("x"));
                ob.y = Double.parseDouble(os.getArg("y"));
                ob.z = Double.parseDouble(os.getArg("z"));
                ob.jarFile = os.getTagData("jarFile");
                ob.classPath = os.getTagData("classPath");
                q.objects.add(ob);
            }
            quads.add(q);
        }
        for (int i = 0; i < quads.size(); i++)
            quads.get(i).next = quads.get((i + 1) % quads.size());
        bot.name = "Vulture";
        bot.classLetter = "f";
        bot.code = "G";
        bot.quad = quads.get(0);
        bot.x = 1500;
        bot.y = -1500;
        bot.z = 500;
        bot.isBot = true;
    }

    static class Account {
        String name, password;
        Map<String, String> ships = new LinkedHashMap<>(); // ship name -> class letter
        Map<String, Score> scores = new LinkedHashMap<>();
        Map<String, Integer> items = new LinkedHashMap<>();
        Map<Character, String> macros = new LinkedHashMap<>();
        long launched = System.currentTimeMillis();
    }

    static class Score {
        int gold, dmggvn, bonus, dmgrcvd, cfl, breaks, saved;
    }

    static class Ship {
        String name, classLetter, code, lock, scan;
        Quad quad;
        double x, y, z, bearing, mark, warp, shields = 100, damage, lifeSupport = 100, units;
        double[] interceptAt;
        int cloakLeft, volleys, torps = 4, torpCnt = 40, phasers = 4, dc = 50, drones = 10, mines = 10, torpsFired, selfDestruct;
        boolean cloaked, transwarp, isBot;
        String docked; // scan code of the starbase or planet, or null
        Session angryAt;
        Set<String> hazards = new TreeSet<>(), notices = new TreeSet<>(), onScanner = new TreeSet<>();
    }

    /** The row of XmlShipClasses.shipStats for a class letter. */
    static String[] classRow(String letter) {
        for (String[] row : XmlShipClasses.shipStats)
            if (row[0].equals(letter))
                return row;
        return null;
    }

    static String className(String letter) {
        String[] row = classRow(letter);
        return row == null ? null : row[1];
    }

    /** Each command received is printed, so a run shows what reached the server. */
    static void log(Session s, String what) {
        System.out.println("got " + s.acct.name + ": " + what);
    }

    static String vis(char k) {
        return k < ' ' ? "^" + (char) (k + '@') : "" + k;
    }

    static String enc(String s) {
        return XmlStruct.encodeToXml(s);
    }

    /** Range and course use the client's own position math. */
    static double range(Ship s, double x, double y, double z) {
        return new XmlPosition(s.x, s.y, s.z).rangeTo(new XmlPosition(x, y, z));
    }

    static XmlCourse course(Ship s, double x, double y, double z) {
        return new XmlPosition(s.x, s.y, s.z).getCourse(new XmlPosition(x, y, z));
    }

    /** The ships in quadrant q, or in all quadrants when q is null. */
    static List<Ship> shipsIn(Quad q) {
        List<Ship> list = new ArrayList<>();
        for (Session s : sessions)
            if (s.ship != null && (q == null || s.ship.quad == q))
                list.add(s.ship);
        if (q == null || bot.quad == q)
            list.add(bot);
        return list;
    }

    static Obj object(Quad q, String code) {
        for (Obj o : q.objects)
            if (o.code.equals(code))
                return o;
        return null;
    }

    static Ship shipByCode(Quad q, String code) {
        for (Ship s : shipsIn(q))
            if (s.code.equals(code))
                return s;
        return null;
    }

    static void tickLoop() {
        while (true) {
            try {
                Thread.sleep(1000);
                synchronized (W) {
                    for (Session s : sessions)
                        if (s.ship != null)
                            s.tick();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ a connection

    static class Session {
        final Socket sock;
        PrintWriter out;
        Reader in;
        final Deque<Character> pending = new ArrayDeque<>();
        Account acct;
        Ship ship;
        String lastSender;
        boolean closed;
        int pauses; // score pauses sent and not yet answered with a return

        Session(Socket sock) {
            this.sock = sock;
        }

        void send(String record) {
            synchronized (this) {
                out.print(record + "\n");
                out.flush();
            }
        }

        void msg(String text) {
            send("<comm><gamemsg>" + enc(text) + "</gamemsg></comm>");
        }

        char next() throws Exception {
            if (!pending.isEmpty())
                return pending.pop();
            int c = in.read();
            while (c == 0xFF) // a modifier key alone, no character
                c = in.read();
            if (c < 0)
                throw new java.io.EOFException();
            return (char) c;
        }

        String line() throws Exception {
            StringBuilder sb = new StringBuilder();
            for (char c = next(); c != '\r'; c = next())
                if (c != '\n')
                    sb.append(c);
            return sb.toString();
        }

        void pause(String id) {
            send("<dataRequest id='" + id + "'/>");
            pauses++;
        }

        String ask(String id) throws Exception {
            send("<dataRequest id='" + id + "'/>");
            return line().trim();
        }

        void run() {
            try {
                out = new PrintWriter(sock.getOutputStream(), false, StandardCharsets.ISO_8859_1);
                in = new InputStreamReader(sock.getInputStream(), StandardCharsets.ISO_8859_1);
                login();
                while (!closed)
                    command(next());
                for (; pauses > 0; pauses--)
                    line();
            } catch (Exception e) {
                // connection gone
            } finally {
                synchronized (W) {
                    sessions.remove(this);
                }
                try { sock.close(); } catch (Exception e) { }
            }
        }

        void login() throws Exception {
            send("<login id='welcome'><welcomeMsg/><msgtext>Welcome to the BrivoZa stand-in server. "
                    + "There are " + quads.size() + " quadrants open.</msgtext></login>");
            send(wholist());
            String name = ask("player");
            synchronized (W) {
                acct = accounts.get(name);
            }
            if (acct == null) {
                String pwd, validate;
                do {
                    pwd = ask("password");
                    validate = ask("validate password");
                    if (!pwd.equals(validate))
                        send("<error>Passwords do not match.</error>");
                } while (!pwd.equals(validate));
                acct = new Account();
                acct.name = name;
                acct.password = pwd;
                synchronized (W) {
                    accounts.put(name, acct);
                }
            } else {
                while (!ask("password").equals(acct.password))
                    send("<error>Wrong password for " + enc(name) + ".</error>");
                send("<loginMsg>Welcome back, " + enc(name) + ". You have " + acct.ships.size()
                        + " ship(s) on record.</loginMsg>");
                ask("loginMsgPause");
            }
            String shipName = ask("shipName");
            String letter = acct.ships.get(shipName);
            if (letter == null) {
                StringBuilder sb = new StringBuilder("<dataRequest id=\"shipClass\">");
                for (String[] row : XmlShipClasses.shipStats)
                    sb.append("<option id=\"").append(row[0]).append("\" name=\"").append(row[1]).append("\" />");
                send(sb + "</dataRequest>");
                letter = line().trim();
                if (className(letter) == null)
                    letter = "a";
            }
            synchronized (W) {
                acct.ships.put(shipName, letter);
                acct.scores.computeIfAbsent(shipName, k -> new Score());
                Ship s = new Ship();
                s.name = shipName;
                s.classLetter = letter;
                s.quad = quads.get(0);
                String used = "";
                for (Session o : sessions)
                    if (o.ship != null)
                        used += o.ship.code;
                for (char c : "MUVYF".toCharArray())
                    if (used.indexOf(c) < 0) {
                        s.code = "" + c;
                        break;
                    }
                ship = s;
                sessions.add(this);
                hud("<classLetter>" + letter + "</classLetter>" + shipData(true));
            }
        }

        String wholist() {
            StringBuilder ships = new StringBuilder();
            List<Ship> all = shipsIn(null);
            for (Ship o : all)
                ships.append(whoShip(o, "gold"));
            return "<wholist><playercount>" + all.size() + "</playercount><humancount>" + (all.size() - 1)
                    + "</humancount>" + ships + "</wholist>";
        }

        String whoShip(Ship s, String goldTag) {
            int gold = scoreOf(s).gold;
            boolean roster = goldTag.equals("goldk");
            return "<ship><name>" + enc(s.name) + "</name><slot>" + s.code + "</slot><" + goldTag + ">" + gold
                    + "</" + goldTag + "><class>" + (roster ? s.classLetter : enc(className(s.classLetter)))
                    + "</class><" + (roster ? "quad" : "quadrant") + ">" + enc(s.quad.name) + "</"
                    + (roster ? "quad" : "quadrant") + "></ship>";
        }

        String shipData(boolean full) {
            Ship s = ship;
            StringBuilder sb = new StringBuilder("<shipdata>");
            if (full)
                sb.append("<class>").append(enc(className(s.classLetter))).append("</class><classLetter>")
                        .append(s.classLetter).append("</classLetter><quad>").append(enc(s.quad.name)).append("</quad>")
                        .append("<xwarp>").append(s.transwarp).append("</xwarp>");
            if (s.docked == null)
                sb.append("<warp>").append(Math.round(s.warp * 10) / 10.0).append("</warp>");
            double power = 100 - s.warp * 5;
            sb.append("<we>").append((int) (1000 - s.warp * 40)).append("</we><ie>").append((int) power)
                    .append("</ie><pu>").append((int) (s.warp * 8 + (s.cloaked ? 20 : 0))).append("</pu>")
                    .append("<sh>").append((int) s.shields).append("</sh><ph>").append(s.phasers).append("</ph>")
                    .append("<dmg>").append((int) s.damage).append("</dmg><tp>").append(s.torps).append("</tp>")
                    .append("<torpCnt>").append(s.torpCnt).append("</torpCnt><dc>").append(s.dc).append("</dc>")
                    .append("<ls>").append((int) s.lifeSupport).append("</ls><anti>").append((int) (100 - s.units / 10000))
                    .append("</anti><crystals>").append(30).append("</crystals><dr>").append(s.drones).append("</dr>")
                    .append("<mn>").append(s.mines).append("</mn><cl>").append(s.cloaked ? "" + s.cloakLeft : "Off").append("</cl>")
                    .append("<hdg>").append((int) s.bearing).append("</hdg><pch>").append((int) s.mark).append("</pch>")
                    .append("<x>").append((int) s.x).append("</x><y>").append((int) s.y).append("</y><z>")
                    .append((int) s.z).append("</z>");
            return sb.append("</shipdata>").toString();
        }

        /** Contacts in scanner range; those that left it get a clear. */
        String contacts() {
            StringBuilder sb = new StringBuilder();
            Set<String> now = new TreeSet<>();
            int id = 100;
            for (Obj o : ship.quad.objects) {
                id++;
                if (range(ship, o.x, o.y, o.z) <= SCAN_RANGE) {
                    now.add("" + id);
                    sb.append(tactical("" + id, o.code, o.type, o.name, o.x, o.y, o.z, ""));
                }
            }
            for (Ship s : shipsIn(ship.quad)) {
                String sid = s.isBot ? "900" : "" + (500 + s.code.charAt(0));
                if (s == ship || range(ship, s.x, s.y, s.z) > SCAN_RANGE || (s.cloaked))
                    continue;
                now.add(sid);
                sb.append(tactical(sid, s.code, 3, s.name, s.x, s.y, s.z, "<classLetter>" + s.classLetter
                        + "</classLetter><isbot>" + s.isBot + "</isbot>"
                        + (s.code.equals(ship.lock) ? "<locked>true</locked>" : "")
                        + (s.code.equals(ship.scan) ? "<scanning>true</scanning>" : "")
                        + (s.docked != null ? "<docked>true</docked>" : "")));
            }
            for (String gone : ship.onScanner)
                if (!now.contains(gone))
                    sb.append("<tactical id=\"").append(gone).append("\"><clear /></tactical>");
            ship.onScanner = now;
            return sb.toString();
        }

        String tactical(String id, String code, int type, String name, double x, double y, double z, String more) {
            return "<tactical id=\"" + id + "\"><scanltr>" + code + "</scanltr><type>" + type + "</type><name>"
                    + enc(name) + "</name><bearing>" + enc(course(ship, x, y, z).toString()) + "</bearing><distance>"
                    + (int) range(ship, x, y, z) + "</distance>" + more + "</tactical>";
        }

        /** One second of flight, hazards, notices and the bot's return fire. */
        void tick() {
            Ship s = ship;
            StringBuilder extra = new StringBuilder();
            if (s.selfDestruct > 0 && --s.selfDestruct == 0) {
                die("boom");
                return;
            }
            if (s.docked == null && s.warp > 0) {
                if (s.interceptAt != null) {
                    double[] t = s.interceptAt;
                    double r = range(s, t[0], t[1], t[2]);
                    if (r < s.warp * 100) {
                        s.x = t[0]; s.y = t[1]; s.z = t[2];
                        s.interceptAt = null;
                        s.warp = 0;
                        extra.append("<intercept></intercept>");
                    } else {
                        XmlCourse c = course(s, t[0], t[1], t[2]);
                        s.bearing = (int) c.getBearing();
                        s.mark = (int) c.getMark();
                    }
                }
                double d = s.warp * 100 * (s.transwarp ? 3 : 1), b = Math.toRadians(s.bearing), m = Math.toRadians(s.mark);
                s.x += Math.sin(b) * Math.cos(m) * d;
                s.y += Math.cos(b) * Math.cos(m) * d;
                s.z += Math.sin(m) * d;
                s.units += d;
            }
            if (s.cloaked && --s.cloakLeft <= 0) { // the cloak's power runs out
                s.cloaked = false;
                extra.append("<cloaked>false</cloaked>");
            }
            boolean full = false;
            for (Obj o : s.quad.objects) {
                double r = range(s, o.x, o.y, o.z);
                if (o.type == 8 && r < 300) {
                    Quad to = s.quad.next;
                    s.quad = to;
                    for (Obj w : to.objects)
                        if (w.type == 8) {
                            s.x = w.x + 600; s.y = w.y; s.z = w.z;
                        }
                    s.lock = s.scan = null;
                    s.hazards.clear();
                    msg("You pass through the worm hole into " + to.name + ".");
                    full = true;
                    break;
                }
                String tag = o.type == 12 ? "nebula" : o.type == 9 ? "asteroid" : o.type == 19 ? "pulsar"
                        : o.type == 18 ? "quasar" : null;
                if (tag != null) {
                    boolean inside = r < HAZARD_RANGE;
                    if (inside && s.hazards.add(tag))
                        extra.append("<").append(tag).append("><inside>true</inside><msg>Inside ").append(enc(o.name))
                                .append(": ").append(tag).append(" hazard</msg></").append(tag).append(">");
                    else if (!inside && s.hazards.remove(tag))
                        extra.append("<").append(tag).append("><inside>false</inside><msg></msg></").append(tag).append(">");
                }
                if ((o.type == 1 || o.type == 2) && s.docked == null) {
                    String note = o.type == 2 ? "Dockable" : "Orbitable";
                    if (r < DOCK_RANGE && s.notices.add(o.code))
                        extra.append("<dockorbit>").append(note).append("</dockorbit>");
                    else if (r > DOCK_RANGE * 1.5)
                        s.notices.remove(o.code);
                }
            }
            if (bot.angryAt == this && bot.volleys > 0 && bot.quad == s.quad && range(s, bot.x, bot.y, bot.z) < TORP_MAX) {
                bot.volleys--;
                int dmg = 20 + (int) (Math.random() * 20);
                hit(s, dmg);
                send(stat("dmgrcvd", bot.name, "phasers", dmg, s.shields <= 0, 0));
                acct.scores.get(s.name).dmgrcvd += dmg;
            }
            if (s.damage >= 100 || s.lifeSupport <= 0) {
                die(s.lifeSupport <= 0 ? "whimper" : "boom");
                return;
            }
            hud(shipData(full).replace("</shipdata>", extra + "</shipdata>"));
        }

        /** A hud update: what comes before the contacts, then the contacts in range. */
        void hud(String lead) {
            send("<hudupdate>" + lead + "<tacupdate>" + contacts() + "</tacupdate></hudupdate>");
        }

        static String stat(String type, String name, String weapon, int dmg, boolean ints, int bonus) {
            return "<stat type='" + type + "'><name>" + enc(name) + "</name><weapon>" + weapon + "</weapon><damage>"
                    + dmg + "</damage><ints>" + (ints ? 1 : 0) + "</ints><bonus>" + bonus + "</bonus></stat>";
        }

        void hit(Ship s, int dmg) {
            s.shields = Math.max(0, s.shields - dmg / 2.0);
            s.damage += s.shields > 0 ? dmg / 10.0 : dmg / 2.0;
        }

        void die(String how) {
            send("<death type='" + how + "' />");
            acct.ships.remove(ship.name);
            ship = null;
            send("<disconnect reason='death' />");
            closed = true;
        }

        void update(String tags) {
            send("<shipdata>" + tags + "</shipdata>");
        }

        // ---------------------------------------------------------------- commands

        void command(char k) throws Exception {
            synchronized (W) {
                if (ship == null)
                    return;
            }
            if (k == '\r' || k == '\n')
                return;
            String macro = acct.macros.get(k);
            if (macro != null) {
                for (int i = macro.length() - 1; i >= 0; i--)
                    pending.push(macro.charAt(i));
                return;
            }
            if (k == ESC) {
                escCommand(next());
                return;
            }
            if (k == '(') {
                String m = ask("macroAdd");
                log(this, "( " + m);
                if (m.length() > 0) {
                    acct.macros.put(m.charAt(0), m.substring(1));
                    msg("Macro added.");
                }
                return;
            }
            String arg = "oO\t&fR)Q".indexOf(k) >= 0 ? "" + next() : "@!Im".indexOf(k) >= 0 ? line() : null;
            if (k == 'Q' && arg.equals("\r")) { // the menu's Q comes with a return: ask for the key
                msg("Really quit? Press y to confirm.");
                arg = "" + next();
            }
            log(this, vis(k) + (arg == null ? "" : " " + arg));
            synchronized (W) {
                key(k, arg);
            }
        }

        void key(char k, String arg) throws Exception {
            Ship s = ship;
            switch (k) {
                case 'w': warp(s.warp + 0.2); break;
                case 'W': warp(s.warp - 0.2); break;
                case 23: warp(0); break;
                case ']': warp(8); break;
                case '}': warp(4); break;
                case '@':
                    try { warp(Double.parseDouble(arg.trim())); } catch (NumberFormatException e) { msg("Bad warp value."); }
                    break;
                case 'x':
                    s.transwarp = !s.transwarp;
                    update("<xwarp>" + s.transwarp + "</xwarp>");
                    break;
                case 'h': turn(1, 0); break;
                case 'H': turn(5, 0); break;
                case 'l': turn(-1, 0); break;
                case 'L': turn(-5, 0); break;
                case 'j': turn(0, -1); break;
                case 'J': turn(0, -5); break;
                case 'k': turn(0, 1); break;
                case 'K': turn(0, 5); break;
                case '!':
                    try {
                        String[] c = arg.trim().split("'");
                        steer(Double.parseDouble(c[0]), Double.parseDouble(c[1]));
                    } catch (Exception e) {
                        msg("Bad heading " + arg + ".");
                    }
                    break;
                case 'I':
                    try {
                        String[] c = arg.trim().split("[ ,]+");
                        s.interceptAt = new double[] {Double.parseDouble(c[0]), Double.parseDouble(c[1]),
                                Double.parseDouble(c[2])};
                        update("<intercept>" + (int) s.interceptAt[0] + " " + (int) s.interceptAt[1] + " "
                                + (int) s.interceptAt[2] + "</intercept>");
                    } catch (Exception e) {
                        msg("Bad co-ordinates " + arg + ".");
                    }
                    break;
                case 'i': intercept(s.scan); break;
                case '\t': intercept(arg); break;
                case 'o': scan(arg, true); break;
                case 'O': scan(arg, false); break;
                case '&': specs(arg); break;
                case 12: lock(s.scan); break;
                case 'u':
                    s.lock = null;
                    update("<lock></lock>");
                    break;
                case 'p': fire("phasers"); break;
                case 't': fire("torpedoes"); break;
                case 'P': s.phasers = 4; msg("Phasers loaded."); update("<ph>4</ph>"); break;
                case 16: s.phasers = 0; msg("Phasers unloaded."); update("<ph>0</ph>"); break;
                case 'T': s.torps = 4; msg("Torpedoes loaded."); update("<tp>4</tp>"); break;
                case 20: s.torpCnt += s.torps; s.torps = 0; msg("Torpedoes unloaded."); update("<tp>0</tp>"); break;
                case 'd': if (s.drones > 0) s.drones--; msg("Drone launched."); update("<dr>" + s.drones + "</dr>"); break;
                case 'D':
                    s.selfDestruct = s.selfDestruct > 0 ? 0 : 3;
                    msg(s.selfDestruct > 0 ? "Self-destruct in 3 seconds." : "Self-destruct cancelled.");
                    break;
                case 'z': case 'Z':
                    s.cloaked = k == 'z';
                    s.cloakLeft = 30;
                    update("<cloaked>" + s.cloaked + "</cloaked><cl>" + (s.cloaked ? "" + s.cloakLeft : "Off") + "</cl>");
                    break;
                case 'c': s.dc = Math.min(100, s.dc + 10); update("<dc>" + s.dc + "</dc>"); break;
                case 'C': s.dc = Math.max(0, s.dc - 10); update("<dc>" + s.dc + "</dc>"); break;
                case 3: s.dc = 0; update("<dc>0</dc>"); break;
                case 's': s.shields = Math.min(100, s.shields + 1); update("<raisingShields>true</raisingShields><sh>" + (int) s.shields + "</sh>"); break;
                case 'S': s.shields = Math.max(0, s.shields - 10); update("<sh>" + (int) s.shields + "</sh>"); break;
                case 19: update("<raisingShields>false</raisingShields>"); break;
                case '.': dock(); break;
                case '#': {
                    StringBuilder sb = new StringBuilder("<roster>");
                    for (Ship o : shipsIn(null))
                        sb.append(whoShip(o, "goldk"));
                    send(sb + "</roster>");
                    break;
                }
                case 'm': message(arg); break;
                case ')': acct.macros.remove(arg.charAt(0)); msg("Macro for " + arg + " removed."); break;
                case 'Q':
                    if (arg.equals("y"))
                        quit();
                    break;
                case 'f': msg("Nothing in inventory slot " + arg + " to deploy."); break;
                case 24: send("<clearscanner />"); break;
                default:
                    boolean isShip = shipByCode(s.quad, "" + k) != null;
                    if (isShip || object(s.quad, "" + k) != null)
                        scan("" + k, isShip);
                    else
                        msg("Command " + vis(k) + " received: no effect here.");
            }
        }

        void escCommand(char k) throws Exception {
            String arg = (k == 12 || "lLDcV".indexOf(k) >= 0 || k == 20 || k == 16) ? "" + next()
                    : (k == 'T' || k == 4) ? line() : null;
            log(this, "ESC " + vis(k) + (arg == null ? "" : " " + arg));
            synchronized (W) {
                Ship s = ship;
                Account a = acct;
                switch (k) {
                    case 'r': case 'W':
                        msg("Max Phaser Range: " + (int) PHASER_RANGE + " Torp Range: " + (int) TORP_MIN + " - "
                                + (int) TORP_MAX + " units.");
                        break;
                    case 'w': case 'e':
                        msg("Max Turn Warp: 4.0 Max Cruise Warp: 8.0 Max Emergency Warp: 10.0 units.");
                        break;
                    case 'Q':
                        hud(shipData(true));
                        break;
                    case 'H': send("<heartbeat time='" + System.currentTimeMillis() + "' />"); break;
                    case 'V': {
                        Obj o = object(s.quad, arg);
                        send(o == null ? "<vop scanCode='" + enc(arg) + "' />"
                                : "<vop scanCode='" + o.code + "' x='" + (int) o.x + "' y='" + (int) o.y + "' z='"
                                        + (int) o.z + "'" + (o.classPath != null ? " classPath='" + o.classPath
                                        + "' jarFile='" + o.jarFile + "'" : "") + " />");
                        break;
                    }
                    case 's': {
                        Score sc = scoreOf(s);
                        send("<score><name>" + enc(s.name) + "</name><gold>" + sc.gold + "</gold><dmggvn>" + sc.dmggvn
                                + "</dmggvn><bonus>" + sc.bonus + "</bonus><dmgrcvd>" + sc.dmgrcvd + "</dmgrcvd><cfl>"
                                + sc.cfl + "</cfl><breaks>" + sc.breaks + "</breaks><quad>" + enc(s.quad.name)
                                + "</quad><class>" + enc(className(s.classLetter)) + "</class></score>");
                        break;
                    }
                    case '#': msg("Your scan letter is " + s.code + "."); break;
                    case 'N': {
                        StringBuilder sb = new StringBuilder("<items>");
                        a.items.forEach((n, q) -> sb.append("<item name='").append(enc(n)).append("' quantity='")
                                .append(q).append("'/>"));
                        send(sb + "</items>");
                        break;
                    }
                    case 'i': {
                        StringBuilder sb = new StringBuilder("<inv>");
                        sb.append("<device><name>Drone</name><fire>d</fire></device>");
                        sb.append("<device><name>Mine</name><fire>m</fire></device>");
                        a.items.forEach((n, q) -> sb.append("<item name='").append(enc(n)).append("'/>"));
                        send(sb + "</inv>");
                        break;
                    }
                    case 'O': {
                        String launched = new java.util.Date(a.launched).toString();
                        send("<odometer><name>" + enc(s.name) + "</name><rank>Capt.</rank><class>"
                                + enc(className(s.classLetter)) + "</class><launched>" + launched
                                + "</launched><timeplayed>" + (System.currentTimeMillis() - a.launched) / 60000
                                + " min</timeplayed><torps>" + s.torpsFired + "</torps><mines>" + (10 - s.mines)
                                + "</mines><drones>" + (10 - s.drones) + "</drones><units>" + (long) s.units
                                + "</units></odometer>");
                        break;
                    }
                    case 'S':
                        if (s.docked == null || object(s.quad, s.docked).type != 2) {
                            msg("You must be docked at a starbase to save.");
                            break;
                        }
                        scoreOf(s).saved++;
                        msg("Ship " + s.name + " saved.");
                        send(scores("fleet", a.ships.keySet(), a));
                        pause("fleetScorePause");
                        send("<disconnect reason='saved' />");
                        closed = true;
                        break;
                    case 'J': send("<subgame action='enter' />"); break;
                    case 'K': send("<subgame action='exit' />"); break;
                    case 12: lock(arg); break;
                    case 'l': intercept(arg); break;
                    case 'L': {
                        Ship o = shipByCode(s.quad, arg);
                        msg(o == null ? "No record of ship " + arg + "." : o.name + " last seen at " + (int) o.x + " "
                                + (int) o.y + " " + (int) o.z + ".");
                        break;
                    }
                    case 'D': {
                        Obj o = object(s.quad, arg);
                        msg(o == null ? "Unknown object " + arg + "." : arg + " is " + o.name + ".");
                        break;
                    }
                    case 'c': {
                        Ship o = shipByCode(s.quad, arg);
                        msg(o == null ? "No ship " + arg + "." : o.name + " has " + scoreOf(o).gold + " gold.");
                        break;
                    }
                    case 13: intercept(lastSender); break;
                    case 5: die("whimper"); break;
                    case 'M': msg(lastSender == null ? "No messages received." : "Last message from " + lastSender + "."); break;
                    case 'z': msg("Cloak is " + (s.cloaked ? "on." : "off.")); break;
                    case 't': msg(s.torpCnt + " torpedoes aboard."); break;
                    case 'd': msg(s.drones + " drones aboard."); break;
                    case 'm': msg(s.mines + " mines aboard."); break;
                    case 'v': msg("Visibility " + (s.hazards.isEmpty() ? "normal." : "reduced.")); break;
                    case 19: msg("Maximum scan range " + (int) SCAN_RANGE + "."); break;
                    default:
                        msg("Command ESC " + vis(k) + " received: no effect here.");
                }
            }
        }

        Score scoreOf(Ship s) {
            for (Session o : sessions)
                if (o.ship == s)
                    return o.acct.scores.get(s.name);
            return new Score();
        }

        String scores(String id, Set<String> names, Account only) {
            StringBuilder sb = new StringBuilder("<scores id='" + id + "'>");
            for (Account a : accounts.values())
                if (only == null || a == only)
                    for (Map.Entry<String, Score> e : a.scores.entrySet()) {
                        if (names != null && !names.contains(e.getKey()))
                            continue;
                        Score sc = e.getValue();
                        String letter = a.ships.getOrDefault(e.getKey(), ship.classLetter);
                        sb.append("<score><ship>").append(enc(e.getKey())).append("</ship><class>")
                                .append(enc(className(letter))).append("</class><gold>").append(sc.gold)
                                .append("</gold><dmggvn>").append(sc.dmggvn).append("</dmggvn><bonus>").append(sc.bonus)
                                .append("</bonus><dmgrcvd>").append(sc.dmgrcvd).append("</dmgrcvd><cfl>").append(sc.cfl)
                                .append("</cfl><brk>").append(sc.breaks).append("</brk><saved>").append(sc.saved)
                                .append("</saved><base>").append(a.ships.containsKey(e.getKey()) ? "yes" : "no")
                                .append("</base></score>");
                    }
            return sb + "</scores>";
        }

        void quit() {
            Set<String> sameClass = new TreeSet<>();
            for (Account a : accounts.values())
                a.ships.forEach((n, l) -> { if (l.equals(ship.classLetter)) sameClass.add(n); });
            send(scores("global", null, null));
            pause("mainScorePause");
            send(scores("class", sameClass, null));
            pause("classScorePause");
            send("<disconnect reason='quit' />");
            closed = true;
        }

        void warp(double w) {
            ship.warp = Math.max(0, Math.min(10, Math.round(w * 10) / 10.0));
            ship.docked = null;
            update("<warp>" + ship.warp + "</warp>");
        }

        void turn(double db, double dm) {
            steer(ship.bearing + db, ship.mark + dm);
        }

        void steer(double bearing, double mark) {
            ship.bearing = (bearing % 360 + 360) % 360;
            ship.mark = Math.max(-90, Math.min(90, mark));
            ship.interceptAt = null;
            update("<hdg>" + (int) ship.bearing + "</hdg><pch>" + (int) ship.mark + "</pch>");
        }

        void intercept(String code) {
            Ship o = code == null ? null : shipByCode(ship.quad, code);
            Obj ob = code == null ? null : object(ship.quad, code);
            if (o == null && ob == null) {
                update("<intercept></intercept>");
                return;
            }
            ship.interceptAt = o != null ? new double[] {o.x, o.y, o.z} : new double[] {ob.x, ob.y, ob.z};
            update("<intercept>" + enc(o != null ? o.name : ob.name) + "</intercept>");
        }

        void scan(String code, boolean shipsOnly) {
            Ship s = ship;
            if (".".equals(code)) {
                double best = Double.MAX_VALUE;
                for (Ship o : shipsIn(s.quad))
                    if (o != s && shipsOnly && range(s, o.x, o.y, o.z) < best) {
                        best = range(s, o.x, o.y, o.z);
                        code = o.code;
                    }
                for (Obj o : s.quad.objects)
                    if (!shipsOnly && range(s, o.x, o.y, o.z) < best) {
                        best = range(s, o.x, o.y, o.z);
                        code = o.code;
                    }
            }
            Ship o = shipByCode(s.quad, code);
            Obj ob = object(s.quad, code);
            if (shipsOnly ? o == null : ob == null && o == null) {
                msg("Nothing with scan code " + code + " in range.");
                return;
            }
            if (!code.equals(s.scan))
                send("<clearscanner />");
            s.scan = code;
            StringBuilder sb = new StringBuilder("<scandata>");
            if (o != null && (shipsOnly || ob == null)) {
                Score sc = scoreOf(o);
                sb.append("<type>3</type><x>").append((int) o.x).append("</x><y>").append((int) o.y).append("</y><z>")
                        .append((int) o.z).append("</z><name>").append(enc(o.name)).append("</name><dist>")
                        .append((int) range(s, o.x, o.y, o.z)).append("</dist><scancode>").append(o.code)
                        .append("</scancode><class>").append(enc(className(o.classLetter))).append("</class><classletter>")
                        .append(o.classLetter).append("</classletter><we>900</we><ie>90</ie><pu>10</pu><warp>")
                        .append(o.warp).append("</warp><sh>").append((int) o.shields).append("</sh><ph>").append(o.phasers)
                        .append("</ph><dmg>").append((int) o.damage).append("</dmg><tp>").append(o.torps)
                        .append("</tp><dc>").append(o.dc).append("</dc><ls>").append((int) o.lifeSupport)
                        .append("</ls><anti>90</anti><dr>").append(o.drones).append("</dr><mn>").append(o.mines)
                        .append("</mn><cl>").append(o.cloaked ? "On" : "Off").append("</cl><gold>")
                        .append(sc.gold).append("</gold><hdg>").append((int) o.bearing)
                        .append("</hdg><pch>").append((int) o.mark).append("</pch>");
            } else {
                sb.append("<type>").append(ob.type).append("</type><x>").append((int) ob.x).append("</x><y>")
                        .append((int) ob.y).append("</y><z>").append((int) ob.z).append("</z><name>")
                        .append(enc(ob.name)).append("</name><dist>").append((int) range(s, ob.x, ob.y, ob.z))
                        .append("</dist><scancode>").append(ob.code).append("</scancode>");
                if (ob.type == 1 || ob.type == 2) {
                    StringBuilder at = new StringBuilder();
                    for (Ship v : shipsIn(s.quad))
                        if (ob.code.equals(v.docked))
                            at.append(at.length() > 0 ? "," : "").append(enc(v.name));
                    String tag = ob.type == 2 ? "docked" : "inorbit";
                    sb.append("<dmg>0</dmg><gold>").append(ob.type == 2 ? 5000 : 800).append("</gold><codes>")
                            .append(ob.code).append("</codes><").append(tag).append(" name='").append(enc(ob.name))
                            .append("'>").append(at).append("</").append(tag).append(">");
                }
            }
            send(sb + "</scandata>");
        }

        void specs(String code) {
            Ship o = shipByCode(ship.quad, code);
            if (o == null) {
                msg("No ship " + code + " to report on.");
                return;
            }
            String[] row = classRow(o.classLetter);
            send("<specs><fullclass>" + enc(row[1]) + "</fullclass><classletter>" + row[0] + "</classletter><name>"
                    + enc(row[2]) + "</name><turnwarp>4.0</turnwarp><maxwarp>8.0</maxwarp><emergwarp>10.0"
                    + "</emergwarp><phbanks>4</phbanks><phtype>STANDARD</phtype><phrange>" + (int) PHASER_RANGE
                    + "</phrange><torptubes>4</torptubes><torptype>PLASMA</torptype><torprange>" + (int) TORP_MAX
                    + "</torprange><torpqty>40</torpqty><minepqty>" + (XmlShipClasses.hasMines(row[0]) ? 10 : 0)
                    + "</minepqty><droneqty>" + (XmlShipClasses.hasDrones(row[0]) ? 10 : 0) + "</droneqty><scanrange>"
                    + row[3] + "</scanrange><cloak>" + XmlShipClasses.hasCloak(row[0]) + "</cloak><home>" + enc(quads.get(0).name)
                    + "</home></specs>");
        }

        void lock(String code) {
            Ship o = code == null ? null : shipByCode(ship.quad, code);
            if (o == null || o == ship) {
                msg("Weapons: you must be scanning something to lock weapons.");
                return;
            }
            ship.lock = code;
            update("<lock>" + enc(o.name) + "</lock>");
        }

        void fire(String weapon) {
            Ship s = ship;
            Ship o = s.lock == null ? null : shipByCode(s.quad, s.lock);
            if (o == null) {
                msg("Weapons must be locked on a target to fire " + weapon + ".");
                return;
            }
            double r = range(s, o.x, o.y, o.z);
            boolean phasers = weapon.equals("phasers");
            if (phasers ? r > PHASER_RANGE : r < TORP_MIN || r > TORP_MAX) {
                msg(o.name + " is out of " + weapon + " range (" + (int) r + ").");
                return;
            }
            if (phasers ? s.phasers == 0 : s.torps == 0) {
                msg("No " + weapon + " loaded.");
                return;
            }
            if (!phasers) {
                s.torps--;
                s.torpsFired++;
            }
            int dmg = (int) ((phasers ? 60 : 120) * (1 - r / (phasers ? PHASER_RANGE : TORP_MAX * 1.5))) + 5;
            int bonus = o.isBot ? dmg / 10 : 0;
            hit(o, dmg);
            Score sc = scoreOf(s);
            sc.dmggvn += dmg;
            sc.bonus += bonus;
            sc.gold += bonus;
            send(stat("dmggvn", o.name, weapon, dmg, o.shields <= 0, bonus));
            update("<tp>" + s.torps + "</tp><ph>" + s.phasers + "</ph>");
            if (o.isBot) {
                bot.angryAt = this;
                bot.volleys = 3;
                if (bot.damage >= 100) {
                    msg(bot.name + " destroyed. " + bot.name + " will be back.");
                    bot.damage = 0;
                    bot.shields = 100;
                    bot.angryAt = null;
                    sc.gold += 100;
                }
            } else {
                for (Session t : sessions)
                    if (t.ship == o)
                        t.send(stat("dmgrcvd", s.name, weapon, dmg, false, 0));
            }
        }

        void dock() {
            Ship s = ship;
            Obj best = null;
            for (Obj o : s.quad.objects)
                if ((o.type == 1 || o.type == 2) && range(s, o.x, o.y, o.z) < DOCK_RANGE)
                    best = o;
            if (best == null) {
                msg("Nothing close enough to dock at or orbit.");
                return;
            }
            s.warp = 0;
            s.interceptAt = null;
            update("<warp>0.0</warp><dockorbit>" + (best.type == 2 ? "Docked" : "In Orbit") + "</dockorbit>");
            s.docked = best.code;
            String tag = best.type == 2 ? "docked" : "inorbit";
            send("<" + tag + "><scanletter>" + best.code + "</scanletter></" + tag + ">");
        }

        void message(String arg) {
            if (arg.length() == 0)
                return;
            char to = arg.charAt(0);
            String text = arg.substring(1);
            if (to == '!') {
                data(text);
                return;
            }
            String channel = to == '*' ? "All" : to == '}' ? "Race" : to == '.' ? "Nearest" : to == '>' ? "Closest" : "" + to;
            for (Session t : sessions) {
                if (t.ship == null || to != '*' && to != '}' && to != '.' && to != '>' && t != this
                        && !t.ship.code.equals("" + to))
                    continue;
                t.transmission(ship.name, "(" + channel + ") " + text);
            }
            if (("" + to).equals(bot.code))
                transmission(bot.name, "(" + ship.name + ") You said: " + text);
        }

        /** A radio message: the preamble naming the sender, then the body. */
        void transmission(String from, String body) {
            lastSender = from;
            msg(XmlCommMessage.MESSABE_PREAMBLE + from + " ...");
            msg(body);
        }

        void data(String xml) {
            XmlStruct x = new XmlStruct(xml);
            String newName = x.getTagData("newshipname");
            if (newName != null) {
                boolean taken = newName.length() == 0 || newName.length() > 16;
                for (Account a : accounts.values())
                    taken |= a.ships.containsKey(newName);
                for (Ship o : shipsIn(null))
                    taken |= o.name.equals(newName);
                if (!taken) {
                    acct.ships.put(newName, acct.ships.remove(ship.name));
                    acct.scores.put(newName, acct.scores.remove(ship.name));
                    ship.name = newName;
                }
                send("<newshipname>" + (taken ? "failure" : "success") + "</newshipname>");
            } else if (xml.startsWith("<Item")) {
                XmlItem item = new XmlItem(xml);
                if (item.isRemoved() || item.getQuantity() <= 0)
                    acct.items.remove(item.getName());
                else
                    acct.items.put(item.getName(), item.getQuantity());
                msg("Inventory: " + item.getName() + " x" + item.getQuantity() + (item.isRemoved() ? " removed." : "."));
            } else {
                msg("Unknown data " + xml + ".");
            }
        }
    }
}

/* Stand-in for the switch: the 8x8 DVI matrix switch device, which can't be had here. It serves the
 * applet's code base (applet jar, swres.jar, LinxDVI.jnlp) and answers the GoForm commands of
 * LinxDVI.CreateSwitcherCmdVector() from an in-memory state, bound to 127.0.0.1 only. */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

/**
 * A small HTTP server standing in for the switch. POST bodies hold one command a line; the reply
 * holds each command's reply lines followed by a line {@code .END}.
 * The JDK server rejects a request path that starts with {@code //} (it parses as an authority) before
 * any handler runs, and the applet asks {@code //swres.jar}; so the public port is a small relay
 * that collapses the leading slashes, makes the request HTTP/1.0 without keep-alive (one request a
 * connection) and passes it to the JDK server on an internal loopback port.
 */
public final class SwitchStandIn {
    private static final int M = 8, TM_SLOTS = 32, EDID_ROWS = 16, PRESETS = 16, WIN_PRESETS = 8;
    private static final int[] IN_CARDS = {4, 2, 3, 3}, OUT_CARDS = {1, 10, 7, 7};
    private static final int[] IN_STATUS = {1, 1, 1, 1, 0, 0, 0, 0};
    private static final String GOFORM = "/goform/MORTONGoForm/MORTONGoForm";
    /** The first 8 timing fields; a timing is int[13]: these 8, hfreq, sync (3-5), hpol, vpol, interlace. */
    private static final String[] TM_KEYS = {"HORIZ_FRONT_PORCH", "HORIZ_SYNC", "HORIZ_BACK_PORCH", "HORIZ_ACTIVE",
        "VERT_FRONT_PORCH", "VERT_SYNC", "VERT_BACK_PORCH", "VERT_ACTIVE"};
    /** Factory timing list: name and the 13 timing values. */
    private static final String[] FACTORY_TIMINGS = {
        "VESA_640x480_60 16 96 48 640 10 2 33 480 31469 5 0 0 0",
        "VESA_800x600_60 40 128 88 800 1 4 23 600 37879 5 1 1 0",
        "VESA_1024x768_60 24 136 160 1024 3 6 29 768 48363 5 0 0 0",
        "CEA_1280x720_60 110 40 220 1280 5 5 20 720 45000 5 1 1 0",
        "VESA_1280x1024_60 48 112 248 1280 1 3 38 1024 63981 5 1 1 0",
        "CEA_1920x1080_60 88 44 148 1920 4 5 36 1080 67500 5 1 1 0",
        "VESA_1600x1200_60 64 192 304 1600 1 3 46 1200 75000 5 1 1 0",
        "CVT_1920x1200_60RB 48 32 80 1920 3 6 26 1200 74038 5 1 0 0",
        "CEA_720x480_60 16 62 60 720 9 6 30 480 31469 5 0 0 0",
        "CVT_1280x800_60 72 128 200 1280 3 6 22 800 49702 5 0 1 0"};
    /** Factory timing entry (1-based) that each input detects by default. */
    private static final int[] IN_DEFAULT_TM = {6, 5, 3, 4, 8, 7, 2, 1};
    private static final String[] AUDIO_WORDS = {"audioforceedid", "audioanalogstatus", "audiodeempahsis", "audiolevel",
        "audiomono", "audiomuteanalog", "audiomutevideo", "audioswap", "audiotpg"};
    private static final String[] AUDIO_KEYS = {"FORCE_EDID", "ANALOG_STATUS", "DEEMPHASIS", "LEVEL", "MONO",
        "MUTE_ANALOG", "MUTE_VIDEO", "SWAP", "TPG"};
    private static final String[] OPMODES = {"bypass", "max_vert", "max_horiz", "fill"};
    private static final String EMPTY = "\"\"";

    private final HttpServer server;
    private final ServerSocket front;
    private final ExecutorService pool;
    private final boolean omniWall;
    private final File jarDir;

    // ---- switch state, guarded by this ----
    private final int[] routing = {1, 2, 3, 4, 1, 1, 1, 1}, outStatus = filled(1), eq = new int[M], phase = new int[M],
        fixedEdid = new int[M], emulEdid = new int[M], opMode = filled(3), inColor = new int[M], outColor = new int[M],
        inSampling = new int[M], outSampling = new int[M], outRangeEx = new int[M], hdcp = new int[M];
    private int hdcpAuth;
    private final String[] inType = {"D", "D", "D", "D", "D", "D", "D", "D"}, outType = {"D", "D", "D", "D", "S", "S", "S", "S"},
        edidMode = {"D", "D", "D", "D", "D", "D", "D", "D"}, priority = {"N", "N", "N", "N", "N", "N", "N", "N"},
        outEdidMode = {"P", "P", "P", "P", "P", "P", "P", "P"}, inName = new String[M], outName = new String[M],
        inTmName = new String[M], outTmName = new String[M];
    private final int[][] inDefaultTm = new int[M][], inTm = new int[M][], outTm = new int[M][], audio = new int[M][];
    private final String[] tmName = new String[TM_SLOTS];
    private final int[][] tmList = new int[TM_SLOTS][];
    private final String[] edidStd = new String[EDID_ROWS], edidName = new String[EDID_ROWS];
    private final String[] presetName = new String[PRESETS];
    private final int[][] presetRoutes = new int[PRESETS][M];
    /** Per display: hDim vDim left top right bottom timingId (the 1800 write order after the id). */
    private final int[][] displayDef = new int[M][];
    private final Map<Integer, int[]> windowOutputs = new HashMap<>();
    private String hostname = "_none_", ipAddress = "192.168.1.100", subnetMask = "255.255.255.0", gateway = "192.168.1.1";
    private int baud = 115200;
    private boolean echo = true;

    /** A set command's refusal; its message is the error text replied. */
    private static final class Refusal extends RuntimeException {
        Refusal(String msg) { super(msg); }
    }

    private SwitchStandIn(int port, boolean omniWall, File jarDir) throws IOException {
        this.omniWall = omniWall;
        this.jarDir = jarDir;
        for (int i = 0; i < FACTORY_TIMINGS.length; i++) {
            String[] t = FACTORY_TIMINGS[i].split(" ", 2);
            tmName[i] = t[0];
            tmList[i] = Arrays.stream(t[1].split(" ")).mapToInt(Integer::parseInt).toArray();
        }
        for (int i = 0; i < M; i++) {
            inDefaultTm[i] = tmList[IN_DEFAULT_TM[i] - 1];
            inTm[i] = inDefaultTm[i].clone();
            outTm[i] = tmList[5].clone();
            inName[i] = outName[i] = EMPTY;
            inTmName[i] = outTmName[i] = "<nameless>";
            audio[i] = new int[] {0, 1, 0, 75, 0, 0, 0, 0, 0};
            displayDef[i] = new int[] {500, 300, 10, 12, 10, 12, 6};
        }
        inName[0] = "Camera 1";
        inName[1] = "PC 2";
        outName[0] = "Monitor A";
        String[] std = {"1920X1080P", "1280X1024P", "1024X768P", "640X480P", "1280X720P", "1920X1200P"};
        for (int i = 0; i < std.length; i++) {
            edidStd[i] = std[i];
            edidName[i] = std[i] + "@60";
        }
        Arrays.fill(presetName, EMPTY);
        presetName[0] = "Morning";
        presetRoutes[0] = new int[] {1, 2, 3, 4, 1, 1, 1, 1};
        presetName[1] = "Evening";
        presetRoutes[1] = new int[] {2, 2, 2, 2, 3, 3, 3, 3};
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        front = new ServerSocket(port, 50, loopback);
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "switch-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
    }

    /**
     * Starts a stand-in switch on 127.0.0.1.
     * @param port the port, 0 for a free one
     * @param omniWall true for an OMNIWALL model, false for a plain MORTON
     * @param jarDir directory holding linxdvi.jar and linxdvi-swres.jar
     */
    public static SwitchStandIn start(int port, boolean omniWall, File jarDir) throws IOException {
        SwitchStandIn s = new SwitchStandIn(port, omniWall, jarDir);
        s.server.start();
        s.pool.execute(s::acceptLoop);
        return s;
    }

    /** @return the port the server listens on */
    public int getPort() {
        return front.getLocalPort();
    }

    /** Stops the server. */
    public void stop() {
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
        server.stop(0);
        pool.shutdownNow();
    }

    /** Args: [port] [MORTON|OMNIWALL]; the jar dir comes from the system property {@code jars} (default target). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String model = args.length > 1 ? args[1].toUpperCase(Locale.ROOT) : "MORTON";
        if (!model.equals("MORTON") && !model.equals("OMNIWALL")) {
            throw new IllegalArgumentException("Model must be MORTON or OMNIWALL: " + args[1]);
        }
        SwitchStandIn s = start(port, model.equals("OMNIWALL"), new File(System.getProperty("jars", "target")));
        String url = "http://127.0.0.1:" + s.getPort() + "/";
        System.out.println("Switch stand-in (" + s.modelName() + ") at " + url + " - applet: " + url + "LinxDVI.jnlp");
    }

    private String modelName() {
        return omniWall ? "MORTON OMNIWALL 8x8" : "MORTON 8x8";
    }

    // ------------------------------------------------------------------ HTTP

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return; // closed by stop()
            }
        }
    }

    /** Passes one request to the JDK server with its request line normalised, and the reply back. */
    private void relay(Socket client) {
        try (client; Socket back = new Socket(server.getAddress().getAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            String[] r = readLine(in).split(" ");
            StringBuilder head = new StringBuilder(r[0] + " " + r[1].replaceFirst("^/+", "/") + " HTTP/1.0\r\n");
            for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
                if (!h.regionMatches(true, 0, "Connection:", 0, 11)) head.append(h).append("\r\n");
            }
            back.getOutputStream().write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(back.getOutputStream());
                } catch (IOException e) {
                    // the exchange is over
                }
            });
            back.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // a broken or malformed request: drop the connection
        }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath().replaceAll("/+", "/");
            if (x.getRequestMethod().equals("POST") && path.equals(GOFORM)) {
                String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                send(x, 200, "text/plain; charset=UTF-8", goForm(body).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/LinxDVI.jnlp")) {
                send(x, 200, "application/x-java-jnlp-file", jnlp().getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("swres.jar") || path.equals("/linxdvi.jar")) {
                File f = new File(jarDir, path.endsWith("swres.jar") ? "linxdvi-swres.jar" : "linxdvi.jar");
                if (f.isFile()) {
                    x.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                        .format(Instant.ofEpochMilli(f.lastModified()).atOffset(ZoneOffset.UTC)));
                    send(x, 200, "application/java-archive", Files.readAllBytes(f.toPath()));
                } else {
                    send(x, 404, "text/plain", ("Not found: " + f + "\n").getBytes(StandardCharsets.UTF_8));
                }
            } else {
                send(x, 404, "text/plain", "Not found\n".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            x.close();
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) line.write(c);
        return line.toString(StandardCharsets.ISO_8859_1).trim();
    }

    private static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        if (x.getRequestMethod().equals("HEAD")) {
            x.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            x.sendResponseHeaders(code, -1);
        } else {
            x.sendResponseHeaders(code, body.length);
            x.getResponseBody().write(body);
        }
    }

    private String jnlp() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<jnlp spec=\"1.0+\" codebase=\"http://127.0.0.1:" + getPort() + "/\" href=\"LinxDVI.jnlp\">\n"
            + "  <information>\n    <title>LinxDVI</title>\n    <vendor>Switch stand-in</vendor>\n  </information>\n"
            + "  <resources>\n    <jar href=\"linxdvi.jar\" main=\"true\"/>\n  </resources>\n  <security><all-permissions/></security>\n"
            + "  <applet-desc main-class=\"com.renberen.wcp.dviswitch.LinxDVI\" name=\"LinxDVI\" width=\"400\" height=\"200\">\n"
            + "    <param name=\"Model\" value=\"" + modelName() + "\"/>\n  </applet-desc>\n</jnlp>\n";
    }

    /** Runs each line of the body as one command; each reply is followed by a line .END. */
    private synchronized String goForm(String body) {
        List<String> lines = new ArrayList<>(Arrays.asList(body.split("\r?\n", -1)));
        if (lines.get(lines.size() - 1).isEmpty()) lines.remove(lines.size() - 1);
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            System.out.println("> " + line);
            out.append(exec(line)).append(".END\n");
        }
        return out.toString();
    }

    /** @return the reply of one command line: its lines, each ending in \n, or "" */
    private String exec(String line) {
        String word = line.trim(), rest = "";
        int sp = word.indexOf(' ');
        if (sp >= 0) {
            rest = word.substring(sp + 1).trim();
            word = word.substring(0, sp);
        }
        String[] p = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        try {
            return run(word.toLowerCase(Locale.ROOT), rest, p);
        } catch (Refusal e) {
            return e.getMessage() + "\n";
        } catch (RuntimeException e) {
            return "ERROR: invalid parameters: " + line.trim() + "\n";
        }
    }

    // ------------------------------------------------------------------ commands

    private String run(String w, String rest, String[] p) {
        switch (w) {
            case "switchprop": return switchProps();
            case "sysprop": return sysProps();
            case "inprop": {
                if (!p[0].matches("[A-Za-z]+")) throw new Refusal("ERROR: unknown input type " + p[0]);
                int n = port(p[1]);
                return timingProps(p[0].toUpperCase(Locale.ROOT) + "_INPUT_TIMING_" + n + "_", inTm[n - 1]);
            }
            case "outprop": {
                int n = port(p[0]);
                return timingProps("DVI_OUTPUT_TIMING_" + n + "_", outTm[n - 1]) + "WINDOW_" + n + "_OPMODE=" + opMode[n - 1] + "\n";
            }
            case "outsrc": routing[port(p[0]) - 1] = range(p[1], 0, M); return "";
            case "route": {
                int in = range(p[0], 0, M);
                if (p[1].equalsIgnoreCase("ALL")) Arrays.fill(routing, in);
                else for (int i = 1; i < p.length; i++) routing[port(p[i]) - 1] = in;
                return "";
            }
            case "outen": outStatus[port(p[0]) - 1] = bool(p[1]); return "";
            case "namein": inName[port(p[0]) - 1] = name(tail(rest)); return "";
            case "nameout": outName[port(p[0]) - 1] = name(tail(rest)); return "";
            case "switchprstnames": {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < PRESETS; i++) b.append(i + 1).append(". ").append(presetName[i]).append('\n');
                return b.toString();
            }
            case "switchprstroutes": {
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < PRESETS; i++) b.append(i + 1).append(". ").append(join(presetRoutes[i])).append('\n');
                return b.toString();
            }
            case "recallpreset": copy(presetRoutes[range(p[0], 1, PRESETS) - 1], routing); return "";
            case "savepreset": copy(routing, presetRoutes[range(p[0], 1, PRESETS) - 1]); return "";
            case "namepreset": presetName[range(p[0], 1, PRESETS) - 1] = name(tail(rest)); return "";
            case "deletepreset": {
                int i = range(p[0], 1, PRESETS) - 1;
                Arrays.fill(presetRoutes[i], 0);
                presetName[i] = EMPTY;
                return "";
            }
            case "maxnumwinpresets": return WIN_PRESETS + "\n";
            case "hostname": {
                String h = rest.isEmpty() || rest.equals(EMPTY) ? "_none_" : rest;
                if (h.length() >= 24 || h.contains(" ")) {
                    throw new Refusal("ERROR: invalid hostname, must be less than 24 characters and cannot contain spaces");
                }
                hostname = h;
                return "";
            }
            case "setipaddr": ipAddress = dottedQuad(rest, false); return "";
            case "setipsubnet": subnetMask = dottedQuad(rest, true); return "";
            case "setipgw": gateway = dottedQuad(rest, false); return "";
            case "listedid": {
                StringBuilder b = new StringBuilder("EDID LIST:\nNo. ___STANDARD________________NAME__________________INDEX\n");
                for (int i = 0; i < EDID_ROWS; i++) {
                    b.append(String.format("%-3d %-18s %-22s 0\n", i, edidStd[i] == null ? "NoEdid" : edidStd[i],
                        edidStd[i] == null ? "" : edidName[i]));
                }
                return b.toString();
            }
            case "edidmode": edidMode[port(p[0]) - 1] = pick(p[1], "DYNAMIC", "D", "FIXED", "F"); return "";
            case "displaymode": outEdidMode[port(p[0]) - 1] = pick(p[1], "PASS", "P", "EMU", "E"); return "";
            case "edidpriority": priority[port(p[0]) - 1] = pick(p[1], "OUTNUM", "N", "MINRES", "R"); return "";
            case "loadfixededid": fixedEdid[port(p[0]) - 1] = range(p[1], 0, EDID_ROWS); return "";
            case "loademulateedid": emulEdid[port(p[0]) - 1] = range(p[1], 0, EDID_ROWS); return "";
            case "confirmedidtimingsave": {
                int row = range(p[0], 0, EDID_ROWS - 1);
                int[] t = outTm[port(p[1]) - 1];
                edidStd[row] = t[3] + "X" + t[7] + (t[12] == 1 ? "I" : "P");
                edidName[row] = edidStd[row] + "@" + vertFreq(t);
                return "";
            }
            case "confirmedidtimingdelete": {
                int row = range(p[0], 0, EDID_ROWS - 1);
                edidStd[row] = edidName[row] = null;
                for (int i = 0; i < M; i++) {
                    if (fixedEdid[i] == row + 1) fixedEdid[i] = 0;
                    if (emulEdid[i] == row + 1) emulEdid[i] = 0;
                }
                return "";
            }
            case "nameedid": {
                int row = range(p[0], 1, EDID_ROWS) - 1;
                if (edidStd[row] == null) throw new Refusal("ERROR: EDID entry " + (row + 1) + " is empty");
                String n = tail(rest);
                edidName[row] = n.isEmpty() || n.equals(EMPTY) ? edidStd[row] + "@60" : n.replaceAll("\\s+", "_");
                return "";
            }
            case "baud": {
                int b = Integer.parseInt(rest);
                if (!Arrays.asList(9600, 19200, 38400, 57600, 115200).contains(b)) throw new Refusal("ERROR: unsupported baud rate " + rest);
                baud = b;
                return "";
            }
            case "echo": echo = bool(rest) == 1; return "";
            case "insrc": {
                int n = port(p[0]);
                String t = p[1].toUpperCase(Locale.ROOT);
                if (!t.equals("HDBT")) inType[n - 1] = pick(t, "DVI", "D", "RGB", "R", "YPBPR", "Y", "HDSDI", "HD", "FIBER", "F");
                return "";
            }
            case "ineq": eq[port(p[0]) - 1] = range(p[1], 0, 255); return "";
            case "inphase": phase[port(p[0]) - 1] = range(p[1], 0, 31); return "";
            case "intminad": {
                int n = port(p[0]);
                inTm[n - 1] = inDefaultTm[n - 1].clone();
                phase[n - 1] = 0;
                return "";
            }
            case "forcehp": if (!rest.equalsIgnoreCase("ALL")) port(p[0]); return "";
            case "colorspace": (input(p[0]) ? inColor : outColor)[port(p[1]) - 1] = range(p[2], 0, 2); return "";
            case "sampleconversion": (input(p[0]) ? inSampling : outSampling)[port(p[1]) - 1] = bool(p[2]); return "";
            case "datarngex": {
                if (input(p[0])) throw new Refusal("ERROR: data range extension is for outputs only");
                outRangeEx[port(p[1]) - 1] = bool(p[2]);
                return "";
            }
            case "exhdcpauth": hdcpAuth = bool(p[0]); return "";
            case "hdcp": hdcp[port(p[0]) - 1] = bool(p[1]); return "";
            case "linktype": {
                boolean in = input(p[0]);
                int z = range(p[1], 1, M / 2), card = (in ? IN_CARDS : OUT_CARDS)[z - 1];
                boolean dual = pick(p[2], "DUAL", "2", "SINGLE", "1").equals("2");
                boolean scaler = !in && (card == 7 || card == 12 || card == 15);
                if (dual && !(in ? card == 4 : scaler || card == 5 || card == 13)) {
                    throw new Refusal("ERROR: " + p[0] + " card " + z + " has no dual link");
                }
                String[] types = in ? inType : outType;
                types[2 * z - 2] = types[2 * z - 1] = (scaler ? "S" : "D") + (dual ? "2" : "");
                return "";
            }
            case "opsmode": {
                int n = port(p[0]);
                int m = Arrays.asList(OPMODES).indexOf(p[1].toLowerCase(Locale.ROOT));
                opMode[n - 1] = m >= 0 ? m : range(p[1], 0, 3);
                return "";
            }
            case "unzoom": if (!rest.isEmpty() && !rest.equalsIgnoreCase("ALL")) port(p[0]); return "";
            case "tmlist": {
                StringBuilder b = new StringBuilder("TIMING LIST:\n"
                    + "No.:NAME HFP HSYNC HBP HACT VFP VSYNC VBP VACT HFREQ SYNC HPOL VPOL IL CLOCK\n"
                    + "-----------------------------------------------------------------------------\n");
                for (int i = 0; i < TM_SLOTS; i++) {
                    int[] t = tmList[i];
                    if (t == null) {
                        b.append(i + 1).append(" ---\n");
                    } else {
                        long clock = 5 * Math.round((double) t[8] * (t[0] + t[1] + t[2] + t[3]) / 5000); // kHz
                        b.append(i + 1).append(':').append(tmName[i]).append(' ').append(join(t)).append(' ').append(clock).append('\n');
                    }
                }
                return b.toString();
            }
            case "tmdel": {
                int i = range(p[0], 1, TM_SLOTS) - 1;
                tmList[i] = null;
                tmName[i] = null;
                return "";
            }
            case "intm": inTm[port(p[0]) - 1] = timing(p); return "";
            case "optm": outTm[port(p[0]) - 1] = timing(p); return "";
            case "inname": inTmName[port(p[0]) - 1] = timingName(tail(rest)); return "";
            case "optmname": outTmName[port(p[0]) - 1] = timingName(tail(rest)); return "";
            case "inload": inTm[port(p[0]) - 1] = timingEntry(range(p[1], 1, TM_SLOTS)).clone(); return "";
            case "optmload": outTm[port(p[0]) - 1] = timingEntry(range(p[1], 1, TM_SLOTS)).clone(); return "";
            case "insave": case "optmsave": {
                int n = port(p[0]), i = range(p[1], 1, TM_SLOTS) - 1;
                boolean in = w.equals("insave");
                tmList[i] = (in ? inTm : outTm)[n - 1].clone();
                tmName[i] = (in ? inTmName : outTmName)[n - 1];
                return "";
            }
            case "displaydefinition": return displayDefinition(p);
            case "windowdefinition": {
                if (p.length < 5) throw new Refusal("ERROR: input must be: <window> <display> <rows> <cols> <outputs...>");
                int[] outs = new int[p.length - 4];
                for (int i = 0; i < outs.length; i++) outs[i] = port(p[i + 4]);
                windowOutputs.put(Integer.parseInt(p[0]), outs);
                return "";
            }
            case "windowroute": {
                int in = range(p[0], 0, M);
                int[] outs = windowOutputs.get(Integer.parseInt(p[1]));
                if (outs == null) throw new Refusal("ERROR: window " + p[1] + " is not defined");
                for (int o : outs) routing[o - 1] = in;
                return "";
            }
            case "audioouttm": {
                int n = port(p[0]);
                if (OUT_CARDS[(n - 1) / 2] != 10) return "";
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < AUDIO_KEYS.length; i++) b.append(AUDIO_KEYS[i]).append('=').append(audio[n - 1][i]).append('\n');
                return b.toString();
            }
            default: {
                int a = Arrays.asList(AUDIO_WORDS).indexOf(w);
                if (a < 0) return ""; // sysrst, the CONFIRM... words, unknown and empty words
                int n = port(p[0]);
                if (OUT_CARDS[(n - 1) / 2] != 10) throw new Refusal("ERROR: output " + n + " has no audio");
                audio[n - 1][a] = a == 3 ? range(p[1], 0, 100) : bool(p[1]);
                return "";
            }
        }
    }

    /** 1800: one token reads display d, 8 tokens (id hDim vDim left top right bottom timingId) write it. */
    private String displayDefinition(String[] p) {
        if (p.length != 1 && p.length != 8) {
            throw new Refusal("ERROR: input must be: <display> or <display> <hDim> <vDim> <left> <top> <right> <bottom> <timingId>");
        }
        int d = Integer.parseInt(p[0]);
        if (d < 1 || d > M) throw new Refusal("ERROR: display " + d + " is invalid for this system");
        if (p.length == 8) {
            int[] v = new int[7];
            for (int i = 0; i < 6; i++) v[i] = range(p[i + 1], i < 2 ? 0 : -32767, 32767);
            v[6] = Integer.parseInt(p[7]);
            displayDef[d - 1] = v;
        }
        int[] v = displayDef[d - 1];
        int timings = (int) Arrays.stream(tmList).filter(t -> t != null).count();
        v[6] = Math.max(1, Math.min(v[6], timings)); // an id of the timing list
        return "----- DISPLAY DEFINITION " + d + " -----\nDisplay ID: " + d
            + "\nActive Screen Width: " + v[0] + " mm, Active Screen Height: " + v[1] + " mm"
            + "\nBezel Left Width (mm): " + v[2] + " , Bezel Top Height (mm): " + v[3]
            + "\nBezel Right Width (mm): " + v[4] + " , Bezel Bottom Height (mm): " + v[5]
            + "\nDisplay Timing ID: " + v[6] + "\n";
    }

    private String switchProps() {
        StringBuilder b = new StringBuilder();
        kv(b, "SWITCH_MATRIX_SIZE", M + " " + M);
        kv(b, "SWITCH_CARD_LAYOUT", "15 15");
        kv(b, "SWITCH_INPUT_CARD_TYPES", join(IN_CARDS));
        kv(b, "SWITCH_OUTPUT_CARD_TYPES", join(OUT_CARDS));
        kv(b, "SWITCH_INPUT_PORT_TYPES", String.join(" ", inType));
        kv(b, "SWITCH_OUTPUT_PORT_TYPES", String.join(" ", outType));
        kv(b, "SWITCH_INPUT_STATUS", join(IN_STATUS));
        kv(b, "SWITCH_OUTPUT_STATUS", join(outStatus));
        kv(b, "SWITCH_OUTPUT_ROUTNG", join(routing));
        kv(b, "SWITCH_INPUT_CABLE_EQ", join(eq));
        kv(b, "SWITCH_INPUT_PHASE", join(phase));
        kv(b, "SWITCH_INPUT_EDID_MODE", String.join(" ", edidMode));
        kv(b, "SWITCH_INPUT_FIXED_EDID", join(fixedEdid));
        kv(b, "SWITCH_INPUT_EDID_PRIORITY", String.join(" ", priority));
        kv(b, "SWITCH_OUTPUT_EDID_MODE", String.join(" ", outEdidMode));
        kv(b, "SWITCH_OUTPUT_EMUL_EDID", join(emulEdid));
        kv(b, "SWITCH_EXTENDED_HDCPAUTH", hdcpAuth);
        kv(b, "SWITCH_INPUT_COLORSPACE", join(inColor));
        kv(b, "SWITCH_INPUT_EXTENDED_SAMPLING", join(inSampling));
        kv(b, "SWITCH_INPUT_HDCP_ENABLED", join(hdcp));
        kv(b, "SWITCH_OUTPUT_COLORSPACE", join(outColor));
        kv(b, "SWITCH_OUTPUT_EXTENDED_SAMPLING", join(outSampling));
        kv(b, "SWITCH_OUTPUT_DATA_RANGE_EX", join(outRangeEx));
        for (int i = 0; i < M; i++) kv(b, "SWITCH_INPUT" + (i + 1) + "_NAME", inName[i].replace("\\", "\\\\"));
        for (int i = 0; i < M; i++) kv(b, "SWITCH_OUTPUT" + (i + 1) + "_NAME", outName[i].replace("\\", "\\\\"));
        return b.toString();
    }

    private String sysProps() {
        StringBuilder b = new StringBuilder();
        kv(b, "SYSTEM_CONFIG_OPTIONS", omniWall ? 0x52 : 0x02);
        kv(b, "SYSTEM_MODEL_NAME", modelName());
        kv(b, "SYSTEM_FW_VERSION", "1.00");
        kv(b, "SYSTEM_SERIAL_NUMBER", "SN000001");
        kv(b, "SYSTEM_MAC_ADDR_HI", "00:11:22");
        kv(b, "SYSTEM_MAC_ADDR_LO", "3c:4d:5e");
        kv(b, "SYSTEM_BOARD_TEMPERATURE", "41.75");
        kv(b, "SYSTEM_HOSTNAME", hostname);
        kv(b, "SYSTEM_IP_ADDRESS", ipAddress);
        kv(b, "SYSTEM_SUBNET_MASK", subnetMask);
        kv(b, "SYSTEM_GATEWAY_IP", gateway);
        kv(b, "SERIAL_PORT_1_BAUD_RATE", baud);
        kv(b, "SERIAL_PORT_1_ECHO", echo ? "ON" : "OFF");
        return b.toString();
    }

    /** The inprop/outprop keys of one timing, each prefixed. */
    private static String timingProps(String prefix, int[] t) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < TM_KEYS.length; i++) kv(b, prefix + TM_KEYS[i], t[i]);
        kv(b, prefix + "SYNC_FORMAT", t[9]);
        kv(b, prefix + "HORIZ_SYNC_POLARITY", t[10] == 1 ? "ON" : "OFF");
        kv(b, prefix + "VERT_SYNC_POLARITY", t[11] == 1 ? "ON" : "OFF");
        kv(b, prefix + "HORIZ_FREQUENCY", t[8]);
        kv(b, prefix + "VERT_FREQUENCY", vertFreq(t));
        kv(b, prefix + "INTERLACE", t[12] == 1 ? "ON" : "OFF");
        return b.toString();
    }

    // ------------------------------------------------------------------ helpers

    /** Parses the 13 timing values after the port of intm/optm. */
    private static int[] timing(String[] p) {
        if (p.length != 14) {
            throw new Refusal("ERROR: input must be: <port> <hfp> <hs> <hbp> <hact> <vfp> <vs> <vbp> <vact> <hfreq> <wires> <hpol> <vpol> <interlace>");
        }
        int[] t = new int[13];
        for (int i = 0; i < 9; i++) t[i] = range(p[i + 1], i == 3 || i >= 7 ? 1 : 0, i == 8 ? 1000000 : 65535);
        t[9] = range(p[10], 3, 5);
        for (int i = 10; i < 13; i++) t[i] = bool(p[i + 1]);
        return t;
    }

    private int[] timingEntry(int idx) {
        if (tmList[idx - 1] == null) throw new Refusal("ERROR: timing entry " + idx + " is empty");
        return tmList[idx - 1];
    }

    private static long vertFreq(int[] t) {
        int vTotal = t[4] + t[5] + t[6] + t[7];
        return vTotal == 0 ? 0 : Math.round(t[8] * (t[12] == 1 ? 2.0 : 1.0) / vTotal);
    }

    /** A timing-list name is one token: empty gives {@code <nameless>}, spaces and colons become _. */
    private static String timingName(String s) {
        return s.isEmpty() || s.equals(EMPTY) ? "<nameless>" : s.replaceAll("[\\s:]+", "_");
    }

    /** A port or preset name; empty is kept as {@code ""}. */
    private static String name(String s) {
        return s.isEmpty() ? EMPTY : s;
    }

    /** The parameter text after its first token. */
    private static String tail(String rest) {
        String[] t = rest.split("\\s+", 2);
        return t.length > 1 ? t[1].trim() : "";
    }

    private static int port(String s) {
        return range(s, 1, M);
    }

    private static int range(String s, int min, int max) {
        int v = Integer.parseInt(s);
        if (v < min || v > max) throw new Refusal("ERROR: value " + s + " out of range " + min + ".." + max);
        return v;
    }

    /** true/false, 1/0, on/off, yes/no, enable/disable in any case, as 1/0. */
    private static int bool(String s) {
        switch (s.toLowerCase(Locale.ROOT)) {
            case "true": case "1": case "on": case "yes": case "enable": case "enabled": return 1;
            case "false": case "0": case "off": case "no": case "disable": case "disabled": return 0;
            default: throw new Refusal("ERROR: not a boolean: " + s);
        }
    }

    /** Matches s (any case) against name/code pairs and returns the code. */
    private static String pick(String s, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            if (s.equalsIgnoreCase(pairs[i]) || s.equalsIgnoreCase(pairs[i + 1])) return pairs[i + 1];
        }
        throw new Refusal("ERROR: unknown value " + s);
    }

    private static boolean input(String group) {
        return pick(group, "INPUT", "in", "OUTPUT", "out").equals("in");
    }

    /** Validates a dotted quad; a subnet mask must also be contiguous ones. */
    private static String dottedQuad(String s, boolean mask) {
        long v = 0;
        boolean ok = s.matches("\\d{1,3}(\\.\\d{1,3}){3}");
        if (ok) {
            for (String part : s.split("\\.")) {
                int b = Integer.parseInt(part);
                ok &= b <= 255;
                v = (v << 8) | b;
            }
        }
        long inverse = ~v & 0xFFFFFFFFL;
        if (!ok || (mask && (v == 0 || (inverse & (inverse + 1)) != 0))) {
            throw new Refusal("ERROR: invalid " + (mask ? "subnet mask" : "IP address") + " " + s);
        }
        return Arrays.stream(s.split("\\.")).map(x -> String.valueOf(Integer.parseInt(x))).collect(Collectors.joining("."));
    }

    private static void copy(int[] from, int[] to) {
        System.arraycopy(from, 0, to, 0, M);
    }

    private static void kv(StringBuilder b, String key, Object value) {
        b.append(key).append('=').append(value).append('\n');
    }

    private static String join(int[] a) {
        return Arrays.stream(a).mapToObj(String::valueOf).collect(Collectors.joining(" "));
    }

    private static int[] filled(int v) {
        int[] a = new int[M];
        Arrays.fill(a, v);
        return a;
    }
}

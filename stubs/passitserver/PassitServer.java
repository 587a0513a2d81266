package passitserver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the PASS-IT assessment server (PAE), which cannot be had here.
 * It listens on this machine's loopback address only and answers the two
 * requests of org.seldalio.model.assess.PassitHelper: <code>.../mmcom</code>
 * (initialisation) and <code>.../silentQuestion</code> (answers and saved
 * model states). It keeps what is posted, per SID, and replies in the format
 * PassitHelper reads:
 * <pre>
 * answers=..&amp;dispans=..&amp;marks=..&amp;totalmarks=..&amp;active=..&amp;mmstate=..&amp;questionindex=..
 * </pre>
 * (key parts separated by ';', sub parts by ','). An answered key part is
 * no longer active, and each of its sub parts gets 1 of 1 marks where it
 * equals the expected answer given (as numbers where both are numbers,
 * else as trimmed text), otherwise 0 of 1. Other paths are served as files
 * from the optional page folder; an .html page asked for with a SID (and
 * keypart, subpart) gets them as params of each of its applets, as the PAE
 * puts them into the question page it serves.
 *
 * Usage: java -cp target/classes passitserver.PassitServer [port [keyparts [pagefolder [answers]]]]
 * where answers are in the reply format, e.g. "6,2;V=12"
 */
public class PassitServer implements HttpHandler {

    private HttpServer server;
    private int keyparts;
    private File pageFolder;
    private String[][] expected;

    /** Question state per SID */
    private Hashtable questions = new Hashtable();

    /** Every request, as "path?query" followed by a line with the posted content */
    private Vector requests = new Vector();

    public PassitServer(int port, int keyparts, File pageFolder, String expected) throws IOException {
        this.keyparts = keyparts;
        this.pageFolder = pageFolder;
        String[] parts = expected == null ? new String[0] : expected.split(";", -1);
        this.expected = new String[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            this.expected[i] = parts[i].split(",", -1);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The requests received so far */
    public synchronized Vector getRequests() {
        return (Vector) requests.clone();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        InputStream in = exchange.getRequestBody();
        String content = new String(in.readAllBytes(), "UTF-8");
        in.close();
        String reply = null;
        if (path.endsWith("/mmcom") || path.endsWith("/silentQuestion")) {
            synchronized (this) {
                requests.addElement(path + (query == null ? "" : "?" + query) + "\n" + content);
            }
            System.out.println(exchange.getRequestMethod() + " " + path + "?" + query + " " + content);
            Hashtable fields = parse(query);
            fields.putAll(parse(content));
            reply = answer(fields);
        } else if (pageFolder != null && path.indexOf("..") < 0
                && new File(pageFolder, path).isFile()) {
            byte[] page = Files.readAllBytes(new File(pageFolder, path).toPath());
            Hashtable fields = parse(query);
            if (path.endsWith(".html") && fields.get("SID") != null) {
                page = addParams(new String(page, "ISO-8859-1"), fields).getBytes("ISO-8859-1");
            }
            send(exchange, 200, page);
            return;
        }
        if (reply == null) {
            send(exchange, 404, "Not found".getBytes("UTF-8"));
        } else {
            send(exchange, 200, reply.getBytes("UTF-8"));
        }
    }

    /** Gives each applet of the page the SID, keypart and subpart fields as params */
    private static String addParams(String page, Hashtable fields) {
        StringBuffer params = new StringBuffer();
        String[] names = {"SID", "keypart", "subpart"};
        for (int i = 0; i < names.length; i++) {
            if (fields.get(names[i]) != null) {
                params.append("\n<param name=\"" + names[i].toLowerCase() + "\" value=\"" + fields.get(names[i]) + "\">");
            }
        }
        return Pattern.compile("(<applet[^>]*>)", Pattern.CASE_INSENSITIVE).matcher(page)
                .replaceAll("$1" + Matcher.quoteReplacement(params.toString()));
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Keeps the answers and state of the fields and gives the reply */
    private synchronized String answer(Hashtable fields) {
        String sid = (String) fields.get("SID");
        Question q = (Question) questions.get(String.valueOf(sid));
        if (q == null) {
            q = new Question(keyparts);
            questions.put(String.valueOf(sid), q);
        }
        for (java.util.Enumeration e = fields.keys(); e.hasMoreElements(); ) {
            String name = (String) e.nextElement();
            String part = null;
            if (name.startsWith("JMEAnswerkeypart")) {
                part = name.substring("JMEAnswerkeypart".length());
            } else if (name.startsWith("WMAnswerkeypart")) {
                part = name.substring("WMAnswerkeypart".length());
            }
            if (part != null) {
                int i = Integer.parseInt(part);
                if (i < q.answers.length) {
                    q.answers[i] = (String) fields.get(name);
                    q.active[i] = false;
                }
            }
        }
        if (fields.get("mmstate") != null) {
            q.mmstate = (String) fields.get("mmstate");
        }
        StringBuffer answers = new StringBuffer();
        StringBuffer marks = new StringBuffer();
        StringBuffer totalmarks = new StringBuffer();
        StringBuffer active = new StringBuffer();
        for (int i = 0; i < q.answers.length; i++) {
            String sep = i > 0 ? ";" : "";
            answers.append(sep).append(q.answers[i]);
            String[] subparts = q.answers[i].split(",", -1);
            for (int j = 0; j < subparts.length; j++) {
                String subsep = j > 0 ? "," : sep;
                marks.append(subsep).append(!q.active[i] && right(subparts[j], i, j) ? "1" : "0");
                totalmarks.append(subsep).append("1");
            }
            active.append(sep).append(q.active[i]);
        }
        return "answers=" + answers + "&dispans=" + answers + "&marks=" + marks
                + "&totalmarks=" + totalmarks + "&active=" + active
                + "&mmstate=" + q.mmstate + "&questionindex=1";
    }

    /** Whether the answer of a sub part is the expected one */
    private boolean right(String answer, int part, int subpart) {
        if (part >= expected.length || subpart >= expected[part].length) {
            return false;
        }
        try {
            return Double.parseDouble(answer) == Double.parseDouble(expected[part][subpart]);
        } catch (NumberFormatException e) {
            return answer.trim().equals(expected[part][subpart].trim());
        }
    }

    private static Hashtable parse(String s) throws IOException {
        Hashtable h = new Hashtable();
        if (s != null) {
            StringTokenizer st = new StringTokenizer(s, "&");
            while (st.hasMoreTokens()) {
                String pair = st.nextToken();
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    h.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return h;
    }

    /** The answers, active flags and saved model state of one SID */
    private static class Question {
        String[] answers;
        boolean[] active;
        String mmstate = MMINIT_VALUE;

        Question(int keyparts) {
            answers = new String[keyparts];
            active = new boolean[keyparts];
            for (int i = 0; i < keyparts; i++) {
                answers[i] = "";
                active[i] = true;
            }
        }
    }

    private static final String MMINIT_VALUE = "MMInitValue";

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        int keyparts = args.length > 1 ? Integer.parseInt(args[1]) : 1;
        File pageFolder = args.length > 2 ? new File(args[2]) : null;
        String expected = args.length > 3 ? args[3] : null;
        PassitServer server = new PassitServer(port, keyparts, pageFolder, expected);
        System.out.println("PASS-IT stand-in listening on http://127.0.0.1:" + server.getPort() + "/");
    }
}

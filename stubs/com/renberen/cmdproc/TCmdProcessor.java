/* Stand-in for the maker's com.renberen.cmdproc.TCmdProcessor, which can't be had: queues commands by id,
 * sends each batch in one HTTP POST to the switch GoForm and splits the reply per command. */
package com.renberen.cmdproc;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

/**
 * Sends commands to the switch. Commands are queued by id (AddTCommand), sent together (CmdExecute) and
 * their replies read by 1-based position in the batch. Queue and replies are kept per thread, so the
 * batches of threads sharing one processor never mix.
 */
public class TCmdProcessor {
    /** Line that ends each command's reply. */
    private static final String END = ".END";
    private static final String[] NONE = new String[0];

    private final Hashtable<Integer, String> cmdWords;
    private volatile String fullPath;
    private volatile int connectTimeout = 25000;
    private volatile boolean commEnabled = true;
    private volatile SimTerminal logPipe;

    /** A thread's queued command lines (null = id without a word) and the replies of its last batch. */
    private static final class Batch {
        List<String> queue = new ArrayList<>();
        List<String[]> replies = new ArrayList<>();
    }
    private final ThreadLocal<Batch> batch = ThreadLocal.withInitial(Batch::new);

    /** @param cmdWords command id to command word */
    public TCmdProcessor(Hashtable<Integer, String> cmdWords) {
        this.cmdWords = cmdWords;
    }

    /** @param path the GoForm URL; the int is not used */
    public void SetFullPath(String path, int unused) { fullPath = path; }

    /** Connect timeout in ms, also used as read timeout. */
    public void SetConnectTimeout(int ms) { connectTimeout = ms; }

    /** false stops all traffic to the switch (replies are then empty). */
    public void SetCommEnabled(boolean enabled) { commEnabled = enabled; }

    /** Terminal that gets each command and reply while its log pipe is enabled. */
    public void SetLogPipe(SimTerminal terminal) { logPipe = terminal; }

    /** Queues {@code word} or {@code word params}; an id without a word sends nothing. */
    public void AddTCommand(int id, String params) {
        String word = cmdWords.get(id);
        batch.get().queue.add(word == null || word.isEmpty() ? null
                : params == null || params.isEmpty() ? word : word + " " + params);
    }

    /** Sends the calling thread's queue in one exchange and keeps the replies. */
    public void CmdExecute() {
        Batch b = batch.get();
        List<String> cmds = b.queue;
        b.queue = new ArrayList<>();
        b.replies = send(cmds);
        SimTerminal t = logPipe;
        if (t != null && t.IsLogPipeEnabled()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < cmds.size(); i++) {
                if (cmds.get(i) == null) continue;
                sb.append("> ").append(cmds.get(i)).append('\n');
                for (String l : b.replies.get(i)) sb.append(l).append('\n');
            }
            t.Log(sb.toString());
        }
    }

    /** Sends one line as is, outside the queue, and returns its reply lines (empty when none). */
    public String[] SendRaw(String line) {
        return send(List.of(line)).get(0);
    }

    /** Reply of the n-th (1-based) command of the last batch, lines joined with \n ("" when none). */
    public String GetRespLine(int n) {
        return String.join("\n", reply(n));
    }

    /** Reply lines of the n-th (1-based) command of the last batch, or null when there are none. */
    public String[] GetRespBufNLR(int n) {
        String[] r = reply(n);
        return r.length == 0 ? null : r;
    }

    private String[] reply(int n) {
        List<String[]> r = batch.get().replies;
        return n >= 1 && n <= r.size() ? r.get(n - 1) : NONE;
    }

    /** Posts the non-null lines; gives one reply per line, empty for null lines and on failure. */
    private List<String[]> send(List<String> cmds) {
        List<String[]> replies = new ArrayList<>(Collections.nCopies(cmds.size(), NONE));
        StringBuilder body = new StringBuilder();
        for (String c : cmds) if (c != null) body.append(c).append('\n');
        if (body.length() == 0 || !commEnabled) return replies;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(fullPath).openConnection();
            con.setConnectTimeout(connectTimeout);
            con.setReadTimeout(connectTimeout);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            try (OutputStream out = con.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), StandardCharsets.UTF_8))) {
                List<String> lines = new ArrayList<>();
                int i = 0;
                for (String l; (l = in.readLine()) != null; ) {
                    if (!l.equals(END)) {
                        lines.add(l);
                        continue;
                    }
                    while (i < cmds.size() && cmds.get(i) == null) i++;
                    if (i < cmds.size()) replies.set(i++, lines.toArray(NONE));
                    lines.clear();
                }
            }
        } catch (IOException e) {
            System.err.println("TCmdProcessor: no reply from the switch at " + fullPath + ": " + e);
            return new ArrayList<>(Collections.nCopies(cmds.size(), NONE));
        }
        return replies;
    }
}

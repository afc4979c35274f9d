/* Stand-in for the maker's com.renberen.cmdmngr.CmdManager, which can't be had: base command manager
 * that sends parameter changes through a TCmdProcessor and looks up the property sets read from the switch. */
package com.renberen.cmdmngr;

import com.renberen.cmdproc.TCmdProcessor;

import java.util.Properties;

/** Holds the command processor and the input, output (and window) and system property sets. */
public class CmdManager {
    protected TCmdProcessor pCmdProcessor;
    /** Per-input property sets, addressed 1-based by the getters. */
    protected Properties[] InputProperties;
    /** Output properties; window properties (WINPROP_...) are loaded into the same set. */
    protected Properties OutputProperties = new Properties();
    protected Properties SystemProperties = new Properties();
    /** Prints a message for each missing property. */
    protected boolean fEnableDbgMsg;

    /**
     * @param proc processor for commands and replies
     * @param numInputs number of input property sets
     * @param numWindows number of windows (their properties live in OutputProperties)
     */
    public CmdManager(TCmdProcessor proc, int numInputs, int numWindows) {
        pCmdProcessor = proc;
        InputProperties = new Properties[numInputs];
        for (int i = 0; i < numInputs; i++) InputProperties[i] = new Properties();
    }

    public TCmdProcessor GetCmdProcessor() { return pCmdProcessor; }

    /** Command parameters from a value: String as is, Boolean ON/OFF, int[] space-separated, null none. */
    public static String TCmdArgumentParser(Object value) {
        if (value == null) return null;
        if (value instanceof Boolean) return (Boolean) value ? "ON" : "OFF";
        if (value instanceof int[]) {
            StringBuilder sb = new StringBuilder();
            for (int v : (int[]) value) sb.append(sb.length() == 0 ? "" : " ").append(v);
            return sb.toString();
        }
        return value.toString();
    }

    /** Sends {@code word args}; @return the reply text, or null when the switch answers nothing */
    public String SetParam(int cmdId, String args) {
        String[] r = SetParamArray(cmdId, args);
        return r.length == 0 ? null : String.join("\n", r);
    }

    /** Sends {@code word port args} ({@code word port} when args is empty); @return as SetParam(int,String) */
    public String SetParam(int cmdId, int port, String args) {
        return SetParam(cmdId, args == null || args.isEmpty() ? Integer.toString(port) : port + " " + args);
    }

    /** Sends {@code word args}; @return the reply lines (empty when none) */
    public String[] SetParamArray(int cmdId, String args) {
        pCmdProcessor.AddTCommand(cmdId, args);
        pCmdProcessor.CmdExecute();
        String[] r = pCmdProcessor.GetRespBufNLR(1);
        return r == null ? new String[0] : r;
    }

    public String GetSystemPropertyStr(String key) { return get(SystemProperties, key); }

    public int GetSystemProperty(String key) { return toInt(GetSystemPropertyStr(key)); }

    /** @param input 1-based property set */
    public String GetInputPropertyStr(int input, String key) {
        return input >= 1 && input <= InputProperties.length ? get(InputProperties[input - 1], key) : "";
    }

    public int GetInputProperty(int input, String key) { return toInt(GetInputPropertyStr(input, key)); }

    /** A key starting with "_" is the suffix of an OUTPROP key; others are looked up as is. */
    public String GetOutputPropertyStr(String key) {
        return get(OutputProperties, key.startsWith("_") ? "OUTPROP" + key : key);
    }

    /** Window property: WINPROP&lt;window&gt;_... if loaded, else the WINPROP_... of the last loaded window. */
    public String GetWindowPropertyStr(int window, String key) {
        String v = OutputProperties.getProperty(key.replaceFirst("^WINPROP", "WINPROP" + window));
        return v != null ? v : get(OutputProperties, key);
    }

    public int GetWindowProperty(int window, String key) { return toInt(GetWindowPropertyStr(window, key)); }

    /** @return the 1-based input set whose signal source type and number match, or -1 */
    public int GetXLSInputIndex(String srcType, int srcNum) {
        for (int i = 0; i < InputProperties.length; i++) {
            Properties p = InputProperties[i];
            if (srcType != null && srcType.equalsIgnoreCase(p.getProperty("INPPROP_SIGNAL_SOURCE_TYPE"))
                    && toInt(p.getProperty("INPPROP_SIGNAL_SOURCE_NUM")) == srcNum)
                return i + 1;
        }
        return -1;
    }

    private String get(Properties p, String key) {
        String v = p.getProperty(key);
        if (v == null) {
            if (fEnableDbgMsg) System.out.println("Error: Can not get " + key + " property");
            return "";
        }
        return v;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}

/* Stand-in for the maker's com.renberen.cmdmngr.ParameterChangeListener, which can't be had: the sink
 * through which the frames send parameter changes to the switch. */
package com.renberen.cmdmngr;

/** Receives parameter changes from the GUI. */
public interface ParameterChangeListener {
    /**
     * @param idx -1 re-read everything afterwards, -2 send only, -3 re-read the switch properties
     * @param out port, or negative for none
     * @param cmdType command id
     * @param value String, Integer, Boolean, int[] or null
     * @return the switch reply, or null
     */
    String ParameterChanged(int idx, int out, int cmdType, Object value);

    /** The current window changed. */
    void CurrentWindowChanged(int window);
}

/* Stand-in for the JDK's com.sun.java.swing.plaf.windows.WindowsClassicLookAndFeel, which only
   Windows JDKs ship. Off Windows it is not supported, as the real one, so UIManager.setLookAndFeel
   throws UnsupportedLookAndFeelException and LinxDVI.init() falls back to the system look and feel. */
package com.sun.java.swing.plaf.windows;

import javax.swing.LookAndFeel;

/** The Windows classic look and feel; never supported here. */
public class WindowsClassicLookAndFeel extends LookAndFeel {
	public String getName() { return "Windows Classic"; }
	public String getID() { return "Windows"; }
	public String getDescription() { return "The Windows classic look and feel (Windows only)"; }
	public boolean isNativeLookAndFeel() { return false; }
	public boolean isSupportedLookAndFeel() { return false; }
}

package com.renberen.wcp.dviswitch;

import static com.renberen.wcp.dviswitch.AppletHarness.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Jobs 29-33: display definitions, walls, windows and presets on the OMNIWALL model; routing presets on the plain one. */
class OmniWallJobsTest
{
	/** Runs a click that opens a modal dialog and returns that dialog's text once the button is clicked. */
	private static String click(String button, Runnable r)
	{
		CompletableFuture<String> f = answer(button);
		SwingUtilities.invokeLater(r);
		return f.join();
	}

	/** Like click, for the preset name prompt: types the name, then OK. */
	private static String named(String name, Runnable r) throws Exception
	{
		SwingUtilities.invokeLater(r);
		waitFor("name prompt", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && !find(w, c -> c instanceof JTextField).isEmpty())
				{
					((JTextField) find(w, c -> c instanceof JTextField).get(0)).setText(name);
					SwingUtilities.invokeLater(button(w, "OK")::doClick);
					return true;
				}
			return false;
		});
		return name;
	}

	/** Opens Wall Config and accepts the default wall (2x2 on the scaler outputs 5-8). */
	private static void defaultWall(LinxDVI a) throws Exception
	{
		assertTrue(click("OK", () -> a.paneMainTabbed.setSelectedIndex(4)).contains("No walls or windows are defined."));
		waitFor("wall 1", () -> a.comboWCfgWallNum.getItemCount() > 0);
	}

	private static String routing(AppletHarness h) throws Exception
	{
		return h.props("switchprop").getProperty("SWITCH_OUTPUT_ROUTNG").trim();
	}

	@Test
	void updateWallShowsSwitchErrors() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			defaultWall(a);
			onEdt(() -> a.paneMainTabbed.setSelectedIndex(3));
			onEdt(() -> a.spnrBezelTop.setValue(-32768));
			assertTrue(click("OK", a.btnDispDefUpdate::doClick).contains("out of range"));
			onEdt(() -> a.paneMainTabbed.setSelectedIndex(5));
			assertTrue(click("OK", a.btnWLOUpdateWall::doClick).contains("out of range"));
		}
	}
}

package com.renberen.wcp.dviswitch;

import static com.renberen.wcp.dviswitch.AppletHarness.edt;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** Starting the applet: the host starts it from the switch; the windows show the switch's state. */
class StartTest
{
	private static List<String> tabs(LinxDVI a) throws Exception
	{
		return edt(() -> {
			List<String> l = new ArrayList<>();
			for (int i = 0; i < a.paneMainTabbed.getTabCount(); i++)
				l.add(a.paneMainTabbed.getTitleAt(i).trim());
			return l;
		});
	}

	@Test
	void plainModelOpensTabsAndRoutingMatrix() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			assertTrue(edt(() -> a.frameMorton.isShowing()));
			assertEquals(List.of("System Info", "Input Config", "Output Config"), tabs(a));
			assertTrue(edt(() -> a.frameMatrix.isShowing()));
			assertArrayEquals(new int[] { 1, 2, 3, 4, 1, 1, 1, 1 }, edt(() -> a.matrixRouting.getOutputRouting()));
			// Init selected Input Config: the wait cursor of that tab change is gone again.
			assertEquals(Cursor.DEFAULT_CURSOR, edt(() -> a.getCursor().getType()));
		}
	}

	@Test
	void maxOutputsBelowTheSwitchsCardsStillStarts() throws Exception
	{
		// The switch reports four cards of two ports; MaxOutputs keeps three of them.
		try (AppletHarness h = AppletHarness.start(true, "MaxOutputs=6"))
		{
			assertTrue(edt(() -> h.applet.frameMorton.isShowing()));
			assertEquals(6, edt(() -> h.applet.matrixRouting.getOutputRouting().length));
		}
		finally
		{
			LinxDVI.appletPropertyMaxOutputs = null; // static: would hold for the next applet
		}
	}

	@Test
	void omniWallModelAddsWallTabs() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			assertEquals(List.of("System Info", "Input Config", "Output Config", "Define Display", "Wall Config",
				"Window Layout", "Presets"), tabs(h.applet));
			assertTrue(edt(() -> h.applet.paneMainTabbed.isEnabledAt(4)));
		}
	}
}

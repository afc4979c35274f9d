package com.renberen.wcp.dviswitch;

import static com.renberen.wcp.dviswitch.AppletHarness.button;
import static com.renberen.wcp.dviswitch.AppletHarness.edt;
import static com.renberen.wcp.dviswitch.AppletHarness.find;
import static com.renberen.wcp.dviswitch.AppletHarness.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import org.junit.jupiter.api.Test;

import com.renberen.gmodules.CJSlider;

/**
 * Input jobs: naming an input, its type, its EDID, the cable equalizer, input timing and advanced
 * settings, from the Input Config tab and its frames against the switch stand-in.
 */
class InputJobsTest
{
	/** What the stand-in prints: one "> command" line per command it runs. */
	private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
	/**
	 * Copies everything printed to standard output into LOG while still echoing it. This runs once
	 * per class, before any harness is started.
	 */
	static
	{
		PrintStream out = System.out;
		// The `true` argument turns on autoflush, so each printed line reaches the tee without
		// waiting for a flush.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b)
			{
				out.write(b);
				synchronized (LOG) { LOG.write(b); }
			}
		}, true));
	}

	private static String log()
	{
		synchronized (LOG) { return LOG.toString(); }
	}

	private static boolean shows(Container root, String text)
	{
		// Matches only a JLabel whose text is exactly equal, so a label that merely contains the
		// name does not count.
		return !find(root, c -> c instanceof JLabel && text.equals(((JLabel) c).getText())).isEmpty();
	}

	/** Picks an input in the "Input #:" combo as a user does. */
	private static void pickInput(LinxDVI a, int n) throws Exception
	{
		// The combo's items carry a leading space, so input 2 is selected as " 2".
		onEdt(() -> a.comboInputNum.setSelectedItem(" " + n));
	}

	private static void pickType(LinxDVI a, String type) throws Exception
	{
		onEdt(() -> a.comboInputSrc.setSelectedItem(type));
	}

	@Test
	void renameInputShowsInMatrixAndRulerAndEmptyNameClears() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			pickInput(a, 2);
			// Input 2's name before any change is the switch's own name for it.
			assertEquals("PC 2", edt(() -> a.txtFldInputName.getText()));
			onEdt(() -> { a.txtFldInputName.setText("Studio 2"); a.txtFldInputName.postActionEvent(); });
			assertEquals("Studio 2", h.props("switchprop").getProperty("SWITCH_INPUT2_NAME"));
			assertTrue(edt(() -> shows(a.frameMatrix, "Studio 2") && shows(a.pRoutingRuler.RulerPanel, "Studio 2")));
			onEdt(() -> { a.txtFldInputName.setText(""); a.txtFldInputName.postActionEvent(); });
			// When the name is cleared, the switch reports it as a quoted empty string rather than
			// as an empty value.
			assertEquals("\"\"", h.props("switchprop").getProperty("SWITCH_INPUT2_NAME"));
			assertFalse(edt(() -> shows(a.frameMatrix, "Studio 2") || shows(a.pRoutingRuler.RulerPanel, "Studio 2")));
		}
	}

	@Test
	void inputTypeComboAndIconsOfferOnlyTheCardsTypes() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			assertEquals(4, edt(() -> a.comboInputSrc.getItemCount())); // DVI, DUAL DVI, RGB, YPBPR
			pickType(a, "DUAL DVI");
			// A DUAL DVI choice on input 1 makes both input 1 and input 2 report D2, because input
			// 2 becomes its second link.
			assertEquals("D2 D2", h.props("switchprop").getProperty("SWITCH_INPUT_PORT_TYPES").substring(0, 5));
			assertEquals(7, edt(() -> a.comboInputNum.getItemCount())); // input 2 is the second link
			pickType(a, "RGB");
			// Changing input 1 to RGB frees input 2 again, and input 2 goes back to D.
			assertEquals("R D", h.props("switchprop").getProperty("SWITCH_INPUT_PORT_TYPES").substring(0, 3));
			assertTrue(edt(() -> a.btnInputTiming.isEnabled()));
			// the icon above the matrix cycles a DVI/RGB/YPbPr input; a DVI-only one stays
			onEdt(() -> icon(a, 3).doClick());
			assertEquals("R", h.token("SWITCH_INPUT_PORT_TYPES", 3));
			onEdt(() -> icon(a, 6).doClick());
			assertEquals("D", h.token("SWITCH_INPUT_PORT_TYPES", 6));
			pickInput(a, 6);
			assertEquals(1, edt(() -> a.comboInputSrc.getItemCount()));
		}
	}

	private static JButton icon(LinxDVI a, int n)
	{
		// Each icon is found by its component name, which holds the input number and may be
		// padded, hence the trim.
		for (JButton b : a.InputTypeSelector.GetButtons())
			if (b.getName().trim().equals("" + n))
				return b;
		throw new AssertionError("no icon " + n);
	}

	@Test
	void edidFixedEntryDynamicPriorityAndApplyToAll() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			onEdt(() -> a.rbtnInputEDIDFixed.doClick());
			assertEquals("F", h.token("SWITCH_INPUT_EDID_MODE", 1));
			// Selecting index 3 should send fixed EDID 3 for input 1.
			onEdt(() -> a.comboInputEDIDList.setSelectedIndex(3)); // Default, 1., 2., 3.
			assertEquals("3", h.token("SWITCH_INPUT_FIXED_EDID", 1));
			// After a real pick, the combo no longer holds an inserted Default entry, and the
			// shown item is the "3. " entry.
			assertTrue(edt(() -> !a.comboInputEDIDList.IsDefInserted()
				&& ((String) a.comboInputEDIDList.getSelectedItem()).startsWith("3. ")));
			// While the fixed EDID mode is on, the low-resolution priority box is disabled. It is
			// enabled only after Direct is chosen on the next line.
			assertFalse(edt(() -> a.chkBxPriLowRes.isEnabled()));
			onEdt(() -> a.rbtnInputEDIDDirect.doClick());
			onEdt(() -> a.chkBxPriLowRes.doClick());
			assertEquals("D", h.token("SWITCH_INPUT_EDID_MODE", 1));
			assertEquals("R", h.token("SWITCH_INPUT_EDID_PRIORITY", 1));
			// Apply to All copies input 1's EDID mode, fixed EDID and priority to all eight
			// inputs.
			onEdt(() -> a.btnInputApplyAll.doClick());
			assertEquals("D D D D D D D D", h.props("switchprop").getProperty("SWITCH_INPUT_EDID_MODE"));
			assertEquals("3 3 3 3 3 3 3 3", h.props("switchprop").getProperty("SWITCH_INPUT_FIXED_EDID"));
			assertEquals("R R R R R R R R", h.props("switchprop").getProperty("SWITCH_INPUT_EDID_PRIORITY"));
		}
	}

	@Test
	void pickingTheDefaultEdidEntrySendsNothing() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			onEdt(() -> a.rbtnInputEDIDFixed.doClick());
			// Only log text printed after this offset is checked, so earlier commands do not
			// count.
			int from = log().length();
			onEdt(() -> a.comboInputEDIDList.setSelectedIndex(0));
			// The regex drops every line that does not start with "> ", which leaves only the
			// command lines. Picking Default must leave none.
			assertEquals("", log().substring(from).replaceAll("(?m)^(?!> ).*\\n?", ""));
			assertEquals("0", h.token("SWITCH_INPUT_FIXED_EDID", 1));
		}
	}

	@Test
	void cableEqualizerSnapsToAutoOffMinAndSpansTheRange() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			// For example, a press at x=400 beyond the track is expected to show 200 and send 255,
			// and a press at x=8 is expected to land on 0 both shown and sent.
			int[][] steps = { { 30, 28, 128 }, { 60, 58, 175 }, { 400, 200, 255 }, { 8, 0, 0 } }; // x, shown, sent
			for (int[] s : steps)
			{
				// Press, drag and release all go to the same x, so the slider runs its full mouse
				// path as it would for a user.
				onEdt(() -> {
					mouse(a.EQSlider, MouseEvent.MOUSE_PRESSED, s[0]);
					mouse(a.EQSlider, MouseEvent.MOUSE_DRAGGED, s[0]);
					mouse(a.EQSlider, MouseEvent.MOUSE_RELEASED, s[0]);
				});
				assertEquals("" + s[2], h.token("SWITCH_INPUT_CABLE_EQ", 1));
				assertEquals(s[1], edt(() -> sliderValue(a.EQSlider)));
			}
			// Input 2's equalizer is set from another client. Picking input 2 must then read the
			// value back into the slider.
			h.send("ineq 2 215");
			pickInput(a, 2);
			// The expected value is (215-175)*142/80+58 = 40*142/80+58 = 71+58 = 129. That is a
			// linear step up from the pair 175 sent and 58 shown.
			assertEquals((215 - 175) * 142 / 80 + 58, edt(() -> sliderValue(a.EQSlider)));
		}
	}

	private static void mouse(CJSlider s, int id, int x)
	{
		s.dispatchEvent(new MouseEvent(s, id, 0, MouseEvent.BUTTON1_DOWN_MASK, x, 10, 1, false, MouseEvent.BUTTON1));
	}

	private static int sliderValue(CJSlider s) throws Exception
	{
		// The slider's current value is read from its private field by reflection.
		Field f = CJSlider.class.getDeclaredField("value");
		f.setAccessible(true);
		return f.getInt(s);
	}

	@Test
	void inputTimingFrameShowsAndChangesTimingAndPhase() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			InputTimingFrame f = a.frameInputTiming;
			// A DVI input has no timing, so the button stays off until the input's type is changed
			// to RGB.
			assertFalse(edt(() -> a.btnInputTiming.isEnabled())); // DVI
			pickType(a, "RGB");
			onEdt(() -> a.btnInputTiming.doClick());
			assertTrue(edt(f::isShowing));
			assertEquals("88 44 148 1920 4 5 36 1080", edt(() -> f.InputTimingPanel.GetTimingStr()));
			onEdt(() -> f.PhaseSpinner.setValue(5));
			assertEquals("5", h.token("SWITCH_INPUT_PHASE", 1));
			JCheckBox edit = (JCheckBox) button(f, "Edit");
			// Edit is toggled on, the fourth text field is set, and Edit is toggled off again. The
			// test expects this toggle to send the new horizontal active width.
			onEdt(() -> {
				edit.doClick();
				((JTextField) find(f.InputTimingPanel, c -> c instanceof JTextField).get(3)).setText("1904");
				edit.doClick();
			});
			assertTrue(h.send("inprop RGB 1").contains("HORIZ_ACTIVE=1904"));
			assertEquals("88 44 148 1904 4 5 36 1080", edt(() -> f.InputTimingPanel.GetTimingStr()));
			// Auto Adjust is expected to bring both the timing and the phase back to their values
			// from before the edit.
			onEdt(() -> f.AutoAdjBtn.doClick());
			assertEquals("0", h.token("SWITCH_INPUT_PHASE", 1));
			assertEquals("88 44 148 1920 4 5 36 1080 0", edt(() -> f.InputTimingPanel.GetTimingStr() + " " + f.PhaseSpinner.getValue()));
			JComboBox<?> list = (JComboBox<?>) find(f.pTimingListPanel, c -> c instanceof JComboBox).get(0);
			onEdt(() -> {
				list.setSelectedIndex(2);
				// The Load action is not a button; it is reached through the timing list's popup
				// menu items.
				for (var c : list.getComponentPopupMenu().getComponents())
					if ("Load".equals(((JMenuItem) c).getText()))
						((JMenuItem) c).doClick();
			});
			assertEquals("24 136 160 1024 3 6 29 768", edt(() -> f.InputTimingPanel.GetTimingStr()));
			pickInput(a, 3); // a DVI input: no timing, the frame hides
			assertFalse(edt(f::isShowing));
		}
	}

	@Test
	void advancedSettingsChangeTheSelectedInput() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			AdvSettingsFrame f = a.frameAdvSettings;
			pickInput(a, 3);
			onEdt(() -> a.btnInputAdvancedSettings.doClick());
			assertTrue(edt(() -> f.isShowing() && f.getTitle().contains("Input 3")));
			onEdt(() -> {
				f.ColorSpaceBox.setSelectedIndex(2);
				f.SamplingChkBx.doClick();
				f.HdcpChkBx.doClick();
				f.HdcpAuthChkBx.doClick();
			});
			// The HDCP authentication setting is one switch-wide value, so it is read whole rather
			// than as an input's token.
			assertEquals(List.of("2", "1", "1", "1"), List.of(h.token("SWITCH_INPUT_COLORSPACE", 3),
				h.token("SWITCH_INPUT_EXTENDED_SAMPLING", 3), h.token("SWITCH_INPUT_HDCP_ENABLED", 3),
				h.props("switchprop").getProperty("SWITCH_EXTENDED_HDCPAUTH")));
			assertTrue(edt(() -> f.HdcpChkBx.isSelected() && f.ColorSpaceBox.getSelectedIndex() == 2));
			// With these settings, the data range box stays hidden.
			assertFalse(edt(() -> f.DataRangeChkBx.isVisible()));
		}
	}
}

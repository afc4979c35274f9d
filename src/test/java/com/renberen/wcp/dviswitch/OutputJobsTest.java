/*
 * Drives the applet's Output Config controls and the frames they open, against a switch started by
 * AppletHarness, and checks each change in two places: the switch's stored properties (read with
 * props and token) and the Swing widgets. Each test starts its own harness in try-with-resources.
 * Swing work goes through onEdt and edt. Clicks that open a modal dialog are posted with
 * invokeLater, which keeps the test thread free to answer the dialog through answer, type or
 * waitFor. Only timingEditUnderPolling carries @Order(1), so under OrderAnnotation it runs before
 * the unannotated tests, which share the static polling flag.
 */
package com.renberen.wcp.dviswitch;

import static com.renberen.wcp.dviswitch.AppletHarness.answer;
import static com.renberen.wcp.dviswitch.AppletHarness.button;
import static com.renberen.wcp.dviswitch.AppletHarness.edt;
import static com.renberen.wcp.dviswitch.AppletHarness.find;
import static com.renberen.wcp.dviswitch.AppletHarness.onEdt;
import static com.renberen.wcp.dviswitch.AppletHarness.terminal;
import static com.renberen.wcp.dviswitch.AppletHarness.waitFor;
import static javax.swing.SwingUtilities.invokeLater;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renberen.vscreen.VirtualWindowPanel;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Properties;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Output jobs: naming an output, its type, its EDID and EDID capture, output timing, scaler, audio
 * and advanced settings, from the Output Config tab and the frames it opens.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class OutputJobsTest
{
	/** Waits for a dialog with a text field, types the text into it and clicks the button; returns the dialog's text. */
	private static String type(String text, String button) throws Exception
	{
		// The dialog opens after the posted click has run, so this polls until field() finds one
		// instead of failing at once.
		waitFor("a dialog with a text field", () -> field() != null);
		onEdt(() -> field().setText(text));
		return answer(button).get();
	}

	/**
	 * Returns the first text field of the first showing dialog in Window.getWindows order, or null
	 * while no such dialog is up.
	 */
	private static JTextField field()
	{
		// Window.getWindows also lists hidden and disposed windows, which is why a dialog must be
		// showing before it counts.
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				for (Object c : find(w, c -> c instanceof JTextField))
					return (JTextField) c;
		return null;
	}

	/** Picks output n (all outputs listed) in the Output # combo, as a user's pick does. */
	private static void pickOutput(LinxDVI a, int n) throws Exception
	{
		// Output # items carry a leading space, so output 3 is the item " 3"; setSelectedItem
		// fires the combo's action listeners as a user's pick does.
		onEdt(() -> a.comboOutputNum.setSelectedItem(" " + n));
	}

	@Test
	void pickAndRenameOutput() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			pickOutput(a, 3);
			assertEquals("AUDIO", edt(() -> a.comboOutputSrc.getSelectedItem()));
			// postActionEvent fires the field's action listeners as Enter would.
			onEdt(() -> { a.txtFldOutputName.setText("Projector 3"); a.txtFldOutputName.postActionEvent(); });
			assertEquals("Projector 3", h.props("switchprop").getProperty("SWITCH_OUTPUT3_NAME"));
			pickOutput(a, 1);
			assertEquals("Monitor A", edt(() -> a.txtFldOutputName.getText()));
			onEdt(() -> { a.txtFldOutputName.setText(""); a.txtFldOutputName.postActionEvent(); });
			// An emptied name is stored on the switch as two double quotes, not as an empty value.
			assertEquals("\"\"", h.props("switchprop").getProperty("SWITCH_OUTPUT1_NAME"));
		}
	}

	@Test
	void outputTypeByComboAndIcon() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			pickOutput(a, 5);
			onEdt(() -> a.comboOutputSrc.setSelectedItem("DUAL SCALER"));
			// token reads port n's entry of the space-separated property, so choosing DUAL SCALER
			// on output 5 marks both ports 5 and 6 as S2.
			assertEquals("S2 S2", h.token("SWITCH_OUTPUT_PORT_TYPES", 5) + " " + h.token("SWITCH_OUTPUT_PORT_TYPES", 6));
			// The dual pair takes one entry in Output #, so the combo now lists 7 outputs.
			assertEquals(7, edt(() -> a.comboOutputNum.getItemCount()));
			// The icon array is 0-based, so index 4 is output 5; clicking it turns the pair back
			// into a single scaler and frees port 6.
			onEdt(() -> a.OutputTypeSelector.GetButtons()[4].doClick());
			assertEquals("S", h.token("SWITCH_OUTPUT_PORT_TYPES", 6));
			assertEquals("SCALER", edt(() -> a.comboOutputSrc.getSelectedItem()));
		}
	}

	@Test
	void scalerUsedByWallRefusesDualScaler() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			// The answer is armed before the tab change, whose dialog it presses OK on. Index 4 is
			// Wall Config in the wall model's tab list.
			var created = answer("OK");
			invokeLater(() -> a.paneMainTabbed.setSelectedIndex(4));
			created.get();
			// The wall data is set up after the dialog closes, and the manager and use array can
			// still be null until then.
			waitFor("the default wall", () -> a.omniDataManager != null && OmniDataManager.getOutputUseArray() != null
				&& a.omniDataManager.isOutputReserved(4));
			var refused = answer("OK");
			invokeLater(() -> a.OutputTypeSelector.GetButtons()[4].doClick());
			assertTrue(refused.get().contains("This scaler is reserved for use in a wall definition."));
			// After the refusal port 5 keeps its plain scaler type.
			assertEquals("S", h.token("SWITCH_OUTPUT_PORT_TYPES", 5));
		}
	}

	@Test
	void emulatedEdidPassThroughAndApplyToAll() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			pickOutput(a, 2);
			// EDID 0 shows Default; Apply To All from there leaves every emulated EDID as it is.
			assertEquals("Default", edt(() -> a.comboOutputEDIDList.getSelectedItem()));
			onEdt(() -> a.btnOutpApplyAll.doClick());
			assertEquals("0 0 0 0 0 0 0 0", h.props("switchprop").getProperty("SWITCH_OUTPUT_EMUL_EDID"));
			// No reply in the terminal reports an error.
			assertTrue(edt(() -> !terminal(a).contains("ERROR")));
			onEdt(() -> a.rbtnOutputEDIDEmulated.doClick());
			// with EDID 0 the list starts with Default, so position 3 is entry 3
			onEdt(() -> a.comboOutputEDIDList.setSelectedIndex(3));
			// Selecting a list entry sets output 2 to emulated mode with that entry's number.
			assertEquals("E 3", h.token("SWITCH_OUTPUT_EDID_MODE", 2) + " " + h.token("SWITCH_OUTPUT_EMUL_EDID", 2));
			assertTrue(edt(() -> ((String) a.comboOutputEDIDList.getSelectedItem()).startsWith("3. 1024X768P")));
			onEdt(() -> a.btnOutpApplyAll.doClick());
			assertEquals("E E E E E E E E", h.props("switchprop").getProperty("SWITCH_OUTPUT_EDID_MODE"));
			assertEquals("3 3 3 3 3 3 3 3", h.props("switchprop").getProperty("SWITCH_OUTPUT_EMUL_EDID"));
			onEdt(() -> a.rbtnOutputEDIDPassThru.doClick());
			// Pass Thru changes only output 2; the first five characters cover ports 1 to 3.
			assertEquals("E P E", h.props("switchprop").getProperty("SWITCH_OUTPUT_EDID_MODE").substring(0, 5));
		}
	}

	@Test
	void captureRenameAndDeleteEdidEntry() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			// The list is 0-based while labels start at 1, so index 6 is entry 7; index 0 of the
			// save combo is output 1.
			onEdt(() -> { a.comboEDIDMgmtList.setSelectedIndex(6); a.comboSaveEDIDOutputNum.setSelectedIndex(0); });
			invokeLater(() -> a.EDIDSaveBtn.doClick());
			// The returned text is the name prompt's message, which names the source output and
			// the target entry.
			assertTrue(type("Lobby", "OK").contains(" Save display ID from output 1 into the entry 7"));
			waitFor("entry 7 saved", () -> "7. 1920X1080P Lobby 0".equals(a.comboEDIDMgmtList.getItemAt(6)));
			invokeLater(() -> a.EDIDRenameBtn.doClick());
			type("Hall", "OK");
			waitFor("entry 7 renamed", () -> "7. 1920X1080P Hall 0".equals(a.comboEDIDMgmtList.getItemAt(6)));
			invokeLater(() -> a.EDIDDelBtn.doClick());
			assertTrue(answer("OK").get().contains("Are you sure you want to remove selected entry from the list?"));
			waitFor("entry 7 deleted", () -> "7. <empty>".equals(a.comboEDIDMgmtList.getItemAt(6)));
			// The switch's own list numbers entries from 0, so entry 7 appears as row 6.
			assertTrue(h.send("listedid all").contains("\n6   NoEdid"));
		}
	}

	@Test
	void savingIntoUsedEdidSlotAsks() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			onEdt(() -> a.comboEDIDMgmtList.setSelectedIndex(1));
			invokeLater(() -> a.EDIDSaveBtn.doClick());
			// Entry 2 already holds a display ID, so Save asks before overwriting; No ends the
			// job.
			assertTrue(answer("No").get().contains("Selected entry is not empty. Overwrite?"));
			assertTrue(edt(() -> field() == null)); // no name prompt: nothing is saved
			// The old content is still listed on the switch.
			assertTrue(h.send("listedid all").contains("1280X1024P@60"));
			invokeLater(() -> a.EDIDSaveBtn.doClick());
			// Yes goes on to the name prompt, which type answers.
			answer("Yes").get();
			type("Lobby", "OK");
			waitFor("entry 2 saved", () -> "2. 1920X1080P Lobby 0".equals(a.comboEDIDMgmtList.getItemAt(1)));
		}
	}

	@Test
	void outputTimingEditAndTimingList() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			pickOutput(a, 5);
			onEdt(() -> a.btnOutputTiming.doClick());
			OutputTimingFrame f = a.frameOutputTiming;
			assertEquals(" Output timing 5", edt(f::getTitle));
			List<?> fields = find(f, c -> c instanceof JTextField);
			// By the checks that follow, the first field found is horizontal front porch and the
			// fourth is horizontal active.
			JTextField hfp = (JTextField) fields.get(0), hact = (JTextField) fields.get(3);
			assertEquals("88 1920", edt(() -> hfp.getText() + " " + hact.getText()));
			// Edit toggles: the first click opens the fields for editing, and the second leaves
			// edit mode and sends the typed value.
			onEdt(() -> { button(f, "Edit").doClick(); hfp.setText("90"); button(f, "Edit").doClick(); });
			assertEquals("90", h.props("outprop 5").getProperty("DVI_OUTPUT_TIMING_5_HORIZ_FRONT_PORCH"));

			JComboBox<?> list = (JComboBox<?>) find(f, c -> c instanceof JComboBox).get(0);
			// The list's actions live on its popup menu; its items are clicked directly, without
			// showing the menu.
			JPopupMenu menu = list.getComponentPopupMenu();
			onEdt(() -> { list.setSelectedIndex(1); button(menu, "Load").doClick(); });
			assertEquals("800", edt(hact::getText));
			// Index 10 is entry 11.
			onEdt(() -> list.setSelectedIndex(10));
			invokeLater(() -> button(menu, "Save...").doClick());
			type("My 800x600", "OK");
			// The space in the typed name is stored as an underscore.
			waitFor("entry 11 saved", () -> "11. My_800x600".equals(list.getItemAt(10)));
			assertTrue(h.send("tmlist").contains("\n11:My_800x600 40 128 88 800 "));
			onEdt(() -> button(menu, "Delete").doClick());
			assertTrue(h.send("tmlist").contains("\n11 ---\n"));
			assertTrue(edt(() -> ((String) list.getItemAt(10)).startsWith("11. <")));
		}
	}

	/**
	 * A user's click on a showing component: the button is held until the component has the focus
	 * (2 s at most, for one that takes none), as a hand's click outlasts the focus change.
	 */
	private static void press(Robot r, Component c) throws Exception
	{
		// The screen location is read on the event thread, since the component belongs to Swing.
		Point p = edt(c::getLocationOnScreen);
		r.mouseMove(p.x + c.getWidth() / 2, p.y + c.getHeight() / 2);
		r.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		// At most 20 polls of 100 ms each, which is the 2 s cap.
		for (int i = 0; i < 20 && !edt(c::isFocusOwner); i++)
			r.delay(100);
		r.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		r.delay(300);
		onEdt(() -> { });
	}

	/**
	 * Edit pauses polling from the Output # combo on: a typed value survives the polls, and an
	 * H. Frequency typed without Enter is sent. A refresh that ends edit mode resumes polling.
	 * First: NoPolling is a static.
	 */
	@Test
	@Order(1)
	void timingEditUnderPolling() throws Exception
	{
		// The flag is static and read when the applet starts, so it must be false before start for
		// this applet to poll.
		LinxDVI.appletPropertyFNoPolling = false;
		try (AppletHarness h = AppletHarness.start(false, "NoPolling=false", "PollingRefreshPeriod=300"))
		{
			LinxDVI a = h.applet;
			Robot r = new Robot();
			pickOutput(a, 5);
			onEdt(() -> { a.paneMainTabbed.setSelectedIndex(2); a.btnOutputTiming.doClick(); });
			OutputTimingFrame f = a.frameOutputTiming;
			List<Component> fields = edt(() -> find(f, c -> c instanceof JTextField));
			// A click opens the combo's popup, so Escape closes it again while the combo keeps the
			// focus.
			press(r, a.comboOutputNum);
			r.keyPress(KeyEvent.VK_ESCAPE);
			r.keyRelease(KeyEvent.VK_ESCAPE);
			waitFor("the Output # combo focused", a.comboOutputNum::isFocusOwner);
			press(r, button(f, "Edit"));
			press(r, fields.get(0));
			onEdt(() -> ((JTextField) fields.get(0)).setText("77"));
			// 1500 ms spans five polling periods of 300 ms, so several polls run while the typed
			// 77 sits unsent.
			Thread.sleep(1500);
			assertEquals("77 true", edt(() -> ((JTextField) fields.get(0)).getText() + " " + button(f, "Edit").isSelected()));
			press(r, f.HFreqField);
			onEdt(() -> f.HFreqField.setText("66000"));
			// Leaving edit mode sends both the front porch and the frequency typed without Enter.
			press(r, button(f, "Edit"));
			Properties p = h.props("outprop 5");
			assertEquals("77 66000", p.getProperty("DVI_OUTPUT_TIMING_5_HORIZ_FRONT_PORCH") + " " + p.getProperty("DVI_OUTPUT_TIMING_5_HORIZ_FREQUENCY"));
			// Edit is pressed again and echo is toggled; the wait below then shows polls updating
			// the matrix once more.
			onEdt(() -> { button(f, "Edit").doClick(); a.chkBxEcho.doClick(); });
			h.send("outsrc 2 5");
			waitFor("polled routing", () -> a.matrixRouting.getOutputRouting()[1] == 5);
			LinxDVI.appletPropertyFNoPolling = true; // no polls of the stopped switch
		}
	}

	@Test
	void scalerModeWithPreview() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			h.send("optmload 5 2"); // output 5 at 800x600, input 1 stays 1920x1080
			pickOutput(a, 5);
			// Output 5 is a scaler port, so the shared button reads Scaler.
			assertEquals("Scaler", edt(a.btnScalerAudio::getText));
			onEdt(() -> a.btnScalerAudio.doClick());
			ScalerSetupFrame f = a.frameScaler;
			assertEquals(" Output 5 Scaler Control", edt(f::getTitle));
			onEdt(() -> button(f, "Max. Vertical").doClick());
			assertEquals("1", h.props("outprop 5").getProperty("WINDOW_5_OPMODE"));
			// The input's height is fitted to the output's 600 lines: 1920 × 600 / 1080 = 1066.67,
			// shown as 1066 x 600.
			assertEquals("1066 x 600", edt(f.OptimResLabel::getText));
			onEdt(() -> button(f, "Bypass/No Scaling").doClick());
			assertEquals("0", h.props("outprop 5").getProperty("WINDOW_5_OPMODE"));
			// Bypass scales nothing, so no fitted resolution is shown.
			assertEquals("-", edt(f.OptimResLabel::getText));
			// The Pan and Zoom frame of a scaler output holds its pan pad.
			PanAndZoomControlFrame pz = edt(() -> new PanAndZoomControlFrame(5, "resources/images/", null, null, null));
			assertEquals(1, edt(() -> find(pz, c -> c instanceof VirtualWindowPanel).size()));
		}
	}

	@Test
	void audioFrameChangesOutputAudio() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			pickOutput(a, 3);
			// Output 3 is an audio port (see pickAndRenameOutput), so the button reads Audio.
			assertEquals("Audio", edt(a.btnScalerAudio::getText));
			onEdt(() -> a.btnScalerAudio.doClick());
			AudioSetupFrame f = a.frameAudio;
			assertTrue(edt(() -> f.isShowing() && button(f, "Analog output on").isSelected() && f.LevelSlider.getValue() == 75));
			onEdt(() -> { button(f, "Mono").doClick(); f.LevelSlider.setValue(40); });
			var p = h.props("AudioOutTM 3");
			// The Mono click stores 1, and the slider value is stored as the level.
			assertEquals("1 40", p.getProperty("MONO") + " " + p.getProperty("LEVEL"));
			assertEquals("40", edt(f.LevelLabel::getText));
			// An HDMI port without audio shows the HDMI skin and is named HDMI.
			onEdt(() -> a.OutputTypeSelector.SetPortType(new int[] { PortTypeSelector.HDMI_SKIN }));
			assertEquals("HDMI", edt(() -> a.OutputTypeSelector.GetCurrentPortType(1)));
		}
	}

	@Test
	void advancedSettingsFollowSelectedOutput() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			pickOutput(a, 5);
			onEdt(() -> a.comboOutputSrc.setSelectedItem("DUAL SCALER")); // the layout changes: Output # gets a new list
			pickOutput(a, 3);
			// Index 2 is the Output Config tab, where the Advanced Settings button sits.
			onEdt(() -> button((Container) a.paneMainTabbed.getComponentAt(2), "Advanced Settings").doClick());
			AdvSettingsFrame f = a.frameAdvSettings;
			assertEquals(" Output 3 Advanced Settings", edt(f::getTitle));
			onEdt(() -> { f.ColorSpaceBox.setSelectedIndex(2); f.DataRangeChkBx.doClick(); });
			assertEquals("2 1", h.token("SWITCH_OUTPUT_COLORSPACE", 3) + " " + h.token("SWITCH_OUTPUT_DATA_RANGE_EX", 3));
			// The HDCP box stays hidden for this output.
			assertTrue(edt(() -> f.DataRangeChkBx.isSelected() && !f.HdcpChkBx.isVisible()));
		}
	}
}

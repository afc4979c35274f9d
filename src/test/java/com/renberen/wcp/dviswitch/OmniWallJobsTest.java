package com.renberen.wcp.dviswitch;

import static com.renberen.wcp.dviswitch.AppletHarness.answer;
import static com.renberen.wcp.dviswitch.AppletHarness.button;
import static com.renberen.wcp.dviswitch.AppletHarness.edt;
import static com.renberen.wcp.dviswitch.AppletHarness.find;
import static com.renberen.wcp.dviswitch.AppletHarness.onEdt;
import static com.renberen.wcp.dviswitch.AppletHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** Video wall jobs (OMNIWALL): displays, walls, windows and window presets; routing presets on the plain model. */
class OmniWallJobsTest
{
	/** Runs a click that opens a dialog, answers it with the button, returns its text. */
	private static String click(String button, Runnable r)
	{
		// The watcher is started before the click is posted, so it is already polling when the
		// modal dialog opens. `join` then waits until the watcher has found the dialog or has
		// failed after its own timeout.
		CompletableFuture<String> f = answer(button);
		SwingUtilities.invokeLater(r);
		return f.join();
	}

	/** Runs a click, waits for a dialog that fill accepts (and fills in), clicks its button. */
	private static void dialog(Runnable r, String button, Predicate<Window> fill) throws Exception
	{
		// The action is posted rather than run, because a modal dialog opened inside `onEdt` would
		// block this thread.
		SwingUtilities.invokeLater(r);
		waitFor(button, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && fill.test(w))
				{
					// The click is posted so the poll, which runs on the event thread inside
					// `waitFor`, can return before the dialog closes.
					SwingUtilities.invokeLater(button(w, button)::doClick);
					return true;
				}
			return false;
		});
	}

	/** Types the preset name; false for dialogs without a field. */
	private static boolean name(Window w, String n)
	{
		List<Component> l = find(w, c -> c instanceof JTextField);
		// Every text field in the dialog is filled in, and a dialog with none is skipped by the
		// caller's predicate.
		l.forEach(c -> ((JTextField) c).setText(n));
		return !l.isEmpty();
	}

	/** Opens Wall Config and accepts the default wall (2x2 on scaler outputs 5-8). */
	private static void defaultWall(LinxDVI a) throws Exception
	{
		// The first visit to tab 4 brings up the no-walls prompt, and answering OK creates the
		// default wall.
		assertTrue(click("OK", () -> a.paneMainTabbed.setSelectedIndex(4)).contains("No walls or windows are defined."));
		waitFor("wall 1", () -> a.comboWCfgWallNum.getItemCount() > 0);
	}

	/** Presets tab, " Recall Window Preset " button 3 (the first "3" saves). */
	private static AbstractButton recall3(LinxDVI a) throws Exception
	{
		// `get(1)` is needed because tab 6 holds two buttons labeled "3", and the first one saves.
		return edt(() -> (AbstractButton) find((Container) a.paneMainTabbed.getComponentAt(6),
			c -> c instanceof AbstractButton && "3".equals(((AbstractButton) c).getText())).get(1));
	}

	private static void tab(LinxDVI a, int i) throws Exception
	{
		onEdt(() -> a.paneMainTabbed.setSelectedIndex(i));
	}

	private static String routing(AppletHarness h) throws Exception
	{
		// The property key is spelled ROUTNG exactly as the switch reports it.
		return h.props("switchprop").getProperty("SWITCH_OUTPUT_ROUTNG").trim();
	}

	/** Default wall, second window (output 6) from input 3, Update Wall, saved as preset 3 "Wall A". */
	private static void saveWallPreset(LinxDVI a) throws Exception
	{
		defaultWall(a);
		tab(a, 5);
		onEdt(a.btnWLONewWindow::doClick);
		onEdt(() -> a.comboWLOInput.setSelectedItem("3"));
		onEdt(a.btnWLOUpdateWall::doClick);
		onEdt(a.btnWLOSavePreset::doClick);
		// Index 2 is preset slot 3.
		onEdt(() -> a.comboPresetSave.setSelectedIndex(2));
		dialog(a.btnPresetSave::doClick, "OK", w -> name(w, "Wall A"));
		waitFor("preset saved", () -> !a.framePresetSave.isShowing());
	}

	@Test
	void defineDisplaySendsAndReadsBack() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			onEdt(() -> {
				a.paneMainTabbed.setSelectedIndex(3);
				a.comboDispType.setSelectedIndex(1);
				a.comboDispTiming.setSelectedIndex(2);
				a.spnrHorizontal.setValue(640);
				a.spnrVertical.setValue(360);
				a.spnrBezelTop.setValue(5);
				a.spnrBezelLeft.setValue(6);
				a.spnrBezelRight.setValue(7);
				a.spnrBezelBottom.setValue(8);
				a.btnDispDefUpdate.doClick();
			});
			String d = h.send("displaydefinition 2");
			// The regex checks the width and the height, then the bezels in the order left 6, top
			// 5, right 7, bottom 8. Timing index 2 is reported as timing ID 3.
			assertTrue(d.matches("(?s).* 640 mm.* 360 mm.*: 6 ,.*: 5\n.*: 7 ,.*: 8\nDisplay Timing ID: 3\n"), d);
			assertTrue(edt(() -> (String) a.comboDispTiming.getSelectedItem()).startsWith("3:"));
			onEdt(() -> a.comboDispType.setSelectedIndex(0));
			// Switching to display type 0 shows that type's own width, 500.
			assertEquals(500, edt(() -> a.spnrHorizontal.getValue()));
			onEdt(() -> a.comboDispType.setSelectedIndex(1));
			// Switching back to type 1 restores all of its values, which shows they were stored
			// per display type.
			assertEquals(List.of(640, 8, 2), edt(() -> List.of(a.spnrHorizontal.getValue(), a.spnrBezelBottom.getValue(), a.comboDispTiming.getSelectedIndex())));
		}
	}

	@Test
	void wallConfigNewResizeDelete() throws Exception
	{
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Uncaught exceptions from any thread, including the event thread, are collected here and
		// checked at the end. The old handler is put back in the finally block.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			// Cancel the first-visit prompt: previous tab, no wall (no exception: checked at the end).
			assertTrue(click("Cancel", () -> a.paneMainTabbed.setSelectedIndex(4)).contains("No walls or windows are defined."));
			// The sum is zero only when the tab has gone back to index 0 and no wall exists.
			assertEquals(0, edt(() -> a.paneMainTabbed.getSelectedIndex() + a.comboWCfgWallNum.getItemCount()));
			defaultWall(a);
			assertEquals(List.of(2, 2, 5, false), edt(() -> List.of(a.wallCanvas.getRows(), a.wallCanvas.getCols(),
				a.wallCanvas.getStartingOutput(), a.btnWallDefNew.isEnabled())));
			assertEquals(OmniDataManager.UNINITIALIZED, edt(() -> a.omniDataManager.getWinNumForOutput(1))); // not a scaler
			// A wall larger than the free outputs is refused and reverted.
			assertTrue(click("OK", () -> a.spnrWCfgRows.setValue(3)).contains(" Cannot Resize Wall \nCannot expand wall"));
			assertEquals(List.of(2, 2), edt(() -> List.of(a.spnrWCfgRows.getValue(), a.wallCanvas.getRows())));
			onEdt(() -> a.spnrWCfgRows.setValue(1));
			assertTrue(edt(() -> a.wallCanvas.getRows() == 1 && a.btnWallDefNew.isEnabled()));
			onEdt(a.btnWallDefNew::doClick);
			// A 1x2 wall on outputs 5 and 6 leaves output 7 as the new wall's starting output.
			assertEquals(List.of(2, "7"), edt(() -> List.of(a.comboWCfgWallNum.getItemCount(), a.comboWCfgStartingOutput.getSelectedItem())));
			onEdt(a.btnWallDefDelete::doClick);
			// After the delete, wall 1 is selected again, and its starting output is 5.
			assertEquals(List.of(1, "5"), edt(() -> List.of(a.comboWCfgWallNum.getItemCount(), a.comboWCfgStartingOutput.getSelectedItem())));
			// Wall 1 on output 5, a new wall 2 cut to output 6: two columns for wall 1 would take it.
			onEdt(() -> { a.spnrWCfgCols.setValue(1); a.btnWallDefNew.doClick(); a.spnrWCfgCols.setValue(1); a.comboWCfgWallNum.setSelectedIndex(0); });
			assertTrue(click("OK", () -> a.spnrWCfgCols.setValue(2)).contains("Resized wall would collide"));
			assertEquals(1, edt(() -> a.wallCanvas.getCols()));
			assertEquals(List.of(), thrown);
		}
		finally
		{
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}

	@Test
	void wallReconfigWarningAndItsBox() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			defaultWall(a);
			tab(a, 5);
			onEdt(a.btnWLONewWindow::doClick);
			tab(a, 4);
			// The warning appears because a window now exists on the wall. Cancel keeps two
			// columns.
			assertTrue(click("Cancel", () -> a.spnrWCfgCols.setValue(1)).contains("Reconfiguring wall"));
			assertEquals(2, edt(() -> a.wallCanvas.getCols()));
			// Ticking the box before Apply turns off this warning for the later resize.
			dialog(() -> a.spnrWCfgCols.setValue(1), "Apply", w -> {
				button(w, "Do not show this warning again.").doClick();
				return true;
			});
			waitFor("one column", () -> a.wallCanvas.getCols() == 1);
			tab(a, 5);
			onEdt(() -> a.spnrWLORows.setValue(2));
			tab(a, 4);
			// The resize is posted, so a warning dialog, if one opened, could not block the test.
			// The wait ends only if the resize applies without a prompt.
			SwingUtilities.invokeLater(() -> a.spnrWCfgRows.setValue(1)); // not asked again
			waitFor("one row", () -> a.wallCanvas.getRows() == 1);
		}
	}

	@Test
	void windowLayoutUpdateWall() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			defaultWall(a);
			tab(a, 5);
			onEdt(a.btnWLONewWindow::doClick);
			assertEquals(List.of(2, "6"), edt(() -> List.of(a.comboWLOWindowNum.getItemCount(), a.comboWLOStartingOutput.getSelectedItem())));
			// Window 2 may start on outputs 6, 7 or 8 of wall 1.
			assertArrayEquals(new String[] { "6", "7", "8" }, edt(() -> a.omniDataManager.getUsableOutputListWinDef(1, 1, 2)));
			assertTrue(click("OK", () -> a.spnrWLOCols.setValue(3)).contains(" Cannot Resize Window \nResized window does not fit within wall."));
			assertEquals(1, edt(() -> a.spnrWLOCols.getValue()));
			onEdt(() -> a.comboWLOInput.setSelectedItem("3"));
			// Another client routes input 2 everywhere and sets output 6 to bypass, so Update Wall
			// must overwrite both.
			h.send("route 2 ALL", "opsmode 6 bypass");
			onEdt(a.btnWLOUpdateWall::doClick);
			// `substring(8)` skips the four tokens for outputs 1 to 4, "2 2 2 2 ". Output 6 then
			// shows input 3, and outputs 7 and 8 keep 2.
			assertEquals("1 3 2 2", routing(h).substring(8));
			assertEquals("3", h.props("outprop 6").getProperty("WINDOW_6_OPMODE"));
			onEdt(a.btnWLODeleteWindow::doClick);
			assertEquals(1, edt(() -> a.comboWLOWindowNum.getItemCount()));
			// A switch error on Update Wall is shown (the stand-in takes bezels from -32767).
			tab(a, 3);
			onEdt(() -> a.spnrBezelTop.setValue(-32768));
			assertTrue(click("OK", a.btnDispDefUpdate::doClick).contains("out of range"));
			tab(a, 5);
			assertTrue(click("OK", a.btnWLOUpdateWall::doClick).contains("out of range"));
		}
	}

	@Test
	void savePresetWritesSwitchAndXml() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			saveWallPreset(a);
			assertTrue(h.send("switchprstnames").contains("3. Wall A\n"));
			String xml = Files.readString(new File(h.home, "Acme_OmniWall_Presets.xml").toPath());
			// The XML is expected to record a wall definition under preset id 3.
			assertTrue(xml.matches("(?s).*WallDefItem.*presetId\">\\s*<int>3</int>.*"), xml);
			// A used slot asks; No keeps it.
			onEdt(a.btnWLOSavePreset::doClick);
			onEdt(() -> a.comboPresetSave.setSelectedIndex(0));
			assertTrue(click("No", a.btnPresetSave::doClick).contains("Selected preset is not empty. Overwrite?"));
			assertTrue(h.send("switchprstnames").startsWith("1. Morning\n"));
			// Once a preset is current, unsaved wall edits stop Save Preset until Update Wall.
			tab(a, 6);
			// Recalling preset 3 makes it the current preset, so the new window below counts as an
			// unsaved edit.
			onEdt(recall3(a)::doClick);
			tab(a, 5);
			onEdt(a.btnWLONewWindow::doClick);
			String must = "Before saving preset, you must Update Wall (from Window Layout tab).";
			assertTrue(click("OK", a.btnWLOSavePreset::doClick).contains(must));
			assertTrue(click("OK", button(a.frameMatrix, "Save Preset")::doClick).contains(must));
			onEdt(a.btnWLOUpdateWall::doClick);
			onEdt(a.btnWLOSavePreset::doClick);
			assertTrue(edt(() -> a.framePresetSave.isShowing()));
			// A second preset joins the first in the file.
			onEdt(() -> a.comboPresetSave.setSelectedIndex(3));
			dialog(a.btnPresetSave::doClick, "OK", w -> name(w, "Wall B"));
			waitFor("preset saved", () -> !a.framePresetSave.isShowing());
			xml = Files.readString(new File(h.home, "Acme_OmniWall_Presets.xml").toPath());
			assertTrue(xml.matches("(?s).*presetId\">\\s*<int>3</int>.*presetId\">\\s*<int>4</int>.*"), xml);
			// A preset file that can't be written is reported, and the save ends.
			Files.delete(new File(h.home, "Acme_OmniWall_Presets.xml").toPath());
			// A directory at the file's path makes the XML write fail.
			Files.createDirectory(new File(h.home, "Acme_OmniWall_Presets.xml").toPath());
			onEdt(a.btnWLOSavePreset::doClick);
			onEdt(() -> a.comboPresetSave.setSelectedIndex(4));
			dialog(a.btnPresetSave::doClick, "OK", w -> name(w, "Wall C"));
			// The name dialog is answered first, and the error dialog is then caught by a second
			// answer.
			assertTrue(answer("OK").join().contains(" Open XML File Error "));
			waitFor("preset saved", () -> !a.framePresetSave.isShowing());
		}
	}

	@Test
	void recallPresetRestoresRoutingAndWalls() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			saveWallPreset(a);
			String saved = routing(h);
			// Another client moves all outputs to input 7, so the recall must restore the routing
			// that was saved.
			h.send("route 7 ALL");
			onEdt(a.btnWLONewWindow::doClick);
			tab(a, 6);
			onEdt(recall3(a)::doClick);
			assertEquals(saved, routing(h));
			assertEquals(List.of(2, "Current Preset: 3. Wall A"),
				edt(() -> List.of(a.comboWLOWindowNum.getItemCount(), a.lblPSetTabCurrentPreset.getText())));
			// Recall Preset window: preview shows a preset's routes, sends nothing; Load recalls.
			h.send("route 7 ALL");
			onEdt(() -> {
				a.btnPSetTabRecallPreset.doClick();
				a.comboPresetLoad.setSelectedIndex(1);
				a.chkBxPresetPreview.doClick();
			});
			// Index 1 previews preset 2. Only the matrix shows its routes, and the switch routing
			// stays as it was.
			assertArrayEquals(new int[] { 2, 2, 2, 2, 0, 0, 0, 0 }, edt(() -> a.matrixRouting.getOutputRouting())); // wall outputs: no route
			onEdt(() -> a.comboPresetLoad.setSelectedIndex(2));
			assertArrayEquals(new int[] { 1, 2, 3, 4, 0, 0, 0, 0 }, edt(() -> a.matrixRouting.getOutputRouting()));
			assertEquals("7 7 7 7 7 7 7 7", routing(h));
			onEdt(a.PresetLoadBtn::doClick);
			assertEquals(saved, routing(h));
		}
	}

	@Test
	void routingPresetOnPlainModel() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			onEdt(button(a.frameMatrix, "Save Preset")::doClick);
			onEdt(() -> a.comboPresetSave.setSelectedIndex(9));
			// This watcher for the routing-only notice starts before the save. The name dialog is
			// handled separately by `dialog`, which accepts only a dialog with a text field.
			CompletableFuture<String> only = answer("OK");
			dialog(a.btnPresetSave::doClick, "OK", w -> name(w, "Plain"));
			assertTrue(only.join().contains("Selected preset will save routing information only."));
			waitFor("preset saved", () -> !a.framePresetSave.isShowing());
			assertTrue(h.send("switchprstnames").contains("10. Plain\n"));
			// Preset 10 holds the routing that was current when it was saved.
			assertTrue(h.send("switchprstroutes").contains("10. 1 2 3 4 1 1 1 1\n"));
			h.send("route 5 ALL");
			onEdt(() -> {
				button(a.frameMatrix, "Recall Preset").doClick();
				a.comboPresetLoad.setSelectedIndex(9);
				a.PresetLoadBtn.doClick();
			});
			assertEquals("1 2 3 4 1 1 1 1", routing(h));
		}
	}
}

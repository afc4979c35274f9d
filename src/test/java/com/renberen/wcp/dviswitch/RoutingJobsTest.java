package com.renberen.wcp.dviswitch;

import static com.renberen.wcp.dviswitch.AppletHarness.button;
import static com.renberen.wcp.dviswitch.AppletHarness.edt;
import static com.renberen.wcp.dviswitch.AppletHarness.find;
import static com.renberen.wcp.dviswitch.AppletHarness.onEdt;
import static com.renberen.wcp.dviswitch.AppletHarness.terminal;
import static com.renberen.wcp.dviswitch.AppletHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.stream.Collectors;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Routing: clicks on the matrix, route to all, the ruler, undo, output enable, full matrix, hot-plug
 * and polling, from the matrix frame, checked on the switch and in the windows.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RoutingJobsTest
{
	private static final int[] START = { 1, 2, 3, 4, 1, 1, 1, 1 };

	/** The first button under a container whose action command is cmd. */
	private static AbstractButton byCmd(Container root, String cmd)
	{
		return (AbstractButton) find(root, c -> c instanceof AbstractButton && cmd.equals(((AbstractButton) c).getActionCommand())).get(0);
	}

	/** The matrix cell of 1-based output and input. */
	private static AbstractButton cell(LinxDVI a, int out, int in)
	{
		return byCmd(a.matrixRouting, (out - 1) + " " + (in - 1));
	}

	/** A user's click with that mouse button on the matrix cell of 1-based output and input. */
	private static void click(LinxDVI a, int out, int in, int button) throws Exception
	{
		onEdt(() -> {
			Component c = cell(a, out, in);
			c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false, button));
		});
	}

	/** The colour painted in the middle of the matrix cell of 1-based output and input. */
	private static int painted(LinxDVI a, int out, int in) throws Exception
	{
		return edt(() -> {
			Component c = cell(a, out, in);
			BufferedImage i = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
			c.paint(i.getGraphics());
			return i.getRGB(c.getWidth() / 2, c.getHeight() / 2);
		});
	}

	private static int[] shown(LinxDVI a) throws Exception
	{
		return edt(() -> a.matrixRouting.getOutputRouting());
	}

	private static String routing(AppletHarness h) throws Exception
	{
		return h.props("switchprop").getProperty("SWITCH_OUTPUT_ROUTNG").trim();
	}

	/**
	 * Waits for a showing Routing Ruler dialog other than last, presses input in (0: none) and the
	 * outputs, then the button named press; returns the dialog.
	 */
	private static JDialog ruler(JDialog last, String press, int in, int... outs) throws Exception
	{
		JDialog[] d = new JDialog[1];
		waitFor("ruler", () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w != last && w.isShowing() && ((JDialog) w).getTitle().equals(" Routing Ruler"))
					d[0] = (JDialog) w;
			return d[0] != null;
		});
		onEdt(() -> {
			if (in > 0)
				toggle(d[0], in, 0).doClick();
			for (int o : outs)
				toggle(d[0], o, 1).doClick();
			SwingUtilities.invokeLater(AppletHarness.button(d[0], press)::doClick);
		});
		return d[0];
	}

	/** Ruler button n of the input row (0) or output row (1). */
	private static AbstractButton toggle(JDialog d, int n, int row)
	{
		return (AbstractButton) find(d, c -> c instanceof JToggleButton && String.valueOf(n).equals(((JToggleButton) c).getText())).get(row);
	}

	/** First, while no earlier applet's timer is there to wake up (NoPolling is a static). */
	@Test
	@Order(1)
	void pollingShowsAnotherClientsChange() throws Exception
	{
		LinxDVI.appletPropertyFNoPolling = false;
		try (AppletHarness h = AppletHarness.start(false, "NoPolling=false", "PollingRefreshPeriod=300"))
		{
			h.send("outsrc 2 5", "nameout 2 Proj B", "outen 6 0");
			waitFor("polled routing", () -> h.applet.matrixRouting.getOutputRouting()[1] == 5);
			waitFor("polled output name and status", () -> byCmd(h.applet.matrixRouting, "6").isSelected()
				&& !find(h.applet.matrixRouting.getOutputNamesPanel(), c -> c instanceof JLabel && "Proj B".equals(((JLabel) c).getText())).isEmpty());
			LinxDVI.appletPropertyFNoPolling = true; // no polls of the stopped switch
		}
	}

	@Test
	void noPollingKeepsTheView() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false, "PollingRefreshPeriod=200"))
		{
			h.send("outsrc 2 5");
			Thread.sleep(1000);
			assertArrayEquals(START, shown(h.applet));
		}
	}

	@Test
	void routingMatrixBoxesShowAndHideTheFrame() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			List<Component> boxes = edt(() -> find(a.paneMainTabbed, c -> c instanceof JCheckBox && "Routing Matrix".equals(((JCheckBox) c).getText())));
			assertEquals(3, boxes.size());
			onEdt(((JCheckBox) boxes.get(2))::doClick);
			assertFalse(edt(() -> a.frameMatrix.isShowing()));
			assertTrue(edt(() -> boxes.stream().noneMatch(b -> ((JCheckBox) b).isSelected())));
			onEdt(((JCheckBox) boxes.get(0))::doClick);
			assertTrue(edt(() -> a.frameMatrix.isShowing()));
			assertTrue(edt(() -> boxes.stream().allMatch(b -> ((JCheckBox) b).isSelected())));
			onEdt(() -> a.frameMatrix.dispatchEvent(new WindowEvent(a.frameMatrix, WindowEvent.WINDOW_CLOSING)));
			assertFalse(edt(() -> a.frameMatrix.isShowing() || ((JCheckBox) boxes.get(1)).isSelected()));
		}
	}

	@Test
	void leftClickRoutesOneCell() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			click(h.applet, 6, 3, MouseEvent.BUTTON1);
			assertEquals("1 2 3 4 1 3 1 1", routing(h));
			assertArrayEquals(new int[] { 1, 2, 3, 4, 1, 3, 1, 1 }, shown(h.applet));
			assertNotEquals(painted(h.applet, 6, 1), painted(h.applet, 6, 3), "the routed cell looks like the others");
		}
	}

	@Test
	void rightClickRoutesToAll() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			// During a preset preview the matrix routes nothing.
			onEdt(() -> {
				button(a.frameMatrix, "Recall Preset").doClick();
				a.chkBxPresetPreview.doClick();
			});
			click(a, 2, 6, MouseEvent.BUTTON3);
			onEdt(a.chkBxPresetPreview::doClick);
			assertEquals("1 2 3 4 1 1 1 1", routing(h));
			click(a, 2, 6, MouseEvent.BUTTON3);
			assertEquals("6 6 6 6 6 6 6 6", routing(h));
			assertArrayEquals(new int[] { 6, 6, 6, 6, 6, 6, 6, 6 }, shown(a));
		}
	}

	/** With a wall on outputs 5-8, route to all goes to the free outputs, and a wall output refuses it. */
	@Test
	void rightClickWithWallsRoutesFreeOutputsOnly() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(true))
		{
			LinxDVI a = h.applet;
			var ok = AppletHarness.answer("OK");
			SwingUtilities.invokeLater(() -> a.paneMainTabbed.setSelectedIndex(4));
			ok.get();
			waitFor("wall", () -> a.omniDataManager != null && a.omniDataManager.getNumberOfSavedWallDefinitions() > 0);
			click(a, 8, 7, MouseEvent.BUTTON3);
			assertEquals("1 2 3 4 1 1 1 1", routing(h));
			click(a, 4, 6, MouseEvent.BUTTON3);
			assertEquals("6 6 6 6 1 1 1 1", routing(h));
			// A wall output given no name shows the no-name text, and a status update still passes it.
			onEdt(() -> { a.matrixRouting.setOutputName(5, null); a.matrixRouting.setOutputStatus(new int[] { 1, 1, 1, 1, 1, 1, 1, 1 }); });
			assertEquals("no name", edt(() -> ((JLabel) a.matrixRouting.getOutputNamesPanel().getComponent(4)).getText()));
		}
	}

	@Test
	void rulerRoutesOneInputToSeveralOutputs() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			SwingUtilities.invokeLater(a.btnAssignRuler::doClick);
			JDialog d = ruler(null, "Apply", 2, 5, 6);
			ruler(d, "Close", 0);
			assertEquals("1 2 3 4 2 2 1 1", routing(h));
			assertArrayEquals(new int[] { 1, 2, 3, 4, 2, 2, 1, 1 }, shown(a));
		}
	}

	/** Apply with no input, or with no output, sends nothing and opens the ruler again. */
	@Test
	void rulerApplyWithNothingChosenSendsNothing() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			SwingUtilities.invokeLater(a.btnAssignRuler::doClick);
			JDialog d = ruler(null, "Apply", 0, 5);
			d = ruler(d, "Apply", 3);
			ruler(d, "Close", 0);
			assertEquals("1 2 3 4 1 1 1 1", routing(h));
			assertFalse(edt(() -> terminal(a).contains("> outsrc")));
		}
	}

	@Test
	void ctrlZUndoesRouteToAll() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			click(a, 1, 7, MouseEvent.BUTTON2);
			assertEquals("7 7 7 7 7 7 7 7", routing(h));
			onEdt(() -> a.matrixRouting.dispatchEvent(new KeyEvent(a.matrixRouting, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_Z, 'z')));
			assertEquals("1 2 3 4 1 1 1 1", routing(h));
			assertArrayEquals(START, shown(a));
		}
	}

	@Test
	void outputButtonsDisableAndEnableAnOutput() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			AbstractButton b3 = edt(() -> byCmd(h.applet.matrixRouting, "3"));
			onEdt(b3::doClick);
			assertEquals("0", h.token("SWITCH_OUTPUT_STATUS", 3));
			assertTrue(edt(() -> b3.isSelected() && b3.getBackground().equals(RoutingMatrix.OUTPUT_DISABLE_COLOR)));
			onEdt(b3::doClick);
			assertEquals("1", h.token("SWITCH_OUTPUT_STATUS", 3));
			assertTrue(edt(() -> !b3.isSelected() && b3.getBackground().equals(RoutingMatrix.OUTPUT_ENABLE_COLOR)));
		}
	}

	/** The screen centre of a laid-out component along x or y. */
	private static int centre(Component c, boolean x)
	{
		Point p = c.getLocationOnScreen();
		return x ? p.x + c.getWidth() / 2 : p.y + c.getHeight() / 2;
	}

	/** The toggle rebuilds the input status row into the laid-out matrix window, each light and type icon on its line. */
	@Test
	void fullMatrixRebuildsTheMatrix() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			for (boolean full : new boolean[] { true, false })
			{
				InputTerminalStatusPanel before = edt(() -> a.InputStatePanel);
				onEdt(a.chkBxFullMatrix::doClick);
				assertTrue(edt(() -> a.chkBxFullMatrix.isSelected() == full && a.InputStatePanel != before));
				onEdt(() -> {
					for (int n = 1; n <= 8; n++)
					{
						String num = String.valueOf(n);
						Component cell = cell(a, n, n);
						Component light = find(a.InputStatePanel, c -> c instanceof JLabel && num.equals(((JLabel) c).getText())).get(0);
						assertEquals(centre(cell, true), centre(light, true), 1, "status light " + n);
						assertEquals(centre(cell, true), centre(a.InputTypeSelector.GetButtons()[n - 1], true), 1, "input type " + n);
						assertEquals(centre(cell, false), centre(a.OutputTypeSelector.GetButtons()[n - 1], false), 1, "output type " + n);
					}
				});
				assertArrayEquals(START, shown(a));
			}
		}
	}

	@Test
	void hotPlugButtonsSendForcehp() throws Exception
	{
		try (AppletHarness h = AppletHarness.start(false))
		{
			LinxDVI a = h.applet;
			JButton in3 = edt(() -> (JButton) find(a.InputStatePanel, c -> "3".equals(c.getName())).get(0));
			assertFalse(edt(() -> in3.isEnabled() || a.btnHotPlugAll.isEnabled()));
			onEdt(a.btnTglHotPlugEnable::doClick);
			assertTrue(edt(() -> in3.isEnabled() && a.btnHotPlugAll.isEnabled()));
			// A layout rebuild (full matrix) keeps the per-input buttons as the toggle says.
			onEdt(a.chkBxFullMatrix::doClick);
			JButton rebuilt = edt(() -> (JButton) find(a.frameMatrix, c -> "3".equals(c.getName())).get(0));
			assertTrue(edt(() -> rebuilt != in3 && rebuilt.isEnabled()));
			onEdt(rebuilt::doClick);
			onEdt(a.btnHotPlugAll::doClick);
			waitFor("forcehp in the terminal", () -> terminal(a).contains("> forcehp 3\n") && terminal(a).contains("> forcehp ALL\n"));
			// The input status row shows SWITCH_INPUT_STATUS.
			String status = h.props("switchprop").getProperty("SWITCH_INPUT_STATUS").trim();
			assertEquals(status, edt(() -> find(a.InputStatePanel, c -> c instanceof JLabel).stream()
				.map(c -> ((JLabel) c).getBackground().equals(RoutingRuler.BTN_ON_COLOR) ? "1" : "0").collect(Collectors.joining(" "))));
		}
	}
}

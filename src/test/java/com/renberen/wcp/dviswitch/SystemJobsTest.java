/*
 * Exercises the System Info tab against a switch started by AppletHarness. It covers the
 * properties shown, editing and cancelling network fields, Apply with bad and good addresses, the
 * serial baud and echo controls, and the command terminal. Results are checked on the switch
 * through props("sysprop") and in the widgets and terminal log. Apply opens a modal dialog, so
 * applyAnswering posts the click with invokeLater after arming the answer.
 */
package com.renberen.wcp.dviswitch;

import static com.renberen.wcp.dviswitch.AppletHarness.answer;
import static com.renberen.wcp.dviswitch.AppletHarness.edt;
import static com.renberen.wcp.dviswitch.AppletHarness.find;
import static com.renberen.wcp.dviswitch.AppletHarness.onEdt;
import static com.renberen.wcp.dviswitch.AppletHarness.terminal;
import static com.renberen.wcp.dviswitch.AppletHarness.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** System jobs: System Info tab, network settings, reboot, serial port and the command terminal. */
class SystemJobsTest
{
	/** Starts the applet and selects the System Info tab as a user's click does. */
	private static AppletHarness startOnSystemInfo() throws Exception
	{
		AppletHarness h = AppletHarness.start(false);
		// The applet starts on Input Config, so tab 0 is selected first.
		onEdt(() -> h.applet.paneMainTabbed.setSelectedIndex(0));
		return h;
	}

	/** Clicks Apply the way a user does while a modal dialog may open; returns the dialog's text. */
	private static String applyAnswering(LinxDVI a, String button) throws Exception
	{
		// Armed before the click, so the answer is waiting when the modal dialog shows.
		CompletableFuture<String> dlg = answer(button);
		SwingUtilities.invokeLater(a.btnNetSettingsApply::doClick);
		return dlg.get();
	}

	@Test
	void systemInfoTabShowsSwitchProperties() throws Exception
	{
		try (AppletHarness h = startOnSystemInfo())
		{
			List<String> shown = edt(() -> find((java.awt.Container) h.applet.paneMainTabbed.getComponentAt(0),
				c -> c instanceof JLabel).stream().map(c -> ((JLabel) c).getText()).toList());
			for (String s : new String[] { "MORTON 8x8", "1.00", "SN000001", "00:11:22:3C:4D:5E", "41 C", "4.3.1" })
				assertTrue(shown.contains(s), s + " not in " + shown);
		}
	}

	@Test
	void networkFieldsFillEditAndCancel() throws Exception
	{
		try (AppletHarness h = startOnSystemInfo())
		{
			LinxDVI a = h.applet;
			// The switch reports no host name as _none_ (see the next test), and the field shows
			// that as empty.
			assertEquals(List.of("", "192.168.1.100", "255.255.255.0", "192.168.1.1"), edt(() -> List.of(
				a.txtFldHostName.getText(), a.txtFldIPAddress.getText(), a.txtFldSubnetMask.getText(), a.txtFldGateWay.getText())));
			assertFalse(edt(a.btnNetSettingsApply::isEnabled), "Apply enabled without an edit");
			onEdt(() -> a.txtFldIPAddress.setText("10.0.0.5"));
			assertTrue(edt(a.btnNetSettingsApply::isEnabled));
			// Cancel puts back the values last read from the switch and disables Apply again.
			onEdt(a.btnNetSettingsCancel::doClick);
			assertEquals("192.168.1.100", edt(a.txtFldIPAddress::getText));
			assertFalse(edt(a.btnNetSettingsApply::isEnabled));
		}
	}

	@Test
	void invalidIpAddressShowsSwitchMessageAndChangesNothing() throws Exception
	{
		try (AppletHarness h = startOnSystemInfo())
		{
			LinxDVI a = h.applet;
			onEdt(() -> {
				a.txtFldHostName.setText("lab");
				a.txtFldIPAddress.setText("192.168.1.300");
			});
			// The last octet 300 is out of range and the switch's message is shown. The host name
			// typed alongside is not stored either, and no reboot is sent.
			assertTrue(applyAnswering(a, "OK").contains("Invalid System IP Address"));
			Properties p = h.props("sysprop");
			assertEquals("_none_", p.getProperty("SYSTEM_HOSTNAME"));
			assertEquals("192.168.1.100", p.getProperty("SYSTEM_IP_ADDRESS"));
			assertFalse(edt(() -> terminal(a)).contains("> sysrst"));
		}
	}

	@Test
	void applyGoodSettingsRebootsAndStopsTalking() throws Exception
	{
		try (AppletHarness h = startOnSystemInfo())
		{
			LinxDVI a = h.applet;
			onEdt(() -> {
				a.txtFldHostName.setText("lab-switch");
				a.txtFldIPAddress.setText("192.168.1.50");
				a.txtFldGateWay.setText("192.168.1.254");
			});
			assertTrue(applyAnswering(a, "OK").contains("The unit must be restarted"));
			Properties p = h.props("sysprop");
			assertEquals(List.of("lab-switch", "192.168.1.50", "255.255.255.0", "192.168.1.254"), List.of(p.getProperty(
				"SYSTEM_HOSTNAME"), p.getProperty("SYSTEM_IP_ADDRESS"), p.getProperty("SYSTEM_SUBNET_MASK"), p.getProperty("SYSTEM_GATEWAY_IP")));
			// The reboot command follows the dialog asynchronously, hence the wait.
			waitFor("sysrst in the log", () -> terminal(a).contains("> sysrst"));
			onEdt(a.chkBxEcho::doClick);
			assertEquals("ON", h.props("sysprop").getProperty("SERIAL_PORT_1_ECHO"));
		}
	}

	@Test
	void serialPortBaudAndEcho() throws Exception
	{
		try (AppletHarness h = startOnSystemInfo())
		{
			LinxDVI a = h.applet;
			onEdt(() -> a.comboBaudRate.setSelectedItem("9600"));
			assertEquals("9600", h.props("sysprop").getProperty("SERIAL_PORT_1_BAUD_RATE"));
			// The baud changes behind the applet, which still shows 9600.
			h.send("baud 38400");
			onEdt(a.chkBxEcho::doClick);
			assertEquals("OFF", h.props("sysprop").getProperty("SERIAL_PORT_1_ECHO"));
			assertFalse(edt(a.chkBxEcho::isSelected));
			// Toggling echo makes the applet re-read the serial settings, so the combo shows the
			// switch's 38400.
			assertEquals("38400", edt(a.comboBaudRate::getSelectedItem), "baud not re-read after the echo change");
		}
	}

	@Test
	void terminalSendsTypedCommandAndLogsAppletsButNotPollingTraffic() throws Exception
	{
		LinxDVI.appletPropertyFNoPolling = false; // static: may be left true by an earlier test
		try (AppletHarness h = AppletHarness.start(false, "NoPolling=false", "PollingRefreshPeriod=300"))
		{
			LinxDVI a = h.applet;
			onEdt(() -> a.paneMainTabbed.setSelectedIndex(0));
			onEdt(a.btnTerminal::doClick);
			// The terminal frame opens below the main frame.
			assertTrue(edt(() -> a.frameCmdTerminal.isShowing()
				&& a.frameCmdTerminal.getY() > a.frameMorton.getY() + a.frameMorton.getHeight()));
			onEdt(() -> {
				JTextField cmd = (JTextField) find(a.frameCmdTerminal, c -> c instanceof JTextField).get(0);
				cmd.setText("sysprop");
				cmd.postActionEvent();
			});
			waitFor("sysprop reply", () -> terminal(a).contains("SYSTEM_MODEL_NAME=MORTON 8x8"));
			onEdt(a.chkBxEcho::doClick);
			// Commands the applet sends itself are logged with a "> " prefix.
			assertTrue(edt(() -> terminal(a)).contains("> echo OFF"));
			int mark = edt(() -> terminal(a)).length();
			h.send("outsrc 8 2");
			waitFor("polling to show the new route", () -> a.matrixRouting.getOutputRouting()[7] == 2);
			// Polls ran after the mark, yet they added nothing to the log.
			assertEquals("", edt(() -> terminal(a)).substring(mark));
		}
	}
}

package com.renberen.wcp.dviswitch;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import standin.SwitchStandIn;

/**
 * The host's part for the tests: starts the switch stand-in on a free loopback port and LinxDVI
 * with an AppletStub that gives the stand-in as code base, then lets a test drive the windows
 * and ask the switch for its state as another client would.
 */
final class AppletHarness implements AutoCloseable
{
	final SwitchStandIn sw;
	final LinxDVI applet = new LinxDVI();
	final String base;
	final File home;

	/** Parameters are name=value pairs; NoPolling=true unless given otherwise. */
	static AppletHarness start(boolean omniWall, String... params) throws Exception
	{
		return new AppletHarness(omniWall, params);
	}

	private AppletHarness(boolean omniWall, String... params) throws Exception
	{
		home = Files.createTempDirectory("linxdvi-home").toFile();
		System.setProperty("user.home", home.getPath());
		sw = SwitchStandIn.start(0, omniWall, new File("target"));
		base = "http://127.0.0.1:" + sw.getPort() + "/";
		Map<String, String> p = new HashMap<>();
		p.put("NoPolling", "true");
		for (String nv : params)
			p.put(nv.substring(0, nv.indexOf('=')), nv.substring(nv.indexOf('=') + 1));
		AppletContext context = (AppletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { AppletContext.class }, (o, m, a) -> null);
		applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { AppletStub.class }, (o, m, a) -> switch (m.getName()) {
				case "getCodeBase", "getDocumentBase" -> new URL(base);
				case "getParameter" -> p.get((String) a[0]);
				case "isActive" -> true;
				case "getAppletContext" -> context;
				default -> null;
			}));
		// Like the host, init and start run on the applet's own thread, and no thread's context
		// class loader is the applet's.
		onEdt(() -> Thread.currentThread().setContextClassLoader(ClassLoader.getPlatformClassLoader()));
		Thread t = new Thread(() -> { applet.init(); applet.start(); }, "applet");
		t.setContextClassLoader(ClassLoader.getPlatformClassLoader());
		t.start();
		t.join(120000);
		onEdt(() -> { });
	}

	static void onEdt(Runnable r) throws Exception
	{
		SwingUtilities.invokeAndWait(r);
	}

	static <T> T edt(Callable<T> c) throws Exception
	{
		Object[] res = new Object[1];
		SwingUtilities.invokeAndWait(() -> {
			try { res[0] = c.call(); } catch (Exception e) { throw new RuntimeException(e); }
		});
		@SuppressWarnings("unchecked") T t = (T) res[0];
		return t;
	}

	static void waitFor(String what, BooleanSupplier cond) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!edt(cond::getAsBoolean))
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(100);
		}
	}

	/** Sends command lines to the switch as another client and returns the reply without the .END lines. */
	String send(String... lines) throws Exception
	{
		HttpURLConnection c = (HttpURLConnection) new URL(base + "goform/MORTONGoForm/MORTONGoForm").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		try (OutputStream os = c.getOutputStream())
		{
			os.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
		}
		String body = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		return body.replaceAll("(?m)^\\.END\\n?", "");
	}

	Properties props(String word) throws Exception
	{
		Properties p = new Properties();
		p.load(new ByteArrayInputStream(send(word).getBytes(StandardCharsets.UTF_8)));
		return p;
	}

	/** One token (1-based port) of a switchprop list key. */
	String token(String key, int port) throws Exception
	{
		return props("switchprop").getProperty(key).trim().split("\\s+")[port - 1];
	}

	/**
	 * Waits in the background for a showing dialog that holds a button with that text, clicks
	 * it and completes with the dialog's text. Call before the action that opens the dialog.
	 */
	static CompletableFuture<String> answer(String button)
	{
		return CompletableFuture.supplyAsync(() -> {
			try
			{
				long end = System.currentTimeMillis() + 30000;
				while (System.currentTimeMillis() < end)
				{
					String text = edt(() -> {
						for (Window w : Window.getWindows())
						{
							if (!(w instanceof JDialog) || !w.isShowing())
								continue;
							List<Component> found = find(w, c -> c instanceof AbstractButton
								&& button.equals(((AbstractButton) c).getText()));
							if (found.isEmpty())
								continue;
							StringBuilder sb = new StringBuilder(((JDialog) w).getTitle() + "\n");
							for (Component c : find(w, c -> c instanceof JLabel || c instanceof JTextComponent))
								sb.append(c instanceof JLabel ? ((JLabel) c).getText() : ((JTextComponent) c).getText()).append('\n');
							SwingUtilities.invokeLater(() -> ((AbstractButton) found.get(0)).doClick());
							return sb.toString();
						}
						return null;
					});
					if (text != null)
						return text;
					Thread.sleep(100);
				}
				throw new AssertionError("no dialog with button " + button);
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
	}

	/** All components under a container that match. */
	static List<Component> find(Container root, Predicate<Component> p)
	{
		List<Component> out = new ArrayList<>();
		for (Component c : root.getComponents())
		{
			if (p.test(c))
				out.add(c);
			if (c instanceof Container)
				out.addAll(find((Container) c, p));
		}
		return out;
	}

	/** The traffic the applet's Terminal window has logged; call on the event thread. */
	static String terminal(LinxDVI a)
	{
		return ((JTextArea) find(a.frameCmdTerminal, c -> c instanceof JTextArea).get(0)).getText();
	}

	/** The first button under a container with that text. */
	static AbstractButton button(Container root, String text)
	{
		List<Component> l = find(root, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
		if (l.isEmpty())
			throw new AssertionError("no button " + text);
		return (AbstractButton) l.get(0);
	}

	@Override
	public void close() throws Exception
	{
		onEdt(() -> {
			applet.stop();
			applet.destroy();
			for (Window w : Window.getWindows())
				w.dispose();
		});
		sw.stop();
		try (var files = Files.walk(home.toPath()))
		{
			files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
		}
	}
}

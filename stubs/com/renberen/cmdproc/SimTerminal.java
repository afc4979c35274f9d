/* Stand-in for the maker's com.renberen.cmdproc.SimTerminal, which can't be had: a command terminal
 * window on a TCmdProcessor, which also shows the processor's traffic while its log pipe is enabled. */
package com.renberen.cmdproc;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Terminal window: a line typed in the command line is sent to the switch as is on Enter and the
 * reply is printed in the output area.
 */
public class SimTerminal extends JFrame {
    private final JTextArea output = new JTextArea(24, 80);
    private final JTextField cmdLine = new JTextField();
    private volatile boolean logPipeEnabled = true;

    /**
     * @param resPath image folder (frame icon)
     * @param prompt text shown before each typed command
     * @param title frame title
     * @param proc processor the typed commands go through
     */
    public SimTerminal(String resPath, String prompt, String title, TCmdProcessor proc) {
        super(title);
        byte[] icon = ResourceManager.GetResource(resPath, "logo_icon.gif");
        if (icon != null) setIconImage(Toolkit.getDefaultToolkit().createImage(icon));
        output.setEditable(false);
        output.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add(new JScrollPane(output), BorderLayout.CENTER);
        add(cmdLine, BorderLayout.SOUTH);
        cmdLine.addActionListener(e -> {
            String line = cmdLine.getText();
            cmdLine.setText("");
            if (line.isBlank()) return;
            Log(prompt + "> " + line + "\n");
            new Thread(() -> {
                String reply = String.join("\n", proc.SendRaw(line));
                Log(reply.isEmpty() ? reply : reply + "\n");
            }).start();
        });
        pack();
    }

    public boolean IsLogPipeEnabled() { return logPipeEnabled; }

    public void SetLogPipeEnabled(boolean enabled) { logPipeEnabled = enabled; }

    /** Appends text to the output area (from any thread). */
    public void Log(String text) {
        SwingUtilities.invokeLater(() -> {
            output.append(text);
            output.setCaretPosition(output.getDocument().getLength());
        });
    }
}

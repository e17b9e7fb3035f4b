/*
 * Shows a short-lived message window. Each constructor only queues the work on the Swing event
 * thread. That work builds a JWindow holding a label, places it by NPosition and starts a one-shot
 * timer that disposes it. Nothing is kept on the instance, so the object has no further use once
 * constructed.
 */
package com.telvozo.pos.notify;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * A small undecorated window with a message, that closes itself after the duration (ms).
 */
public class NotifyWindow {

    public NotifyWindow(JFrame owner, NotifyType type, String message, int duration, NPosition position) {
        // A null type throws here, on the caller's thread, before anything is queued.
        this(owner, type.getColor(), message, duration, position);
    }

    public NotifyWindow(JFrame owner, Color color, String message, int duration, NPosition position) {
        SwingUtilities.invokeLater(() -> {
            JWindow window = new JWindow(owner);
            JLabel label = new JLabel(message, SwingConstants.CENTER);
            label.setOpaque(true);
            label.setBackground(color);
            label.setForeground(Color.WHITE);
            label.setFont(label.getFont().deriveFont(Font.BOLD, 16f));
            label.setBorder(BorderFactory.createEmptyBorder(20, 30, 20, 30));
            window.add(label);
            window.pack();
            window.setAlwaysOnTop(true);
            Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
            if (position == NPosition.BOTTOM_RIGHT) {
                // Keeps a 20 px gap from the right edge and 60 px from the bottom. On a 1920x1080
                // screen a 300x80 window lands at (1600, 940).
                window.setLocation(screen.width - window.getWidth() - 20, screen.height - window.getHeight() - 60);
            } else {
                window.setLocation((screen.width - window.getWidth()) / 2, (screen.height - window.getHeight()) / 2);
            }
            window.setVisible(true);
            Timer timer = new Timer(duration, e -> window.dispose());
            // Without this the timer would fire every duration ms and dispose the window again and
            // again.
            timer.setRepeats(false);
            timer.start();
        });
    }
}

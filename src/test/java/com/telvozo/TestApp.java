package com.telvozo;

import com.telvozo.pos.forms.AppConfig;
import com.telvozo.pos.forms.AppUser;
import com.telvozo.pos.forms.JRootApp;
import com.telvozo.pos.util.FilerUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Date;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The program as the tests run it: one window on a new database and settings folder, for the whole
 * test run.
 */
public final class TestApp {

    private static JRootApp app;

    public static synchronized JRootApp get() throws Exception {
        if (app == null) {
            File home = Files.createTempDirectory("dorreria-test").toFile();
            System.setProperty("user.home", home.getPath());
            new File(home, "dorreria-properties").mkdirs();
            setSetting("model.caisse", "Esclave");
            setSetting("ip.master", "127.0.0.1");
            AppConfig config = new AppConfig(FilerUtils.getInstance().getFileProperties());
            config.load();
            SwingUtilities.invokeAndWait(() -> {
                try {
                    app = new JRootApp(config);
                    app.setVisible(true);
                } catch (Exception ex) {
                    throw new IllegalStateException(ex);
                }
            });
            waitFor(() -> app.getFxPanel().getScene() != null);
        }
        return app;
    }

    public static void setSetting(String key, String value) throws Exception {
        File file = FilerUtils.getInstance().getFileProperties();
        Properties props = new Properties();
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                props.load(in);
            }
        }
        props.setProperty(key, value);
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        }
    }

    /** Runs the SQL on the test database. */
    public static void sql(String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection(get().getProperties().getProperty("db.URL"));
             PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                ps.setObject(i + 1, params[i]);
            }
            ps.execute();
        }
    }

    /** The code made from today's day and month, which the logins refuse. */
    public static String dailyCode() {
        Date now = new Date();
        return (now.getDate() + 48) + "" + (now.getMonth() + 13);
    }

    /** Runs on the JavaFX thread and waits for the result. */
    public static <T> T fx(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable ex) {
                result.completeExceptionally(ex);
            }
        });
        return result.get();
    }

    /** The node of the shown scene with that id (or a ".class" or other selector). */
    public static Node node(String selector) throws Exception {
        return fx(() -> app.getFxPanel().getScene().lookup(selector));
    }

    /** The button of the shown scene with that text, or null. */
    public static Button button(String text) throws Exception {
        return fx(() -> button(app.getFxPanel().getScene(), text));
    }

    /** The button of the scene with that text, or null (on the JavaFX thread). */
    public static Button button(Scene scene, String text) {
        for (Node n : scene.getRoot().lookupAll(".button")) {
            if (n instanceof Button && text.equals(((Button) n).getText())) {
                return (Button) n;
            }
        }
        return null;
    }

    /** Fires the button of the shown scene with that text. */
    public static void press(String text) throws Exception {
        Button button = button(text);
        if (button == null) {
            throw new AssertionError("no button " + text);
        }
        fx(() -> {
            button.fire();
            return null;
        });
    }

    /** Shows the screen of the role (0 the caisse, 1 the kitchen) as the login enters it. */
    public static void enter(int role) throws Exception {
        fx(() -> {
            app.openAppView(new AppUser("Administrateur", "0"), role, true);
            app.getFxPanel().setScene(app.getCurrentScene());
            return null;
        });
    }

    /** The text of the label of the shown scene with that id, or null when there is none. */
    public static String text(String id) throws Exception {
        return fx(() -> {
            Node n = app.getFxPanel().getScene().lookup(id);
            return n instanceof Labeled ? ((Labeled) n).getText() : null;
        });
    }

    /** Waits until the condition holds; a condition that throws does not hold yet. */
    public static void waitFor(Check condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(100);
        }
    }

    public interface Check {
        boolean test() throws Exception;
    }

    private static boolean holds(Check condition) {
        try {
            return condition.test();
        } catch (Exception ex) {
            return false;
        }
    }

    /** True once a notice window shows that text. */
    public static boolean noticeShown(String text) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JWindow && window.isShowing() && contains((Container) window, text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(Container container, String text) {
        for (Component c : container.getComponents()) {
            if ((c instanceof JLabel && text.equals(((JLabel) c).getText()))
                    || (c instanceof Container && contains((Container) c, text))) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Builds the application window and the start screen, then switches between screens. main loads
 * the settings and builds the window on the Swing thread. The constructor opens the database
 * session, creates the schema when it is missing, and waits for the FX thread to build the start
 * scene. The start buttons open a login by role. The login screens call openAppView to build the
 * caisse or kitchen scene, showCaisse returns to the start screen, and showTask swaps the JFXPanel
 * for a Swing component. Swing changes go through invokeLater and FX changes through
 * Platform.runLater. Beans are made once per class name and share the single session.
 */
package com.telvozo.pos.forms;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.Controller;
import com.telvozo.controllers.LoginController;
import com.telvozo.controllers.displayKitchen.MainKitchenController;
import com.telvozo.controllers.tabletto.LoginTablettoController;
import com.telvozo.dao.DataLogicItems;
import com.telvozo.data.loader.DataParams;
import com.telvozo.data.loader.PreparedSentence;
import com.telvozo.data.loader.SerializerWriteParams;
import com.telvozo.data.loader.SerializerWriteString;
import com.telvozo.data.loader.Session;
import com.telvozo.pos.ticket.CaisseInfo;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.FilerUtils;
import com.telvozo.pos.util.LogToFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The window of the caisse: one JFXPanel showing the start screen (Caisse, Cuisine, Tablette) and
 * the screens that follow it, the database session and the settings.
 */
public class JRootApp extends JFrame implements AppView, AppUserView {

    private final AppConfig m_props;
    private final Session session;
    private final JFXPanel fxPanel = new JFXPanel();
    /**
     * One instance per class name, created on the first getBean and kept for the life of the
     * window.
     */
    private final Map<String, Object> beans = new HashMap<>();
    private Scene startScene;
    /**
     * Set by openAppView. The caisse Controller's timer compares it with its own scene to know
     * when to stop.
     */
    private Scene currentScene;
    private Scene caisseScene;
    /**
     * Built only once and then reused, unlike caisseScene.
     */
    private Scene kitchenScene;

    public JRootApp(AppConfig props) throws BasicException {
        super("Dorreria");
        m_props = props;
        // Opened before createDatabase, which checks and creates the schema through this session.
        session = new Session(props.getProperty("db.URL"));
        createDatabase();
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(AppVarUtils.getScreenDimension());
        setExtendedState(MAXIMIZED_BOTH);
        getContentPane().add(fxPanel);
        // Keeps the JavaFX runtime alive while no FX content is shown, for example after showTask
        // removes the JFXPanel. This lets showCaisse set the start scene again later.
        Platform.setImplicitExit(false);
        // The start screen is built before the window shows: JavaFX classes that both threads load
        // at once (the panel showing, the first node) can lock each other.
        FutureTask<Scene> start = new FutureTask<>(this::createStartScene);
        Platform.runLater(start);
        try {
            // Blocks the Swing thread until the FX thread has built the scene. A failure while
            // building it, or an interrupt, ends construction with BasicException.
            startScene = start.get();
        } catch (InterruptedException | ExecutionException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
        fxPanel.setScene(startScene);
    }

    public static void main(String[] args) {
        File settings = FilerUtils.getInstance().getFileProperties();
        // Creates the settings folder so the settings file and the default Derby database beside
        // it have a place to live.
        settings.getParentFile().mkdirs();
        AppConfig config = new AppConfig(settings);
        config.load();
        SwingUtilities.invokeLater(() -> {
            try {
                // The window is built and shown on the Swing event thread.
                new JRootApp(config).setVisible(true);
            } catch (BasicException ex) {
                LogToFile.log("sever", ex.getMessage(), ex);
                // Without a session or a start screen there is nothing to show, so the process
                // exits with status 1.
                System.exit(1);
            }
        });
    }

    /** Runs the schema script on a database that has no tables yet. */
    private void createDatabase() throws BasicException {
        // PEOPLE is the marker table: if it exists, the script is never run again.
        try (ResultSet rs = session.getConnection().getMetaData().getTables(null, null, "PEOPLE", null)) {
            if (rs.next()) {
                return;
            }
            String script;
            try (InputStream in = getClass().getResourceAsStream("/sql/dorreria.sql")) {
                script = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            try (Statement stmt = session.getConnection().createStatement()) {
                // (?m) makes ^ and $ match at each line, so only full comment lines starting with
                // -- are removed before splitting at each semicolon.
                for (String sql : script.replaceAll("(?m)^--.*$", "").split(";")) {
                    // Skips the empty pieces, such as the text after the last semicolon.
                    if (!sql.trim().isEmpty()) {
                        stmt.execute(sql);
                    }
                }
            }
        } catch (SQLException | IOException ex) {
            throw new BasicException(ex.getMessage(), ex);
        }
    }

    private Scene createStartScene() {
        Button caisse = new Button("Caisse");
        Button cuisine = new Button("Cuisine");
        Button tablette = new Button("Tablette");
        // Caisse uses role 0, Cuisine role 1 and Tablette role -1, and showLogin passes the role
        // on to the login screen.
        caisse.setOnAction(e -> showLogin(0));
        cuisine.setOnAction(e -> showLogin(1));
        tablette.setOnAction(e -> showLogin(-1));
        HBox box = new HBox(60, caisse, cuisine, tablette);
        for (Button button : new Button[]{caisse, cuisine, tablette}) {
            button.setPrefSize(240, 160);
            button.getStyleClass().add("btn-start");
        }
        box.setAlignment(Pos.CENTER);
        return createScene(box);
    }

    /** The caisse login with role 0 or 1, the tablet login with role -1. */
    private void showLogin(int role) {
        try {
            // Any negative role loads the tablet login. Roles 0 and 1 share login.fxml and pass
            // their role to its controller.
            FXMLLoader loader = new FXMLLoader(getClass().getResource(role < 0 ? AppVarUtils.FX_VIEW_LOGINTABLETTO : "/fxml/login.fxml"));
            Scene scene = createScene(loader.load());
            if (role < 0) {
                // The tablet login gets the app stylesheet on top of the default one that
                // createScene adds.
                scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_APP);
                ((LoginTablettoController) loader.getController()).init(this, startScene);
            } else {
                ((LoginController) loader.getController()).init(this, role, startScene);
            }
            // Called from a button handler, so this already runs on the FX thread.
            fxPanel.setScene(scene);
        } catch (IOException ex) {
            LogToFile.log("sever", ex.getMessage(), ex);
        }
    }

    private Scene createScene(Parent root) {
        // Every scene is sized to the screen and gets the default stylesheet.
        Scene scene = new Scene(root, AppVarUtils.getScreenDimension().getWidth(), AppVarUtils.getScreenDimension().getHeight());
        scene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);
        return scene;
    }

    public JFXPanel getFxPanel() {
        return fxPanel;
    }

    public Scene getCurrentScene() {
        return currentScene;
    }

    /** Shows the start screen again, in the JFXPanel. */
    public void showCaisse() {
        SwingUtilities.invokeLater(() -> {
            // Puts the JFXPanel back only if showTask replaced it. This part runs on the Swing
            // thread, while the scene change below runs on the FX thread.
            if (fxPanel.getParent() != getContentPane()) {
                getContentPane().removeAll();
                getContentPane().add(fxPanel);
                revalidate();
                repaint();
            }
        });
        Platform.runLater(() -> fxPanel.setScene(startScene));
    }

    /** The user with that password, or null. */
    public AppUser login(String password) throws BasicException {
        // The first user whose password matches, read as name and role text. No match gives null.
        return (AppUser) new PreparedSentence(session, "SELECT NAME, ROLE FROM PEOPLE WHERE APPPASSWORD = ?",
                SerializerWriteString.INSTANCE, rs -> new AppUser(rs.getString(1), rs.getString(2))).find(password);
    }

    public void setUser(AppUser user) {
        // Stored globally so screens such as the caisse can show the name.
        AppLocal.user = user;
    }

    /** The latest period of the caisse; a closed one when it was never opened. */
    public CaisseInfo getCaisse() throws BasicException {
        // ORDER BY ID DESC plus find gives the row with the highest ID.
        CaisseInfo caisse = (CaisseInfo) new PreparedSentence(session, "SELECT DATE_OPEN, DATE_CLOSE FROM CAISSE ORDER BY ID DESC",
                null, rs -> new CaisseInfo(rs.getTimestamp(1), rs.getTimestamp(2))).find(null);
        // An empty CAISSE table gives a period with no open or close date.
        return caisse != null ? caisse : new CaisseInfo(null, null);
    }

    /** Opens a new period of the caisse. */
    public void openCaisse() throws BasicException {
        // Only DATE_OPEN is written, set to the current time, so DATE_CLOSE gets the column's
        // default.
        new PreparedSentence(session, "INSERT INTO CAISSE (DATE_OPEN) VALUES (?)", SerializerWriteParams.INSTANCE).exec(new DataParams() {
            @Override
            public void writeValues() throws BasicException {
                setTimestamp(1, new Date());
            }
        });
    }

    /**
     * Builds the scene of the role as the current scene: 0 the caisse, 1 the kitchen display. The
     * kitchen scene is built once, since its controller starts the RMI registry.
     */
    public void openAppView(AppUser user, int role, boolean reload) throws IOException {
        // The user is stored before any controller is built, so the caisse Controller can read its
        // name in init.
        setUser(user);
        // Any role other than 1, including 0, opens the caisse.
        if (role == 1) {
            if (kitchenScene == null) {
                FXMLLoader loader = new FXMLLoader(getClass().getResource(AppVarUtils.FX_VIEW_MAIN_KITCHEN));
                kitchenScene = createScene(loader.load());
                ((MainKitchenController) loader.getController()).init(this, kitchenScene);
            }
            currentScene = kitchenScene;
        } else {
            // caisseFermeController passes true, so each opening builds a fresh caisse with an
            // empty ticket. The old Controller's timer then stops once currentScene changes.
            if (reload || caisseScene == null) {
                FXMLLoader loader = new FXMLLoader(getClass().getResource(AppVarUtils.FX_VIEW_CAISSE));
                // Controller.init runs before currentScene is set on the next line. Its timer
                // waits 2 s before the first check.
                caisseScene = createScene(loader.load());
                ((Controller) loader.getController()).init(this, caisseScene);
            }
            currentScene = caisseScene;
        }
    }

    public DataLogicItems getM_dlItems() {
        // A shortcut for the DataLogicItems bean through the same cache.
        return (DataLogicItems) getBean("com.telvozo.dao.DataLogicItems");
    }

    @Override
    public AppConfig getProperties() {
        return m_props;
    }

    @Override
    public synchronized Object getBean(String beanfactory) {
        return beans.computeIfAbsent(beanfactory, name -> {
            try {
                // The class needs an accessible no-argument constructor. A data bean gets the
                // shared session before it is cached and returned.
                Object bean = Class.forName(name).getDeclaredConstructor().newInstance();
                if (bean instanceof BeanFactoryDataSingle) {
                    ((BeanFactoryDataSingle) bean).init(session);
                }
                return bean;
            } catch (ReflectiveOperationException ex) {
                // The failure becomes unchecked. computeIfAbsent then stores nothing, so the next
                // call tries again.
                throw new IllegalStateException(ex);
            }
        });
    }

    @Override
    public AppUserView getAppUserView() {
        // The window itself shows the tasks.
        return this;
    }

    /** Shows the task (a JComponent made with this view) in the window, in place of the JFXPanel. */
    @Override
    public void showTask(String sTaskClass) {
        SwingUtilities.invokeLater(() -> {
            try {
                // The task class must have a public constructor taking an AppView and must be a
                // JComponent. It replaces all content, including the JFXPanel, which showCaisse
                // later restores.
                JComponent task = (JComponent) Class.forName(sTaskClass).getConstructor(AppView.class).newInstance(this);
                getContentPane().removeAll();
                getContentPane().add(task);
                revalidate();
                repaint();
            } catch (ReflectiveOperationException ex) {
                // A missing class or failed constructor is only logged, and the window keeps what
                // it showed.
                LogToFile.log("sever", ex.getMessage(), ex);
            }
        });
    }
}

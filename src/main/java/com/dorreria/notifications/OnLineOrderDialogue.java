/*
 * Opens a modal Swing dialog that hosts a JavaFX view for online orders. showMessage finds the
 * nearest Frame or Dialog above the given component and makes it the dialog's owner. It then calls
 * init, which sizes and titles the window, embeds a JFXPanel and shows it. The FXML scene is built
 * later on the JavaFX thread through Platform.runLater. Because the dialog is modal, setVisible
 * blocks the caller until the dialog closes.
 */
package com.dorreria.notifications;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.PopUpOnLineOrder;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class OnLineOrderDialogue extends JDialog{
	Component parent;

	private OnLineOrderDialogue(Frame parent, boolean modal) {
		super(parent, modal);
		this.parent = parent;
	}

	private OnLineOrderDialogue(Dialog parent, boolean modal) {
		super(parent, modal);
		this.parent = parent;
	}

	private  void initAndShowGUI(final AppView app) {
		final JFXPanel fxPanel = new JFXPanel();
		fxPanel.setSize(new Dimension(
				(int) (AppVarUtils.getScreenDimension().getWidth() * 0.6),
				(int) (AppVarUtils.getScreenDimension().getHeight() * 0.8)));
		// BorderLayout stretches the CENTER component to the free space when the dialog is laid
		// out, so the size set just above does not last past layout.
		this.getContentPane().add(fxPanel, BorderLayout.CENTER);
		// This runs after init's setLocationRelativeTo, so this fixed position replaces that
		// placement.
		this.setLocation(0, 50);
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				initFX(fxPanel, app);
			}
		});
	}

	/**
	 * this method will initiate the JavaFx UI controller
	 * 
	 * 
	 * @param fxPanel
	 *            :the JFXpanel intended to display the JavaFx interface
	 * 
	 * 
	 */
	private void initFX(JFXPanel fxPanel, AppView app) {

		// This method is invoked on JavaFX thread
		FXMLLoader loader;
		String fxmlFileRoot = "/fxml/popUp_on_line_order.fxml";
		try {
			loader = new FXMLLoader(getClass().getResource(fxmlFileRoot));
			Parent rootNode = loader.load();
			// Width and height are read when this runs on the JavaFX thread, by which time init
			// has set the dialog to 89.6% by 82% of the screen; on a 1920x1080 screen that gives
			// 1720x885.
			Scene currentScene = new Scene(rootNode, this.getWidth(),
					this.getHeight());
			currentScene.getStylesheets().add(AppVarUtils.FX_STYLESHEET_DEFAULT);

			PopUpOnLineOrder controller = loader.getController();

			controller.init(currentScene, app, this);

			getRootPane().setOpaque(false);

			fxPanel.setScene(currentScene);
		} catch (IOException ex) {
			// The "sever" key selects the SEVERE branch in LogToFile; on either failure the panel
			// is left without a scene.
			LogToFile.log("sever", null, ex);
		} catch (BasicException ex) {
			LogToFile.log("sever", null, ex);
		}

	}

	private void init(final AppView app) throws BasicException {

		initComponents();

		this.setSize(
				(int) (AppVarUtils.getScreenDimension().getWidth() * 0.896),
				(int) (AppVarUtils.getScreenDimension().getHeight() * 0.82));

		this.setLocationRelativeTo(parent.getComponentAt(10, 10));
		setTitle("Commandes en ligne");
		// setUndecorated must be called before the dialog becomes displayable, which the
		// setVisible call below does; calling it afterwards throws IllegalComponentStateException.
		if(!AppVarUtils.SHOW_CLOSE_BUTTONS){
		setUndecorated(true);
		}
		
		  initAndShowGUI (app);
		setVisible(true);

	}

	/**
	 * Climbs the parent chain until it finds a Frame or Dialog; reaching null, including a null
	 * argument, yields a new hidden JFrame as the owner.
	 */
	private static Window getWindow(final Component parent) {
		if (parent == null) {
			return new JFrame();
		} else if (parent instanceof Frame
				|| parent instanceof Dialog) {
			return (Window) parent;
		}
		return getWindow(parent.getParent());
	}

	public static  void showMessage(Component parent, final AppView app)
			throws BasicException, IOException {

		Window window = getWindow(parent);

		OnLineOrderDialogue myMsg;
		if (window instanceof Frame) {
			myMsg = new OnLineOrderDialogue((Frame) window, true);
		} else {
			myMsg = new OnLineOrderDialogue((Dialog) window, true);
		}
		myMsg.init(app);
	}

	private void initComponents() {

		setDefaultCloseOperation(
				javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		setIconImage(null);
		setIconImages(null);
		setSize(new Dimension(400, 600));
		setType(Window.Type.POPUP);
		setSize(new Dimension(366, 600));
		setLocationRelativeTo(null);
	}
	
}

/*
 * Embeds a JavaFX screen, loaded from an FXML resource, into a Swing panel so the application can
 * show it as a view. init loads the FXML, gives the application and scene to the controller, then
 * places the scene's JFXPanel in the centre of the BorderLayout. activate later asks that
 * controller to load its content on the JavaFX thread, so init must run first.
 */
package com.telvozo.pos.sales;

import com.telvozo.basic.BasicException;
import com.telvozo.controllers.XGlobalController;
import com.telvozo.pos.forms.AppView;
import com.telvozo.pos.forms.BeanFactoryApp;
import com.telvozo.pos.forms.BeanFactoryException;
import com.telvozo.pos.forms.JPanelView;
import com.telvozo.pos.util.AppVarUtils;
import com.telvozo.pos.util.LogToFile;

import java.awt.BorderLayout;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JPanelXGlobal extends JPanel implements JPanelView, BeanFactoryApp {
	
	private AppView m_App;
	private XGlobalController controller;
	public JPanelXGlobal(){
		initComponents();
	}

	@Override
	public void init(AppView app) throws BeanFactoryException {
		try {
			m_App = app;
			String fxmlFile = "/fxml/popUp_X_Global.fxml";           
		     FXMLLoader loader = new FXMLLoader(getClass().getResource(fxmlFile));
		     Parent rootNode = loader.load();
		     controller = loader.getController();
		     // The scene spans the full screen width and the screen height minus 85 pixels.
		     Scene scene = new Scene(rootNode,AppVarUtils.getScreenDimension().getWidth(),
		    		 AppVarUtils.getScreenDimension().getHeight()-85.);
			 scene.getStylesheets().add("/styles/styles.css");
			 controller.initializer(m_App, scene);
			 JFXPanel fxPanel = new JFXPanel();
		     fxPanel.setScene(scene);
		     add(fxPanel, BorderLayout.CENTER);
		}catch(Exception ex){
			LogToFile.log("severe", ex.getMessage(), ex);
		}
	}

	@Override
	public Object getBean() {
		return this;	
	}

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void activate() throws BasicException {
		// Queued on the JavaFX application thread, so activate returns before load has run.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				try {
					controller.load();
				} catch (Exception ex) {
					LogToFile.log("sever", null, ex);
				}
				
			}
			
		});
	}

	@Override
	public boolean deactivate() {
		// Leaving this view is never refused.
		return true;
	}

	@Override
	public String getTitle() {
		return "Commandes en attente";
	}

	private void initComponents() {
		setLayout(new BorderLayout());
	}

	

}

package org.seldalio.model.access;

import java.applet.Applet;
import java.io.ObjectInputStream;
import java.net.URL;
import java.util.TooManyListenersException;

import org.seldalio.model.MainSimClass;
import org.seldalio.system.ErrorHandler;

public class AppletModelAccess extends LocalModelAccess
{
	private AppletBrowserAccess browserAccess = null;

	public AppletModelAccess(MainSimClass model)
	{
		super();
		this.model = model;
	}
	/**
	 * Initialisation stuff that needs to be done for applets
	 */
	public void initialiseBrowserAccess(Applet applet, URL baseURL)
	{
		this.setBaseURL(baseURL);
		browserAccess = new AppletBrowserAccess(applet, baseURL);
	}
	/**
	 * Provide access to applet-specific functions
	 */
	public BrowserAccessInterface getBrowserAccess()
	{
		return browserAccess;
	}
	/**
	 * Open model methods for use in applets
	 */
	public boolean loadModel(String ModelName, ObjectInputStream ois, int saveVersion)
	{
		if (refListener == null){
			refListener 	 = model;
			actionListener	 = model;
			interfaceListener= model;
			model.setBrowserAccessProvider(this);
			if (ois != null) {
				try {
					readModelSetup(ois, saveVersion);
				} catch (Exception e) {
					ErrorHandler.reportException(e, this);
				}
			}
			try{
				model.addPropertyUpdateListener(mlayer);
			}catch(TooManyListenersException e){
				ErrorHandler.reportMessage("Listeners already set for model access");
			}
			
		}
		return true;
	}
	/**
	 * Is this model running as an applet? Yes
	 */
	public boolean isApplet()
	{
		return true;
	}
}

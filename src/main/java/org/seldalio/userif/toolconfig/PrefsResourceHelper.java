package org.seldalio.userif.toolconfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import org.seldalio.system.Directories;
import org.seldalio.system.ErrorHandler;

/**
 * <p>Title: ResourceHelper</p>
 * <p>Description: Methods to assist the manipulation of saved ResourceBundles.</p>
 *
 */
public class PrefsResourceHelper {

  /**
   * Try to read a property file from the platform specific
   * User Preference folder.
   *
   * @param resourceFileName
   * @return The ResourceBundle loaded from the specified user folder
   * if it exists or null on error.
   */
  public static ResourceBundle getUserResourceBundle(String resourceFileName) {
     return getUserResourceBundle(resourceFileName,Directories.getMvUserHome());
  }

  /**
   * Try to read a property file from the specified user Preference folder.
   *
   * @param resourceFileName
   * @param path User preference location
   * @return The ResourceBundle loaded from the specified user folder
   * if it exists or null on error.
   */
  public static ResourceBundle getUserResourceBundle(String resourceFileName, String path){
    PropertyResourceBundle rb = null;
    try{
      FileInputStream is =
        new FileInputStream(path+File.separatorChar+resourceFileName);
      try{
        rb = new PropertyResourceBundle(is);
      }
      catch (MissingResourceException e){
        rb=null;
      }
    }
    catch(IOException ioe){
      rb = null;
    }
    return rb;
  }

  private static boolean createUserHomeDir(){
    boolean result = false;
    String filePath = Directories.getMvUserHome();
    try{
      File f = new File(filePath);
      if (f.exists())
        result = true;
      else
        if (f.mkdirs())
          result = true;
        else{
          result = false;
          ErrorHandler.reportMessage("Unable to create user prefs folders "+filePath);
        }
    }
    catch (SecurityException s) {
      result=false;
      ErrorHandler.reportMessage("Permission denied - cannot create user prefs folders "+filePath);
    }
    catch(Exception e){
      result = false;
      ErrorHandler.reportMessage("Cannot create user prefs folders "+filePath+e);
    }
    return result;
  }

  /**Returns a print writer object if
   * successful or null if directory cannot
   * be written to.
   * Uses the platform default for user preferences location.
   */
  public static PrintWriter getUserResourcePrintWriter(String fileName){
    return getUserResourcePrintWriter(fileName, Directories.getMvUserHome());
  }

  /**
   * Creates a new file in the specified location
   * Returns a print writer object if successful or null if file cannot
   * be written to.
   *
   * @param fileName Name of new file
   * @param path Location of file
   * @return The PrintWriter for the new file, or null on failure
   */
  public static PrintWriter getUserResourcePrintWriter(String fileName, String path){
    PrintWriter pw = null;
    String filePath = path+File.separatorChar+fileName;
    if (createUserHomeDir()){
      try{
        pw = new PrintWriter(new FileOutputStream(filePath));
      }
      catch(IOException ioe){
        ErrorHandler.reportException(ioe,null);
        ErrorHandler.reportMessage("Unable to create user prefs file " + fileName);
      }
      catch(Exception e){
        ErrorHandler.reportException(e,null);
        ErrorHandler.reportMessage("Unable to create user prefs file " + fileName);
      }
    }
    return pw;
  }

}

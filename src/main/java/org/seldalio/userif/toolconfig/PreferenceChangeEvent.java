/*
 * Carries one integer code telling listeners which preference area changed, along with the
 * standard event source. The codes are grouped in tens: 0 to 5 for paths, 10 to 12 for menus, 20
 * to 23 for toolbars, 30 for the scheme, 40 for preferences, and 50 to 51 for service settings.
 */
package org.seldalio.userif.toolconfig;

import java.util.EventObject;

/**
 * <p>Title: PreferenceChangeEvent</p>
 * <p>Description: Used to signify that a preference change has been made.</p>
 */
public class PreferenceChangeEvent extends EventObject
{
  public static final int IMAGE_PATH_UPDATE = 0;
  public static final int IF_PATH_UPDATE = 1;
  public static final int BEANS_PATH_UPDATE = 2;
  public static final int DEPLOY_PATH_UPDATE = 3;
  public static final int PREVIEW_PATH_UPDATE=4;
  public static final int DEPLOY_KEYS_PATH_UPDATE = 5;
  public static final int MENU_UPDATE = 10;
  public static final int NEW_MENU_UPDATE = 11;
  public static final int OBJECT_MENU_UPDATE=12;
  public static final int FILE_TOOLBAR_UPDATE = 20;
  public static final int EDIT_TOOLBAR_UPDATE = 21;
  public static final int DRAWING_TOOLBAR_UPDATE = 22;
  public static final int OBJECT_TOOLBAR_UPDATE=23;
  public static final int SCHEME_UPDATE = 30;
  public static final int PREFS_UPDATE = 40;
  public static final int SERVICES_URI_UPDATE = 50;
  public static final int CONNECTION_TYPE_UPDATE = 51;

  public static final int UNDEFINED = -1;

  /**
   * Starts as UNDEFINED, but the only constructor always replaces it with the caller's code, which
   * is stored without any range check.
   */
  private int Id = UNDEFINED;

  public PreferenceChangeEvent (Object source, int ID)
  {
    super(source);
    Id = ID;
  }

  public int getId()
  {
    return Id;
  }

}

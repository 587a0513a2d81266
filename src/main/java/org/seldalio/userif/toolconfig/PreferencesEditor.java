/*
 * A tab editor that meets the configuration editor contract but shows only a fixed label inside a
 * titled border. Apply and cancel change nothing, and listener registrations are not kept, so it
 * never sends preference events.
 */
package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * <p>Title: PreferencesEditor</p>
 * <p>Description: Placeholder editor for user preferences.</p>
 */
public class PreferencesEditor extends JPanel implements ConfigEditorInterface
{
  /**
   * Reported by getEditorName; a host such as ToolConfigManager uses that name as the tab title.
   */
  private static String  EDITOR_NAME = "Preferences";

  public PreferencesEditor()
  {
    this.setLayout(new BorderLayout());
    this.setSize(400,250);
    this.setBorder(new TitledBorder("User Preferences"));
    this.add(new JLabel("Editor under construction!"),BorderLayout.CENTER);
  } // -- PreferencesEditor constructor

  public void applyChanges()
  {
  } // -- applyChanges

  public void cancelChanges()
  {
  }

  public void  addPreferenceChangeListener(PreferenceChangeListener item)
  {

  }

  public void  removePreferenceChangeListener(PreferenceChangeListener item)
  {

  }

  public  String getEditorName()
  {
    return EDITOR_NAME;
  }
}

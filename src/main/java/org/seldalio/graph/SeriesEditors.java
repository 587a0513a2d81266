/*
 * Property editor for Series values that supplies a custom editor built from the current value and
 * the model access set beforehand through setModelAccess.
 */
package org.seldalio.graph;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.seldalio.beans.editors.ModelEditorInterface;
import org.seldalio.beans.support.ModelAccessInterface;

public class SeriesEditors
    extends PropertyEditorSupport
    implements ModelEditorInterface
{
  public final String clickStr = "Click to edit keys";
  private ModelAccessInterface ma = null;

  public SeriesEditors()
  {}

  public boolean supportsCustomEditor()
  {
    return true;
  }

  public void setModelAccess(ModelAccessInterface ma)
  {
    this.ma = ma;
  }

  public Component getCustomEditor()
  {
    // Passes ma as it stands, null until setModelAccess runs; the cast fails for any value that is
    // not a Series.
    return new SeriesCustomEditor(this, ma, (Series) getValue());
  }
}

/*
 * Shows a model property's value as word-wrapped text and sends edited text back to the model.
 * setText wraps the string through setModelText, then fires an interface update to the registered
 * listeners; the event holds a MapStore of the property's type. setModelAccess registers the model
 * access object as one of those listeners. In the other direction, setModelProperty subscribes to
 * model updates so that handleModelUpdate redraws the value. Changes to bounds, font or border run
 * the wrapping again.
 */
package org.seldalio.beans.text;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimpleBeanInterface;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;

public class MTextObject extends TextObject implements SimpleBeanInterface,
                                                       ModelUpdateListener {

  static final long serialVersionUID = -8563100097105029994L;
  protected String fmpName;
  /**
   * Transient, so it is not serialized; fmpName keeps the bound property's name.
   */
  protected transient ModelPropertyInterface fmp = null;
  private Vector listeners = null;

  public MTextObject() {
    super();
    String[] fmptmp = {"modelProperty"};
    fmpSaveNames = fmptmp;
    resizable = true;
    setSize(100, 40);
  }

  public void setText(String s) {
    setModelText(s);
    completeEdit(s);
  }

  private void completeEdit(String str) {
    if (fmp != null) {
      int inputType = fmp.getType();
      MapStore ms = new MapStore(inputType);
      if (str.length() > 0) {
        ms.setValue(str);
      } else {
        ms.setValue("");
      }
      // The event is fired only when a property is bound, but the repaint always happens.
      fireInterfaceUpdateEvent(new InterfaceUpdateEvent(fmp, ms));
    }
    repaint();
  }

  public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
    // The list is created on first registration, and a listener already present is not added
    // twice.
    if (listeners == null) {
      listeners = new Vector(2);
    }
    if (!listeners.contains(l)) {
      listeners.addElement(l);
    }
  }

  public void removeInterfaceUpdateListener(InterfaceUpdateListener l) {
    if (listeners != null && listeners.contains(l)) {
      listeners.removeElement(l);
    }
  }

  protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
    Vector v = null;
    if (listeners != null) {
      synchronized (listeners) {
        // Dispatch runs over a copy taken under the lock, so a listener that removes itself during
        // dispatch does not disturb the loop.
        v = (Vector)listeners.clone();
      }
      for (int i = 0; i < v.size(); i++) {
        ((InterfaceUpdateListener)v.elementAt(i)).handleInterfaceUpdate(e);
      }
    }
  }

  public void setModelText(String s) {
    currentText = s;
    // The width left inside the border on both sides, e.g. width 100 and gap 5 give 90.
    int availWidth = width - 2 * gap;
    // Delimiters come back as tokens, so spaces count toward line width and each newline forces a
    // break.
    StringTokenizer tok = new StringTokenizer(s, " \n", true);
    StringBuffer sb = new StringBuffer();
    String str;
    int tokens = tok.countTokens();
    displayStrings = new Vector(5);
    int strWidth, lineWidth = 0, lineCount = 0;
    String last = null;
    for(int i = 0; i < tokens; ++i) {
      str = tok.nextToken();
      strWidth = fm.stringWidth(str);
      if (str.equals("\n")) {
        displayStrings.addElement(sb.toString());
        sb.setLength(0);
        lineWidth = 0;
      } else if ((lineWidth + strWidth < availWidth) | (i == 0) ) {
        // string will fit onto current line
        lineWidth += strWidth;
        sb.append(str);
      } else { // next word won't fit on current line
        // The token does not fit, so the current line is flushed and the token starts the next
        // one. For example, with 90 available, a line at 80 and a word of width 15, 95 is not
        // below 90, so the line breaks. The first token is always placed, so an over-wide first
        // word can exceed the width.
        displayStrings.addElement(sb.toString());
        sb.setLength(0);
        sb.append(str);
        lineWidth = strWidth;
      }
    }
    // A trailing partial line is kept only if it is non-empty, so an empty string gives no lines.
    if (sb.length() > 0) displayStrings.addElement(sb.toString());
    repaint();
  }

  public String getText(){
    return currentText;
  }

  public void setModelProperty(ModelPropertyInterface fmp) {
    ModelPropertyInterface oldfmp = this.fmp;
    this.fmp = fmp;
    if (fmp != null && (title == null ||
        title == "nullProperty" ||
        (oldfmp != null && !oldfmp.getName().equals(fmp.getName())))) {
      // The title changes to the property name when there is no title, when it is the placeholder,
      // or when the bound property's name differs from the old one.
      setTitle(fmp.getName());
    }
    fmpName = fmp != null ? fmp.getName() : null;
    if (ma != null) {
      if (oldfmp != null) {
        ma.removeModelUpdateListener(oldfmp, this);
      }
      if (fmp != null) {
        ma.addModelUpdateListener(fmp, this);
      }
    }
    setValue(fmp);
    repaint();
  }

  public void setModelAccess(ModelAccessInterface ma) {
    ModelAccessInterface oldma = this.ma;
    super.setModelAccess(ma);
    // The new access object is added before the old one is removed. Passing the same object again
    // leaves a single registration because duplicates are ignored.
    addInterfaceUpdateListener((InterfaceUpdateListener)ma);
    if (oldma != null && oldma != ma) {
      removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
    }
  }

  public ModelPropertyInterface getModelProperty() {
    return fmp;
  }

  /** Shows the current value of the model property as text.
   */
  public void setValue(ModelPropertyInterface fmp) {
    if(fmp != null) {
      if (fmp.getValue() != null) {
        setModelText(fmp.getValue().toString());
      } else {
        // A null value is shown as the literal text "null".
        setModelText("null");
      }
    }
  }

  public void handleModelUpdate(ModelPropertyInterface source) {
    // Only updates for the same store as the bound property trigger a redraw.
    if (source.sameMapStore(fmp)) {
      setValue(fmp);
    }
  }

  public void setBounds(int x, int y, int w, int h) {
    super.setBounds(x, y, w, h);
    if (fmp != null) {
      setValue(fmp);
    } else {
      // With no property bound, the current text is wrapped again and also sent out as an
      // interface update.
      setText(currentText);
    }
  }

  public void setFont(Font font) {
    super.setFont(font);
    // With no property bound, setValue does nothing, so the text is not wrapped again for the new
    // font.
    setValue(fmp);
  }

  public Font getFont() {
    return super.getFont();
  }

  /** Set border gap.
   *
   */
  public void setBorder(int borderGap) {
    super.setBorder(borderGap);
    setValue(fmp);
  }

  public int getBorder() {
    return gap;
  }

  public void setBackgroundColor(Color c) {
    super.setBackgroundColor(c);
    setBorderColor(c);
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public int getPreferredHeight() {
    // Lines times line height plus twice the gap, e.g. 3 lines, height 12, leading 2, gap 5 give
    // 3*14+10 = 52.
    return displayStrings.size() * (fm.getHeight() + fm.getLeading()) + 2 * gap;
  }
}

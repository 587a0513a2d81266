package org.seldalio.beans.digital;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.Beans;
import java.io.Serializable;
import java.util.Vector;

import org.seldalio.beans.numberformatter.NumberFormatter;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanSupport;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;
import org.seldalio.system.SystemColor;
import org.seldalio.userif.containers.compound.CompoundObject;

/**
 * Title: Digital <br>
 * Description: displays a simulation or model value
 */
public class Digital extends SimpleBeanSupport implements ActionListener,
    ModelUpdateListener, SimConst, TextListener, Serializable {
  /** The serial version unique identifier */
  static final long serialVersionUID = -5425460353720828589L;

  /** the default width of the component */
  private static final int DEFAULT_WIDTH = 100;

  /** the default height of the component */
  private static final int DEFAULT_HEIGHT = 40;

  /** indicates that the control is in an editing state */
  private transient boolean editing = false;

  /** the listeners for interface update events */
  private transient Vector listeners = null;

  // internal variables used to control the appearance and rendering of the
  // display
  private int digitalHeight, titleHeight;

  private int titlex, titley, digitaly;

  // values related to user interaction with the digital. These need to be
  // serialised out
  /**
   * Indicates that the title of the output digital is to be shown. This can be
   * modified by the designer.
   */
  private boolean showTitle = true;

  /**
   * Indicates that the value is to be changeable by using a TextField. This
   * value can be modified by the designer and is useful when an 'editing'
   * indication is to be shown.
   */
  private boolean useNumberText = false;

  /**
   * Indicates that the InterfaceUpdateEvent's are to be generated as soon as
   * the textField updates rather than when ENTER is pressed. This can be
   * modified by the designer and is useful when an 'editing' indication is to
   * be shown.
   */
  private boolean keystrokeUpdates = false;

  /**
   * Indicates that the digital is output only. An output digital cannot be
   * edited by the user.
   */
  private boolean output = false;

  /**
   * When the digital enters an editing state, it will select (highlight) this
   * text. If the text is not found, then nothing is selected. If
   * selectionString has no length then the whole value string is selected.
   */
  private String selectionString = "";

  /**
   * Indicates that the text stored in the digital is to be selected when
   * editing. The value of the text to be selected is given in selectionString.
   * If this is blank then the complete string is selected.
   */
  private boolean entrySelects = false;

  /**
   * The background colour of the title. This colour can be modified by the
   * designer.
   */
  private Color titleColor;

  // property values related to the external representation of the digital.
  // These need to be serialised out

  /**
   * The color used to display the value text. This colour can be modified by
   * the designer.
   */
  private Color optextColor;

  /**
   * The color used to display the value background. This colour can be modified
   * by the designer.
   */
  private Color backgroundColor;

  /**
   * The color used to display the title text. This colour can be modified by
   * the designer.
   */
  private Color textColor;

  /**
   * The background color of the edit field. This colour can be modified by the
   * designer.
   */
  private Color editBackground;

  /**
   * The color used to edit text. This colour can be modified by the designer.
   */
  private Color editColor;

  /**
   * The font of the title text. This can be modified by the designer.
   */
  private Font titleFont;

  /**
   * The font metrics used to position the title text
   */
  private FontMetrics titlefm;

  /**
   * The font of the digital text. This can be modified by the designer.
   */
  private Font digitalFont;

  /**
   * The font metrics used to position the value text
   */
  private FontMetrics digitalfm;

  /**
   * The text representation of the value to be displayed by the digital. It is
   * drawn by the DrawDigital() method and is also placed in the TextField in
   * which user input is received.
   */
  protected String valueString;

  // Graphical objects
  /**
   * The text field used to edit the value. It is created only when editing
   * starts.
   */
  private TextField numberText;

  // internal variables
  /** the object used to format a numerical value into text */
  protected NumberFormatter numberFormatter = new NumberFormatter();

  /**
   * The maximum number of decimal places that this Digital is expecting to show
   * in values for any type other than char
   */
  protected int maxPlaces;

  /**
   * The maximum number of digits (including decimal places and possibly
   * negative sign that this Digital is expecting to show in values for any type
   * other than char
   */
  protected int maxDigits;

  // Methods

  /** class constructor */
  public Digital() {
    // set values to the standard size for a digital
    combinedResize = true;
    // With the defaults, the value area is 40 - 15 = 25 pixels high.
    width = DEFAULT_WIDTH;
    height = DEFAULT_HEIGHT;
    titleHeight = 15;
    digitalHeight = height - titleHeight;

    // setSize reaches setBounds while titlefm is still null, which is why setBounds checks
    // titlefm.
    setSize(width, height);

    // set up default values of other 'properties'
    setResizable(true);

    // set the title characteristics
    titleFont = SystemColor.getFont();
    // The metrics are needed by setTitle, setBounds and getPreferredSize to compute text
    // positions.
    titlefm = getFontMetrics(titleFont);

    // set the text characteristics
    digitalFont = new Font("Monospaced", Font.BOLD, 24);
    digitalfm = getFontMetrics(digitalFont);

    // set the background color
    setDigitalBackground(SystemColor.getTextNumBGColor());

    // The title text color is held in textColor. The titleColor field holds the title background,
    // set by setTitleBackground.
    setTitleColor(SystemColor.getTextNumFontColor());
    setDigitalColor(SystemColor.getTextNumEditColor());

    // set the title colours
    setTitleBackground(SystemColor.getTitleFrameColor());

    // set the edit background color
    setEditBackground(SystemColor.getTextNumEditColor());

    // set the edit color
    setEditColor(SystemColor.getTextNumBGColor());

    // set up the initial text and range
    valueString = new String("initial");

    // set the number of digits and places that the Digital is able to hold
    // and display for a non char type
    setMaxDigits(8);
    setMaxPlaces(2);

    // set up fields used to manage property files
    String[] fmptmp = { "modelProperty" };
    fmpSaveNames = fmptmp;
    String[] normaltmp = { "editBackground", "editColor", "digitalBackground",
        "editHelp", "titleFont", "titleBackground", "title", "titleColor",
        "digitalFont", "userHelp", "digitalColor", "showTitle",
        "useNumberText", "keystrokeUpdates", "numberFormatter" };
    normalSaveNames = normaltmp;
  }

  /** Sets the model access and registers it as an InterfaceUpdateListener. */
  public void setModelAccess(ModelAccessInterface ma) {
    // The formatter gets the same model access object as this digital.
    numberFormatter.setModelAccess(ma);
    /*
     * set the model reference, but remember the old one so that it can be
     * removed from the listeners if the model is a new one.
     */
    ModelAccessInterface oldma = this.ma;
    // The old access object is captured before super replaces it, so it can still be unregistered
    // below.
    super.setModelAccess(ma);
    // set the reference in the interfaceUpdateListener list
    addInterfaceUpdateListener((InterfaceUpdateListener) ma);

    // remove the old interfaceUpdateListener if the models have changed
    if (oldma != null && oldma != ma)
      removeInterfaceUpdateListener((InterfaceUpdateListener) oldma);
  }

  /** Handles the ModelUpdateEvent that is received from the model */
  synchronized public void handleModelUpdate(ModelPropertyInterface mpi) {
    setValue(numberFormatter.toString(mpi.getValue()));
  }

  /**
   * Sets the model property and updates the user help accordingly.
   */
  public void setModelProperty(ModelPropertyInterface fmp) {
    super.setModelProperty(fmp);

    // The help text reflects output as it is at this call. A later setOutput does not rebuild it.
    String fmpName = "Not Assigned";
    if (fmp != null)
      fmpName = fmp.getName();

    // set the help associated with the digital according to whether it is
    // changeable or not
    if (output)
      userHelp = new StringBuffer()
          .append("This digital displays a value for ").append('\"')
          .append(fmpName).append('\"').toString();
    else
      userHelp = new StringBuffer()
          .append("This digital displays a value for ").append('\"')
          .append(fmpName).append('\"')
          .append(" click to change model value").toString();
  }

  /**
   * Sets the color used by the digital to display the title text.
   * 
   * @param color
   *          the titleColor value
   */
  public void setTitleColor(Color color) {
    textColor = color;
    repaint();
  }

  /**
   * Get the color used to display the title text
   * 
   * @return the titleColor value
   */
  public Color getTitleColor() {
    return textColor;
  }

  /**
   * Set the digitalColor property.
   * 
   * @param color
   *          the new digitalColor value
   */
  public void setDigitalColor(Color color) {
    optextColor = color;
    repaint();
  }

  /**
   * Get the digitalColor property.
   * 
   * @return the digitalColor value
   */
  public Color getDigitalColor() {
    return optextColor;
  }

  /**
   * Sets the background color used by the digital. The background color is
   * subsequently accessible using the getDigitalBackground() method.
   * 
   * @param c
   *          the new digital background color.
   */
  public void setDigitalBackground(Color c) {
    backgroundColor = c;
    repaint();
  }

  /**
   * Returns the background color of the digital. The background color is set
   * using the setDigitalBackground() method.
   * 
   * @return the digital background color.
   */
  public Color getDigitalBackground() {
    return backgroundColor;
  }

  /**
   * Sets the background color used by the title. The background color is
   * subsequently accessible using the getTitleBackground() method.
   * 
   * @param c
   *          the new title background color.
   */
  public void setTitleBackground(Color c) {
    // titleColor is the title background, not the title text color.
    titleColor = c;
    repaint();
  }

  /**
   * Returns the background color of the title. The background color of the
   * title is set using the setTitleBackground() method.
   * 
   * @return the title background color.
   */
  public Color getTitleBackground() {
    return titleColor;
  }

  /**
   * Sets the background color used by the edit. The background color is
   * subsequently accessible using the getEditBackground() method.
   * 
   * @param c
   *          the new edit background color.
   */
  public void setEditBackground(Color c) {
    editBackground = c;
    // Edit colors are applied to the field only while editing. Otherwise showInDigital applies
    // them when the field is created.
    if (editing && numberText != null) {
      numberText.setBackground(editBackground);
      numberText.repaint();
    }
  }

  /**
   * Returns the background color of the edit. The background color is set using
   * the setEditBackground() method.
   * 
   * @return the edit background color.
   */
  public Color getEditBackground() {
    return editBackground;
  }

  /**
   * Sets the color used by the editable digital. The color is subsequently
   * accessible using the getEditColor() method.
   * 
   * @param c
   *          the new digital text color.
   */
  public void setEditColor(Color c) {
    editColor = c;
    if (editing && numberText != null) {
      numberText.setForeground(editColor);
      numberText.repaint();
    }
  }

  /**
   * Returns the color of the digital. The color is set using the setEditColor()
   * method.
   * 
   * @return the digital color.
   */
  public Color getEditColor() {
    return editColor;
  }

  /**
   * Sets the title of the digital and displays it as appropriate.
   * 
   * @param title
   *          The new title of the value to be displayed
   */
  public void setTitle(String title) {
    super.setTitle(title);
    // Metrics may not exist yet, in which case the title position is computed later in setBounds.
    if (titlefm != null)
      titlex = width / 2 - titlefm.stringWidth(title) / 2;
    repaint();
  }

  /**
   * Set the Font to be used to display the title text.
   * 
   * @param font
   *          the titleFont value
   */
  public void setTitleFont(Font font) {
    titleFont = font;
    titlefm = getFontMetrics(titleFont);
    sizeToFit();
  }

  /**
   * Get the Font to be used to display the title text.
   * 
   * @return the titleFont value
   */
  public Font getTitleFont() {
    return titleFont;
  }

  /**
   * Set the Font to be used to display the value text.
   * 
   * @param font
   *          the digitalFont value
   */
  public void setDigitalFont(Font font) {
    digitalFont = font;
    digitalfm = getFontMetrics(digitalFont);
    sizeToFit();
  }

  /**
   * Get the Font to be used to display the value text.
   * 
   * @return the digitalFont value
   */
  public Font getDigitalFont() {
    return digitalFont;
  }

  /** Sets the private field numberFormatter. */
  public void setNumberFormatter(NumberFormatter numberFormatter) {
    if (numberFormatter != null) {
      numberFormatter.setModelAccess(ma);
      maxPlaces = numberFormatter.getDecimalPlaces();
    }
    // The new formatter's decimal places replace maxPlaces. A null formatter is stored without
    // that update.
    this.numberFormatter = numberFormatter;

    // if a modelProperty has been set, set the value with the new formatter
    if (fmp != null)
      valueString = numberFormatter.toString(fmp.getValue());
  }

  /** Gets the private field numberFormatter. */
  public NumberFormatter getNumberFormatter() {
    return numberFormatter;
  }

  /**
   * Indicates if the digital is to select (highlight) some or all of the text
   * when it enters its edit state. This can be modified by the designer.
   * 
   * @param b
   *          boolean
   */
  public void setEntrySelects(boolean b) {
    entrySelects = b;
  }

  /**
   * Indicates if the digital is selecting (highlighting) some or all of the
   * text when it enters its edit state.
   * 
   * @return boolean
   */
  public boolean isEntrySelects() {
    return entrySelects;
  }

  /**
   * Sets the text to be selected (highlighted) in the textField when the
   * digital enters its edit state.
   * 
   * @param selectionString
   *          The text to be selected (highlighted) in the textField when the
   *          digital enters its edit state. If it has no length then the
   *          complete text Field contents will be selected.
   */
  public void setSelectionString(String selectionString) {
    this.selectionString = selectionString;
  }

  /**
   * Returns the text to be selected (highlighted) in the textField when the
   * digital enters its edit state.
   * 
   * @return String
   */
  public String getSelectionString() {
    return selectionString;
  }

  /**
   * Indicates if the digital is output only, in which case it cannot be edited
   * by the user.
   * 
   * @param isOut
   *          boolean if set true then the digital only displays the value
   */
  public void setOutput(boolean isOut) {
    output = isOut;
  }

  /**
   * Indicates if the digital is output only.
   * 
   * @return boolean
   */
  public boolean isOutput() {
    return output;
  }

  /**
   * Indicates if the digital is to send InterfaceUpdateEvent's at every
   * keystroke. False indicates that an updateEvent will be sent when the ENTER
   * key is pressed.
   * 
   * @param b
   *          boolean
   */
  public void setKeystrokeUpdates(boolean b) {
    keystrokeUpdates = b;
    // An existing field gets its text listener changed at once. A new field picks up the setting
    // when it is created.
    if (numberText != null) {
      if (b)
        numberText.addTextListener(this);
      else
        numberText.removeTextListener(this);
    }
  }

  /**
   * Returns if the digital sends InterfaceUpdateEvent's at every keystroke.
   * 
   * 
   * @return boolean
   */
  public boolean isKeystrokeUpdates() {
    return keystrokeUpdates;
  }

  /**
   * Indicates if the digital is to be changed by using a text field. If it is
   * used then a TextField is placed at the position of the Digital ready for
   * user input. When ENTER is pressed an interfaceUpdate event is generated. If
   * keystrokeUpdates is set to true then the interfaceUpdateEvents are
   * generated on every keystroke. Hence the digital can be changed
   * continuously. Setting it false removes the text field.
   * 
   * @param b
   *          boolean
   */
  public void setUseNumberText(boolean b) {
    // Switching off removes an existing field and ends editing. Switching on shows the field only
    // when there is a parent, since showInDigital adds it there.
    useNumberText = b;
    if (!b && numberText != null)
      removePanel();
    if (b) {
      if (getParent() != null)
        showInDigital();
    } else
      editing = false;
  }

  /**
   * Indicates if the digital is to be changed by using a text field.
   * 
   * @return boolean
   */
  public boolean isUseNumberText() {
    return useNumberText;
  }

  /**
   * Defines if the title of the digital is to be shown.
   * 
   * @param b
   *          if set false then no title will be shown
   */
  public void setShowTitle(boolean b) {
    showTitle = b;
    adjustSize();
  }

  /**
   * Returns if the title of the digital is to be shown.
   * 
   * @return boolean
   */
  public boolean isShowTitle() {
    return showTitle;
  }

  /**
   * Set the value of the digital.
   * 
   * @param fmp
   *          the new value of the digital, normally taken from the model
   */
  public void setValue(ModelPropertyInterface fmp) {
    if (fmp != null)
      setValue(numberFormatter.toString(fmp.getValue()));
    else
      setValue(numberFormatter.toString(null));
  }

  /**
   * Set the value displayed by the Digital.
   * 
   * @param v
   *          the new value
   */
  protected synchronized void setValue(String v) {
    valueString = v;
    repaint();

    if (useNumberText) {
      if (numberText != null) {
        numberText.removeTextListener(this);
        // The flag tells completeEdit to ignore the next text it receives. That way the text
        // written here is not sent back to the model as a user edit. It is set only when
        // keystrokeUpdates is on, because only then is a text listener attached that could pass
        // this change on.
        overrideTextUpdate = keystrokeUpdates;
        numberText.setText(v);
        if (keystrokeUpdates)
          numberText.addTextListener(this);
      }
    }
  }

  /**
   * If the textFieldUpdate originated in the setValue method, then this will be
   * true. This should not cause a transaction!
   */
  private boolean overrideTextUpdate = false;

  /**
   * Draw the digital.
   * 
   * @param g
   *          graphics in which to draw the digital
   */
  public void DrawDigital(Graphics g) {
    // draw the title if it is to be shown
    if (showTitle) {
      // fill the title
      g.setColor(titleColor);
      g.fillRect(0, 0, width, titleHeight);

      // draw the title text
      g.setColor(textColor);
      g.setFont(titleFont);
      g.drawString(title, titlex, titley);
    }

    // draw the perimeter for the digital value
    g.setColor(backgroundColor);
    // Width - 1 and height - 1 keep the right and bottom edges of the outline inside the
    // component.
    g.drawRect(0, 0, width - 1, height - 1);

    // fill the area of the value
    g.fillRect(0, titleHeight, width, digitalHeight);

    // draw the value string
    g.setColor(optextColor);
    g.setFont(digitalFont);
    // Centres the value. With width 100 and a text 60 pixels wide, x = 20.
    g.drawString(valueString, width / 2
        - digitalfm.stringWidth(valueString) / 2, digitaly);
  }

  /**
   * draws the value sting and some edges.
   * 
   * @param g
   *          graphics in which to draw the digital
   */
  public void paint(Graphics g) {
    /*
     * If the text field is to be used but does not exist then recreate it. If
     * the ma is null then the text field should not be shown.
     */
    if (!output && isUseNumberText() && numberText == null && ma != null)
      showInDigital();

    // draw the value string
    DrawDigital(g);

    // The superclass paints after DrawDigital, so its drawing appears on top of the digital.
    super.paint(g);
  }

  /**
   * Returns the preferred size.
   * 
   * @return the preferred size
   */
  public Dimension getPreferredSize() {
    // This method also updates the layout fields titleHeight, digitalHeight and digitaly, so the
    // positions used by drawing and editing change whenever it runs.
    int twidth = 0;
    int theight = 0;
    // A hidden or null title takes no height at all.
    titleHeight = 0;
    if (title != null && showTitle) {
      // Title width plus the width of two '0' characters as padding.
      twidth = titlefm.stringWidth(title) + 2 * titlefm.stringWidth("0");
      titleHeight = theight = titlefm.getHeight() + titlefm.getLeading();
    }

    // A negative formatter field width falls back to 8 digits. With a '0' 14 pixels wide, the
    // value width is (8 + 2) * 14 = 140.
    int maxDigit = ((numberFormatter.getFieldWidth() >= 0) ? numberFormatter
        .getFieldWidth() : 8); // maximum number of digits to
    // be allowed
    int dwidth = (maxDigit + 2) * digitalfm.stringWidth("0");
    if (dwidth > twidth)
      twidth = dwidth;

    digitalHeight = digitalfm.getHeight() + digitalfm.getLeading();
    // Baseline of the value: below the title, plus half the leading, plus the ascent.
    digitaly = titleHeight + digitalfm.getLeading() / 2 + digitalfm.getAscent();

    theight += digitalHeight;

    // The preferred size never drops below the current size, so this can grow the digital but
    // never shrink it.
    if (twidth < width)
      twidth = width;
    if (theight < height)
      theight = height;

    return new Dimension(twidth, theight);
  }

  /** Set the size to the preferred size */
  public void adjustSize() {
    Dimension d = getPreferredSize();
    setSize(d.width, d.height);
    invalidate();
  }

  /**
   * Override the setBounds method to detect resizing.
   * 
   * @param x
   *          the x coordinate of the graphical
   * @param y
   *          the y coordinate of the graphical
   * @param w
   *          the width of the graphical
   * @param h
   *          the Height of the graphical
   */
  public void setBounds(int x, int y, int w, int h) {
    if (titlefm != null) {
      // Centres the title. With w = 100 and a 40 pixel wide title, titlex = 30.
      titlex = w / 2 - (titlefm.stringWidth(title) / 2);
      // Baseline of the title: bottom of the title bar, less the descent and half the leading.
      titley = titleHeight - titlefm.getDescent() - titlefm.getLeading() / 2;
    }
    // The value area takes whatever height the title leaves. This uses the titleHeight last
    // computed by getPreferredSize.
    digitalHeight = h - titleHeight;

    super.setBounds(x, y, w, h);

    // reposition the edit text field if needed
    if (numberText != null && !output) {
      // The text field lives in the parent, not in the digital, so it has to be moved along with
      // it.
      numberText.setLocation(getEditLocation());
    }
  }

  /**
   * Puts the Digital into its editing state by placing a TextField over the
   * value area. The text field is created if it does not exist yet.
   */
  protected void showInDigital() {
    editing = true;
    Dimension d = getSize();
    if (numberText == null) {
      numberText = new TextField();
      numberText.setForeground(editColor);
      numberText.setBackground(editBackground);
      numberText.setText(valueString);
      numberText.setFont(getDigitalFont());
      numberText.addActionListener(this);
      if (keystrokeUpdates)
        numberText.addTextListener(this);
    }

    // set the size of the field to that of the Digital minus the title
    numberText.setSize(d.width, d.height - titleHeight);
    // The background is set again on each entry, so the current editBackground is used even when
    // the field is reused.
    numberText.setBackground(editBackground);
    numberText.setLocation(getEditLocation());
    // The field is added to the digital's parent, so getParent() must not be null and the location
    // is in the parent's coordinates.
    getParent().add(numberText);
    // Focus lets typing and ENTER reach the field straight away.
    numberText.requestFocus();

    // set the editable text selection to a specific string
    if (entrySelects) {
      // Selection uses the position of selectionString in valueString. If valueString is "12.50"
      // and selectionString is "50", characters 3 to 5 are selected. Text that is not found
      // selects nothing.
      if (selectionString.length() > 0) {
        int selectionStart = valueString.indexOf(selectionString);
        if (selectionStart >= 0) {
          numberText.setSelectionStart(selectionStart);
          numberText.setSelectionEnd(selectionStart + selectionString.length());
        }
      }

      // if no selectionString then select the whole of the string
      else {
        // An empty value string selects nothing.
        if (valueString != null && valueString.length() > 0) {
          numberText.setSelectionStart(0);
          numberText.setSelectionEnd(valueString.length());
        }
      }
    }
    repaint();
  }

  /**
   * The location of the edit text field in the parent: below the title.
   */
  private java.awt.Point getEditLocation() {
    java.awt.Point p = getLocation();
    // The field sits just below the title, or at the top when the title height is 0.
    p.y += titleHeight;

    // on some Microsoft 1.1 VMs the position of the containing compound
    // objects has to be added
    if (System.getProperty("java.vendor").startsWith("Microsoft")
        && System.getProperty("java.version").startsWith("1.1")
        && !System.getProperty("java.version").endsWith("." + "4")) {
      // add any parent locations to this
      Point adjust = getAdjust();
      // Added only when the vendor starts with Microsoft, the version starts with 1.1 and the
      // version does not end with ".4". On every other VM the location is used unchanged.
      p.x += adjust.x;
      p.y += adjust.y;
    }

    return p;
  }

  /**
   * Calculates the amount of adjustment needed if there are any CompoundObject
   * containers that this object works within, otherwise it returns (0, 0).
   */
  private java.awt.Point getAdjust() {
    java.awt.Point p = new java.awt.Point(0, 0);
    // while inside a CompoundObject add its location
    Container parent = this.getParent();
    // Adds the locations of the nested CompoundObject ancestors, stopping at the first parent of
    // any other type. If the direct parent is not a CompoundObject, the result is (0, 0).
    while (parent instanceof CompoundObject) {
      p.x += parent.getLocation().x;
      p.y += parent.getLocation().y;

      parent = parent.getParent();
    }
    return p;
  }

  /**
   * Handle mouse events. If not in design mode, a click starts editing the
   * value.
   * 
   * @param e
   *          MouseEvent
   */
  public void processMouseEvent(java.awt.event.MouseEvent e) {
    // if not in design mode, respond to mouse events indicating that the user
    // wishes to enter editing mode
    if (!java.beans.Beans.isDesignTime()) {
      // A click starts editing only at run time, when not already editing and not output only.
      // Without a model property only a message is reported.
      if (e.getID() == MouseEvent.MOUSE_CLICKED && !editing && !output) {
        if (fmp == null)
          ErrorHandler
              .reportMessage("can't edit value as no model property has been set");
        else
          showInDigital();
      }
    }

    if (!java.beans.Beans.isDesignTime()) {
      if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
        ErrorHandler.reportMessage("caught the exception");
      }
    }

    // The event is always passed on, so the superclass still handles it.
    super.processMouseEvent(e);
  }

  // standard processing for InterfaceUpdateEvent's

  /**
   * Adds an InterfaceUpdateListener. The listener will receive an InterfaceUpdateEvent when
   * a change is made to a digital.
   * 
   * @param l
   *          the listener to add.
   */
  public void addInterfaceUpdateListener(
      org.seldalio.model.event.InterfaceUpdateListener l) {
    if (listeners == null) {
      listeners = new java.util.Vector(2);
    }
    // otherwise add listener if it does not already exist
    if (!listeners.contains(l)) {
      // Duplicates are ignored, so registering the same listener twice delivers each event once.
      listeners.addElement(l);
    }
  }

  /**
   * Removes InterfaceUpdate listener.
   * 
   * @param l
   *          the listener to remove
   */
  public void removeInterfaceUpdateListener(
      org.seldalio.model.event.InterfaceUpdateListener l) {
    if (listeners != null && listeners.contains(l))
      listeners.removeElement(l);
  }

  /**
   * Fires an InterfaceUpdateEvent to the component's listeners, working on a
   * copy of the listener list.
   * 
   * @param e
   *          the event to fire
   */
  protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {
    if (listeners != null) {
      Vector v = null;
      synchronized (this) {
        // Listeners are notified from a copy taken under the lock, so a listener may add or remove
        // listeners while events are being delivered.
        v = (Vector) listeners.clone();
      }
      // Listeners are called outside the lock, in the order they were added.
      for (int i = 0; i < v.size(); i++) {
        ((InterfaceUpdateListener) v.elementAt(i)).handleInterfaceUpdate(e);
      }
    }
  }

  /**
   * Called when the text of the edit field is to be applied. It generates an
   * InterfaceUpdateEvent which is then sent to the interface's listeners.
   */
  private void completeEdit(String str) {
    // if the override is on, then the update came from the fmp value in
    // which case nothing should be done apart from removing the override
    if (overrideTextUpdate) {
      // This swallows the one echo of setValue and clears the flag. The editing state is left as
      // it is and no event is fired.
      overrideTextUpdate = false;
      return;
    }

    // get the type of the model property
    int inputType = fmp.getType();

    // Empty text fires no event, but editing is still cleared below.
    if (str.length() > 0) {
      try {
        // create a mstore with the same type as
        // the modelProperty
        org.seldalio.model.map.MapStore ms = new org.seldalio.model.map.MapStore(
            inputType);

        // get a string that represents a change to the ModelProperty
        Double D = Double.valueOf(str);

        // set the mstore with the form of the value type. Then fire the
        // InterfaceUpdateEvent to the ModelCore
        switch (inputType) {
        // Each case narrows the parsed double to the model property's type. For type 1, "65" gives
        // the char with code 65.
        case 1:
          ms.setValue((char) D.intValue());
          break;
        // byteValue narrows by truncating and then keeping the low 8 bits, so "300" becomes 44
        // (300 - 256) and "3.9" becomes 3.
        case 2:
          ms.setValue(D.byteValue());
          break;
        case 3:
          ms.setValue(D.shortValue());
          break;
        // intValue truncates toward zero, so "-2.7" becomes -2.
        case 4:
          ms.setValue(D.intValue());
          break;
        case 5:
          ms.setValue(D.longValue());
          break;
        case 6:
          ms.setValue(D.floatValue());
          break;
        case 7:
          ms.setValue(D.doubleValue());
          break;
        }

        // The event carries both the target property and the new value. The displayed value
        // changes only when the model later calls handleModelUpdate.
        InterfaceUpdateEvent e = new InterfaceUpdateEvent(fmp, ms);

        fireInterfaceUpdateEvent(e);
      }

      catch (NumberFormatException nfe) {
        // With keystroke updates, partial input such as "-" cannot be parsed, so no error is
        // shown. In both modes no event is fired, so the model keeps its previous value.
        if (!keystrokeUpdates)
          showError(new StringBuffer()
              .append("Number format error in InputDigital ").append(title)
              .append(", previous value retained").toString());
      }
    }

    // Reached after success, empty input or a parse error alike, so any completed edit ends the
    // editing state.
    editing = false;
    repaint();
  }

  /**
   * Applies the text of the edit field, or stops using the text field if REMOVE
   * has been entered.
   */
  private void handleNumberText() {
    // Only the exact, case-sensitive text REMOVE switches off the text field. Any other text is
    // treated as a value.
    if (numberText.getText().compareTo("REMOVE") == 0)
      setUseNumberText(false);
    else
      completeEdit(numberText.getText());
  }

  /**
   * Handles the textValueChanged event of the numberText object. Creates an
   * InterfaceUpdateEvent that is then passed to the interface's listener.
   */
  public void textValueChanged(TextEvent e) {
    // completeEdit calls fmp.getType(), so every path into handleNumberText checks that fmp is not
    // null first.
    if (fmp != null)
      handleNumberText();
  }

  /** handle the return that has been registered in the numberText */
  public void actionPerformed(ActionEvent e) {
    // obtain the textField that generated the event in order to get its value.
    if (numberText == null)
      numberText = (TextField) e.getSource();

    // If the field reference had been cleared, the event's source is used to read the text.
    if (fmp != null)
      handleNumberText();

    // if the number text is not to be used then it should be removed
    if (!useNumberText)
      removePanel();
  }

  // utility methods

  /** Removes the edit field from the component */
  private void removePanel() {
    // Both listeners are detached before the reference is dropped, so a removed field sends no
    // further events to this digital.
    if (numberText != null) {
      numberText.getParent().remove(numberText);
      numberText.removeActionListener(this);
      numberText.removeTextListener(this);
      numberText = null;
    }
  }

  /**
   * Removes the edit field from its parent in addition to the superclass
   * clean up.
   */
  public void finalizeSeldalio() {
    super.finalizeSeldalio();
    if (numberText != null)
      numberText.getParent().remove(numberText);
  }

  /**
   * Sets the maximum number of digits that the Digital is to be able to show.
   * The Digital should try to fit the maximum number of digits.
   * 
   * @param digits
   *          the number of digits that the Digital should allow for
   */
  public void setMaxDigits(int digits) {
    maxDigits = digits;
    sizeToFit();
    // Reformats the current value with the new settings. A null fmp formats null.
    setValue(fmp);
  }

  /**
   * Returns the maximum number of digits set with setMaxDigits().
   * 
   * @return int
   */
  public int getMaxDigits() {
    return maxDigits;
  }

  /**
   * Sets the number of decimal places that the digital is to use.
   * 
   * @param places
   */
  public void setMaxPlaces(int places) {
    // The formatter's decimal places follow maxPlaces, and the display is refreshed.
    maxPlaces = places;
    numberFormatter.setDecimalPlaces(places);
    setValue(fmp);
  }

  /**
   * Returns the number of decimal places that are currently being used by the
   * digital. This number is set by setMaxPlaces() or taken from the
   * NumberFormatter.
   * 
   * @return int
   */
  public int getMaxPlaces() {
    return maxPlaces;
  }

  /**
   * Controls the visibility of the Digital. If it becomes not visible while
   * the edit field exists, the text of the edit field is applied.
   * 
   * @param b
   *          boolean
   */
  public void setVisible(boolean b) {
    super.setVisible(b);
    // Hiding the digital while a field exists applies the pending text first. The field is then
    // removed unless useNumberText keeps it.
    if (!b && fmp != null && numberText != null) {
      handleNumberText();
      if (!useNumberText)
        removePanel();
    }
  }
}

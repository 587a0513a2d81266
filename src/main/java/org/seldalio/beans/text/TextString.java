package org.seldalio.beans.text;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimpleBeanSupport;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.SystemColor;
import org.seldalio.userif.containers.compound.CompoundObject;

/**
 * A simple text string supervising a String
 * value.
 * In addition to displaying a String value,
 * this control can optionally provide a method to
 * force a new value to be typed by the user.
 *
 * In addition to handling simple strings, this
 * control can also handle &lt;SCRIPT&gt; tags,
 * if these tags are enabled.
 *
 * If these tags are present, they will be processed.
 * Numbers can be placed between <SUB> and </SUB> tags to
 * make a subscript.  For example, a string "H<SUB>2</SUB>"
 * would display as the water representation H2.
 */
public class TextString extends SimpleBeanSupport implements ActionListener, ModelUpdateListener {

	/**
	 * Fixed so serialized instances stay compatible across builds of this class.
	 */
	static final long serialVersionUID = 1562765018460038893L; 

	private static final int DEFAULT_WIDTH = 120;
	private static final int DEFAULT_HEIGHT = 40;
	private static final int DEFAULT_MAXLENGTH = 25;

	/** A string to indicate that the
	  * affected property is not
	  * assigned.
	  */
	protected static final String UNASSIGNED = "Not Assigned"; 

	protected Color titlecolor;
	protected Color optextColor;
	protected Color backgroundcolor;
	protected Color textColor;

	protected Font	titleFont;
	protected FontMetrics tfm;
	protected Font   stringFont;
	protected FontMetrics dfm;


	protected int 	stringHeight;
	protected int	titleHeight;
	protected int 	titlex; // x point for title string
	protected int	titley; // y point for title string
	protected int	stringy; // y point for option string


	protected  String value = "";
	protected boolean showTitle = true;

	protected int maxLength;
	protected boolean acceptInput = false;
	private Panel inpan = null;
	private TextField stringText = null;
	private boolean editing = false;
	protected Color editColor;
	protected Color editBackground;
	private Vector listeners = null;

	/** Whether this string should
	  * check for <SCRIPT> tags
	  */
	protected boolean checkScripts = true;
	protected Font scriptFont;
	protected FontMetrics sfm;
	protected ScriptString scriptStr;
	
	private String selectionString = ""; 
	private boolean entrySelects = false; 
	

	public TextString() {

		super();
		width = DEFAULT_WIDTH;
		height = DEFAULT_HEIGHT;
		// Reserves 15 pixels for the title until getPreferredSize recomputes it from the font.
		titleHeight = 15; // allow space for title string
		stringHeight = height - titleHeight;
		titleFont = SystemColor.getFont();
		tfm = getFontMetrics(titleFont);
		stringFont = SystemColor.getFont();
		dfm = getFontMetrics(stringFont);
		scriptFont = SystemColor.getFont();
		sfm = getFontMetrics(scriptFont);

		setResizable(true); // a default, may change
		setSize(width,height);
		backgroundcolor = SystemColor.getTextNumBGColor();
		titlecolor = SystemColor.getTitleFrameColor();
		optextColor = SystemColor.getTextNumEditColor();
		textColor = SystemColor.getTextNumFontColor();

		setMaxLength(DEFAULT_MAXLENGTH);
		setEditBackground(SystemColor.getTextNumEditColor());
		setEditColor(SystemColor.getTextNumBGColor());
		String[] fmptmp = {"modelProperty"};
		fmpSaveNames = fmptmp;
		// These names list the properties that are saved. A property left out of this list is not
		// saved.
		String[] normaltmp = {"showTitle", "titleFont","titleBackground", "title", "stringFont",
			"titleColor", "stringBackground", "stringColor",
			"maxLength", "editHelp", "resizable", "userHelp",
			"editColor", "editBackground", "acceptInput",
			"scriptFont", "checkScripts","entrySelects","selectionString"};
		normalSaveNames = normaltmp;

	}
/**
  * Returns whether this control accepts user input
  * by clicking on the control.
  * @return Returns a <CODE>boolean</CODE>
  */
	public boolean isAcceptInput() {
		return acceptInput;
	}
/**
  * Sets whether this control accepts user input
  * by clicking on the control
  * @param b a <CODE>boolean</CODE>
  */
	public void setAcceptInput(boolean b) {
		acceptInput = b;
	}
/**
  * Sets whether this control should select a specified
  * substring or the entire string whenever it reveals
  * its edit text field when clicked upon.
  * (See #selectionString)
  * @param b a <CODE>boolean</CODE>
  */
  public void setEntrySelects(boolean b) {
  	entrySelects = b;
  }

/**
  * Gets whether this control should select a specified
  * substring or the entire string whenever it reveals
  * its edit text field when clicked upon.
  * (See #selectionString)
  * @return a <CODE>boolean</CODE>
  */

  public boolean isEntrySelects() {
  	return entrySelects;
  }
/**
  * Sets the substring which should be selected
  * when this control is clicked upon and becomes
  * editable.  By default (assuming #entrySelects
  * has been set to <CODE>true</CODE>), the entire
  * string is selected.
  * @param selectionString a <CODE>String</CODE>
  */
	public void setSelectionString(String selectionString) {
		this.selectionString = selectionString;
	}
/**
  * Gets the substring which should be selected
  * when this control is clicked upon and becomes
  * editable.  By default (assuming #entrySelects
  * has been set to <CODE>true</CODE>), the entire
  * string is selected.
  * @return a <CODE>String</CODE>
  */
	public String getSelectionString() {
		return selectionString;
	}

/**
  * Sets the background color for this control
  * in user input mode.
  * @param c a <CODE>Color</CODE>
  */
	public void setEditBackground(Color c) {
		editBackground = c;
	}
/**
  * Gets the background color for this control
  * in user input mode.
  * @return a <CODE>Color</CODE>
  */
	public Color getEditBackground() {
		return editBackground;
	}
/**
  * Sets the text color for this control
  * in user input mode.
  * @param c a <CODE>Color</CODE>
  */
	public void setEditColor(Color c) {
		editColor = c;
	}
/**
  * Gets the text color for this control
  * in user input mode.
  * @return a <CODE>Color</CODE>
  */
	public Color getEditColor() {
		return editColor;
	}
/**
  * Sets whether this control displays its
  * #title value.
  * @param b a <CODE>boolean</CODE>
  */
	public void setShowTitle(boolean b) {
		showTitle = b;
		adjustSize();
	}
/**
  * Returns whether this control displays its
  * #title value.
  * @return a <CODE>boolean</CODE>
  */
	public boolean getShowTitle() {
		return showTitle;
	}
/**
  * Sets the maximum number of characters for
  * user input strings.
  * @param l an <CODE>int</CODE>
  */
	public void setMaxLength(int l) {
		maxLength = l;
		adjustSize();
	}
/**
  * Gets the maximum number of characters for
  * user input strings.
  * @return an <CODE>int</CODE>
  */
	public int getMaxLength() {
		return maxLength;
	}

/** Updates the displayed value when the
  * assigned model property changes.
  */
	public void handleModelUpdate(ModelPropertyInterface source) {

		// Ignores updates from properties that do not share this control's map store.
		if (source.sameMapStore(fmp)) {
			setValue(source.getValue().toString());
		}
	}
/**
  * Sets the #modelProperty for this control
  * This method also sets #userHelp.
  *
  * @param fmp a <CODE>ModelPropertyInterface</CODE>
  */
	public void setModelProperty(ModelPropertyInterface fmp ) {
		super.setModelProperty(fmp);
		String propName = UNASSIGNED;
		if (fmp != null) {
			propName = fmp.getName();
		}
		userHelp = "This string displays a value for \"" + propName + "\"";
	}
/**
  * Returns the #modelProperty for which
  * this control manages a value.
  * @return a <CODE>ModelPropertyInterface</CODE>
  * the <CODE>ModelPropertyInterface</CODE>
  */
	public ModelPropertyInterface getModelProperty() {
		return super.getModelProperty();
	}
/**
  * Sets the #ModelAccessInteface for this control
  *
  * @param ma a <CODE>ModelAccessInterface</CODE>
  */
	public void setModelAccess(ModelAccessInterface ma) {
		// The new access object is added before the old one is removed. If both are the same
		// object, it stays registered once, because adding ignores duplicates. The access object
		// must also implement InterfaceUpdateListener, or the cast fails.
		ModelAccessInterface oldma = this.ma;
		super.setModelAccess(ma);
		addInterfaceUpdateListener((InterfaceUpdateListener)ma);
		if (oldma != null && oldma != ma) {
			removeInterfaceUpdateListener((InterfaceUpdateListener)oldma);
		}

	}
/**
  * Gets the #ModelAccessInteface for this control
  *
  * @return a <CODE>ModelAccessInterface</CODE>
  */
	public ModelAccessInterface getModelAccess() {
		return super.getModelAccess();
	}
/**
  * Sets the title text color
  * @param color a <CODE>Color</CODE>
  */
	public void setTitleColor(Color color) {
		textColor = color;
		repaint();
	}
/**
  * Gets the title text color
  * @return color a <CODE>Color</CODE>
  */
	public Color getTitleColor() {
		return textColor;
	}
/**
  * Sets the digital string color
  * @param color a <CODE>Color</CODE>
  */
	public void setStringColor(Color color) {
		optextColor = color;
		repaint();
	}
/**
  * Gets the digital string color
  * @return color a <CODE>Color</CODE>
  */
	public Color getStringColor() {
		return optextColor;
	}
/**
  * Sets the digital string frame background color
  * @param c a <CODE>Color</CODE>
  */
	public void setStringBackground(Color c) {
		backgroundcolor = c;
		repaint();
	}
/**
  * Gets the digital string frame background color
  * @return a <CODE>Color</CODE>
  */
	public Color getStringBackground() {
		return backgroundcolor;
	}
/**
  * Sets the title frame background color
  * @param c a <CODE>Color</CODE>
  */
	public void setTitleBackground(Color c) {
		titlecolor = c;
		repaint();
	}
/**
  * Gets the title frame background color
  * @return a <CODE>Color</CODE>
  */
	public Color getTitleBackground() {
		return titlecolor;
	}

	public void setTitle(String title) {
		super.setTitle(title);
		// tfm may still be null if this runs before the constructor has set the fonts.
		if (tfm != null)
			titlex = width/2 - tfm.stringWidth(title)/2;
		repaint();
	}
/**
  * Sets the font used when displaying the title
  * @param font a <CODE>Font</CODE>
  */
	public void setTitleFont(Font font) {
		titleFont = font;
		tfm = getFontMetrics(titleFont);
		sizeToFit();
	}
/**
  * Gets the font used when displaying the title
  * @return a <CODE>Font</CODE>
  */
	public Font getTitleFont() {
		return titleFont;
	}

/**
  * Sets whether this control will search
  * out and process &lt;SCRIPT&gt; tags within
  * the string.
  * @param b a <CODE>boolean</CODE>
  */	
	
	public void setCheckScripts(boolean b) {
		checkScripts = b;
		if (b) {
			sizeToFit();
			// Re-reads the property so script parsing applies to the current value at once.
			if (fmp != null) {
				setValue(fmp);
			}
		} else {
			if (scriptStr != null) {
				scriptStr = null;
				repaint();
			}
		}
	}

/**
  * Gets whether this control will search
  * out and process &lt;SCRIPT&gt; tags within
  * the string.
  * @return a <CODE>boolean</CODE>
  */	
	
	public boolean isCheckScripts() {
		return checkScripts;
	}

/**
  * Sets the font used for displaying the superscripts
  * and subscripts within this control's string
  * @param font a <CODE>Font</CODE>
  */
	public void setScriptFont(Font font) {
		scriptFont = font;
		sfm = getFontMetrics(scriptFont);
		// An existing ScriptString keeps its own font and metrics, so it must be told of the
		// change to measure and draw with the new font.
		if (checkScripts && scriptStr != null) {
			scriptStr.setScriptFont(font, sfm);
		}
		sizeToFit();
	}
/**
  * Gets the font used for displaying the superscripts
  * and subscripts within this control's string
  * @return a <CODE>Font</CODE>
  */
	public Font getScriptFont() {
		return scriptFont;
	}
/**
  * Sets the font used for displaying the non-script
  * fonts which make up part of this control's string
  * @param font a <CODE>Font</CODE>
  */
	public void setStringFont(Font font) {
		stringFont = font;
		dfm = getFontMetrics(stringFont);
		// Same as for the script font: the existing ScriptString must receive the new string font
		// and metrics.
		if (checkScripts && scriptStr != null) {
			scriptStr.setStringFont(font, dfm);
		}
		sizeToFit();
	}
/**
  * Gets font used for displaying the non-script
  * fonts which make up part of this control's string
  * @return a <CODE>Font</CODE>
  */
	public Font getStringFont() {
		return stringFont;
	}

	public void setValue(ModelPropertyInterface fmp) {

		if (fmp != null) {
			// String.valueOf yields "null" for a null value, so the String overload never receives
			// null from here.
			setValue(String.valueOf(fmp.getValue()));
		} else {
			setValue("");
		}

	}
	protected void setValue(String v) {

		value = v;
		// A ScriptString is built only when the text contains '<', and it is reused across
		// updates. Without '<' it is cleared so DrawString takes the plain font path. When
		// checking is off, scriptStr is left as it is; setCheckScripts(false) is what clears it.
		if (checkScripts) {
		
			if (v.indexOf('<') >= 0) {
				if (scriptStr == null) {
					scriptStr = new ScriptString(value, stringFont,
						dfm, scriptFont, sfm);
				} else {
					scriptStr.setString(value);
				}
			} else { //no need to check, no subscripts found
				scriptStr = null;
			}
		}
		repaint();
	}
	public void DrawString(Graphics g) {

		if (showTitle) {
// draw the title background
			g.setColor(titlecolor);
			// The title is centered using the current title width rather than titlex.
			g.fillRect(0,0,width,titleHeight);
// draw the title string
			g.setColor(textColor);
			g.setFont(titleFont);
			g.drawString(title, width/2 - tfm.stringWidth(title)/2, titley);
// draw the value background
			g.setColor(backgroundcolor);
			g.fillRect(0,titleHeight,width,height-titleHeight);
		} else {
			g.setColor(backgroundcolor);
			g.fillRect(0,titleHeight,width,height);
		}
// draw value
// frame
		g.drawRect(0, 0, width-1, height-1);
		g.setColor(optextColor);
		if (scriptStr == null) {
			g.setFont(stringFont);
			g.drawString(value, width/2 - dfm.stringWidth(value)/2, stringy);
		} else {
			// Centers using the width reported by ScriptString, which counts both fonts.
			scriptStr.drawString(g, width/2-scriptStr.stringWidth()/2, stringy);
		}
	}

	public void paint(Graphics g) {
		DrawString(g);
		// super.paint runs after this control's own drawing, so anything it draws lands on top.
		super.paint(g);
	}

	public void setBounds(int x, int y, int w, int h) {
	// set titlex, titley and stringy
		int width = (maxLength+2)*dfm.stringWidth("0");
		if (w < width)
			width = w;
		if (showTitle && tfm != null) {
			titlex = w/2 - tfm.stringWidth(title)/2;
			titley = titleHeight - tfm.getDescent()
						- tfm.getLeading()/2;
		}
		int fontSpace = dfm.getLeading()/2 + dfm.getAscent() +
				dfm.getDescent();
		stringHeight = h - titleHeight;
		// Centers the value baseline in the space below the title. With h 40, titleHeight 15,
		// leading 2, ascent 12 and descent 3: fontSpace is 1 + 12 + 3 = 16, stringHeight is 25,
		// and stringy is 15 + 1 + 12 + (25 - 16) / 2 = 32. When the space is too small the text
		// hangs from the top instead.
		if (stringHeight > fontSpace)  {
			stringy = titleHeight + dfm.getLeading()/2
				+ dfm.getAscent()
				+ (stringHeight - fontSpace)/2;
		} else {
			stringy = titleHeight + dfm.getLeading()/2
				+ dfm.getAscent();
		}

		super.setBounds(x, y, width, h);
	}
	public void setBounds(Rectangle r) {
		setBounds(r.x,r.y,r.width,r.height);
	}

	public Dimension getPreferredSize() {
		int textWidth = 0;
		int width = 0;
		int textHeight = 0;
		int height = 0;
		// Side effect: titleHeight becomes 0 when the title is hidden or null, so drawing and the
		// edit panel start at the top edge.
		titleHeight = 0;
		if (showTitle && title != null) {
			width = tfm.stringWidth(title) + 2 * tfm.stringWidth("0");
			titleHeight = height = tfm.getHeight() + tfm.getLeading();
		}

		if (value != null) {
			textWidth = dfm.stringWidth(value) + 2 * dfm.stringWidth("0");
			textHeight = dfm.getHeight() + dfm.getLeading();
		}
		if (width < textWidth)
			width = textWidth;
		height += textHeight;
		if (width < DEFAULT_WIDTH)
			width = DEFAULT_WIDTH;
		if (height == 0)
			height = DEFAULT_HEIGHT;

		// Width and script allowance only apply when resizable. For example, a script font ascent
		// of 12 adds 6 pixels of height for subscript drop.
		if (resizable) {
			int dwidth = (maxLength+2)*dfm.stringWidth("0");
			if (width > dwidth)
				width = dwidth;
			if (checkScripts) {
				// allow for dropoff on the bottom of the
				// subscript if there is any
				height += sfm.getAscent()/2;
			}
			return new Dimension(width, height);
		} else {
			return new Dimension(width, height);
		}
	}

	public void adjustSize() {
		Dimension d = getPreferredSize();
		setSize(d.width, d.height);
	}

	public void processMouseEvent(MouseEvent e) {
		// Only clicks open the editor, and only when input is accepted and no edit is under way.
		if (acceptInput && e.getID() == MouseEvent.MOUSE_CLICKED && !editing) {
				showInDigital();
		}
		super.processMouseEvent(e);
	}

	/**
	 * Enter commits the text and removes the panel. Dropping the text field means the next edit
	 * builds a fresh one seeded with the then current value.
	 */
	public void actionPerformed(ActionEvent e) {
		completeEdit(stringText.getText());
		getParent().remove(inpan);
		inpan.setEnabled(false);
		stringText.removeActionListener(this);
		stringText = null;
	}

	private void showInDigital() {

		// Set first so further clicks are ignored while the edit panel is up.
		editing = true;
		inpan = new Panel();
		Dimension d = getSize();
		inpan.setSize(d.width, d.height-titleHeight);
		inpan.setLayout(null);
		inpan.setBackground(backgroundcolor);
		// An existing text field is reused as it is. Only a new one is seeded with the current
		// value and wired to this listener.
		if (stringText == null) {
			stringText = new TextField();
			stringText.setForeground(editColor);
			stringText.setBackground(editBackground);
			stringText.setText(value);
			stringText.setFont(getStringFont());
			stringText.addActionListener(this);
		}

		stringText.setSize(d.width, d.height-titleHeight);
		Point p = getLocation();
		// The panel covers only the value area, below the title. Its location is in the parent's
		// coordinates.
		p.y += titleHeight;
		// older Microsoft VMs need the offsets of the enclosing compound objects
		if (System.getProperty("java.vendor").startsWith("Microsoft") && 	                    System.getProperty("java.version").startsWith("1.1") &&
		!System.getProperty("java.version").endsWith(".4")) {
			// Only on those VMs is the offset of the enclosing CompoundObject chain added.
			Point adjust = getAdjust();
			p.x += adjust.x;
			p.y += adjust.y;
		}
		inpan.setLocation(p);
		getParent().add(inpan);
		inpan.add(stringText);
		stringText.requestFocus();
		if (entrySelects) {
			// Selects the first occurrence of selectionString. If it is absent, nothing is
			// selected. For value "H2O" and selectionString "2", characters 1 to 2 are selected.
			// An empty selectionString selects the whole value.
			if (selectionString.length() > 0) {
				int selectionStart = value.indexOf(selectionString);
				if (selectionStart >= 0) {
					stringText.setSelectionStart(selectionStart);
					stringText.setSelectionEnd(selectionStart+selectionString.length());
				}
			} else if (value != null && value.length() > 0) {
					stringText.setSelectionStart(0);
					stringText.setSelectionEnd(value.length());
			}		
		}

		repaint();
	}

/** Sums the locations of the enclosing
  * CompoundObject containers.
  */
	private Point getAdjust() {

		Point p = new Point(0,0);
		Container parent = getParent();
	
		// Stops at the first ancestor that is not a CompoundObject and sums the x and y offsets up
		// to that point.
		while (parent instanceof CompoundObject) {
			p.x += parent.getLocation().x;
			p.y += parent.getLocation().y;
			parent = parent.getParent();
		}
		return p;
	}

	private void completeEdit(String str) {

		if (fmp != null) {

			int inputType = fmp.getType();
			// The store takes the property's own type, and the event carries both the property and
			// the new store. Without a property, no event is sent, but editing still ends.
			MapStore ms = new MapStore(inputType);
			if (str.length() > 0) {
				ms.setValue(str);
			} else {
				ms.setValue("");
			}
			fireInterfaceUpdateEvent(new InterfaceUpdateEvent(fmp, ms));
		}
		editing = false;
		repaint();
	}

/** Add listener for InterfaceUpdate
  */
	public void addInterfaceUpdateListener(InterfaceUpdateListener l) {
		if (listeners == null) {
			listeners = new Vector(2);
		}

		// Registering the same listener twice has no effect, so it is notified only once per
		// event.
		if (!listeners.contains(l))
			listeners.addElement(l);
	}

/** Remove listener for InterfaceUpdate
  */
	public void removeInterfaceUpdateListener(InterfaceUpdateListener l) {
		if (listeners != null && listeners.contains(l)) {
			listeners.removeElement(l);
		}
	}

	protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e) {

		if (listeners != null) {
			Vector v = null;
			// Dispatch walks a copy taken under the lock, so a listener may add or remove
			// listeners during the loop without disturbing it.
			synchronized (listeners) {
				v = (Vector)listeners.clone();
			}
			for (int i = 0; i < v.size(); i++) {
				((InterfaceUpdateListener)v.elementAt(i)).
							handleInterfaceUpdate(e);
			}
		}
	}

	public void finalizeSeldalio() {
		super.finalizeSeldalio();
		if (inpan != null) {
			getParent().remove(inpan);
		}
	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		// Hiding the control mid-edit commits the typed text and removes the panel, as Enter does.
		if (!b && stringText != null) {
			completeEdit(stringText.getText());
			getParent().remove(inpan);
			inpan.setEnabled(false);
			stringText.removeActionListener(this);
			stringText = null;
		}
	}

} // end class TextString

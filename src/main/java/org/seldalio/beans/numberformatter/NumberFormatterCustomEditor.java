/*
 * Swing panel for editing a NumberFormatter's settings, with text fields for the prefix and
 * postfix, combos for the notation and the numeric settings, and check boxes for the flags. The
 * constructor lays label and control pairs out in a two-column grid, loads them from the given
 * formatter, and only then registers itself as listener. Every later edit builds a new
 * NumberFormatter from the controls. If a PropertyEditor was supplied, that formatter becomes the
 * editor's value and the editor fires its change event. getNumberFormatter returns the same kind
 * of snapshot without notifying anyone.
 */
package org.seldalio.beans.numberformatter;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The panel is its own listener: action events come from the text fields and check boxes, focus
 * events from the text fields, and item events from the combos.
 */
public class NumberFormatterCustomEditor
  extends JPanel
  implements PropertyChangeListener, ActionListener, ItemListener, FocusListener
{

  /**
   * Receives each rebuilt formatter and may be null, in which case edits are not published; when
   * set it must be a PropertyEditorSupport, because firePropertyChange casts it.
   */
  private PropertyEditor pe = null;
  /**
   * Supplies only the initial control values; edits never write back into it.
   */
  private NumberFormatter numberFormatter;
  /**
   * Copy of the starting settings, made through the copy constructor at the end of construction.
   */
  private NumberFormatter oldNumberFormatter;

  private JLabel prefixLabel = new JLabel("Prefix string");
  private JTextField prefixTF = new JTextField(15);

  private JLabel postfixLabel = new JLabel("Postfix string");
  private JTextField postfixTF = new JTextField(15);

  private JLabel notationLabel = new JLabel("Notation");
  private JComboBox notationCombo = new JComboBox();

  private JLabel fieldWidthLabel = new JLabel("Field width");
  private JComboBox fieldWidthCombo = new JComboBox();

  private JLabel decimalPlacesLabel = new JLabel("Decimal places");
  private JComboBox decimalPlacesCombo = new JComboBox();

  private JLabel placesInExponentLabel = new JLabel("Places in exponent");
  private JComboBox placesInExponentCombo = new JComboBox();

  private JLabel upperCaseExponentLabel = new JLabel("upper case exponent");
  private JCheckBox upperCaseExponentCB = new JCheckBox();

  private JLabel leftJustifiedLabel = new JLabel("Left justified");
  private JCheckBox leftJustifiedCB = new JCheckBox();

  private JLabel showSignAlwaysLabel = new JLabel("Alway show sign");
  private JCheckBox showSignAlwaysCB = new JCheckBox();

  private JLabel paddedWithZerosLabel = new JLabel("Pad with zeros");
  private JCheckBox paddedWithZerosCB = new JCheckBox();

 /**
  * create a default Number Formatter custom editor
  */
  public NumberFormatterCustomEditor()
  {
    // Without an editor, the current settings can only be read through getNumberFormatter.
    this(null, new NumberFormatter() );
  }

 /**
  * create a number formatter with some pre-set or default values
  * @param pe property editor the component is associated with
  * @param numberFormatter settings
  */
  public NumberFormatterCustomEditor(PropertyEditor pe, NumberFormatter numberFormatter)
  {
    this.pe = pe;
    this.numberFormatter = numberFormatter;

    setLayout(new GridBagLayout());

    addtogrid(this, prefixLabel, 0, 0, 1, 1, 0, 100);
    addtogrid(this, prefixTF, 1, 0, 1, 1, 0, 100);

    addtogrid(this, postfixLabel, 0, 1, 1, 1, 0, 100);
    addtogrid(this, postfixTF, 1, 1, 1, 1, 0, 100);

    addtogrid(this, notationLabel, 0, 2, 1, 1, 0, 100);
    addtogrid(this, notationCombo, 1, 2, 1, 1, 0, 100);

    addtogrid(this, fieldWidthLabel, 0, 3, 1, 1, 0, 100);
    addtogrid(this, fieldWidthCombo, 1, 3, 1, 1, 0, 100);

    addtogrid(this, decimalPlacesLabel, 0, 4, 1, 1, 0, 100);
    addtogrid(this, decimalPlacesCombo, 1, 4, 1, 1, 0, 100);

    addtogrid(this, placesInExponentLabel, 0, 5, 1, 1, 0, 100);
    addtogrid(this, placesInExponentCombo, 1, 5, 1, 1, 0, 100);

    addtogrid(this, upperCaseExponentLabel, 0, 6, 1, 1, 0, 100);
    addtogrid(this, upperCaseExponentCB, 1, 6, 1, 1, 0, 100);

    addtogrid(this, leftJustifiedLabel, 0, 7, 1, 1, 0, 100);
    addtogrid(this, leftJustifiedCB, 1, 7, 1, 1, 0, 100);

    addtogrid(this, showSignAlwaysLabel, 0, 8, 1, 1, 0, 100);
    addtogrid(this, showSignAlwaysCB, 1, 8, 1, 1, 0, 100);

    addtogrid(this, paddedWithZerosLabel, 0, 9, 1, 1, 0, 100);
    addtogrid(this, paddedWithZerosCB, 1, 9, 1, 1, 0, 100);

    // initialise the conversion combo
    String[] conversionStrings = numberFormatter.getConversionStrings();
    // One entry per conversion string, in order, so the selected index doubles as the conversion
    // code that firePropertyChange passes to setConversion.
    for ( int i = 0; i < conversionStrings.length; i++ )
    {
      notationCombo.addItem(conversionStrings[i]);
    }
    // The formatter's conversion must be a valid index into that list, or JComboBox rejects it
    // with IllegalArgumentException.
    notationCombo.setSelectedIndex( numberFormatter.getConversion() );

    // Values are loaded before any listener exists, so filling the controls does not trigger
    // firePropertyChange.
    initialiseValues();

    // add listeners
    prefixTF.addActionListener(this);
    // Losing focus commits text that was typed without pressing Enter.
    prefixTF.addFocusListener(this);
    postfixTF.addActionListener(this);
    postfixTF.addFocusListener(this);

    // Only combos register this item listener, so itemStateChanged can cast every source to
    // JComboBox.
    notationCombo.addItemListener(this);
    fieldWidthCombo.addItemListener(this);
    decimalPlacesCombo.addItemListener(this);
    placesInExponentCombo.addItemListener(this);

    upperCaseExponentCB.addActionListener(this);
    leftJustifiedCB.addActionListener(this);
    showSignAlwaysCB.addActionListener(this);
    paddedWithZerosCB.addActionListener(this);

    oldNumberFormatter = new NumberFormatter( numberFormatter );

    setVisible(true);
  }

  /**
   * Copies each setting into its control and rebuilds the numeric combos with fixed ranges: field
   * width 5 to 20, decimal places 0 to 6, exponent places 1 to 3.
   */
  protected void initialiseValues()
  {
    prefixTF.setText( numberFormatter.getPrefixString() );
    postfixTF.setText( numberFormatter.getPostfixString() );

    // the numeric combos can also be typed into
    fieldWidthCombo.setEditable(true);
    decimalPlacesCombo.setEditable(true);
    placesInExponentCombo.setEditable(true);

    setComboValue(fieldWidthCombo, 5, 20, numberFormatter.getFieldWidth() );
    setComboValue(decimalPlacesCombo, 0, 6, numberFormatter.getDecimalPlaces() );
    setComboValue(placesInExponentCombo, 1, 3, numberFormatter.getPlacesInExponent() );

    upperCaseExponentCB.setSelected( numberFormatter.isExponentUpperCase() );
    leftJustifiedCB.setSelected( numberFormatter.isLeftJustified() );
    showSignAlwaysCB.setSelected( numberFormatter.isShowSignAlways() );
    paddedWithZerosCB.setSelected( numberFormatter.isPaddedWithZeros() );
  }

  /* set the combo box range and the value
   * @param object combo box
   * @param min range
   * @param max range
   * @param value
   */
  public void setComboValue(JComboBox object, int min, int max, int value)
  {

    // Clearing first lets the method run again without duplicating entries.
    object.removeAllItems();
    // Index 0 is reserved for Unspecified, which getComboValue relies on; for example, min 5 and
    // max 20 give 17 items, with "5" at index 1 and "20" at index 16.
    object.addItem(new String("Unspecified"));
    for ( int i = min; i <= max; i++ )
    {
      object.addItem( Integer.toString( i ) );
    }

    if ( value == NumberFormatter.VALUE_UNSPECIFIED )
    {
      object.setSelectedIndex( 0 );
    }
    else
    {
      // The combos are editable, so a value outside min..max is shown as typed text rather than
      // rejected; getSelectedIndex is then -1 and getComboValue parses the text.
      object.setSelectedItem( Integer.toString( value ) );
    }
  }

  /* read the value from a combo box
   * @param object combo box
   */
  public int getComboValue(JComboBox object)
  {
    // Any other index, including -1 for typed text, falls through to parsing.
    if ( object.getSelectedIndex() == 0 )
    {
      return NumberFormatter.VALUE_UNSPECIFIED;
    }
    else
    {
      try
      {
        // Surrounding spaces are trimmed, so " 7 " reads as 7.
        return Integer.valueOf(object.getSelectedItem().toString().trim()).intValue();
      }
      catch (NumberFormatException ex)
      {
        // Non-numeric text such as "abc" also maps to VALUE_UNSPECIFIED instead of raising an
        // error.
        return NumberFormatter.VALUE_UNSPECIFIED;
      }
    }

  }

  /**
   * Defaults to horizontal fill; every call here uses weightx 0 and weighty 100, so spare height
   * is shared evenly between the rows.
   */
  protected void addtogrid(Container cont, Object obj, int x, int y, int w, int h, double weightx, double weighty)
  {
    addtogrid(cont, obj, x, y, w, h, weightx, weighty, GridBagConstraints.HORIZONTAL);
  }

  protected void addtogrid(Container cont, Object obj, int x, int y, int w, int h, double weightx, double weighty,
    int fill)
  {
    // The container must already use a GridBagLayout and obj must be a Component, or these casts
    // throw; the constructor sets the layout before its first call.
    GridBagLayout gbl = (GridBagLayout) cont.getLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.fill = fill;
    c.gridx = x;
    c.gridy = y;
    c.gridwidth = w;
    c.gridheight = h;
    c.weightx = weightx;
    c.weighty = weighty;
    Component comp = (Component) obj;
    cont.add(comp);
    gbl.setConstraints(comp, c);
  }

  public void propertyChange(PropertyChangeEvent e)
  {
  }

  public void actionPerformed(ActionEvent e)
  {
    // Reached by pressing Enter in a text field or by toggling a check box.
    firePropertyChange();
  }

  public void focusLost(FocusEvent event)
  {
    firePropertyChange();
  }

  public void focusGained(FocusEvent event)
  {
  }

  public void itemStateChanged(ItemEvent e)
  {
    JComboBox source = (JComboBox)e.getSource();
    // JComboBox sends both a DESELECTED and a SELECTED event for one change of selection, so a
    // single pick publishes twice.
    firePropertyChange();
  }

  private void firePropertyChange()
  {
    // Built from the controls alone, so properties with no control here keep the defaults of a new
    // NumberFormatter.
    NumberFormatter newval = new NumberFormatter();
    newval.setPrefixString( prefixTF.getText() );
    newval.setPostfixString( postfixTF.getText() );
    newval.setConversion( notationCombo.getSelectedIndex() );
    newval.setFieldWidth( getComboValue(fieldWidthCombo) );
    newval.setDecimalPlaces( getComboValue(decimalPlacesCombo) );
    newval.setPlacesInExponent( getComboValue(placesInExponentCombo) );
    newval.setExponentUpperCase( upperCaseExponentCB.isSelected() );
    newval.setLeftJustified( leftJustifiedCB.isSelected() );
    newval.setShowSignAlways( showSignAlwaysCB.isSelected() );
    newval.setPaddedWithZeros( paddedWithZerosCB.isSelected() );
    if (pe != null)
    {
      // The value is set before the event fires, so listeners that read the editor see the new
      // formatter.
      pe.setValue( newval );
      ((PropertyEditorSupport)pe).firePropertyChange();
    }
  }

 /** 
  * return a new formatter built from the editor's current settings
  */
  public NumberFormatter getNumberFormatter()
  {
    // Same field mapping as firePropertyChange; keep the two in step when a control is added.
    NumberFormatter newval = new NumberFormatter();
    newval.setPrefixString( prefixTF.getText() );
    newval.setPostfixString( postfixTF.getText() );
    newval.setConversion( notationCombo.getSelectedIndex() );
    newval.setFieldWidth( getComboValue(fieldWidthCombo) );
    newval.setDecimalPlaces( getComboValue(decimalPlacesCombo) );
    newval.setPlacesInExponent( getComboValue(placesInExponentCombo) );
    newval.setExponentUpperCase( upperCaseExponentCB.isSelected() );
    newval.setLeftJustified( leftJustifiedCB.isSelected() );
    newval.setShowSignAlways( showSignAlwaysCB.isSelected() );
    newval.setPaddedWithZeros( paddedWithZerosCB.isSelected() );
    return newval;

  }

}

package org.seldalio.beans.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JSFontEditor is the editor for any Font properties.
 * It paints a sample of the font and supplies a custom editor
 * choosing the family, style and size.
 */

public class JSFontEditor extends PropertyEditorSupport {

  static final String[] FAMILIES = {"Dialog", "DialogInput", "SansSerif", "Serif", "Monospaced"};
  // indexed by the Font style value: PLAIN, BOLD, ITALIC, BOLD|ITALIC
  static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
  static final int[] SIZES = {6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72};

  /**
   * The value can be painted
   */
  public boolean isPaintable() {
    return true;
  }

  /**
   * Paint the name, style and size of the current font in that font
   * @param g a graphics context
   * @param box the box in which to paint the sample
   */
  public void paintValue(Graphics g, Rectangle box) {
    Font font = (Font) getValue();
    if (font == null)
      return;
    String sample = font.getName() + " " + STYLES[font.getStyle()] + " " + font.getSize();
    // keep the sample inside the box
    if (font.getSize() > box.height - 2 && box.height > 4)
      g.setFont(font.deriveFont((float)(box.height - 2)));
    else
      g.setFont(font);
    FontMetrics fm = g.getFontMetrics();
    g.setColor(Color.black);
    g.drawString(sample, box.x + 4, box.y + (box.height + fm.getAscent() - fm.getDescent()) / 2);
  }

  /**
   * We DO support a custom editor
   * @return true
   */
  public boolean supportsCustomEditor() {
    return true;
  }

  /**
   * Get the custom font editor of this property editor
   * @return The font custom editor
   */
  public Component getCustomEditor() {
    if (fontEditor == null)
      fontEditor = new FontCustomEditor(this);
    else
      fontEditor.setCurrentFont((Font) getValue());
    return fontEditor;
  }

  private FontCustomEditor fontEditor = null;

  /**
   * Component for editing the family, style and size of a font
   */
  static class FontCustomEditor extends JPanel implements ActionListener {

    /**
     * Create the font custom editor
     * @param pe the spawning property editor
     */
    FontCustomEditor(PropertyEditor pe) {
      super();
      this.pe = pe;
      setLayout(new GridLayout(3, 2, 2, 2));
      familyBox = new JComboBox(FAMILIES);
      styleBox = new JComboBox(STYLES);
      sizeBox = new JComboBox();
      for (int i = 0; i < SIZES.length; i++)
        sizeBox.addItem(Integer.valueOf(SIZES[i]));
      add(new JLabel("Family"));
      add(familyBox);
      add(new JLabel("Style"));
      add(styleBox);
      add(new JLabel("Size"));
      add(sizeBox);
      setCurrentFont((Font) pe.getValue());
      familyBox.addActionListener(this);
      styleBox.addActionListener(this);
      sizeBox.addActionListener(this);
    }

    /**
     * Show the given font in the choices, adding its family and size if they are not listed
     * @param font the current font of the property
     */
    protected void setCurrentFont(Font font) {
      if (font == null)
        return;
      updating = true;
      if (((DefaultComboBoxModel) familyBox.getModel()).getIndexOf(font.getName()) < 0)
        familyBox.addItem(font.getName());
      familyBox.setSelectedItem(font.getName());
      styleBox.setSelectedIndex(font.getStyle());
      Integer size = Integer.valueOf(font.getSize());
      if (((DefaultComboBoxModel) sizeBox.getModel()).getIndexOf(size) < 0)
        sizeBox.addItem(size);
      sizeBox.setSelectedItem(size);
      updating = false;
    }

    /**
     * Pass the chosen font up to the font editor
     */
    public void actionPerformed(ActionEvent e) {
      if (!updating) {
        pe.setValue(new Font((String) familyBox.getSelectedItem(),
                             styleBox.getSelectedIndex(),
                             ((Integer) sizeBox.getSelectedItem()).intValue()));
      }
    }

    private PropertyEditor pe = null;
    private JComboBox familyBox;
    private JComboBox styleBox;
    private JComboBox sizeBox;
    private boolean updating = false;
  }
}

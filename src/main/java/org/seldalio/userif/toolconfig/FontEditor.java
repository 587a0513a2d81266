package org.seldalio.userif.toolconfig;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is a panel pushed out to the user for them 
 * to be able to edit the font used in a project.
 * It consists of 3 pulldown lists, one for the font family
 * (Dialog, SansSerif, Serif, Monospaced),
 * one for Plain, Bold, Italic 
 * and one for a range of sizes from 3 to 48.
 * Writes a Font object instead of structured text.
 */
public class FontEditor extends JPanel implements ActionListener {

    // Types
    JComboBox typeBox = null;
    // StyleS
    JComboBox styleBox = null;
    // Sizes
    JComboBox sizeBox = null;
    // Font
    Font selectedFont = null;

    public FontEditor(Font theFont) {
        selectedFont = theFont;
        setLayout(new GridLayout(4, 1));

        add(new JLabel("Text Object Font:"));	
	    add(setTypeBox(theFont.getName()));
	    add(setStyleBox(theFont.getStyle()));
	    add(setSizeBox(theFont.getSize()));
    }

    private JComboBox setTypeBox(String type) {
        Vector typeVec = new Vector();
        typeVec.addElement("Dialog");
        typeVec.addElement("SansSerif");
        typeVec.addElement("Serif");
        typeVec.addElement("Monospaced");

        typeBox = new JComboBox(typeVec);
        typeBox.setSelectedItem(type);
        typeBox.addActionListener(this);
        return typeBox;
    }

    private JComboBox setStyleBox(int style) {
        Vector styleVec = new Vector();
        styleVec.addElement("Plain");
        styleVec.addElement("Bold");
        styleVec.addElement("Italic");

        styleBox = new JComboBox(styleVec);
        styleBox.setSelectedItem(getFontStyle(style));
        styleBox.addActionListener(this);
        return styleBox;
    }

    private String getFontStyle(int style) {
    	String retStyle = "Plain";
    	if(style == Font.BOLD)
    	    retStyle = "Bold";
    	else if(style == Font.ITALIC)
    	    retStyle = "Italic";
    	return retStyle;
    }
    
    private String getFontInt(String style) {
    	String retStyle = "0";
    	if(style.equals("Bold"))
    	    retStyle = "1";
    	else if(style.equals("Italic"))
    	    retStyle = "2";
    	return retStyle;
    }
            
    private JComboBox setSizeBox(int size) {
        Vector sizeVec = new Vector();
        sizeVec.addElement("3");
        sizeVec.addElement("5");
        sizeVec.addElement("8");
        sizeVec.addElement("10");
        sizeVec.addElement("12");
        sizeVec.addElement("14");
        sizeVec.addElement("18");
        sizeVec.addElement("24");
        sizeVec.addElement("36");
        sizeVec.addElement("48");

        sizeBox = new JComboBox(sizeVec);
        sizeBox.setSelectedItem(new Integer(size).toString());
        sizeBox.addActionListener(this);
        return sizeBox;
    }

    // get scheme font
    public Font getSchemeFont() {
       return selectedFont;
    }
    
    public void setSchemeFont(Font newFont) {
       typeBox.setSelectedItem(newFont.getName());
       styleBox.setSelectedItem(getFontStyle(newFont.getStyle()));
       sizeBox.setSelectedItem(new Integer(newFont.getSize()).toString());
    }

    public void actionPerformed(ActionEvent e) {
        // recreate the font
        selectedFont = null;
        selectedFont = new Font((String)typeBox.getSelectedItem(),
    	    Integer.parseInt(getFontInt((String)styleBox.getSelectedItem())),
    	    Integer.parseInt((String)sizeBox.getSelectedItem()));
    }

}

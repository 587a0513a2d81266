package org.seldalio.userif.toolconfig;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import org.seldalio.system.DeveloperSystemColor;
import org.seldalio.system.ErrorHandler;

/**
 * The colour scheme tab of the tool preferences: the colours and the font
 * that new objects are given (the colours of DeveloperSystemColor, read by
 * the beans through SystemColor). The user may change each colour and the
 * font, save the result as a named scheme, load or delete a named scheme.
 * Apply installs the edited scheme and fires a SCHEME_UPDATE event.
 * <p>
 * The applied scheme and the named schemes are kept in the user
 * preferences file colorscheme.properties; the applied scheme is installed
 * when the editor is created at start-up.
 */
public class mvSystemColorEditor extends JPanel implements ConfigEditorInterface, ActionListener {
    
    private final static String EDITOR_NAME = "Colour Scheme";
    private final static String EDITOR_DESC = "Colour Scheme Preferences";
    
    /** The user preferences file holding the schemes */
    private final static String SCHEME_FILE = "colorscheme.properties";
    
    /** Name of the builder's own scheme, which cannot be changed */
    private final static String DEFAULT_SCHEME = "Default";
    
    /** Indices of the colours in a scheme, in the order of SystemColor */
    private final static int TITLE_FRAME = 0;
    private final static int BUTTON_BG = 1;
    private final static int BUTTON_FONT = 2;
    private final static int TEXT_NUM_BG = 3;
    private final static int TEXT_NUM_EDIT = 4;
    private final static int TEXT_NUM_FONT = 5;
    private final static int NUM_HIGH = 6;
    private final static int COLOR_COUNT = 7;
    
    /** Keys of the colours in the preferences file */
    private final static String[] COLOR_KEYS = {
        "titleframe", "buttonbg", "buttonfont", "textnumbg", "textnumedit", "textnumfont", "numhigh"
    };
    
    /** Names of the colours shown to the user */
    private final static String[] COLOR_NAMES = {
        "Titles and frames", "Button background", "Button text", "Text and number background",
        "Editable text and numbers", "Text and number font", "Number highlight"
    };
    
    /** The scheme in use */
    private SchemeColor appliedScheme;
    
    /** The colours being edited */
    private SchemeColor editScheme;
    
    /** The named schemes saved by the user */
    private Vector schemes;
    
    private JComboBox schemeCombo;
    private JButton saveButton;
    private JButton deleteButton;
    private JButton[] colorButtons;
    private FontEditor fontEditor;
    
    /**
     * Change listeners for changes to the colour scheme
     */
    protected Vector listeners;
    
    
    /**
     * Creates the editor and installs the scheme the user last applied.
     */
    public mvSystemColorEditor() {
        
        setLayout(new BorderLayout());
        listeners = new Vector();
        setBorder(new TitledBorder(EDITOR_DESC));
        
        schemes = new Vector();
        readSchemes();
        appliedScheme.install();
        editScheme = new SchemeColor(appliedScheme);
        
        // At the top the named schemes
        JPanel schemePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        schemePanel.add(new JLabel("Scheme:"));
        schemeCombo = new JComboBox();
        schemeCombo.setToolTipText("Select a saved colour scheme to edit");
        schemePanel.add(schemeCombo);
        saveButton = new JButton("Save As...");
        saveButton.setToolTipText("Save these colours as a named scheme");
        saveButton.addActionListener(this);
        schemePanel.add(saveButton);
        deleteButton = new JButton("Delete");
        deleteButton.setToolTipText("Delete the selected scheme");
        deleteButton.addActionListener(this);
        schemePanel.add(deleteButton);
        add(schemePanel, BorderLayout.NORTH);
        
        // A button for each colour
        JPanel colorPanel = new JPanel(new GridLayout(COLOR_COUNT, 2, 4, 2));
        colorButtons = new JButton[COLOR_COUNT];
        for (int i = 0; i < COLOR_COUNT; i++) {
            colorPanel.add(new JLabel(COLOR_NAMES[i]));
            colorButtons[i] = new JButton();
            colorButtons[i].setToolTipText("Click to change the colour");
            colorButtons[i].setOpaque(true);
            colorButtons[i].addActionListener(this);
            colorPanel.add(colorButtons[i]);
        }
        add(colorPanel, BorderLayout.CENTER);
        
        fontEditor = new FontEditor(editScheme.font);
        JPanel fontPanel = new JPanel(new BorderLayout());
        fontPanel.add(fontEditor, BorderLayout.NORTH);
        add(fontPanel, BorderLayout.EAST);
        
        fillSchemeCombo(appliedScheme.name);
        showColors();
    }
    
    
    /**
     *  Action listener for action events
     *
     * @param  e The action event object
     */
    public void actionPerformed(ActionEvent e) {
        
        Component source = (Component)e.getSource();
        
        if (source == schemeCombo) {
            SchemeColor selected = getScheme((String)schemeCombo.getSelectedItem());
            if (selected != null) {
                editScheme = new SchemeColor(selected);
                fontEditor.setSchemeFont(editScheme.font);
                showColors();
            }
            deleteButton.setEnabled(schemeCombo.getSelectedIndex() > 0);
        } else if (source == saveButton) {
            saveScheme();
        } else if (source == deleteButton) {
            deleteScheme();
        } else {
            for (int i = 0; i < COLOR_COUNT; i++) {
                if (source == colorButtons[i]) {
                    Color c = JColorChooser.showDialog(this, COLOR_NAMES[i], editScheme.colors[i]);
                    if (c != null) {
                        editScheme.colors[i] = c;
                        showColors();
                    }
                }
            }
        }
    }
    
    
    /**
     * Show the edited colours on the colour buttons
     */
    private void showColors() {
        for (int i = 0; i < COLOR_COUNT; i++) {
            colorButtons[i].setBackground(editScheme.colors[i]);
        }
        repaint();
    }
    
    
    /**
     * Fill the scheme combo box and select the named scheme
     */
    private void fillSchemeCombo(String selectName) {
        schemeCombo.removeActionListener(this);
        schemeCombo.removeAllItems();
        schemeCombo.addItem(DEFAULT_SCHEME);
        for (int i = 0; i < schemes.size(); i++) {
            schemeCombo.addItem(((SchemeColor)schemes.elementAt(i)).name);
        }
        schemeCombo.setSelectedItem(selectName);
        deleteButton.setEnabled(schemeCombo.getSelectedIndex() > 0);
        schemeCombo.addActionListener(this);
    }
    
    
    /**
     * @return the named scheme, a new default scheme for "Default", or null
     */
    private SchemeColor getScheme(String name) {
        if (DEFAULT_SCHEME.equals(name)) {
            return new SchemeColor(DEFAULT_SCHEME);
        }
        for (int i = 0; i < schemes.size(); i++) {
            if (((SchemeColor)schemes.elementAt(i)).name.equals(name)) {
                return (SchemeColor)schemes.elementAt(i);
            }
        }
        return null;
    }
    
    
    /**
     * Ask for a name and save the edited colours under it
     */
    private void saveScheme() {
        SaveEditor nameEditor = new SaveEditor(ToolConfigManager.instance(), true,
            (String)schemeCombo.getSelectedItem());
        String newName = nameEditor.getNewSchemeName();
        nameEditor.dispose();
        
        if (newName != null) {
            newName = newName.trim();
            if (newName.length() == 0 || newName.equals(DEFAULT_SCHEME)) {
                JOptionPane.showMessageDialog(this, "Please give the scheme a name other than " + DEFAULT_SCHEME);
            } else {
                SchemeColor saved = new SchemeColor(editScheme);
                saved.name = newName;
                saved.font = fontEditor.getSchemeFont();
                SchemeColor old = getScheme(newName);
                if (old != null) {
                    schemes.setElementAt(saved, schemes.indexOf(old));
                } else {
                    schemes.addElement(saved);
                }
                editScheme.name = newName;
                fillSchemeCombo(newName);
                writeSchemes();
            }
        }
    }
    
    
    /**
     * Delete the selected named scheme
     */
    private void deleteScheme() {
        SchemeColor selected = getScheme((String)schemeCombo.getSelectedItem());
        if (selected != null && schemes.contains(selected)) {
            schemes.removeElement(selected);
            fillSchemeCombo(DEFAULT_SCHEME);
            writeSchemes();
        }
    }
    
    
    /* ************************************************************************************* *
     * Reading and writing the schemes
     * ************************************************************************************* */
    
    
    /**
     * Read the applied scheme and the named schemes from the user preferences
     */
    private void readSchemes() {
        ResourceBundle rb = PrefsResourceHelper.getUserResourceBundle(SCHEME_FILE);
        appliedScheme = new SchemeColor(DEFAULT_SCHEME);
        if (rb != null) {
            readScheme(rb, "current", appliedScheme);
            int count;
            try {
                count = Integer.parseInt(rb.getString("scheme.count").trim());
            } catch (Exception e) {
                count = 0;
            }
            for (int i = 1; i <= count; i++) {
                SchemeColor s = new SchemeColor(DEFAULT_SCHEME);
                readScheme(rb, "scheme." + i, s);
                schemes.addElement(s);
            }
        }
    }
    
    
    /**
     * Read a scheme from the preferences; missing or unreadable values
     * keep the default
     */
    private void readScheme(ResourceBundle rb, String prefix, SchemeColor s) {
        String value = getResourceString(rb, prefix + ".name");
        if (value != null) {
            s.name = value;
        }
        for (int i = 0; i < COLOR_COUNT; i++) {
            try {
                s.colors[i] = new Color(Integer.parseInt(getResourceString(rb, prefix + "." + COLOR_KEYS[i]).trim()));
            } catch (Exception e) {
                // keep the default colour
            }
        }
        try {
            s.font = new Font(getResourceString(rb, prefix + ".font.name"),
                Integer.parseInt(getResourceString(rb, prefix + ".font.style").trim()),
                Integer.parseInt(getResourceString(rb, prefix + ".font.size").trim()));
        } catch (Exception e) {
            // keep the default font
        }
    }
    
    
    private String getResourceString(ResourceBundle rb, String key) {
        String retval;
        try {
            retval = rb.getString(key);
        } catch (Exception e) {
            retval = null;
        }
        return retval;
    }
    
    
    /**
     * Write the applied scheme and the named schemes to the user preferences
     */
    private void writeSchemes() {
        PrintWriter pw = PrefsResourceHelper.getUserResourcePrintWriter(SCHEME_FILE);
        if (pw != null) {
            pw.println("# Colour schemes for new objects, written by the colour scheme preferences.");
            pw.println("# current is the scheme in use; colours are RGB values.");
            pw.println();
            writeScheme(pw, "current", appliedScheme);
            pw.println("scheme.count=" + schemes.size());
            for (int i = 0; i < schemes.size(); i++) {
                writeScheme(pw, "scheme." + (i + 1), (SchemeColor)schemes.elementAt(i));
            }
            pw.flush();
            pw.close();
        }
    }
    
    
    private void writeScheme(PrintWriter pw, String prefix, SchemeColor s) {
        pw.println(prefix + ".name=" + s.name);
        for (int i = 0; i < COLOR_COUNT; i++) {
            pw.println(prefix + "." + COLOR_KEYS[i] + "=" + (s.colors[i].getRGB() & 0xffffff));
        }
        pw.println(prefix + ".font.name=" + s.font.getName());
        pw.println(prefix + ".font.style=" + s.font.getStyle());
        pw.println(prefix + ".font.size=" + s.font.getSize());
        pw.println();
    }
    
    
    /* ************************************************************************************* *
     * Methods for implementation of ConfigEditorInterface
     * ************************************************************************************* */
    
    
    /**
     * Install the edited colours, save them and tell the listeners
     */
    public void applyChanges() {
        SchemeColor newScheme = new SchemeColor(editScheme);
        newScheme.name = (String)schemeCombo.getSelectedItem();
        newScheme.font = fontEditor.getSchemeFont();
        if (!newScheme.sameAs(appliedScheme)) {
            appliedScheme = newScheme;
            appliedScheme.install();
            writeSchemes();
            notifyChangeListeners();
        }
    }
    
    
    /**
     * Return to the colours in use
     */
    public void cancelChanges() {
        editScheme = new SchemeColor(appliedScheme);
        fillSchemeCombo(appliedScheme.name);
        fontEditor.setSchemeFont(editScheme.font);
        showColors();
    }
    
    
    /**
     * Adds a PreferenceChangeListener to this object
     *
     */
    public void addPreferenceChangeListener(PreferenceChangeListener item) {
        listeners.add(item);
    }
    
    
    /**
     * Removes PreferenceChangeListener from this object
     *
     * @param item The feature to be removed
     *
     */
    public void removePreferenceChangeListener(PreferenceChangeListener item) {
        try {
            listeners.removeElement(item);
        } catch (Exception e) {
            ErrorHandler.reportError("Failed to remove preferences Listener", this);
        }
    }
    
    
    /**
     * Tell the listeners that the colour scheme has changed
     */
    protected void notifyChangeListeners() {
        Enumeration nextListener = listeners.elements();
        while (nextListener.hasMoreElements()) {
            Object o = nextListener.nextElement();
            if (o instanceof PreferenceChangeListener) {
                ((PreferenceChangeListener)o).preferenceChangeOccurred(
                    new PreferenceChangeEvent(this, PreferenceChangeEvent.SCHEME_UPDATE));
            }
        }
    }
    
    
    /**
     *  Return the name of the editor
     *
     * @return EDITOR_NAME;
     */
    public String getEditorName() {
        return EDITOR_NAME;
    }
    
    
    /**
     * A colour scheme: starts with the builder's colours
     * (DeveloperSystemColor), which the user may change. Once installed it is
     * the SystemColor instance the beans take their colours from.
     */
    static class SchemeColor extends DeveloperSystemColor {
        
        String name;
        Color[] colors = new Color[COLOR_COUNT];
        Font font;
        
        /** A scheme with the builder's colours */
        SchemeColor(String name) {
            this.name = name;
            colors[TITLE_FRAME] = super.getInstanceTitleFrameColor();
            colors[BUTTON_BG] = super.getInstanceButtonBGColor();
            colors[BUTTON_FONT] = super.getInstanceButtonFontColor();
            colors[TEXT_NUM_BG] = super.getInstanceTextNumBGColor();
            colors[TEXT_NUM_EDIT] = super.getInstanceTextNumEditColor();
            colors[TEXT_NUM_FONT] = super.getInstanceTextNumFontColor();
            colors[NUM_HIGH] = super.getInstanceNumHighColor();
            font = super.getInstanceFont();
        }
        
        /** A copy of another scheme */
        SchemeColor(SchemeColor s) {
            name = s.name;
            colors = (Color[])s.colors.clone();
            font = s.font;
        }
        
        /** Make this the scheme the beans use */
        void install() {
            instance = this;
        }
        
        boolean sameAs(SchemeColor s) {
            for (int i = 0; i < COLOR_COUNT; i++) {
                if (!colors[i].equals(s.colors[i])) {
                    return false;
                }
            }
            return font.equals(s.font) && name.equals(s.name);
        }
        
        public Color getInstanceTitleFrameColor() {
            return colors[TITLE_FRAME];
        }
        
        public Color getInstanceButtonBGColor() {
            return colors[BUTTON_BG];
        }
        
        public Color getInstanceButtonFontColor() {
            return colors[BUTTON_FONT];
        }
        
        public Color getInstanceTextNumBGColor() {
            return colors[TEXT_NUM_BG];
        }
        
        public Color getInstanceTextNumEditColor() {
            return colors[TEXT_NUM_EDIT];
        }
        
        public Color getInstanceTextNumFontColor() {
            return colors[TEXT_NUM_FONT];
        }
        
        public Color getInstanceNumHighColor() {
            return colors[NUM_HIGH];
        }
        
        public Font getInstanceFont() {
            return font;
        }
    }
    
}

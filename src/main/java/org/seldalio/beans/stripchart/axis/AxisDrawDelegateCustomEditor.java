package org.seldalio.beans.stripchart.axis;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;

import java.beans.PropertyEditorManager;

import org.seldalio.beans.editors.ColorCustomEditor;

/**
 * This class is used to act as a custom property editor for an
 * <code>AxisDrawDelegate</code> property.
 */
public class AxisDrawDelegateCustomEditor extends Panel
	implements PropertyChangeListener, ActionListener, ItemListener
{
    private PropertyEditor     pe     =null;
    private AxisDrawDelegate   axis    =null;
    private ScrollPane       peScrollPane;
    private Panel            contentsPanel;
    private TextField        pixLength;
    private TextField        xO, yO,minTf, maxTf,orTf,tgTf, majTickTf,minTickTf,titleTf;
    private TickChoice       tickEdit;
    private LabelChoice      labelEdit,titleEdit;
    private ShowLabelChoice  labelShow;


    // Colours
    private PropertyEditor   backcol,axiscol,numcol,labelcol,titlecol;

    // Fonts
    private PropertyEditor  numfont,labfont;

    /**
     * Constructor creates all the components
     * required to allow the editing of an <code>AxisDrawDelegate</code> object.
     * @param pe the property editor to notify of changes
     * @param axis object being edited
     */
    public AxisDrawDelegateCustomEditor(PropertyEditor pe, AxisDrawDelegate axis)
    {
    this.pe = pe;
	this.axis = axis;

    // --- Build Inner Dialog ---
	setLayout(new GridLayout(0,1,2,2));
	contentsPanel = new Panel();
    peScrollPane = new ScrollPane();
    peScrollPane.setSize(620,300);
	peScrollPane.add(contentsPanel);

	contentsPanel.setLayout(new GridLayout(0,2));

    Label l = new Label("Axis style");
	contentsPanel.add(l);
	l = new Label("(Writeable)");
	contentsPanel.add(l);


    // Gap between minor ticks
    l = new Label("Gap between minor tick marks(pixels)");
	contentsPanel.add(l);
    tgTf = new TextField(String.valueOf(axis.getMinMinorTickGap()),4);
    tgTf.addActionListener(this);
    tgTf.setEditable(true);
    contentsPanel.add(tgTf);

    // Length of major ticks
    l = new Label("Length of major tick marks(pixels)");
	contentsPanel.add(l);
    majTickTf = new TextField(String.valueOf(axis.getMajorTickLength()),4);
    majTickTf.addActionListener(this);
    majTickTf.setEditable(true);
    contentsPanel.add(majTickTf);

    // Length of minor ticks
    l = new Label("Length of minor tick marks(pixels)");
	contentsPanel.add(l);
    minTickTf = new TextField(String.valueOf(axis.getMinorTickLength()),4);
    minTickTf.addActionListener(this);
    minTickTf.setEditable(true);
    contentsPanel.add(minTickTf);

    // Tick Mark Location
    l = new Label("Tick Mark Location");
	contentsPanel.add(l);
    tickEdit = new TickChoice(axis.getTickMarkLocation(), axis.getOrientation());
    tickEdit.addItemListener(this);
    contentsPanel.add(tickEdit);

    // Numbering Location
    l = new Label("Axis Numbering Location");
	contentsPanel.add(l);
	labelEdit = new LabelChoice(axis.getAxisNumberLocation(), axis.getOrientation());
    labelEdit.addItemListener(this);
    contentsPanel.add(labelEdit);

    // Show Label
    l = new Label("Show axis label");
	contentsPanel.add(l);
	int showIndex;
	if (axis.getShowLabel())
		showIndex = 0;
	else
		showIndex = 1;
	labelShow = new ShowLabelChoice(showIndex);
    labelShow.addItemListener(this);
    contentsPanel.add(labelShow);

	// Label Location
    l = new Label("Axis Label Location");
	contentsPanel.add(l);
	titleEdit = new LabelChoice(axis.getAxisLabelLocation(), axis.getOrientation());
    titleEdit.addItemListener(this);
    contentsPanel.add(titleEdit);

    // Title
    l = new Label("Axis Label");
	contentsPanel.add(l);
	titleTf = new TextField(axis.getLabel(),30);
    titleTf.addActionListener(this);
    titleTf.setEditable(true);
    contentsPanel.add(titleTf);

    // Colours
    l = new Label("Colors");
	contentsPanel.add(l);
    contentsPanel.add(new Label("     "));

    // Axis Color
    l = new Label("Axis color");
	contentsPanel.add(l);
    axiscol = PropertyEditorManager.findEditor(Color.class);
    axiscol.addPropertyChangeListener(this);
    axiscol.setValue(axis.getAxisColor());
    contentsPanel.add(new ColorCustomEditor(axiscol, (Color) axiscol.getValue()));

    // Number Color
    l = new Label("Number color");
	contentsPanel.add(l);
    numcol = PropertyEditorManager.findEditor(Color.class);
    numcol.addPropertyChangeListener(this);
    numcol.setValue(axis.getNumberColor());
    contentsPanel.add(new ColorCustomEditor(numcol, (Color) numcol.getValue()));

	// Label Color
    l = new Label("Axis Label color");
	contentsPanel.add(l);
    labelcol = PropertyEditorManager.findEditor(Color.class);
    labelcol.addPropertyChangeListener(this);
    labelcol.setValue(axis.getLabelColor());
    contentsPanel.add(new ColorCustomEditor(labelcol, (Color) labelcol.getValue()));

    // Fonts
    l = new Label("Fonts");
	contentsPanel.add(l);
    contentsPanel.add(new Label("     "));

	// Number Font
    l = new Label("Number font");
	contentsPanel.add(l);
	numfont = PropertyEditorManager.findEditor(Font.class);
    numfont.addPropertyChangeListener(this);
    numfont.setValue(axis.getNumberFont());
    contentsPanel.add(numfont.getCustomEditor());

    // Label Font
    l = new Label("Label font");
	contentsPanel.add(l);
	labfont = PropertyEditorManager.findEditor(Font.class);
    labfont.addPropertyChangeListener(this);
    labfont.setValue(axis.getLabelFont());
    contentsPanel.add(labfont.getCustomEditor());

	add(peScrollPane);

	// --- Done Layout ---
	    }

    /**
     * Listen for changes to ColorEditor or FontEditor properties.
     * @param e a <code>PropertyChangeEvent</code> describing the event source and its property that has changed.
     */
    public void propertyChange(PropertyChangeEvent e)
    {
    Object source = e.getSource();
	// Is this our Axis Color
    if (axiscol == source) {
	    axis.setAxisColor((Color) ((PropertyEditor)source).getValue());
		firePropertyChange();
    }
	// Is this our Number Color
    if (numcol == source) {
	    axis.setNumberColor((Color) ((PropertyEditor)source).getValue());
		firePropertyChange();
    }
	// Is this our Label Color
    if (labelcol == source) {
	    axis.setLabelColor((Color) ((PropertyEditor)source).getValue());
		firePropertyChange();
    }
	//Is this our Font
    if (numfont == source) {
	    axis.setNumberFont((Font) ((PropertyEditor)source).getValue());
		firePropertyChange();
    }
    if (labfont == source) {
	    axis.setLabelFont ((Font) ((PropertyEditor)source).getValue());
		firePropertyChange();
    }
    }

    /**
     * Listen for events from the tick gap, tick length and
     * axis label TextFields.
     * @param e an <code>ActionEvent</code> describing the event source.
     */
    public void actionPerformed(ActionEvent e) {
    Component source = (Component)e.getSource();

    if (tgTf == source) {
	    try {
		int number = Integer.parseInt(tgTf.getText());
		if(number > 1 && number < 20) {
			axis.setMinMinorTickGap(number);
			firePropertyChange();
		}
		else
			tgTf.setText(String.valueOf(axis.getMinMinorTickGap()));
	    } catch (NumberFormatException nfe) {
		tgTf.setText(String.valueOf(axis.getMinMinorTickGap()));
	    }
    }
    else if (majTickTf == source) {
	    try {
		int number = Integer.parseInt(majTickTf.getText());
		if(number > 0 && number <= 2000) {
			axis.setMajorTickLength(number);
			firePropertyChange();
		}
		else
			majTickTf.setText(String.valueOf(axis.getMajorTickLength()));
	    } catch (NumberFormatException nfe) {
		majTickTf.setText(String.valueOf(axis.getMajorTickLength()));
	    }
    }
    else if (minTickTf == source) {
	    try {
		int number = Integer.parseInt(minTickTf.getText());
		if(number > 0 && number <= axis.getLengthInPixels()) {

			axis.setMinorTickLength(number);
			firePropertyChange();
		}
		else
			minTickTf.setText(String.valueOf(axis.getMinorTickLength()));
	    } catch (NumberFormatException nfe) {
		minTickTf.setText(String.valueOf(axis.getMinorTickLength()));
	    }
    }
    else if (titleTf == source) {
	    String title = titleTf.getText();
		axis.setLabel(title);
		firePropertyChange();
    }

    }

    /**
     * Listen for events from each Choice.
     * @param e an <code>ItemEvent</code> describing the event source and its property that has changed.
     */
    public void itemStateChanged(ItemEvent e)
    {
    Component source = (Component)e.getSource();
    if ( source == tickEdit) {
		axis.setTickMarkLocation(tickEdit.getTickType());
    }
    if ( source == labelEdit) {
		axis.setAxisNumberLocation(labelEdit.getLabelType());
    }
	if ( source == titleEdit) {
		axis.setAxisLabelLocation(titleEdit.getLabelType());
    }
	if ( source == labelShow) {
		if (labelShow.getLabelVisibility() == 0)
			axis.setShowLabel(true);
		else if (labelShow.getLabelVisibility() == 1)
			axis.setShowLabel(false);
    }
	firePropertyChange();
    }

    private void firePropertyChange()
    {
    // The property editor must be a PropertyEditorSupport
    pe.setValue(axis);
    ((PropertyEditorSupport)pe).firePropertyChange();
    }
}
/* End of Class AxisDrawDelegateCustomEditor */

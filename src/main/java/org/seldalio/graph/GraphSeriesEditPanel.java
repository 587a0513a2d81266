/*
 * Swing panel with two tabs for choosing which model properties a graph plots and for tuning each
 * plot's key. The first tab lists the parent editor's current and available series, passes add,
 * remove and reorder requests to it, and then reloads every list through updateContents. The
 * second tab picks a current series, then one of its plot keys by index, and loads that KeyColor
 * into the key text, color, plot type, radius and show-key controls. Every plot edit writes into
 * the loaded KeyColor held in keyColor and then calls parent.updateSeries. setParent must run
 * before any list or button is used, because updateContents and every handler dereference parent.
 */
package org.seldalio.graph;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.seldalio.beans.editors.ColorEditor;
import org.seldalio.beans.editors.PropertyPainter;
import org.seldalio.model.map.ModelPropertyInterface;

/**
 * Panel for editing graph series and their plots.
 */
public class GraphSeriesEditPanel extends JPanel
{
//---------------------Data------------------------------
	//states
	boolean singleSeries=false;
	/**
	 * When false, updatePlots leaves the Increase and Reduce buttons alone instead of enabling
	 * them by series dimension.
	 */
	boolean numberOfPlotsEditable=true;

	//parent editor
	SeriesCustomEditor parent=null;
	
	//color editor
	ColorEditor colorEditor=null;
	/**
	 * Plot key loaded by setKeyEdited; the key string, radius, show-key, plot type and color
	 * handlers all write into this object.
	 */
	KeyColor keyColor=null;
	/**
	 * A new instance replaces this one each time a key is loaded, so code should reach it through
	 * this field rather than keep a reference.
	 */
	PlotTypeChoice plotType=new PlotTypeChoice(0);
	PropertyPainter colorPainter=null;
	PlotTypeListener plotListener=new PlotTypeListener();
	ColorListener colorListener=new ColorListener();
	
	//plotted series
	ModelPropertyInterface plottedSeries=null;
	
//---------------------Methods------------------------------
	/**
	 * Creates the panel.
	 */
	public GraphSeriesEditPanel()
	{
		//{{INIT_CONTROLS
		setLayout(new BorderLayout(0,0));
		// The child panels use null layouts with absolute bounds that assume this 350 by 300 size,
		// which is later copied into the preferred size.
		setSize(350,300);
		add("Center",tabbedPane);
		seriesPanel.setLayout(null);
		tabbedPane.add(seriesPanel);
		seriesPanel.setBounds(2,24,345,273);
		seriesPanel.setVisible(false);
		usedSeriesScroll.setOpaque(true);
		seriesPanel.add(usedSeriesScroll);
		usedSeriesScroll.setBounds(22,24,180,96);
		usedSeriesScroll.getViewport().add(usedSeries);
		usedSeries.setBounds(0,0,177,93);
		unusedSeriesScroll.setOpaque(true);
		seriesPanel.add(unusedSeriesScroll);
		unusedSeriesScroll.setBounds(22,132,180,96);
		unusedSeriesScroll.getViewport().add(unusedSeries);
		unusedSeries.setBounds(0,0,177,93);
		seriesButtonPanel.setLayout(null);
		seriesPanel.add(seriesButtonPanel);
		seriesButtonPanel.setBounds(202,24,120,96);
		moveSeriesUpButton.setText("Move up");
		moveSeriesUpButton.setActionCommand("Move up");
		seriesButtonPanel.add(moveSeriesUpButton);
		moveSeriesUpButton.setBounds(12,0,108,24);
		moveSeriesDownButton.setText("Move down");
		moveSeriesDownButton.setActionCommand("Move down");
		seriesButtonPanel.add(moveSeriesDownButton);
		moveSeriesDownButton.setBounds(12,36,108,24);
		removeSeriesButton.setText("Remove");
		removeSeriesButton.setActionCommand("Remove");
		seriesButtonPanel.add(removeSeriesButton);
		removeSeriesButton.setBounds(12,72,108,24);
		addSeriesButton.setText("Add");
		addSeriesButton.setActionCommand("Add");
		seriesPanel.add(addSeriesButton);
		addSeriesButton.setBounds(226,168,84,24);
		plotPanel.setLayout(null);
		tabbedPane.add(plotPanel);
		plotPanel.setBounds(2,24,345,273);
		plotPanel.setVisible(false);
		seriesSelectionPanel.setLayout(null);
		plotPanel.add(seriesSelectionPanel);
		seriesSelectionPanel.setBounds(10,12,324,84);
		plottedSeriesScroll.setOpaque(true);
		seriesSelectionPanel.add(plottedSeriesScroll);
		plottedSeriesScroll.setBounds(0,24,180,60);
		plottedSeriesScroll.getViewport().add(plottedSeriesList);
		plottedSeriesList.setBounds(0,0,177,57);
		plotScroll.setOpaque(true);
		seriesSelectionPanel.add(plotScroll);
		plotScroll.setBounds(192,24,36,60);
		plotScroll.getViewport().add(plotList);
		plotList.setBounds(0,0,33,57);
		increasePlotButton.setText("Increase");
		increasePlotButton.setActionCommand("Add");
		seriesSelectionPanel.add(increasePlotButton);
		increasePlotButton.setBounds(240,24,84,24);
		reducePlotButton.setText("Reduce");
		reducePlotButton.setActionCommand("Remove");
		seriesSelectionPanel.add(reducePlotButton);
		reducePlotButton.setBounds(240,60,84,24);
		seriesLabel.setText("Series");
		seriesSelectionPanel.add(seriesLabel);
		seriesLabel.setBounds(0,0,96,24);
		plotLabel.setText("Plot");
		seriesSelectionPanel.add(plotLabel);
		plotLabel.setBounds(192,0,60,24);
		plotSettingsPanel.setLayout(new GridLayout(5,2,0,0));
		plotPanel.add(plotSettingsPanel);
		plotSettingsPanel.setBounds(70,108,216,132);
		plotLabelLabel.setText("Key string");
		plotSettingsPanel.add(plotLabelLabel);
		plotSettingsPanel.add(keyTextField);
		plotColorLabel.setText("Color");
		plotSettingsPanel.add(plotColorLabel);
		colorPanel.setLayout(new BorderLayout(0,0));
		plotSettingsPanel.add(colorPanel);
		plotTypeLabel.setText("Plot type");
		plotSettingsPanel.add(plotTypeLabel);
		plotTypePanel.setLayout(new BorderLayout(0,0));
		plotSettingsPanel.add(plotTypePanel);
		plotRadiusLabel.setText("Radius");
		plotSettingsPanel.add(plotRadiusLabel);
		plotSettingsPanel.add(radiusTF);
		showKeyLabel.setText("Show key");
		plotSettingsPanel.add(showKeyLabel);
		plotSettingsPanel.add(showKeyCB);
		//}}

		tabbedPane.setSelectedIndex(0);
		tabbedPane.setSelectedComponent(seriesPanel);
		// Titles are set by position, so they depend on seriesPanel being added to the tabbed pane
		// before plotPanel.
		tabbedPane.setTitleAt(0,"Edit series");
		tabbedPane.setTitleAt(1,"Edit plots");

		colorEditor=new ColorEditor();
		colorEditor.setValue(Color.red);
		colorEditor.addPropertyChangeListener(colorListener);
		colorPainter=new PropertyPainter(colorEditor);
		colorPanel.add(colorPainter);
		plotTypePanel.add(plotType);
		plotType.addItemListener(plotListener);

		// setKeyEditable must come after colorPainter exists, because it enables and hides that
		// painter; with no key loaded yet, all plot setting controls start disabled.
		setSingleSeries(singleSeries);
		setNumberOfPlotsEditable(numberOfPlotsEditable);
		setKeyEditable(false);
		
		setPreferredSize(this.getSize());

		//{{REGISTER_LISTENERS
		SymChange aSymChange = new SymChange();
		tabbedPane.addChangeListener(aSymChange);
		SymAction lSymAction = new SymAction();
		addSeriesButton.addActionListener(lSymAction);
		moveSeriesUpButton.addActionListener(lSymAction);
		moveSeriesDownButton.addActionListener(lSymAction);
		removeSeriesButton.addActionListener(lSymAction);
		SymListSelection lSymListSelection = new SymListSelection();
		plottedSeriesList.addListSelectionListener(lSymListSelection);
		plotList.addListSelectionListener(lSymListSelection);
		keyTextField.addActionListener(lSymAction);
		SymFocus aSymFocus = new SymFocus(this);
		// Both text fields commit on Enter and on focus loss, so one edit can reach the key and
		// parent.updateSeries twice.
		keyTextField.addFocusListener(aSymFocus);
		radiusTF.addActionListener(lSymAction);
		radiusTF.addFocusListener(aSymFocus);
		SymItem lSymItem = new SymItem();
		showKeyCB.addItemListener(lSymItem);
		increasePlotButton.addActionListener(lSymAction);
		reducePlotButton.addActionListener(lSymAction);
		//}}
	}
	
	public void setParent(SeriesCustomEditor g)
	{
		parent=g;
		// Until this runs the lists are empty, because the constructor never fills them.
		updateContents();
	}
//---------------------series part--------------------------	
	private String[] getDisplayNames(ModelPropertyInterface[] o)
	{
		String[] l=null; //displayed strings
		if (o!=null)
		{
			l=new String[o.length];
			for (int i=0;i<o.length;i++)
			{
				String s="";
				// The gid takes precedence over the instance id when present; for example, name
				// Price with no gid and instance id 7 gives "Price (7)". Labels follow array
				// order, so a list index equals the index in the source array.
				if (o[i].getGid()!=null)
				{
					s=o[i].getGid().toString();
				}
				else
				{
					s=(new Integer(o[i].getInstId())).toString();
				}
				l[i]=o[i].getName()+" ("+s+")";
			}
		}
		return l;
	}
	
	public void updateContents()
	{
		// The lists are rebuilt from fresh arrays on every call, which keeps list indices aligned
		// with the arrays that the button handlers fetch.
		usedSeries.setListData(getDisplayNames(parent.getCurrentProperties()));
		unusedSeries.setListData(getDisplayNames(parent.getAvailableProperties()));
		
		// The selection is read as a display string before setListData replaces the model, then
		// restored by matching that string; if the series is gone the selection is cleared, and
		// two series with equal labels resolve to the first.
		String selectedSeries=(String)plottedSeriesList.getSelectedValue();
		plottedSeriesList.setListData(getDisplayNames(parent.getCurrentProperties()));
		plottedSeriesList.setSelectedValue(selectedSeries,true);
		
	}
	
	//{{DECLARE_CONTROLS
	JTabbedPane tabbedPane = new JTabbedPane();
	JPanel seriesPanel = new JPanel();
	JScrollPane usedSeriesScroll = new JScrollPane();
	JList usedSeries = new JList();
	JScrollPane unusedSeriesScroll = new JScrollPane();
	JList unusedSeries = new JList();
	JPanel seriesButtonPanel = new JPanel();
	JButton moveSeriesUpButton = new JButton();
	JButton moveSeriesDownButton = new JButton();
	JButton removeSeriesButton = new JButton();
	JButton addSeriesButton = new JButton();
	JPanel plotPanel = new JPanel();
	JPanel seriesSelectionPanel = new JPanel();
	JScrollPane plottedSeriesScroll = new JScrollPane();
	JList plottedSeriesList = new JList();
	JScrollPane plotScroll = new JScrollPane();
	/**
	 * Entries are the key indices of the selected series as strings, and the selected index is
	 * passed as the key to getPlotKey.
	 */
	JList plotList = new JList();
	JButton increasePlotButton = new JButton();
	JButton reducePlotButton = new JButton();
	JLabel seriesLabel = new JLabel();
	JLabel plotLabel = new JLabel();
	JPanel plotSettingsPanel = new JPanel();
	JLabel plotLabelLabel = new JLabel();
	JTextField keyTextField = new JTextField();
	JLabel plotColorLabel = new JLabel();
	JPanel colorPanel = new JPanel();
	JLabel plotTypeLabel = new JLabel();
	JPanel plotTypePanel = new JPanel();
	JLabel plotRadiusLabel = new JLabel();
	JTextField radiusTF = new JTextField();
	JLabel showKeyLabel = new JLabel();
	JCheckBox showKeyCB = new JCheckBox();
	//}}

	public void setSingleSeries(boolean single)
	{
		moveSeriesDownButton.setEnabled(!single);
		moveSeriesUpButton.setEnabled(!single);
	}

	public void setNumberOfPlotsEditable(boolean plotsEditable)
	{
		numberOfPlotsEditable=plotsEditable;
		increasePlotButton.setEnabled(plotsEditable);
		reducePlotButton.setEnabled(plotsEditable);

	}
	
	protected void setKeyEditable(boolean b)
	{
		keyTextField.setEnabled(b);
		// While no key is loaded, the color painter is hidden as well as disabled.
		colorPainter.setEnabled(b);
		colorPainter.setVisible(b);
		plotType.setEnabled(b);
		radiusTF.setEnabled(b);
		showKeyCB.setEnabled(b);
	}
	
	protected void updatePlots(ModelPropertyInterface series)
	{
		if (series!=null) //a series was selected
		{
			KeyColor[] keys=parent.getKeyColors(series);
			// When plot counts are editable, Increase and Reduce are enabled only for series of
			// dimension 3; a dimension of 2, for example, disables both.
			if (numberOfPlotsEditable) //can change the number of plots
			{
				int dim=parent.getSeriesDimension(series);
				increasePlotButton.setEnabled(dim==3);
				reducePlotButton.setEnabled(dim==3);
			}
			if (keys!=null)
			{
				// One entry per key, labeled by position: three keys give "0", "1", "2". Replacing
				// the data clears any plot selection, and plotList_valueChanged then sees index
				// -1.
				String[] strings=new String[keys.length];
				for (int i=0;i<strings.length;i++)
				{
					strings[i]=Integer.toString(i);
				}
				plotList.setListData(strings);
			}
			else //no keys
			{
				plotList.setListData(new String[0]);
			}
		}
		else //no series
		{
			plotList.setListData(new String[0]);
		}
	}
	
	private void setKeyEdited(ModelPropertyInterface series, int key)
	{
		// A key index of -1 means no plot is selected; the controls are disabled and keyColor
		// keeps its last value.
		if (series!=null && key!=-1)
		{
			keyColor=parent.getPlotKey(series,key);
			if (keyColor!=null)
			{
				keyTextField.setText(keyColor.getKey());
				Color c = keyColor.getColor();
				colorEditor.setValue(c != null?c:Color.black);
				// The old choice loses its listener before removal, so it can no longer write to
				// keyColor.
				if (plotType!=null) //clean up
				{
					plotType.removeItemListener(plotListener);
					plotTypePanel.remove(plotType);
				}
				// The selection is given in the constructor, so a new choice is built for each
				// key; the listener is attached afterwards, so the initial selection is not
				// written back.
				plotType=new PlotTypeChoice(keyColor.getPlotType());
				plotTypePanel.add(plotType);
				plotPanel.validate();
				plotType.addItemListener(plotListener);
				try
				{
					// Any exception while reading the radius is ignored, and the field keeps its
					// previous text.
					int radius = keyColor.getPointRadius();
					radiusTF.setText(Integer.toString(radius));
				}
				catch (Exception e)
				{
				}
				showKeyCB.setSelected(keyColor.isKeyShown());
				setKeyEditable(true);
			}
			else //no key
			{
				setKeyEditable(false);
			}
			// hide color editing in case it was active
			colorPainter.hideCustomEditor();
		}
		else
		{
			setKeyEditable(false);
		}
	}
	
	private void updateKeyString() //label changed
	{
		// This relies on keyColor having been set; the key text field is enabled only by
		// setKeyEdited after a key was found.
		keyColor.setKey(keyTextField.getText());
		parent.updateSeries();
	}

	private void updateKeyPointRadius() //point radius changed
	{
		int i;
		try
		{
			// Text that is not a plain integer, such as "abc" or " 5" with a leading space, throws
			// NumberFormatException and is ignored, so the key keeps its radius.
			i=Integer.valueOf(radiusTF.getText()).intValue();
			keyColor.setPointRadius(i);
			parent.updateSeries();
		}
		catch (Exception e)
		{
			//do nothing
		}
	}
	
	private void updateKeyShown()
	{
		keyColor.setKeyShown(showKeyCB.isSelected());
		parent.updateSeries();
	}
	
	protected void increasePlot()
	{
		// The selected index of plottedSeriesList is applied to a fresh getCurrentProperties
		// array, which holds only while the list mirrors that array in order.
		ModelPropertyInterface[] series=parent.getCurrentProperties();
		int id=plottedSeriesList.getSelectedIndex();
		if (id!=-1)
		{
			parent.increasePlot(series[id]);
			updatePlots(series[id]);
		}
	}
	
	protected void reducePlot()
	{
		ModelPropertyInterface[] series=parent.getCurrentProperties();
		int id=plottedSeriesList.getSelectedIndex();
		if (id!=-1)
		{
			parent.reducePlot(series[id]);
			updatePlots(series[id]);
		}
	}
	
//plot type and color changes
class PlotTypeListener implements ItemListener
{
	public void itemStateChanged(ItemEvent e)
	{
		// Reads the type from the current plotType, the only choice that still carries this
		// listener.
		keyColor.setPlotType(plotType.getPlotType());
		parent.updateSeries();
	}
}

class ColorListener implements PropertyChangeListener
{
	public void propertyChange(PropertyChangeEvent e)
	{
		colorPainter.repaint();
		// keyColor is null until a key has been found, so color changes before that only repaint
		// the swatch.
		if (keyColor!=null)
		{
			keyColor.setColor((Color)colorEditor.getValue());
			parent.updateSeries();
		}
	}
}	

	//{{REGISTER_LISTENERS
	class SymChange implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			Object object = event.getSource();
			if (object == tabbedPane)
				tabbedPane_stateChanged(event);
		}
	}

	/**
	 * Switching tabs does no work here; the lists change only through updateContents and the
	 * selection handlers.
	 */
	void tabbedPane_stateChanged(ChangeEvent event)
	{
	}

	class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// One listener serves all buttons and both text fields and dispatches by source,
			// because the plot buttons reuse the action commands Add and Remove.
			Object object = event.getSource();
			if (object == moveSeriesUpButton)
				moveSeriesUpButton_actionPerformed(event);
			else if (object == moveSeriesDownButton)
				moveSeriesDownButton_actionPerformed(event);
			else if (object == removeSeriesButton)
				removeSeriesButton_actionPerformed(event);
			else if (object == addSeriesButton)
				addSeriesButton_actionPerformed(event);
			else if (object == keyTextField)
				keyTextField_actionPerformed(event);
			else if (object == radiusTF)
				radiusTF_actionPerformed(event);
			else if (object == increasePlotButton)
				increasePlotButton_actionPerformed(event);
			else if (object == reducePlotButton)
				reducePlotButton_actionPerformed(event);
		}
	}

	void moveSeriesUpButton_actionPerformed(ActionEvent event)
	{
		ModelPropertyInterface[] series=parent.getCurrentProperties();
		// With nothing selected the button does nothing; otherwise every list is reloaded so
		// indices and labels follow the parent's new order.
		int id=usedSeries.getSelectedIndex();
		if (id!=-1)
		{
			parent.moveSeriesUp(series[id]);
			updateContents();
		}
	}

	void moveSeriesDownButton_actionPerformed(ActionEvent event)
	{
		ModelPropertyInterface[] series=parent.getCurrentProperties();
		int id=usedSeries.getSelectedIndex();
		if (id!=-1)
		{
			parent.moveSeriesDown(series[id]);
			updateContents();
		}
	}

	void removeSeriesButton_actionPerformed(ActionEvent event)
	{
		ModelPropertyInterface[] series=parent.getCurrentProperties();
		int id=usedSeries.getSelectedIndex();
		if (id!=-1)
		{
			parent.removeSeries(series[id]);
			updateContents();
		}
	}

	void addSeriesButton_actionPerformed(ActionEvent event)
	{
		// The index comes from unusedSeries, so it is read against getAvailableProperties rather
		// than the current series.
		ModelPropertyInterface[] series=parent.getAvailableProperties();
		int id=unusedSeries.getSelectedIndex();
		if (id!=-1)
		{
			parent.addSeries(series[id]);
			updateContents();
		}

	}

	class SymListSelection implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent event)
		{
			Object object = event.getSource();
			if (object == plottedSeriesList)
				plottedSeriesList_valueChanged(event);
			else if (object == plotList)
				plotList_valueChanged(event);
		}
	}

	void plottedSeriesList_valueChanged(ListSelectionEvent event)
{
	ModelPropertyInterface[] series=parent.getCurrentProperties();
	int id=plottedSeriesList.getSelectedIndex();
	// A cleared selection leaves plottedSeries and the plot list from the previous series in
	// place.
	if (id!=-1)
	{
		plottedSeries=series[id];
		updatePlots(series[id]);
	}
}

	void plotList_valueChanged(ListSelectionEvent event)
{
	ModelPropertyInterface[] series=parent.getCurrentProperties();
	// The series comes from plottedSeriesList and the key index from plotList; a plot selection
	// with no selected series is ignored.
	int id=plottedSeriesList.getSelectedIndex();
	if (id!=-1)
	{
		setKeyEdited(series[id],plotList.getSelectedIndex());
	}
}

	void keyTextField_actionPerformed(ActionEvent event)
	{
		updateKeyString();
	}

	static class SymFocus extends FocusAdapter
	{
		/**
		 * The class is static, so it holds the panel explicitly to reach its fields and handlers.
		 */
		private final GraphSeriesEditPanel panel;
		
		SymFocus(GraphSeriesEditPanel panel)
		{
			this.panel = panel;
		}
		
		public void focusLost(FocusEvent event)
		{
			Object object = event.getSource();
			if (object == panel.keyTextField)
				panel.keyTextField_focusLost(event);
			else if (object == panel.radiusTF)
				panel.radiusTF_focusLost(event);
		}
	}

	void keyTextField_focusLost(FocusEvent event)
	{
		updateKeyString();
	}

	void radiusTF_actionPerformed(ActionEvent event)
	{
		updateKeyPointRadius();
	}

	void radiusTF_focusLost(FocusEvent event)
	{
		updateKeyPointRadius();
	}

	class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == showKeyCB)
				showKeyCB_itemStateChanged(event);
		}
	}

	void showKeyCB_itemStateChanged(ItemEvent event)
	{
		updateKeyShown();
	}

	void increasePlotButton_actionPerformed(ActionEvent event)
	{
		increasePlot();
	}

	void reducePlotButton_actionPerformed(ActionEvent event)
	{
		reducePlot();
	}
	//}}
}

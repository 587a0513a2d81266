/*
 * Builds a two-column property sheet for one bean at a time. setObject introspects the bean, sorts
 * its property descriptors by display name and adds a label and an editor component for each
 * readable and writable property; a bean that is a Component first gets width, height, x and y
 * rows. Edits arrive in propertyChange, which calls the setter, notifies this panel's listeners
 * and then re-reads every shown property. The arrays propertyEditors, editComponents, editValues,
 * originalValues and editLabels share their index with pds. commitChanges turns the edits into the
 * new baseline and undoChanges writes that baseline back to the bean.
 */
package org.seldalio.beans.editors;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseListener;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyDescriptor;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEditSupport;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.InternalBean;
import org.seldalio.system.ErrorHandler;
import org.seldalio.userif.EditHelper;
import org.seldalio.userif.undo.UndoablePropertyChange;
import org.seldalio.userif.undo.UndoableSetSize;

/**
PropertyPanel is the core of the sheet used to edit properties of a bean.
 */

public class PropertyPanel extends JPanel
	implements ComponentListener, ActionListener, PropertyChangeListener, 
		   Customizer, MouseListener {

	
	// The layout grid for the panel (fixed to be a 2-column display)
	
	private Object beanObject = null;
	/**
	 * Owning frame; it is told to enable Cancel and Apply, and it receives nested beans to edit
	 * and the resize that follows.
	 */
	private PropertyFrame frameEditor = null;
	private Class beanClass = null;
	private BeanInfo bi = null;
	/**
	 * Sorted by display name; each parallel array below uses the same index, and entries for
	 * skipped properties stay null.
	 */
	private PropertyDescriptor[] pds = null;
	private PropertyEditor[] propertyEditors = null;
	private Component[] editComponents = null;
	/**
	 * editValues holds the last value seen on the bean; originalValues holds the value at load or
	 * at the last commit.
	 */
	private Object[] editValues = null;
	private Object[] originalValues = null;
	/**
	 * Bounds of a Component bean at load or commit, which undoChanges restores.
	 */
	private java.awt.Rectangle originalRect = null;
	private JLabel[]  editLabels = null;
	/**
	 * Next free grid row, so it also counts the rows added so far, including the four geometry
	 * rows.
	 */
	private int numberEditable;
	private JLabel  xLabel, yLabel, widthLabel, heightLabel;
	private JTextField xTf, yTf, widthTf, heightTf;
	/**
	 * Set once size or location is typed into the fields; it tells undoChanges to restore
	 * originalRect.
	 */
	private boolean isSetOnPropSheet = false;
	/**
	 * Set when an editor changes a value; it decides whether commitChanges posts an undo edit and
	 * whether mouseClicked asks for confirmation.
	 */
	private boolean uncommittedChanges = false;
	private JLabel localLabel, globalLabel;
	private pdComparator pdComp;
	private UndoableEditSupport undoableEditSupport;
	
	/**
	 * Created on the first addPropertyChangeListener call.
	 */
	private java.util.Vector listeners = null;
	
        /**
         * The four geometry label and field pairs are made once and added back to the grid by
         * setObject for every Component bean; pressing Enter in a field reaches actionPerformed.
         */
        public PropertyPanel(PropertyFrame frameEditor) {
        super();

	    this.frameEditor = frameEditor;
	    pdComp = new pdComparator();	    

            setBackground(Color.gray);
  
            xLabel = new JLabel("X location", SwingConstants.LEFT);
            xLabel.setBackground(Color.lightGray);
            xLabel.setOpaque(true);
            xTf = new JTextField();
	    xTf.addActionListener(this);

            yLabel = new JLabel("Y location", SwingConstants.LEFT);
            yLabel.setBackground(Color.lightGray);
            yLabel.setOpaque(true);
            yTf = new JTextField();
	    yTf.addActionListener(this);

            widthLabel = new JLabel("Width", SwingConstants.LEFT);
            widthLabel.setBackground(Color.lightGray);
            widthLabel.setOpaque(true);
            widthTf = new JTextField();
	    widthTf.addActionListener(this);

            heightLabel = new JLabel("Height", SwingConstants.LEFT);
            heightLabel.setBackground(Color.lightGray);
            heightLabel.setOpaque(true);
            heightTf = new JTextField();
            heightTf.addActionListener(this);
	    undoableEditSupport = new UndoableEditSupport();
       }
	
     /**
      * There are three cases: null clears the panel, the same object only refreshes the geometry
      * fields, and a new object reverts pending edits on the old bean and then rebuilds every row.
      */
     public void setObject(Object o) {
	     if (o == null) {
		     clearPanel();
		     beanObject = null;
	     } else if (o == beanObject) {
		     if (o instanceof Component) {
			     setSizeFields();
			     setLocnFields();
		     }
	     } else {
		     // This must run while the arrays still describe the old bean; they are replaced
		     // further down.
		     undoChanges();
		     // Remove change listener from old object if necessary
		     if (beanObject instanceof Component) {
			     removeComponentListener(this);
			     ((Component)beanObject).removeComponentListener(this);
		     }
		     
		     // Labels get a one-pixel top and bottom gap, and editors also get a one-pixel left
		     // gap.
		     Insets labelinset = new Insets(1,0,1,0);
		     Insets compinset = new Insets(1,1,1,0);
		     
		     clearPanel();
		     beanObject = o;
		     beanClass = o.getClass();
  
		     if (beanObject instanceof Component) {
			     ((Component)beanObject).addComponentListener(this);
			     originalRect = ((Component)beanObject).getBounds();
		     }
		     bi = null;
		     numberEditable = 0;
		     // addtogrid casts the layout to GridBagLayout, so the layout is set before any row is
		     // added.
		     setLayout(new GridBagLayout());
		     if (beanObject instanceof Component) {
			     setSizeFields();
			     setLocnFields();
			     // Beans that report they are not resizable get read-only width and height fields.
			     if (beanObject instanceof BeanInterface) {
				     widthTf.setEditable(((BeanInterface)beanObject).isResizable());
				     heightTf.setEditable(((BeanInterface)beanObject).isResizable());
			     }
	     
			     // The geometry rows take rows 0 to 3, so numberEditable is 4 afterwards; the
			     // label column has weightx 0 and the field column 1, so the fields take the spare
			     // width.
			     addtogrid(widthLabel, 0, numberEditable, 
				       1, 1, 0, 0, labelinset);
			     addtogrid(widthTf, 1, numberEditable++, 
				       1, 1, 1, 0, compinset);
	     
			     addtogrid(heightLabel, 0, numberEditable, 
				       1, 1, 0, 0, labelinset);
			     addtogrid(heightTf, 1, numberEditable++, 
				       1, 1, 1, 0, compinset);
	     
			     addtogrid(xLabel, 0, numberEditable, 
				       1, 1, 0, 0, labelinset);
			     addtogrid(xTf, 1, numberEditable++, 
				       1, 1, 1, 0, compinset);
	     
			     addtogrid(yLabel, 0, numberEditable, 
			       1, 1, 0, 0, labelinset);
			     addtogrid(yTf, 1, numberEditable++, 
			       1, 1, 1, 0, compinset);
		     }

		     // If introspection fails, bi stays null and only the geometry rows are built.
		     try {
			     bi = Introspector.getBeanInfo(beanClass);
		     } catch(IntrospectionException e) {
			     ErrorHandler.reportException(e, this); 
		     } catch(Exception ex) {
			     ErrorHandler.reportException(ex, this);
		     }
     
		     if (bi != null) {
			     pds = bi.getPropertyDescriptors();
			     Arrays.sort(pds, pdComp);
			     
			     editLabels = new JLabel[pds.length];
			     propertyEditors = new PropertyEditor[pds.length];
			     editValues  = new Object[pds.length]; 
			     originalValues  = new Object[pds.length];
			     editComponents  = new Component[pds.length];
			     
			     // Hidden and expert properties are skipped, and so are properties that lack a
			     // getter or a setter.
			     for(int fmpInst = 0, i = 0; i<pds.length; i++) {
				     String name = pds[i].getDisplayName();
				     if (pds[i].isHidden() || pds[i].isExpert()) continue;
				     Method getMethod = pds[i].getReadMethod();
				     Method setMethod = pds[i].getWriteMethod();
				     if (getMethod == null || setMethod == null) continue; // read only props
				     
				     Component editComponent = null;
				     try {
					     Object value = getMethod.invoke(beanObject);
					     editValues[i] = value;
					     originalValues[i] = value;
					     
					     PropertyEditor editor = null;
					     // An editor class named by the descriptor is tried first; if it cannot be
					     // instantiated, the lookup falls back to PropertyEditorManager by
					     // property type.
					     Class editorClass = pds[i].getPropertyEditorClass();
					     
					     if (editorClass != null) {
						     try { 
							     editor = (PropertyEditor) editorClass.newInstance();
						     } catch (Exception e) {
							     /* ignore */
						     }
					     }
					     
					     if (editor == null) editor = PropertyEditorManager.findEditor(pds[i].getPropertyType());
					     propertyEditors[i] = editor;
					     
					     // Without an editor, properties of an InternalBean type get a clickable
					     // panel; any other type is reported and skipped.
					     if (editor == null) {
						     
						     // The InternalBean class is loaded once and cached in the static
						     // field.
						     if ((internalBeanClass != null ? internalBeanClass :
							  (internalBeanClass = loadClass("org.seldalio.beans.support.InternalBean")))
							 .isAssignableFrom(pds[i].getPropertyType())) {
							     // some form of retargetable object
							     JLabel retargetLabel = new JLabel(" Click to edit", SwingConstants.CENTER);
							     retargetLabel.setForeground(Color.black);
							     JPanel editPanel = new JPanel(new BorderLayout());
							     editPanel.add(retargetLabel, BorderLayout.WEST);
							     // mouseClicked finds this panel again by identity in
							     // editComponents.
							     editPanel.addMouseListener(this);
							     editComponent = editPanel;
					     } else {
							     ErrorHandler.reportMessage("No editor found for "+pds[i].getName() +" -> " + pds[i].getPropertyType());
							     continue;
					     }
					     } else {
					     // Null values are kept only for ModelPropertyEditor and TriggerEditor,
					     // which can edit an unset value.
					     if (value == null && !(editor instanceof ModelPropertyEditor) && !(editor instanceof TriggerEditor)) {
						     ErrorHandler.reportMessage("Skipping null property "+name);
						     continue;
					     }	
						     // For a bean that is neither an InternalBean nor a BeanInterface, the
						     // cast below throws; the generic catch reports it and skips the
						     // property.
						     if (editor instanceof ModelEditorInterface) {
							     if (beanObject instanceof InternalBean) {
								     BeanInterface parent = ((InternalBean)beanObject).getParent();
								     // InternalBeans include an owner specification so use that.
								     ((ModelEditorInterface)editor).setModelAccess(parent.getModelAccess());
							     } else {
								     // Otherwise use the bean's own model access.
								     ((ModelEditorInterface)editor).setModelAccess(((BeanInterface)beanObject).getModelAccess());
							     }
						     }	
						     
						     // The panel registers as listener only after the editor is seeded, so
						     // seeding does not reach propertyChange.
						     editor.setValue(value);
						     editor.addPropertyChangeListener(this);
						     if (editor instanceof FileBrowseEditor) {
							     ((FileBrowseEditor)editor).setParentBean(beanObject.getClass().getName());
						     }
						     
						     // Editors that are neither paintable nor have a custom editor get a
						     // trigger selector, a tag selector or a text field; all others get a
						     // PropertyPainter.
						     if (! editor.isPaintable() && !editor.supportsCustomEditor()) {
							     if (editor instanceof TriggerEditor) {
								     editComponent = new TriggerConditionSelector((TriggerEditor)editor);
							     } else if (editor.getTags() != null) {
								     // editor has tag parameters, show switch buttons
								     if (editor instanceof ModelPropertyEditor) {
									     // Need to fill in the property names
									     ((ModelPropertyEditor)editor).setEditProperty(beanObject.getClass().getName(), pds[i].getName()); 
									     editComponent = new ModelPropertySelector((ModelPropertyEditor)editor);
								     } else {
									     editComponent = new PropertySelector(editor);
								     }
							     } else {
								     // text editor only
								     if (editor.getAsText() == null) { 
									     ErrorHandler.reportMessage("Skipping non-displayable property "+name);
									     continue;
								     }
								     editor.getAsText();
								     editComponent = new PropertyField(editor);
							     }
						     } else {
							     // has a custom editor or is paintable
							     editComponent = new PropertyPainter(editor);
						     }
					     }
					     
				     }
				     catch(NullPointerException nex)  {
					     // ignore, if the property can't be invoked for a given object, skip
					     continue;
				     }
				     catch (Exception ex) {
					     // report and skip the property
					     ErrorHandler.reportExceptionExtra(ex, "Skipping property "+name, this);
					     continue;
				     }
				     // The label and the editor share row numberEditable; rows follow the geometry
				     // rows, starting at 4 for a Component and at 0 otherwise.
				     editLabels[i] = new JLabel(pds[i].getDisplayName(), SwingConstants.LEFT);
				     editLabels[i].setBackground(Color.lightGray);
				     editLabels[i].setOpaque(true);
				     
				     editComponents[i] = editComponent;
				     // This test compares String references, not their contents.
				     if (pds[i].getDisplayName() != pds[i].getShortDescription()) {
					     editLabels[i].setToolTipText(pds[i].getShortDescription());
					     
				     }
				     addtogrid(editLabels[i], 0, numberEditable, 1, 1,0,0, labelinset);
				     addtogrid(editComponents[i], 1, numberEditable, 1,1,1,0, compinset);
				     numberEditable++;
			     }
			     // Rows were added after the panel may already have been laid out, so a new layout
			     // pass is requested.
			     revalidate();
			     setVisible(true);
		     }
	     }
     }
     	
    /**
     * Adds comp to the panel and gives it constraints on the panel's GridBagLayout, filling its
     * cell and anchored west; the layout must already be a GridBagLayout.
     */
    public void addtogrid(Component comp,int x,int y,
		       int w,int h,double weightx,double weighty,
		       Insets ins) {
	    GridBagLayout gbl = (GridBagLayout)getLayout();
	    GridBagConstraints c = new GridBagConstraints();
	    
	    c.fill = GridBagConstraints.BOTH;
	    c.anchor = GridBagConstraints.WEST;
	    c.gridx = x;
	    c.gridy = y;
	    c.gridwidth = w;
	    c.gridheight = h;
	    c.weightx = weightx;
	    c.weighty = weighty;	 
	    c.insets = ins;
	    add(comp);
	    gbl.setConstraints(comp,c);
    }

    /**
     * Runs in two phases. First, if an editor sent the event, its index is found by identity, an
     * unchanged value is ignored, listeners are notified and the setter is called. Second, every
     * shown property is re-read, because one setter may change others; for example, if setting
     * width also changes an area property, the area editor is updated here.
     */
    public void propertyChange(PropertyChangeEvent e) {
	    Object src = e.getSource();
	    if (src instanceof PropertyEditor) {
		    // Handle editor events
		    PropertyEditor editor = (PropertyEditor)src;
		    for(int i = 0; i < propertyEditors.length; i++) {
			 if (propertyEditors[i] == editor) {
			     Object value = editor.getValue();
			     if ((value == editValues[i]) ||
				 (value != null && value.equals(editValues[i]))) {
				 // Unchanged values are ignored
				 break;
			     }
			     uncommittedChanges = true;
			     // Fired before editValues is updated, so editValues[i] is still the old value for
			     // the event.
			     firePropertyChange(new PropertyChangeEvent(beanObject, pds[i].getName(), editValues[i], value));
			     editValues[i] = value;
			     // A FileBrowseEditor's component is used as a PropertyPainter holding a String
			     // value.
			     if (propertyEditors[i] instanceof FileBrowseEditor) {
				     // keep the painter in sync with the selected file
				     ((PropertyPainter)editComponents[i]).setValue((String)value);
			     }
			     Method setMethod = pds[i].getWriteMethod();
			     try {
				    Object [] args = {value};
				    setMethod.invoke(beanObject, args);
			     } catch (InvocationTargetException ite) {
			     	ErrorHandler.reportExceptionExtra(ite.getTargetException(), "Property set error", this);
			     } catch(IllegalAccessException iae) {
				     ErrorHandler.reportExceptionExtra(iae, "Property set error", this);
			     }
			     if (editComponents[i] != null && editComponents[i] instanceof PropertyPainter) {
				     editComponents[i].repaint();    // keep in sync with changed values
			     }
			     break;
			 }
		     }
	    }
	    // Handle beans properties, all properties may have changed...
	    for(int i = 0; i<pds.length; i++) {
		      // A null component means the property was skipped when the panel was built.
		      if (editComponents[i] == null) continue;	// skipped props
		      Object o;
		      try {
			      Method getMethod = pds[i].getReadMethod();
			      if (getMethod == null) continue; 		// write only props
			      Object [] args = new Object[0];
			      o = getMethod.invoke(beanObject, args);
		      } catch(Exception ex) {
			      // if the property can't be read for a given object, skip
			      o = null;
			      ErrorHandler.reportExceptionExtra(ex, "PropertyPanel: propertySet error ", this);
			      continue;
		      }
		      if ((o == editValues[i]) || 
			  (o != null && o.equals(editValues[i]))) {
			     continue;
		     }
		      firePropertyChange(new PropertyChangeEvent(beanObject,
				   pds[i].getName(), editValues[i], o));
		      // editValues is updated before the editor, so if the editor sends the change back
		      // into this method, phase one sees it as unchanged.
		      editValues[i] = o;
		     if (propertyEditors[i] != null) {
			     propertyEditors[i].setValue(o);
			     if (editComponents[i] != null) editComponents[i].repaint();
		     }
	    }
	    if (beanObject instanceof Component) ((Component)beanObject).repaint();
    }
    
    /**
     * Posts one UndoablePropertyChange that covers the original and edited values of all
     * properties, then makes the current values and bounds the new baseline.
     */
    protected void commitChanges() {
	    if (editValues != null) {
		    if (uncommittedChanges)
			    undoableEditSupport.postEdit(new UndoablePropertyChange(beanObject, pds, originalValues, editValues, listeners));
		    for(int i = 0; i < editValues.length; i++)
			originalValues[i] = editValues[i];
		    if (beanObject instanceof Component) {
			    originalRect = ((Component) beanObject).getBounds();
			    isSetOnPropSheet = false;
		    }
		    uncommittedChanges = false;
	    }
    }

    /**
     * Writes originalValues back through each changed setter and notifies listeners of each
     * revert; the geometry is restored by going through the text fields.
     */
    public void undoChanges() {
        if (editValues != null) {
		// Restore the size and location set on the property sheet
		if (beanObject instanceof Component && isSetOnPropSheet) {
			widthTf.setText(String.valueOf(originalRect.width));
			heightTf.setText(String.valueOf(originalRect.height));
			// setObjectSize and setObjectLocn set isSetOnPropSheet again, so it is cleared at the
			// end; setObjectSize also posts an UndoableSetSize for the revert.
			setObjectSize();
			xTf.setText(String.valueOf(originalRect.x));
			yTf.setText(String.valueOf(originalRect.y));
			setObjectLocn();
		}
		for(int i = 0; i < editValues.length; i++) {
			if (editComponents[i] != null) {
				// Model selector trees are cleared for every row, whether its value changed or
				// not.
				if (editComponents[i] instanceof ModelPropertySelector) {
					((ModelPropertySelector)editComponents[i]).clearTree();
				} 
			}
			if ((originalValues[i] == editValues[i]) ||
			    (originalValues[i] != null && originalValues[i].equals(editValues[i]))) {
				continue;
			}
			try {
		      // A failing listener is reported, but the revert of this property still goes ahead.
		      firePropertyChange(new PropertyChangeEvent(beanObject,
				   pds[i].getName(), editValues[i], originalValues[i]));
			} catch (Exception e) {
				ErrorHandler.reportExceptionExtra(e, pds[i].getName()+"  " + editValues[i] + " " + originalValues[i], this);
			}
			editValues[i] = originalValues[i];
			
			Method setMethod = pds[i].getWriteMethod();
			try {
				Object [] args = {originalValues[i]};
				setMethod.invoke(beanObject, args);
			} catch (InvocationTargetException ite) {
				ErrorHandler.reportExceptionExtra(ite.getTargetException(), "Property set error", this);
			} catch(IllegalAccessException iae) {
				ErrorHandler.reportExceptionExtra(iae, "Property set error", this);
			}
			if (editComponents[i] != null && editComponents[i] instanceof PropertyPainter) {
				editComponents[i].repaint();    // keep in sync with changed values
			}
		}
		isSetOnPropSheet = false;
		if (beanObject instanceof Component) ((Component)beanObject).repaint();
	}	
    }

   /**
    * Finds the InternalBean-typed property whose panel was clicked and hands its value to the
    * frame as the next bean to edit. With uncommitted changes only YES switches beans, but
    * whenever a non-null value is found the frame is resized to 300 by 400, whatever option is
    * chosen.
    */
   public void mouseClicked(java.awt.event.MouseEvent evt) {
	   if ( !(evt.getSource() instanceof JLabel || evt.getSource() instanceof JPanel)) return;

	   Object object = null;
	   for (int i=0; i < editValues.length; i++) {
		   if ((evt.getSource() == editComponents[i]) &&
		       ((internalBeanClass != null ? internalBeanClass :
			 (internalBeanClass = loadClass("org.seldalio.beans.support.InternalBean"))).isAssignableFrom(pds[i].getPropertyType()))) {
			   object = editValues[i];
			   break;
		   }
	   }

	   if (object != null) {
		   if (uncommittedChanges) {
			   int option = JOptionPane.showConfirmDialog(null, "This action will apply current changes.  Proceed?", "Change confirmation", JOptionPane.YES_NO_CANCEL_OPTION);
			   if (option == JOptionPane.YES_OPTION) {
				   frameEditor.setObject(object);
			   }
		   } else {
			   frameEditor.setObject(object);
		   }
			   
		   frameEditor.setSize(300, 400);
	   }
	   return;
   }
   public void mousePressed(java.awt.event.MouseEvent evt) {
   }
   public void mouseReleased(java.awt.event.MouseEvent evt) {
   }
   public void mouseEntered(java.awt.event.MouseEvent evt) {
   }
   public void mouseExited(java.awt.event.MouseEvent evt) {
   }
	 
   /**
    * Add a listener for the value change
	 * for the property editor
	 */
	public void addPropertyChangeListener(PropertyChangeListener l) {
		// The list starts with capacity 5, and a listener already present is not added again.
		if (listeners == null) {
			listeners = new java.util.Vector(5);
		}
		if (!listeners.contains(l)) {
			listeners.addElement(l);
		}
	}

	/**
	 * Remove the listener for the value change
	 * for the property editor
	 */
	public void removePropertyChangeListener(PropertyChangeListener l) {
		if (listeners != null) {
			listeners.removeElement(l);
		}
   }

   /**
    * Undo listeners receive UndoablePropertyChange from commitChanges and UndoableSetSize from
    * setObjectSize.
    */
   public void addUndoableEditListener(UndoableEditListener listener) {
	   undoableEditSupport.addUndoableEditListener(listener);
   }

   public void removeUndoableEditListener(UndoableEditListener listener) {
	   undoableEditSupport.removeUndoableEditListener(listener);
   }
   /**
    * Listeners are called from a snapshot taken under the lock, so any listener added or removed
    * during dispatch only takes effect on the next event.
    */
   protected void firePropertyChange(PropertyChangeEvent e) {

		// Make a copy of the listener list in case anyone
		// adds/removes listeners

		java.util.Vector v;

		if (listeners == null) {
			return;
		}
		synchronized (this) {
			v = (java.util.Vector)listeners.clone();
		}
		for(int i = 0; i < v.size(); i++) {
			PropertyChangeListener target = (PropertyChangeListener) v.elementAt(i);
			target.propertyChange(e);
		}
    }
   
    /**
     * Called from clearPanel, so switching beans also drops every listener registered on this
     * panel.
     */
    protected void clearListeners() {
	    if (listeners != null)
		    listeners.removeAllElements(); 
    }
	
	/**
	 * Removes the rows and this panel's listeners only if the panel has children, and detaches the
	 * panel from the bean and from every editor; the arrays themselves are kept.
	 */
	public synchronized void clearPanel() {
	if (getComponentCount() > 0) {
		removeAll();
		clearListeners();
	     }
	
	// Remove change listeners on previous object
	// if necessary
	if (beanObject != null && beanObject instanceof Component) {
		((Component) beanObject).removeComponentListener(this);
	}

	if (propertyEditors != null) {
		for(int i = 0; i < propertyEditors.length; i++) {
			if (propertyEditors[i] != null) {
				propertyEditors[i].removePropertyChangeListener(this);
				// A custom editor always leads to a PropertyPainter in setObject, which is why
				// this cast holds.
				if (propertyEditors[i].supportsCustomEditor() && editComponents[i] != null) {
					((PropertyPainter)editComponents[i]).dispose();
				}
			} 
		}
	}
    }

    /**
     * Closes the shared color editor frame and each custom editor window, and resets model trees
     * and trigger choosers.
     */
    public void hideEditors() {    // Hide custom editors, if we have any
	    if (editValues != null) {
		    // close the editor window
		    ColorEditorFrame.hideColorEditorFrame();
		    for(int i = 0; i < propertyEditors.length; i++) {
			 if (propertyEditors[i] != null && 
			    propertyEditors[i].supportsCustomEditor()) {
				    if (editComponents[i] != null) ((PropertyPainter)editComponents[i]).hideCustomEditor();
			 } 
			 if (editComponents[i] != null) {
				 if (editComponents[i] instanceof ModelPropertySelector) {
					 ((ModelPropertySelector)editComponents[i]).clearTree();
			 	 } 
			 }
			 if (editComponents[i] != null) {
				 if (editComponents[i] instanceof TriggerConditionSelector) {
					 ((TriggerConditionSelector)editComponents[i]).clearTriggerChooser();
			 	 } 
			 }
		     }
	     }
    }
	
	/**
	 * Orders descriptors by display name with String.compareTo, which is case-sensitive, so "Zoom"
	 * sorts before "alpha".
	 */
	public class pdComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			String s1 = ((PropertyDescriptor)o1).getDisplayName();
			String s2 = ((PropertyDescriptor)o2).getDisplayName();
			return s1.compareTo(s2);
		}
		public boolean equals(Object o) {
			return this.getClass() == o.getClass();
		}
	}

	/**
	 * ComponentListener implementation
	 */

	public void componentHidden(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Only events from the current bean refresh the fields; setObject registers this panel on the
	 * bean.
	 */
	public void componentResized(ComponentEvent e) {
		if ((Component) beanObject == e.getComponent())
			setSizeFields();
	}

	public void componentMoved(ComponentEvent e) {
		if ((Component) beanObject == e.getComponent())
			setLocnFields();
	}

	// ActionListener implementation - type of component will determine
	// action, width, height will be the edited component size, x and y are
	// the edited component location

	public void actionPerformed(ActionEvent e) {
		// Enter in either location field applies both x and y, and Enter in either size field
		// applies both width and height.
		Component source = (Component)e.getSource();

		if (source == xTf || source == yTf)
			setObjectLocn();
		else if (source == widthTf || source == heightTf)
			setObjectSize();

		frameEditor.enableCancelApply(true, true);
	}

	// Methods to provide sane user interface
	private void setSizeFields() {
		Dimension d = ((Component) beanObject).getSize();
		widthTf.setText(String.valueOf(d.width));
		heightTf.setText(String.valueOf(d.height));
	}

	private void setLocnFields() {
		Point p = ((Component) beanObject).getLocation();

		xTf.setText(String.valueOf(p.x));
		yTf.setText(String.valueOf(p.y));
	}

	/**
	 * Integer.decode also accepts "0x10" or "#10" as 16 and "010" as 8; bad text throws
	 * NumberFormatException, which the callers catch before restoring the fields from the bean.
	 */
	private int getTfInt(JTextField tf) {
		return Integer.decode(tf.getText()).intValue();
	}

	/**
	* Set the size of the component as edited
	*/
	private void setObjectSize() {
	// Reads the old bounds, resizes the bean and posts an UndoableSetSize with the old and new
	// sizes, keyed by the bean's local id. The bean must be a BeanInterface.
	try {
		// Note current size for the undoable edit
		java.awt.Rectangle bounds = ((Component)beanObject).getBounds();
		((Component)beanObject).setSize(getTfInt(widthTf), getTfInt(heightTf));
		undoableEditSupport.postEdit(new UndoableSetSize(((BeanInterface)beanObject).getLocalId(), 
                    bounds.width, bounds.height, getTfInt(widthTf), getTfInt(heightTf)));
		isSetOnPropSheet = true;	// could be undone by cancel
		EditHelper.getEditHelper().setEditBounds(((Component)beanObject).getBounds());	
	} catch(NumberFormatException e) {
		setSizeFields();
	        ErrorHandler.reportExceptionExtra(e, "Restored size", this);
	}
}

/**
* Set the position of the component as edited
*/
private void setObjectLocn() {
	// Moves the bean through EditHelper; unlike a resize, no undo edit is posted here.
	try {
	    java.awt.Rectangle bounds = ((Component)beanObject).getBounds();
	    EditHelper.getEditHelper().setObjectLocation(((Component)beanObject), getTfInt(xTf),
							 getTfInt(yTf), true);
		isSetOnPropSheet = true;	// could be undone by cancel
		EditHelper.getEditHelper().setEditBounds(((Component)beanObject).getBounds());	
	} catch(NumberFormatException e) {
		setLocnFields();
		ErrorHandler.reportExceptionExtra(e, "Restored location", this);
	}
}
   
    public int getPanelHeight () {
	    Dimension d = getSize();
	    return (int)d.getHeight();
    }

	/**
	 * Caches the InternalBean class; loadClass turns ClassNotFoundException into
	 * NoClassDefFoundError.
	 */
	static Class internalBeanClass = null;
	static Class loadClass(java.lang.String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}

package org.seldalio.beans.table;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.support.SimpleBeanContainerSupport;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

/**
* Table input and output object for the seldaLio simulation
* environment. Presents the contents of an array property from the
* model in a tabular format. 
*/

public class Table extends SimpleBeanContainerSupport implements SimConst{
	static final long serialVersionUID=-8072726247772562256L;
 private boolean swapRowsAndCols=false;
 
 /* The TableTextField objects are really labels,
  * editing is done off a shared text field that
  * moves to the holding TableTextField container */
 private TableTextField tableFields[][]=null;

 /* The array value we are working with */
 private Object array;
 
 /* Justification of the table fields */
 private int justify=0;
 
 private int rows=0;   // row and columns in the data table
 private int cols=0;
 private int dimensions=0;  // 1 or 2 are only legal values
 
 /* The simulation data 'type' of the values 
  * in the table. This refers to a descriptor
  * token not a 'Java' type, but the 
  * informations *behind* these tokens and layered
  * over the Java type, so we have the data
  * agnostic to type but can still use basic
  * objects under the hood. 
  * Each cell contains a single entry object and
  * can only be one of the list of data types.
  * See modelProperty interface for these type descriptions... */
 private int arrayType;
 
 /* The Grid layout the table fields are placed in */
 protected GridLayout panelLayout;
    
 private Color   fieldBackground=Color.white;
 private Color   editBackground=Color.white;
 private Color   fieldForeground=Color.black;
 private int     fieldWidth = 8;
 private Font    fieldFont;
 
 private boolean   inputTable=true;  // can be seen/edited or sees/doesn't edit
 private ScrollPane sp=null;
 private boolean   useScrollBars=false;
 
 private String truePrompt="true";
 private String falsePrompt="false";
 
 /* The text field for editing. This is shared by 
  * the table fields in edit mode. It is installed
  * in the current tableField, with the contents of the 
  * tableField dropped into it... */
 private TextField textField;
 
 
 /* Holds the current position (row and col) if we are editing */
 private TableTextField currentField;
 
 private String selectionString="";
 private boolean entrySelects=false;

 /* InterfaceUpdate listener stuff */
 private Vector listeners;
 
 public Table(){
 	fieldFont=  new Font("SansSerif",Font.PLAIN,12);
  	resizable=true;
  	panelLayout=  new GridLayout(2,2,0,0);
  	setLayout(panelLayout);
  	setBackground( new Color(137,137,173));
  	setSize(150,100);
  	
  String [] fmpNames={"modelProperty"};
  fmpSaveNames=fmpNames;
  String [] normalNames={"fieldWidth","hgap","background",
  						 "fieldFont","fieldBackground",
  						 "inputTable","vgap","swapRowsAndCols",
  						 "fieldForeground","resizable",
  						 "editHelp","userHelp","title",
  						 "truePrompt","falsePrompt",
  						 "justify","editBackground",
  						 "entrySelects","selectionString"};
  normalSaveNames=normalNames;
}


 
 
//   ---- General Beanlike methods ---



private void checkEditChange(){
	// The shared editor counts as active only while it is installed in a field; a detached editor
	// holds no pending edit.
	if(textField!=null && textField.getParent()!=null){ 
		/* we have a textField and its still active! */
		if(currentField!=null){
			// The value is parsed and stored only when the text differs from the field's label, so
			// an untouched edit is a no-op.
			if(!textField.getText().equals(currentField.getText())){
				checkAndSetArrayValue(currentField.getRow(),
							          currentField.getColumn(),
							          textField.getText());
            }
         }
    }
}

/** Edit interface methods 
 *  setCurrentField passes a reference in when
 * a text field gets an edit ...
 * Shows a true/false popup if it is in 
 * a boolean array */
protected void setCurrentField(TableTextField currentField){
	// Code 0 is the boolean type. Boolean cells are chosen from a true/false popup instead of
	// being typed.
	if(  arrayType != 0){   /* not a boolean array */
		if(textField!=null){  /* we already have ones hanging around */
			// The pending edit must be committed before currentField is reassigned, because
			// checkEditChange writes to the old field's row and column.
			textField.removeActionListener(this.currentField);
			checkEditChange();
		} else {
			// The shared editor is created lazily on the first edit, taking the current font and
			// edit background.
			textField=  new TextField("");
			textField.setFont(getFieldFont());
			textField.setBackground(editBackground);
        }

    	this.currentField=currentField;
    	currentField.addTextField(textField);
 
     } else {
    	this.currentField=currentField;
		popup();
    }    
}

/** Native component methods **/

	public Insets getInsets(){
		return new Insets(3,3,3,3);
	}


    public void setBounds( int x, int y, int w, int h){
			super.setBounds(  x,  y,  w,  h);
			validate();
			
	}

	public void setVisible(  boolean b){
		super.setVisible(b);
		// On hiding, any typed value is committed and the editor is taken out of its field.
		if(!b){
			checkEditChange();
			if(textField!=null && textField.getParent()!=null){
				textField.getParent().remove(textField);
			}
		}
		validate();
	}


	public void setEditBackground(Color c){
		editBackground=c;
		if(textField!=null){
			textField.setBackground(c);
		}
		repaint();
	}

	public Color getEditBackground(){
		return editBackground;
	}

	public int getJustify(){
		return justify;
	}

	public  void setJustify(  int justify){
		this.justify=justify;
			// set all the text fields
		if(tableFields!=null){		
			for(int i=0;i<tableFields.length;i++){
				for(int j=0;j<tableFields[i].length;j++){
					tableFields[i][j].setJustify(justify);
				}
			}
		}
	}

	public void setEntrySelects(boolean b){
		entrySelects=b;
	}
	
	public boolean isEntrySelects(){
		return entrySelects;
	}
	
	public void setSelectionString(String selectionString){
		this.selectionString=selectionString;
	}
	
	public String getSelectionString(){
		return selectionString;
	}

	public void setInputTable( boolean b){
		if(b!=inputTable){
			inputTable=b;
			if(tableFields!=null){
				for(int i=0;i<tableFields.length;i++){
					for(int j=0;j<tableFields[i].length;j++){
						tableFields[i][j].setEditable(b);
					}
				}
			}
			
		}
	}

	public boolean isInputTable(){
		return inputTable;
	}



	public void setTruePrompt(  String p)	{
		truePrompt=p;
		layoutTable();
	}

	public String getTruePrompt(){
		return truePrompt;
	}


	public void setFalsePrompt(  String p){
		falsePrompt=p;
			layoutTable();
		}

	public String getFalsePrompt()	{
		return falsePrompt;
	}

		/* Container style superClass methods */
		
	public  void setVgap(  int gap){
			panelLayout.setVgap(gap);
			validate();
	}

	public  int getVgap( ){
			return panelLayout.getVgap();
	}

	public void setHgap(  int gap)	{
		panelLayout.setHgap(gap);
		validate();
	}

	public int getHgap( ){
			return panelLayout.getHgap();
	}


	public Color getBackground(){
		return super.getBackground();
	}
	   
	public void setBackground(  Color c){
			super.setBackground(c);
			repaint();
	}
 
	public void setFieldWidth(int w){
			if(fieldWidth!=w){
				fieldWidth=w;
				if(tableFields!=null){
					for(int i=0;i<tableFields.length;i++){
						for(int j=0;j<tableFields[i].length;j++){
							tableFields[i][j].setColumns(w);
						}
					}
					repaint();
				}
			}
	}

	public int getFieldWidth( ){
			return fieldWidth;
	}

	public void setFieldBackground(Color c){
			fieldBackground=c;
			if(tableFields!=null){
				for(int i=0;i<tableFields.length;i++){
					for(int j=0;j<tableFields[i].length;j++){
						tableFields[i][j].setBackground(c);
						tableFields[i][j].repaint();
					}
				}
				repaint();
			}
	}

	public Color getFieldBackground( ){
			return fieldBackground;
	}

	public  void setFieldForeground( Color c){
			fieldForeground=c;
			if(tableFields!=null){
				for(int i=0;i<tableFields.length;i++){
					for(int j=0;j<tableFields[i].length;j++){
						tableFields[i][j].setForeground(c);
						tableFields[i][j].repaint();
					}
				}
				repaint();
			}
	}

	public Color getFieldForeground( ){
			return fieldForeground;
	}

	public void setFieldFont( Font f){
		if(textField!=null){
			// The editor font is set even when the font is unchanged, so the editor always matches
			// the fields.
			textField.setFont(f);   // always keep this the same
		}
		if(f!=fieldFont){
			fieldFont=f;
			if(tableFields!=null){
				for(int i=0;i<tableFields.length;i++){
					for(int j=0;j<tableFields[i].length;j++){
						tableFields[i][j].setFont(f);
						tableFields[i][j].repaint();
					}
				}
			}
		}
	}

	public Font getFieldFont( ){
		return fieldFont;
	}
	
	public void setSwapRowsAndCols( boolean b){
		if(b != swapRowsAndCols){
			swapRowsAndCols=b;
			layoutTable(); 
		}
	}
	
	public boolean isSwapRowsAndCols(){
		return swapRowsAndCols;
	}


// ---- Specific Table methods ----



	/** Removes the current table fields from the display */
    private void clearTableFields(){
    	/* get rid of old class representations */
    	for(int i=0;i<tableFields.length;i++){
			for(int j=0;j<tableFields[i].length;j++){
				tableFields[i][j].removeNotify();
			}
		}
    	removeAll();

		tableFields= null;
    }

	/** Lay out table is used to build the display 
	 * with the correct number of rows and columns */
	private void layoutTable(){
		if(tableFields!=null){
			clearTableFields();;
		}
		
		// The array is allocated even for 0 rows or columns. The setters loop over it safely, but
		// nothing is added and the size is left alone.
		tableFields=  new TableTextField[rows][cols];
		
		if(rows > 0  &&  cols > 0){

            /* Make the textFields and set the text value if any. */
			for(int i=0;i<rows;i++){
	    		Object rowValue=Array.get(array,i);
				for(int j=0;j<cols;j++){
					// A single column with non-array elements is a 1D array. A null element shows
					// as "null".
					if(cols == 1 && (rowValue == null || !rowValue.getClass().isArray())){
						tableFields[i][j]=  new TableTextField(this,String.valueOf(rowValue));
					}else {
						tableFields[i][j]=  new TableTextField(this,String.valueOf(Array.get(rowValue,j)));
					}

					tableFields[i][j].setTablePosition(i,j);
					tableFields[i][j].setVisible(true);
					tableFields[i][j].setFont(fieldFont);
					tableFields[i][j].setForeground(fieldForeground);
					tableFields[i][j].setBackground(fieldBackground);
					tableFields[i][j].setEditable(inputTable);
					tableFields[i][j].setJustify(justify);
					
					if(arrayType==0){   /* boolean array: show the prompts */
						if(tableFields[i][j].getText() == "true"){
							tableFields[i][j].setText(truePrompt);
						} else {
							tableFields[i][j].setText(falsePrompt); 
						}		
					}
				}
			}
	        /* Add the text areas in order */
    		if(swapRowsAndCols){
    			panelLayout.setRows(cols);
    			panelLayout.setColumns(rows);
    			for(int j=0;j<cols;j++){
    				for(int i=0;i<rows;i++){
    					add(tableFields[i][j]);
    				}
    			}
    		} else {
    			panelLayout.setRows(rows);
    			panelLayout.setColumns(cols);
    			for(int i=0;i<rows;i++){
    				for(int j=0;j<cols;j++){
    					add(tableFields[i][j]);
    				}
    			}
    		}
    
    		// The table resizes to the grid's preferred size each time it is rebuilt.
    		setSize(getPreferredSize());
			doLayout();
			validate();
			repaint();
		} 
    }



	/** Set the values of the grid or grid sensitive fields */
	private void setTableFields(){
		boolean usePrompts=(arrayType==0 && 
						    (truePrompt!="true" || falsePrompt !="false") );
		for(int i=0;i<rows;i++){
    		Object rowValue=Array.get(array,i);
			for(int j=0;j<cols;j++){
				if(cols == 1){
					if(rowValue != null && rowValue.getClass().isArray()){
						tableFields[i][j].setText(String.valueOf(Array.get(rowValue,j)));
					}else {
						tableFields[i][j].setText(String.valueOf(rowValue));
					}				} else {
					tableFields[i][j].setText(String.valueOf(Array.get(rowValue,j)));
				}
				if(usePrompts){
					if(tableFields[i][j].getText() == "true"){
						tableFields[i][j].setText(truePrompt);
					} else {
						tableFields[i][j].setText(falsePrompt);
					}
				}
			}
		}
	}

	public void paint(  Graphics g){
		g.setColor(getBackground());
		g.fillRect(0,0,width,height);
		super.paint(g);
   }



// --- Model handling methods ---
	
  	public void setValue ( ModelPropertyInterface mp){
  		
  		if(mp ==  null){
  			dimensions=0;
  			array=null;
  		} else {
  			// The type code packs two numbers: the quotient by 10000 is the number of dimensions
  			// and the remainder is the element type code. For example, 20004 gives a 2D array with
  			// element code 4, which the switch in checkAndSetArrayValue treats as int.
  			dimensions=mp.getType()/10000;
  			arrayType=mp.getType() % 10000;  // element type code
  			array=mp.getValue();
  		}
  		
  		// Only 1D and 2D arrays are accepted. A null property leaves dimensions at 0, so it lands
  		// in the else branch too and throws.
  		if(!(dimensions<1 || dimensions >2)){
  			int newRows,newCols;
  			if(array!=null){
  				// The outer length gives the rows. An empty array gives 0 rows and 1 column, so no
  				// fields are built.
  				newRows=Array.getLength(array);
  				newCols=1;
  				if(newRows == 0){
  					newCols=1;
  				} else if(dimensions == 2){
  					Object arrayCol=Array.get(array,0);
  					if(arrayCol!=null){
  						newCols=Array.getLength(arrayCol);
  					} else {
  						newCols = 0;
  					}
  				}
  				// The grid is rebuilt only when the shape changes. A same-sized update keeps the
  				// existing fields and just refreshes their text below.
  				if(cols != newCols || rows != newRows){
  					cols=newCols;
  					rows=newRows;
  					layoutTable();
  				}
  				setTableFields();
  			}
  		} else {
			getParent().remove(this);
			showError(
			"Tabular input output object currently deals with 1 + 2D arrays "+
					dimensions+" arrays are not handled");
			throw new IllegalArgumentException("Table object handles 1 or 2D array only.");
		}
	}

	public void handleModelUpdate( ModelPropertyInterface e){
		// The argument is ignored; the value is always reloaded from fmp.
		setValue(fmp);
	}

	public void addInterfaceUpdateListener(	 
		InterfaceUpdateListener l){

		if(listeners==null){
			listeners=  new Vector(2);
		}
		// Duplicate listeners are ignored, so each is notified once.
		if(!listeners.contains(l)){
			listeners.addElement(l);
		}
	}

	public void removeInterfaceUpdateListener(  InterfaceUpdateListener l){
			if((listeners !=null)&&listeners.contains(l)){
				listeners.removeElement(l);
			}
	}
		
	 protected void fireInterfaceUpdateEvent(){
		 // The event carries a new MapStore of the same type that holds the current array.
		 MapStore ms=  new MapStore(fmp.getType());
		ms.setValue(array);
		 InterfaceUpdateEvent e=  new InterfaceUpdateEvent(fmp,ms);
		 fireInterfaceUpdateEvent(e);
	}

	protected void fireInterfaceUpdateEvent(InterfaceUpdateEvent e){
		if(listeners!=null ){
			Vector copy=  null;
			// Dispatch runs over a snapshot, so listeners may add or remove listeners during the
			// loop without affecting it.
			synchronized(this){
				copy=(Vector)listeners.clone();
			}
			
			for(int i=0;i<copy.size();i++){
				(( InterfaceUpdateListener) copy.elementAt(i)).handleInterfaceUpdate(e);
			}
		}
	}
		
	public void setModelAccess(ModelAccessInterface ma){

		// The old access must be read before the superclass replaces it. The new access must
		// implement InterfaceUpdateListener or the cast fails.
		ModelAccessInterface oldAccess = this.ma;
		super.setModelAccess(ma);
		addInterfaceUpdateListener((InterfaceUpdateListener)ma) ;
		// If the same access is set again it is not removed, so it stays registered.
		if(oldAccess!=null && oldAccess!=ma){
			removeInterfaceUpdateListener((InterfaceUpdateListener)oldAccess);
		}
	}
			
	public ModelAccessInterface getModelAccess(){
		return super.getModelAccess();
	}


	private void setArrayValue(  Object rowValue,int rowIndex,  int colIndex,  Object value){
		try {
			// A 1D array is written directly. For 2D, rowValue must be the row array at rowIndex.
			// A value of the wrong type is reported and the array is left unchanged.
			if(dimensions==1){
				Array.set(array,rowIndex,value);
			}else {
				Array.set(rowValue,colIndex,value);
			}
		}
		catch(IllegalArgumentException iae){
			showError("Your last table entry was not in the correct format");
		}
	}

	/* check and set the value of the element
	 * for the string value specified. */
	protected void checkAndSetArrayValue(  int rowIndex,  
										   int colIndex,  
										   String rep){
		Object currentValue=null;
		// For 1D the row element is itself the cell value.
		Object rowValue=Array.get(array,rowIndex);
		if(dimensions == 1){
			currentValue=rowValue;
		}else {
			currentValue=Array.get(rowValue,colIndex);
		}
		boolean retval=false;
		/*  Parse the string to the element type and
		 * store it if it differs from the current value.
		 * A string that can't be parsed leaves the value
		 * unchanged and restores the field's text. */

		try {
			// Array.get returns primitives wrapped, so each case casts to the matching wrapper. A
			// string that can't be parsed, such as "abc" or "300" for a byte, throws and is
			// handled below.
			switch(arrayType){
				case 0:   // boolean
							// Boolean parsing gives true only for "true", ignoring case; any other
							// text gives false.
							Boolean bval=  new Boolean(rep);
							if(((Boolean)currentValue).booleanValue() != bval.booleanValue()){
								setArrayValue(rowValue,rowIndex,colIndex,bval);
								retval=true;
							}
							break;
				case 1:   // char
							// An empty string leaves a char cell unchanged, and only the first
							// character is kept.
							if(rep.length() >= 1){
								if(((Character)currentValue).charValue() != rep.charAt(0)){
									setArrayValue(rowValue,rowIndex,colIndex,  new Character(rep.charAt(0)));
									retval=true;
								}
							}
							break;
				case 2:   // byte
							Byte val=  new Byte(rep);
							if(((Byte)currentValue).byteValue() != val.byteValue()){
								setArrayValue(rowValue,rowIndex,colIndex,val);
								retval=true;
							}
							break;
				case 3:   // short
							Short sval= new Short(rep);
							if(((Short)currentValue).shortValue() != sval.shortValue()){
								setArrayValue(rowValue,rowIndex,colIndex,sval);
								retval=true;
							}
							break;
				case 4:   // int
							Integer ival=  new Integer(rep);
							if(((Integer)currentValue).intValue() != ival.intValue()){
								setArrayValue(rowValue,rowIndex,colIndex,ival);
								retval=true;
							}
							break;
				case 5:   // long
							Long lval=  new Long(rep);
							if(((Long)currentValue).longValue() != lval.longValue()){
								setArrayValue(rowValue,rowIndex,colIndex,lval);
								retval=true;
							}
							break;
				case 6:   // float
							Float fval=  new Float(rep);
							if(((Float)currentValue).floatValue() != fval.floatValue()){
								setArrayValue(rowValue,rowIndex,colIndex,fval);
								retval=true;
							}
							break;
				case 7:   // double
							Double dval=  new Double (rep);
							if(((Double)currentValue).doubleValue() != dval.doubleValue()){
								setArrayValue(rowValue,rowIndex,colIndex,dval);
								retval=true;
							}
							break;
				case 8:   // String
							if(!rep.equals((String)currentValue)){
								setArrayValue(rowValue,rowIndex,colIndex,rep);
								retval=true;
							}
							break;
				default:
							ErrorHandler.reportMessage("table: unknown array type "+arrayType);
							break;
			};
		}
		catch(Exception e){
			/* we got something odd, such as a number
			 * format error. Put the old value back in the field */
		    setArrayValue(rowValue,rowIndex,colIndex,rep);
			// For 1D the fields always sit in column 0.
			if(dimensions == 1){
				tableFields[rowIndex][0].setText(String.valueOf(currentValue));
			}else {
				tableFields[rowIndex][colIndex].setText(String.valueOf(currentValue));
			}
		}
		
		// Listeners are notified only when a stored value actually changed.
		if(retval){
			fireInterfaceUpdateEvent();
		}
	}
	
	PopupMenu popup=null;
	private void popup(){
		// A new popup is built for each boolean edit. It is added to the table so it can be shown
		// there.
		popup = new PopupMenu("test Popup");
		popup.add(truePrompt);
		popup.add(falsePrompt);
		add(popup);
		popup.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
							if(e.getActionCommand()==truePrompt){
								checkAndSetArrayValue(currentField.getRow(),
													  currentField.getColumn(),
													  "true");
							} else {
								checkAndSetArrayValue(currentField.getRow(),
														currentField.getColumn(),
														"false");
							}
							// The popup is removed after a choice, so only one is attached at a
							// time.
							remove(popup);
							popup=  null;
						}
					});
		// The field's bounds are relative to the table, so the popup opens at the field's top-left
		// corner.
		Rectangle p = currentField.getBounds();
		popup.show(this,p.x,p.y);
	}
}

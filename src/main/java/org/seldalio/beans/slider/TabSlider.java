/*
 * Binds a slider to one numeric element of a one- or two-dimensional array held in a model
 * property, and lets the user edit that element. Model values come in through
 * setValue(ModelPropertyInterface), which decodes the type code, picks the element at
 * rowIndex/columnIndex and shows it as the slider's integer value. Press, release and drag events
 * go through HandleMouse, which turns a pixel into a value. Motion then writes that value into the
 * array and sends the whole array to registered InterfaceUpdateListeners, among them the current
 * model access. The mouseDown flag links the two paths, so model updates are ignored while the
 * button is held.
 */
package org.seldalio.beans.slider;

import java.awt.event.MouseEvent;
import java.beans.Beans;
import java.lang.reflect.Array;
import java.util.Vector;

import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.model.SimConst;
import org.seldalio.model.event.InterfaceUpdateEvent;
import org.seldalio.model.event.InterfaceUpdateListener;
import org.seldalio.model.event.ModelUpdateListener;
import org.seldalio.model.map.MapStore;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.system.ErrorHandler;

public class TabSlider extends Slider implements SimConst, ModelUpdateListener
{
	private transient Vector listeners = null;
	private transient int fmpType = 12;
	protected boolean sendOnMousePress=true;
	protected boolean sendOnMouseRelease=true;
	protected boolean sendOnMouseMotion=true;

	/**
	 * Array last read from the model property; Motion writes edits into this same object and sends
	 * it on.
	 */
	private Object array=null;
	private int dimensions=0;
	private int arrayType=12;
	private boolean inputSlider=true;

	private int maxRowIndex=0;
	private int rowIndex=0;
	private int columnIndex=0;
	private int maxColumnIndex=0;

	public boolean isSendOnMousePress()
	{
		return sendOnMousePress;
	}

	public void setSendOnMousePress(boolean b)
	{
		// Refuses to switch off the last enabled trigger: with release and motion both false,
		// passing false leaves press true, so these setters never leave all three off.
		if( !sendOnMouseRelease &&
			!sendOnMouseMotion &&
			!b)
			sendOnMousePress=true;
		else
			sendOnMousePress=b;
	}

	public boolean isSendOnMouseRelease()
	{
		return sendOnMouseRelease;
	}

	public void setSendOnMouseRelease(boolean b)
	{
		if( !sendOnMousePress &&
			!sendOnMouseMotion &&
			!b)
			sendOnMouseRelease=true;
		else
			sendOnMouseRelease=b;
	}

	public boolean isSendOnMouseMotion()
	{
		return sendOnMouseMotion;
	}

	public void setSendOnMouseMotion(boolean b)
	{
		if( !sendOnMousePress &&
			!sendOnMouseRelease &&
			!b)
			sendOnMouseMotion=true;
		else
			sendOnMouseMotion=b;
	}

	public void setModelProperty(ModelPropertyInterface fmp)
	{
		super.setModelProperty(fmp);

		if(fmp!=null)
			fmpType = fmp.getType();
	}

	/**
	 * @return ModelPropertyInterface
	 */
	public ModelPropertyInterface getModelProperty()
	{
		return super.getModelProperty();
	}

	/**
	 * The access object must implement InterfaceUpdateListener or the cast throws
	 * ClassCastException; the previous one is unregistered so edits stop reaching it.
	 */
	public void setModelAccess( ModelAccessInterface ma )
	{
		ModelAccessInterface oldma =  this.ma;
		super.setModelAccess( ma );
		addInterfaceUpdateListener( (InterfaceUpdateListener)ma );
		if(oldma != null && oldma != ma)
			removeInterfaceUpdateListener( (InterfaceUpdateListener)oldma );
	}

	public ModelAccessInterface getModelAccess()
	{
		return super.getModelAccess();
	}

	public void setValue(ModelPropertyInterface mp)
	{
		if(mp != null)
		{
			// The type code packs the dimension count above 10000 and the element type below it,
			// e.g. 20004 gives dimensions 2 and arrayType 4, which setArrayValue stores as
			// Integer.
			dimensions = mp.getType()/10000;
			arrayType = mp.getType() % 10000;
			array = mp.getValue();
 		 // Any other dimension count detaches the slider from its container, reports it and
 		 // throws.
 		 if(dimensions>2 || dimensions < 1)
			{
				getParent().remove(this);
				ErrorHandler.reportMessage("Tabular sliders currently deal with 1 + 2D arrays "+
					dimensions+" arrays are not handled" );
				throw new IllegalArgumentException("Slider expects 0, 1 or 2D arrays");
			}
			if(dimensions == 1)
			{
				// A 1D array is treated as a single row; an old column index past the end of a
				// shorter array is reset to zero before reading.
				maxRowIndex = 0;
				maxColumnIndex = Array.getLength(array);
				if( columnIndex >= Array.getLength(array) )
				{
					setColumnIndex(0);
					ErrorHandler.reportMessage("Old column index exceeds array length, set index to zero");
				}
				setValue(((Number) Array.get(array,columnIndex)).intValue() );
			}
			else if(dimensions == 2)
			{
				Object array1=null;
				// For 2D the outer array gives the rows, and the column bound comes from the
				// selected row, so rows of differing length are checked on each load.
				maxRowIndex = Array.getLength(array);
				if( rowIndex >= maxRowIndex )
				{
					setRowIndex(0);
					ErrorHandler.reportMessage("Old row index > array length, set row index to zero");
				}
				array1 = Array.get(array, rowIndex);
				maxColumnIndex = Array.getLength(array1);
				if( columnIndex >= maxColumnIndex )
				{
					setColumnIndex(0);
					ErrorHandler.reportMessage("Old column index > current column index, set index to zero");
				}
				setValue(((Number) Array.get(array1,columnIndex)).intValue() );
			}
		}
	}

	public void handleModelUpdate( ModelPropertyInterface fmp )
	{
		// Holding the button blocks model echoes so the thumb is not pulled back mid-drag; an
		// update for the bound store re-reads this.fmp, and anything else goes to Slider.
		if(!mouseDown)
		{
			if( fmp.sameMapStore( this.fmp ))
				setValue(this.fmp);
			else
				super.handleModelUpdate(fmp);
		}

	}

	public void addInterfaceUpdateListener(InterfaceUpdateListener l)
	{
		if(listeners==null)
			listeners = new Vector(2);
		if(!listeners.contains(l))
			listeners.addElement(l);
	}

	public void removeInterfaceUpdateListener(InterfaceUpdateListener l)
	{
		if(listeners!=null && listeners.contains(l))
			listeners.removeElement( l );
	}
	protected void fireInterfaceUpdateEvent( InterfaceUpdateEvent e )
	{
		if(listeners != null)
		{
			Vector v = null;
			synchronized( this )
			{
				// Dispatch uses a snapshot so a listener may add or remove listeners while being
				// notified without disturbing the loop.
				v = (Vector)listeners.clone();
			}
			for(int i = 0; i < v.size() ; i++)
				( (InterfaceUpdateListener)v.elementAt( i ) ).handleInterfaceUpdate( e );
		}
	}

	protected void HandleMouse(MouseEvent e)
	{
	 // Clamps the pointer to the track, then scales linearly: with pixelMin 10, pixelMax 110, min
	 // 0, max 200 and x 35, percent is 0.25 and value 50, or 150 when invertScale is set.
	 int x = alignHorizontal?e.getX():e.getY();
		pixel = Math.max(x, pixelMin);
		pixel = Math.min(pixel, pixelMax);
		double percent = 0;
		// Checking pixelMin first also avoids dividing by zero when pixelMax equals pixelMin.
		if(pixel != pixelMin)
			percent = (pixel-pixelMin)/(double)(pixelMax-pixelMin);

		if(invertScale)
			value = max - (int)Math.round((max-min)*percent);
		else
			value = (int)Math.round((max-min)*percent)+min;

		setValue(value);
		repaint();
	}

	boolean mouseDown=false;

	protected void Motion()
	{
		setArrayValue();
		// The array, already holding the new element, is wrapped in a store of the property's own
		// type, so listeners receive the full table rather than one cell.
		MapStore ms = new MapStore(fmp.getType());
		ms.setValue(array);
		InterfaceUpdateEvent e = new InterfaceUpdateEvent(fmp,ms);
		fireInterfaceUpdateEvent(e);
	}

	public void processMouseEvent(MouseEvent e)
	{
		if(!Beans.isDesignTime() && inputSlider)
		{
			switch( e.getID() )
			{
				case MouseEvent.MOUSE_PRESSED:
					if(sendOnMousePress)
					{
						HandleMouse(e);
						Motion();
						// mouseDown is set only when presses send, but a release always clears it.
						mouseDown=true;
					}
				break;
				case MouseEvent.MOUSE_RELEASED:
					if(sendOnMouseRelease)
					{
						HandleMouse(e);
						Motion();
					}
					mouseDown=false;
				break;
			}
		}
		// Slider's own mouse handling runs for every event, including at design time.
		super.processMouseEvent(e);
	}

	public void processMouseMotionEvent( MouseEvent e )
	{
		if(!Beans.isDesignTime() && inputSlider)
		{
			switch( e.getID() )
			{
				case MouseEvent.MOUSE_DRAGGED:
					if(sendOnMouseMotion)
					{
						HandleMouse(e);
						Motion();
					}
				break;
			}
		}
		super.processMouseMotionEvent( e );
	}

	public void setInputSlider(boolean b)
	{
		inputSlider = b;
	}

	public boolean isInputSlider(boolean b)
	{
		return inputSlider;
	}

	public void setRowIndex(int index)
	{
		// Bounds come from the last array load; before any load both are 0, so any index falls
		// back to 0.
		if(index<maxRowIndex)
		{
			rowIndex=index;
			setValue(fmp);
		}
		else
		{
			ErrorHandler.reportMessage("Row index must be less than "+maxRowIndex+" set to default(0)");
			rowIndex=0;
			if (maxRowIndex > 0) setValue(fmp);
		}
	}

	public int getRowIndex()
	{
		return rowIndex;
	}

	public void setColumnIndex(int index)
	{
		if(index<maxColumnIndex)
		{
			columnIndex=index;
			setValue(fmp);
		}
		else
		{
			ErrorHandler.reportMessage("Column index must be less than "+maxColumnIndex+" set to default(0)");
			columnIndex=0;
			if (maxColumnIndex > 0) setValue(fmp);
		}
	}

	public int getColumnIndex()
	{
		return columnIndex;
	}

	private void setArrayValue()
	{
		Object currentValue=null;
		Object array1 = Array.get(array, rowIndex);
		if(dimensions==1)
			currentValue = array1;
		else//(dimensions==2)
			currentValue = Array.get(array1,columnIndex);
		try
		{
			switch(arrayType)
			{
				case 1:
					// Each case narrows the slider's int to the element type, e.g. value 300
					// stored in a byte array (type 2) becomes 44.
					setArrayValue(array1,new Character((char)value));
				break;
				case 2:
					setArrayValue(array1,new Byte((byte)value));
				break;
				case 3:
					setArrayValue(array1,new Short((short)value));
				break;
				case 4:
					setArrayValue(array1,new Integer(value));
				break;
				case 5:
					setArrayValue(array1,new Long((long)value));
				break;
				case 6:
					setArrayValue(array1,new Float((float)value));
				break;
				case 7:
					setArrayValue(array1,new Double((double)value));
				break;
				default:
					ErrorHandler.reportMessage("TabSlider: unknown array type "+arrayType);
			}
		}
		catch(Exception e)
		{// a value that cannot be stored is silently ignored
		}
	}

	private void setArrayValue(Object array1, Object value)
	{
		// For 1D the element lives in the outer array; for 2D it lives in array1, the row selected
		// by rowIndex.
		if(dimensions==1)
			Array.set(array, columnIndex, value);
		else//(dimensions==2)
			Array.set(array1, columnIndex, value);
	}
}

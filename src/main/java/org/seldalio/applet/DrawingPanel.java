package org.seldalio.applet;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

import org.seldalio.beans.support.BeanInterface;
import org.seldalio.beans.support.HelpBeanInterface;
import org.seldalio.beans.support.ModelAccessInterface;
import org.seldalio.beans.support.ShowError;
import org.seldalio.beans.support.ShowHelp;
import org.seldalio.model.access.IfAccess;
import org.seldalio.model.access.ModelAccess;
import org.seldalio.model.map.ModelPropertyInterface;
import org.seldalio.report.ReportList;
import org.seldalio.userif.PanelSaveState;
import org.seldalio.userif.overlay.OverlayInterface;

// *****************************************************************************
// This is the base class for drawing panels.
// *****************************************************************************
public class DrawingPanel
    extends Panel
    implements ShowError, ShowHelp, IfAccess, BeanInterface, MouseListener, Externalizable
{
  Image offscreen;
  private Color selectColor = Color.green;

  protected boolean saveMessages = true;
  protected boolean printMessages = false;
  protected boolean clearMessages = true;
  protected boolean editMessages = false;
  protected String messagePrintTitle = null;

  private int width, height;

  private int startx = 10;

  public Vector ifobjects = null;

  public Container parent;

  public ModelAccess modt = null;

  private Object annotation = "";

  public DrawingPanel()
  {
  }

  public DrawingPanel(int width, int height, Container parent, boolean endUser)
  {
    this.width = width;
    this.height = height;
    this.parent = parent;
    setSize(width,height);
    setBackground(Color.white);
    setLayout(null);
  }

  public void setModelAccess( ModelAccessInterface ma )
  {
    modt = (ModelAccess) ma;
    modt.setDrawingPanel(this);
    ifobjects = modt.getObjectVector();
  }

  public ModelAccessInterface getModelAccess()
  {
    return modt;
  }

  public void setEndUser( boolean b )
  {
  }

  // This method is called when new objects are added or when the window
  // is resized. Break the link back to offscreen.
  public void invalidate()
  {
    super.invalidate();
    offscreen = null;
  }

  public boolean isSaveMessages()
  {
    return saveMessages;
  }

  public void setSaveMessages( boolean b )
  {
    saveMessages = b;
  }

  public boolean isClearMessages()
  {
    return clearMessages;
  }

  public void setClearMessages(boolean b )
  {
    clearMessages = b;
  }

  public boolean isPrintMessages()
  {
    return printMessages;
  }

  public void setPrintMessages( boolean b )
  {
    printMessages = b;
  }

  public boolean isEditMessages()
  {
    return editMessages;
  }

  public void setEditMessages( boolean b)
  {
    editMessages = b;
  }

  public void setMessagePrintTitle( String s)
  {
    messagePrintTitle = s;
  }

  public String getMessagePrintTitle()
  {
    return messagePrintTitle;
  }

  public void initialiseBeanObjects()
  {
    // The order of the objects read from the file does not always match the
    // startup order. Thus, it is necessary to ensure that objects that provide
    // PropertySources are set up before the objects that want the property
    // sources. Overlays are therefore initialised in a second pass.

    for (int i = ifobjects.size()-1; i >=0 ; i--)
    {
      if ((BeanInterface)ifobjects.elementAt(i) instanceof OverlayInterface )
      {
        ((OverlayInterface) ifobjects.elementAt(i)).setDrawingPanel(this);
      } else
      {
        initialiseBean( i, (BeanInterface)ifobjects.elementAt(i) );
      }
    }

    for (int i = ifobjects.size()-1; i >=0 ; i--)
    {
      if ((BeanInterface)ifobjects.elementAt(i) instanceof OverlayInterface )
      {
        initialiseBean( i, (BeanInterface)ifobjects.elementAt(i) );
      }
    }
  }

  public void setAnnotation( Object annotation )
  {
    this.annotation = annotation;
  }

  public Object getAnnotation()
  {
    return annotation;
  }

  public void showError( String errorstr ) {
    // Temporary stub implements the interface.
    System.out.println(errorstr);
  }

  public void initialiseBean( int localId, BeanInterface bean )
  {
    bean.setModelAccess(modt);
    if (!(bean instanceof OverlayInterface))
    {
      add( (Component)bean, 0);  // Regular beans go to the front.
    } else
    {
      add((Component)bean,-1);   // Overlays are appended at the back.
    }

    bean.setLocalId(localId);
    ((Component) bean).addMouseListener(this);
    if (bean instanceof Container)
    {
      ((Container)bean).validate();
    }
  }

  public void addBean( BeanInterface bean )
  {
    initialiseBean( ifobjects.size(), bean );
    ifobjects.addElement(bean);
  }

  public Component addIfObject( String className,
                                ModelPropertyInterface fmp )
  {

    return null;
  }

  public synchronized void clearAll()
  {
  }

  public void setDocumentName( String dname )
  {
  }

  public void addCustomObjects(Vector v)
  {
  }

  /**
   * FileSpecials are the additional var files that are read in as table data
   * and can be extracted and viewed in a graph.
   */
  public void addFileSpecials( Vector v)
  {
  };

  public void addActionMethods( Vector v)
  {
  }

  public void removeObject(Component deleteObj)
  {
    repaint();
  }

  /**
   * Paints directly without clearing the component first.
   */
  public void update( Graphics g )
  {
    paint(g);
  }

  public void paint(Graphics g)
  {
    // Create the backgorund offscreen drawing area.
    // Creation of the buffer could fail, if there is not enough memory.
    // Try a gc and if this does not help, just doa  normal repaint.
    if (offscreen == null)
    {
      try
      {
        offscreen = createImage(getSize().width, getSize().height);
      } catch (Exception e)
      {
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.paint(g);
        return;
      }
    }

    Graphics og = offscreen.getGraphics();

    // Clear background
    og.setColor(getBackground());
    og.fillRect( 0,0, getSize().width, getSize().height);

    // Let the interface objects draw themselves.
    super.paint(og);

    if (offscreen != null)
    {
      g.setClip(0,0, getSize().width, getSize().height);
      g.drawImage(offscreen, 0, 0, null);
      og.dispose();
    }
  }

  public void setSelectColor( Color c )
  {
    selectColor = c;
    if (Beans.isDesignTime())
    {
      repaint();
    }
  }

  public Color getSelectColor()
  {
    return selectColor;
  }

  public Dimension getPreferredSize()
  {
    return new Dimension(width, height);
  }


  public boolean modelLoaded()
  {
    return modt.isLoaded();
  }

  /**
   * A request to display some text from the document.
   */
  public void showHelp(String str)
  {
    ((ShowHelp)parent).showHelp(str);

  }

  public void clearHelp()
  {
    ((ShowHelp)parent).clearHelp();
  }

  public void setHelpText( String str )
  {
    showHelp(str);
  }



  public void setSize(int width, int height)
  {
    super.setSize(width,height);
  }

  public void setBounds(int x, int y, int w, int h)
  {
    width = w;
    height = h;
    offscreen = null;
    super.setBounds(x,y,w,h);
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void mouseReleased( MouseEvent e)
  {
  }

  public void mouseEntered( MouseEvent e)
  {
    Component source = (Component)e.getSource();
    if (source != this)
    {
      if (source instanceof HelpBeanInterface)
      {
        showHelp(((HelpBeanInterface) source).getUserHelp());
      }
    }

  }

  public void mouseExited( MouseEvent e)
  {
    clearHelp();
  }

  public void mouseClicked( MouseEvent e)
  {
  }

  public void setUserHelp(String help) {}

  public String getUserHelp()
  {
    return "";
  }

  // Not an interactive component, so these methods exist just to
  // implement a required interface.
  public void setEditHelp( String help )
  {
  }

  public String getEditHelp()
  {
    return "";
  }

  public void setLocalId(int id)
  {
  }

  public int getLocalId()
  {
    return -1;
  }

  public void setGlobalId(int id)
  {
  }

  public int getGlobalId()
  {
    return -1;
  }

  public void setTitle( String title )
  {
  }

  public String getTitle()
  {
    return "";
  }

  public void setResizable( boolean b )
  {
  }

  public boolean isResizable()
  {
    return true;
  }

  public void finalizeSeldalio()
  {
  }

  public ReportList getReportList()
  {
    return null;
  }

  public int getReportPeriod()
  {
    return 0;
  }

  public PanelSaveState getSaveState()
  {
    return new PanelSaveState( this );
  }

  public void setSaveState( PanelSaveState s )
  {
    if (s != null)
    {
      setLocalId(s.getLocalId());
      setGlobalId(s.getGlobalId());
      setBackground(s.getBackground());
      setSelectColor(s.getSelectColor());

      setSaveMessages(s.isSaveMessages());
      setClearMessages(s.isClearMessages());
      setPrintMessages(s.isPrintMessages());
      setEditMessages(s.isEditMessages());
      setMessagePrintTitle(s.getMessagePrintTitle());
    }
  }

  public final void writeExternal(ObjectOutput stream)
      throws IOException
  {
    stream.writeFloat(1);
    // These are to add extra data in futures versions without finding that
    // and old version cannot be re-loaded.
    for (int i = 0; i < 5; i++)
    {
      stream.writeObject(null);
    }
    stream.writeInt( -1 );  // getLocalId()
    stream.writeInt( -1 );  // getGlobalId()

    stream.writeObject( getBackground() );
    stream.writeObject( selectColor );
    stream.writeBoolean(saveMessages);
    stream.writeBoolean(clearMessages);
    stream.writeBoolean(printMessages);
    stream.writeBoolean(editMessages);
    stream.writeObject(messagePrintTitle);
  }

  public float versionNumber = 1.0f;

  public void readExternal(ObjectInput stream)
      throws IOException, ClassNotFoundException
  {
    versionNumber = stream.readFloat();
    for (int i = 0; i < 5; i++)
    {
      stream.readObject();
    }
    setLocalId( stream.readInt() );
    setGlobalId( stream.readInt() );
    setBackground( (Color) stream.readObject() );
    setSelectColor( (Color)stream.readObject() );

    setSaveMessages(stream.readBoolean());
    setClearMessages(stream.readBoolean());
    setPrintMessages(stream.readBoolean());
    setEditMessages(stream.readBoolean());
    setMessagePrintTitle((String)stream.readObject());
  }
}

/*
 * Draws one table cell as a lightweight text label and overlays a real AWT TextField while the
 * cell is edited. paint fills the background, adds a three-pixel sunken border when the cell is
 * editable, and draws displayString aligned by justify. It caches the FontMetrics and baseline
 * until the bounds or font change. A click on an editable cell at run time asks the owning Table
 * to make it current. addTextField places a TextField over the cell, and when that field fires its
 * action event, actionPerformed copies the text back, removes the field and passes the value to
 * the Table through checkAndSetArrayValue.
 */
package org.seldalio.beans.table;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;

import org.seldalio.userif.containers.compound.CompoundObject;

/**
 *
 * TextField like component for use with compound Table
 */
public class TableTextField extends Container implements MouseListener, ActionListener
{
    /**
     * Alignment codes for justify: any value other than ALIGN_LEFT or ALIGN_RIGHT is drawn
     * centred.
     */
    public static final int ALIGN_LEFT=0;
    public static final int ALIGN_RIGHT=1;
    public static final int ALIGN_CENTRE=2;
    
    private int justify=ALIGN_LEFT;
    /**
     * width and height hold the last values given to setBounds, and paint uses them for all its
     * geometry.
     */
    private int x,y,width,height;
    private String displayString="";
    private boolean editable=false;
    /**
     * A null value makes the next paint recompute the metrics and baseLine.
     */
    private FontMetrics fm;
    private int baseLine=0;
    private Table parent;
    int row=0;
    int column=0;
    int fx,fy,fw,fh;

    /**
     * The overlay editor, set only between addTextField and actionPerformed and null otherwise.
     */
    private TextField tf;
    
    /**
     * Construct a field for use as a cell in the Table
     *
     */
    public TableTextField(Table parent, String displayString)
    {
        this.displayString=displayString;
        this.parent=parent;
        addMouseListener(this);
        setLayout(null);
    }
    
    public Dimension getPreferredSize()
    {
        return new Dimension(50,50);
    }
    
    /**
     * Routes through the four-int overload so that this path also updates width and height and
     * clears the metrics cache.
     */
    public void setBounds(Rectangle r)
    {
        setBounds(r.x,r.y,r.width,r.height);
    }
    
    public void setBounds(int x,int y,int w,int h)
    {
        width=w;
        height=h;
        // Clearing fm makes the next paint recompute the baseline for the new height.
        fm=null;
        super.setBounds(x,y,w,h);
    }
    
    public void setFont(Font f)
    {
        super.setFont(f);
        fm=null;
    }
    
    protected void setTablePosition(int row, int column)
    {
        // actionPerformed passes these back to the Table to locate the value being set.
        this.row=row;
        this.column=column;
    }
    
    public void setText(String text)
    {
        displayString=text;
        repaint();
    }
    
    public String getText()
    {
        return displayString;
    }
    
    public boolean isEditable()
    {
        return editable;
    }
    
    public int getJustify()
    {
        return justify;
    }
    
    public void setJustify(int justify)
    {
        this.justify=justify;
        repaint();
    }
    
    public void setEditable(boolean b)
    {
        editable=b;
        repaint();
    }
    
    public void paint(Graphics g)
    {
        super.paint(g);
        fy=1;fx=1;fw=width-2;fh=height-2;
        if(editable)
        {
            g.setColor(getBackground());
            g.fillRect(0,0,width-1,height-1);
            g.setColor(parent.getBackground());
            fy=0;fx=0;fw=width-1;fh=height-1;
            // sunken 3-pixel border
            for(int i=0; i<3; i++)
            {
                // Each pass draws one rectangle one pixel further in on every side. With width 50,
                // the three rectangles are 49, 47 and 45 wide and start at x 0, 1 and 2.
                g.draw3DRect(fx++,fy++,fw,fh,false);
                fw-=2;fh-=2;
            }
        }
        else
        {
            g.setColor(getBackground());
            g.fillRect(0,0,width-1,height-1);
        }
        if(fm==null)
        {
            fm=g.getFontMetrics(getFont());
            // Centres the text height in the cell minus 6 pixels of border. With height 30, ascent
            // 12 and descent 3 this gives (30-6-12-3)/2 = 4, so the baseline is 4+12 = 16. If the
            // result is zero or less, the baseline becomes ascent plus leading, which puts the
            // text at the top.
            baseLine=(height-6-fm.getAscent()-fm.getDescent())/2;
            if(baseLine>0)
                baseLine+=fm.getAscent();
            else
                baseLine=fm.getAscent()+fm.getLeading();
        }
        g.setColor(getForeground());
        g.setFont(getFont());
        // Left text starts 5 pixels plus the leading from the left edge, and right text ends 5
        // pixels from the right edge. Centred text starts half its width left of the middle, so
        // width 50 with a string 20 wide starts at x 15.
        if(justify==ALIGN_LEFT)
            g.drawString(displayString,5+fm.getLeading(),baseLine);
        else if(justify==ALIGN_RIGHT)
            g.drawString(displayString,width-5-fm.stringWidth(displayString) ,baseLine);
        else //ALIGN_CENTRE
            g.drawString(displayString,(width/2)-(fm.stringWidth(displayString)/2),baseLine);
    }
    
    /**
     * Has no effect, because the cell's width comes only from setBounds.
     */
    public void setColumns(int width)
    {
        
    }

    public void mousePressed(MouseEvent e)
    {
        
    }

    public void mouseReleased(MouseEvent e)
    {

    }

    public void mouseEntered(MouseEvent e)
    {

    }

    public void mouseExited(MouseEvent e)
    {

    }

    public void mouseClicked(MouseEvent e)
    {
        // Clicks are ignored at design time and on non-editable cells, and any click count of one
        // or more makes the cell current.
        if(!Beans.isDesignTime()&&editable&&(e.getClickCount()>=1))
        {
            parent.setCurrentField(this);
        }
    }
    
    protected void addTextField(TextField tf)
    {
        // The selection string is read here and applied only after the TextField has been made
        // visible below.
        String selectionString=parent.getSelectionString();
        this.tf=tf;
        tf.setVisible(false);
        tf.setText(displayString);
        tf.setSize(width, height);
        tf.addActionListener(this);
        // Inside a Table, the TextField goes to the first ancestor that is not a CompoundObject,
        // at the cell's location converted into that ancestor's coordinates. Otherwise it is added
        // to this cell at its origin.
        if(getParent() instanceof Table)
        {
            Point p=getLocation();
            Container parent=getParentAndAdjustPoint(p);
            tf.setLocation(p);
            parent.add(tf);
        }
        else
        {
            tf.setLocation(0,0);
            add(tf);
        }
        tf.setVisible(true);
        // With entrySelects on, the first occurrence of the selection string is highlighted. If
        // the selection string is empty, the whole text is selected instead, and if it is not
        // found nothing is selected. With entrySelects off, only the caret is moved to the start.
        if(this.parent.isEntrySelects())
        {
            if(selectionString.length()>0)
            {
                // For example, displayString "12.50" with selectionString "50" selects positions 3
                // to 5.
                int selectionStart=displayString.indexOf(selectionString);
                if(selectionStart>=0)
                {
                    tf.setSelectionStart(selectionStart);
                    tf.setSelectionEnd(selectionStart+selectionString.length());
                }
            }
            else if(displayString.length()>0)
            {
                tf.setSelectionStart(0);
                tf.setSelectionEnd(displayString.length());
            }
        }
        else
        {
            tf.setCaretPosition(0);
        }
        tf.requestFocus();
    }

    /**
     * Determine's the correct parent to add the cell's TextField to in a compound
     * Table. Also adjusts the point at which to place the cell's TextField in 
     * view of placement within its parent.
     *
     * @param p the cell's location, adjusted in place
     * @return the first enclosing container that is not a CompoundObject
     */
    private Container getParentAndAdjustPoint(Point p)
    {
        // Starts from the cell's location inside the Table, then adds the Table's location and the
        // location of each enclosing CompoundObject. A cell at (10,5) in a Table at (20,30) inside
        // a CompoundObject at (100,0) ends at (130,35) in the next ancestor.
        Container parent=getParent();
        p.x+=parent.getLocation().x;                // add the table's offset
        p.y+=parent.getLocation().y;
        parent=parent.getParent();                  // get the table's parent
        while(parent instanceof CompoundObject)     // while parent is also a compound object
        {
            if(!(parent instanceof CompoundObject))
                break;
            p.x+=parent.getLocation().x;            // and adjust for that
            p.y+=parent.getLocation().y;
            parent=parent.getParent();              // then adjust for next one if necessary
        }
        return parent;
    }
    
    protected int getRow(){return row;}
    
    protected int getColumn(){return column;}

    public void actionPerformed(ActionEvent e)
    {
        // The text is read before the TextField is removed, and the cell keeps it as its display
        // string. The listener is removed and tf is cleared, so a later addTextField works with
        // the new field passed to it.
        displayString=tf.getText();
        tf.getParent().remove(tf);
        parent.checkAndSetArrayValue(row, column, displayString);
        tf.removeActionListener(this);
        tf=null;
    }
}

/*
 * Gives a Table an inner Panel that receives all added components and sits either directly in this
 * container or inside an AWT ScrollPane, depending on the scrollbar setting. The constructor
 * builds the panel from the inherited panelLayout and lists the property names to persist. add and
 * removeAll act on the panel, and visibility and background changes are copied to it. Because add
 * is redirected, the class itself places the panel or the scroll pane with super.add.
 */
package org.seldalio.beans.table.scrollable;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.ScrollPane;

import org.seldalio.beans.support.SimConst;
import org.seldalio.beans.table.Table;

/**
 * This is the simple extension of Table which can be enclosed in a ScrollPane,
 * to allow scrolling of the pseudo-data table.
 */
public class ScrollTable extends Table implements SimConst
{
   /**
    * Holds every child component; the null guards below matter only if those methods run before
    * the constructor assigns it.
    */
   private Panel panel;

   private ScrollPane sp = null;
   /**
    * Starts true, yet the constructor places the panel without a scroll pane; sp only appears once
    * setUseScrollBars(true) is called.
    */
   private boolean useScrollBars = true;

   public ScrollTable()
   {
      super();

      setLayout(new BorderLayout());
      panel = new Panel(panelLayout);
      // super.add is required here, because this class's add would put the panel into itself.
      super.add(panel, BorderLayout.CENTER);

      String [] fmptmp = { "modelProperty" };
      fmpSaveNames = fmptmp;

      String [] normaltmp = {
         "fieldWidth", "hgap",
         "background", "fieldFont",
         "fieldBackground", "inputTable",
         "vgap", "swapRowsAndCols",
         "fieldForeground", "resizable",
         "editHelp", "userHelp",
         "title", "useScrollBars",
         "truePrompt", "falsePrompt",
         "justify", "editBackground"};

      normalSaveNames = normaltmp;
   }

   public Insets getInsets()
   {
      return new Insets(3, 3, 3, 3);
   }


   public void setVisible(boolean b)
   {
      super.setVisible(b);

      if (panel != null)
      {
         panel.setVisible(b);
      }

      validate();
   }

   /**
    * Set whether or not scrollbars are to be used in this container
   */
   public void setUseScrollBars(boolean b)
   {
      useScrollBars = b;

      if (useScrollBars)
      {
         sp = new ScrollPane(ScrollPane.SCROLLBARS_AS_NEEDED);
         sp.setSize(getSize());

         // In AWT, adding the panel to the scroll pane also removes it from its current parent.
         sp.add(panel);
         // With no constraint, BorderLayout places the scroll pane in CENTER.
         super.add(sp);
      }
      else
      {
         super.add(panel);
         if (sp != null)
         {
            super.remove(sp);
         }

         sp = null;
      }

      this.validate();
   }

   /**
    * Retrieve whether scrollbars are to be used in this container
   */
   public boolean isUseScrollBars()
   {
      return useScrollBars;
   }

   public void setBackground(Color c)
   {
      super.setBackground(c);

      if (panel != null)
      {
         panel.setBackground(c);
      }

      repaint();
   }

   public void removeAll()
   {
      // Only the panel's children are cleared; the panel and any scroll pane stay attached.
      if (panel != null)
      {
         panel.removeAll();
      }
   }

   public Component add(Component c)
   {
      return panel.add(c);
   }

   public void paint(Graphics g)
   {
      g.setColor(getBackground());

      // width and height are inherited fields, so the whole area is filled before children draw.
      g.fillRect(0, 0, width, height);

      super.paint(g);
   }
}

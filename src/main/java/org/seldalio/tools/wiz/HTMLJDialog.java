/*
 * Shows HTML pages in a read-only editor pane inside a scroll pane, with an Index and Close button
 * panel below it. Activating a hyperlink loads its URL into the same pane, the Index button loads
 * the page given at construction through setPage, and Close hides and disposes the dialog. The
 * constructor stores the index page but does not load it, so a caller must call setPage or press
 * Index first. Page-loading exceptions are passed to ErrorHandler instead of being thrown.
 */
package org.seldalio.tools.wiz;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.seldalio.system.ErrorHandler;

/**
 * A dialog that displays HTML help pages, with buttons to return to the
 * index page or close the dialog.
 */
 
public class HTMLJDialog extends JDialog {
    
    /**
     * Shared by setPage and the hyperlink listener, so links and the Index button all navigate the
     * same pane.
     */
    JEditorPane html;
    JPanel btnPanel = new JPanel();
    JButton indexBtn = new JButton( "Index" );
    JButton closeBtn = new JButton( "Close" );
    
    /**
     * Given to setPage by gotoIndex each time Index is pressed.
     */
    protected String indexPage;
    
    public HTMLJDialog( Frame owner, String title, boolean modal, String indexPage ) {
        super( owner, title, modal );        
        setSize( 550, 400 );
        this.indexPage = indexPage;
        
        try {
            html = new JEditorPane();
            // The pane must stay non-editable, since an editable JEditorPane does not fire
            // hyperlink events and links would do nothing.
            html.setEditable( false );
            html.addHyperlinkListener( new MyHyperlinkListener() );
            JScrollPane scroller = new JScrollPane( html );

            // Place it onto the panel
            getContentPane().add( "Center", scroller );
        }
        catch ( Exception e ) {
            ErrorHandler.reportException( e, this );
        }
        getContentPane().add( "South", btnPanel );
        btnPanel.add( indexBtn );
        btnPanel.add( closeBtn );
        
        ButtonAction btnAction = new ButtonAction();
        indexBtn.addActionListener( btnAction );
        closeBtn.addActionListener( btnAction );
    }
    
    public void setPage( String page ) {
        try {
            html.setPage( page );
        }
        catch ( Exception e ) {
            ErrorHandler.reportException( e, this );
        } 
    }
    
    // ######################### Begin Button Listeners ########################
    
    protected void gotoIndex() {
        setPage( indexPage );
    }
    
    protected void close() {
        setVisible( false );
        dispose();
    }

     // ###################### Begin Hyperlink Listeners #####################
    
    class MyHyperlinkListener implements HyperlinkListener {
        public void hyperlinkUpdate( HyperlinkEvent e ) {
            // Only clicks (ACTIVATED) navigate; ENTERED and EXITED hover events are ignored.
            if ( e.getEventType() == HyperlinkEvent.EventType.ACTIVATED ) {
                try {
                    html.setPage( e.getURL() );
                }
                catch ( Exception ex ) {
                    ErrorHandler.reportException( ex, this );
                }
            }
        }
    }
        
    class ButtonAction implements ActionListener {
        public void actionPerformed( ActionEvent event ) {
            // One listener serves both buttons, so the event source picks the action; any other
            // source does nothing.
            Object object = event.getSource();
            if ( object == indexBtn ) {
                gotoIndex();
            }
            else if ( object == closeBtn ) {
                close();
            }
        }            
    }
}

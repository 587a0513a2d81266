/*
 * Shows a scrollable read-only HTML page in a dialog with a Close button. The page at initialPage
 * is loaded first, and activating a link loads that link's URL into the same pane. gotoIndex
 * reloads initialPage. Close hides and disposes the dialog. Load errors are printed to standard
 * output, not thrown.
 */
package org.seldalio.userif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class AboutDialog extends JDialog {
    JEditorPane html;
    JPanel btnPanel = new JPanel();
    JButton closeBtn = new JButton("Close");

    protected String initialPage;

    public AboutDialog(JFrame owner, String title, boolean modal,
            String initialPage) {
        super(owner, title, modal);
        // Fixed size in pixels; no pack call is made, so the size does not follow the content.
        setSize(550, 400);
        this.initialPage = initialPage;

        try {
            html = new JEditorPane();
            html.setEditable(false);
            // If this load throws, every later step in the try block is skipped, so the dialog is
            // left with no scroller and no Close button.
            html.setPage(initialPage);

            html.addHyperlinkListener(new MyHyperlinkListener());

            JScrollPane scroller = new JScrollPane(html);
            // String constraints "Center" and "South" are the BorderLayout positions of the
            // content pane.
            getContentPane().add("Center", scroller);
            getContentPane().add("South", btnPanel);
            btnPanel.add(closeBtn);

            ButtonAction btnAction = new ButtonAction();
            closeBtn.addActionListener(btnAction);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    protected void gotoIndex() {
        try {
            // Restores the first page after links have replaced it.
            html.setPage(initialPage);
        } catch (Exception e) {
            System.out.println(e);
        }
    }

    protected void close() {
        this.setVisible(false);
        this.dispose();
    }

    class MyHyperlinkListener implements HyperlinkListener {
        public void hyperlinkUpdate(HyperlinkEvent e) {
            // Only a click loads the page; ENTERED and EXITED hover events are ignored.
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    html.setPage(e.getURL());
                } catch (Exception ex) {
                    System.out.println(ex);
                }
            }
        }
    }

    class ButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == closeBtn)
                close();
        }
    }
}

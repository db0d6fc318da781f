/*
 * Shows HTML pages in a read-only editor pane inside a frame with Back and Forward toolbar buttons
 * and a bounded history of visited URLs. Pages come in through loadContent or through activated
 * links. The hyperlink listener filters links by protocol, loads them on the event dispatch thread
 * and records them with addURLString. The history vector and currentDepth are shared by every
 * navigation path: currentDepth counts pages up to and including the shown one, so the shown URL
 * sits at index currentDepth - 1 and any later entries are forward pages.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.utils.VltDebug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * <p>Title: VltBrowser</p>
 * <p>Description: An internal Voice Log Tool Browser Frame</p>
 */
public class VltBrowser
    extends JFrame
{
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JToolBar jToolBar1 = new JToolBar();
    private JButton jbForward = new JButton();
    private JButton jbBack = new JButton();
    private JEditorPane jepContent = new JEditorPane();

    /**
     * Upper bound on stored URLs; once reached, recording a new page drops the oldest entry
     * instead of growing the vector.
     */
    private static final int DEPTH = 10; // max depth of history
    private Vector history = new Vector(0); // History pages for forward, backward
    /**
     * Number of entries up to and including the shown page; 0 means nothing is recorded yet, and
     * it stays between 0 and history.size().
     */
    private int currentDepth = 0; // Current document depth in depth of history

    private static final int WIDTH = 600;
    private static final int HEIGHT = 400;

    /**
     * Kept in a field so destroy can remove the same instance that jbInit added to the Forward
     * button.
     */
    private Action forwardAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            jbForward_actionPerformed(e);
        }
    };

    private Action backwardAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            jbBack_actionPerformed(e);
        }
    };

    /**
     * Bound to Escape on the scroll pane; it only hides the frame, so the history and the shown
     * page are still there on the next setVisible(true).
     */
    private Action escAction = new AbstractAction()
    {
        public void actionPerformed(ActionEvent e)
        {
            setVisible(false);
        }
    };

    private HyperlinkListener hyperLinkAction = new HyperlinkListener()
    {
        public void hyperlinkUpdate(HyperlinkEvent e)
        {
            // Only ACTIVATED events are handled; ENTERED and EXITED events from hovering over a
            // link are ignored.
            if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
            {
                // Follow the link later on the event dispatch thread
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        // Saved before loading so the current document can be put back when the
                        // link can't be followed.
                        Document doc = jepContent.getDocument();
                        String linkUrl = null;

                        try
                        {
                            URL url = e.getURL();
                            String protocol = url.getProtocol();

                            // Kept in a variable declared outside the try so the catch block can
                            // name the link in its log message.
                            linkUrl = url.toString();

                            // We may have a mailto link. We don't follow those links.
                            // This filter also excludes hrefs with form ftp:// or shtml://
                            if (protocol.equalsIgnoreCase("http") ||
                                protocol.equalsIgnoreCase("file") ||
                                protocol.equalsIgnoreCase("jar"))
                            {
                                // The URL is recorded only if setPage returns normally, so a
                                // failed load leaves history and currentDepth unchanged.
                                jepContent.setPage(url);
                                url = null;
                                // Records the followed URL, cutting off any forward pages.
                                jepContent_hyperlinkUpdate(e);
                            }
                            else
                            {
                                // Display Message that we can't follow this link.
                                JOptionPane.showMessageDialog(VltBrowser.this,
                                                              protocol +
                                                              " links are not supported",
                                                              "Unsupported Link",
                                                              JOptionPane.ERROR_MESSAGE);
                                // A mailto link, for example, ends here with the page and history
                                // left as they were.
                                jepContent.setDocument(doc);
                            }
                        }
                        catch (IOException eIO)
                        {
                            JOptionPane.showMessageDialog(VltBrowser.this,
                                                          "Can't follow link",
                                                          "Error",
                                                          JOptionPane.ERROR_MESSAGE);

                            VltDebug.log(VltDebug.T_ERROR,
                                         "Exception occurred while accessing " +
                                         linkUrl + ", ex = " + eIO);

                            jepContent.setDocument(doc);
                        }
                    } // End of run()
                }); // End of SwingUtilities.invokeLater()
            }
        }
    }; // End of hyperLinkAction

    /**
     * Removes all listener and variable to enable garbage collection
     */
    public void destroy()
    {
        // Remove ActionLIsteners
        jbForward.removeActionListener(forwardAction);
        // The removals must use the same listener instances, so they come before the fields are
        // nulled below.
        jbBack.removeActionListener(backwardAction);

        // remove Key Mappings
        VltLookAndFeel.removeKeyActionMapping(jScrollPane1,
                KeyEvent.VK_ESCAPE, "CANCEL");

        // Remove HyperLink Listener
        jepContent.removeHyperlinkListener(hyperLinkAction);

        // Set to null
        forwardAction = null;
        // After this the frame can no longer navigate, so destroy belongs at the end of the
        // frame's use.
        backwardAction = null;
        hyperLinkAction = null;
        escAction = null;
    } // End of method destroy

    /**
     * Constructor a RegEx Reference Window
     * @param  _title  the title which will be shown on the title bar
     */
    public VltBrowser(String _title)
    {
        super(_title);
        try
        {
            // Initialize GUI
            jbInit();
        }
        catch (Exception e)
        {
            // A failure in jbInit is only printed, so the frame is still built, possibly without
            // all of its components.
            e.printStackTrace();
        }
    } // End of constructor VltBrowser(String)

    /**
     * Default no arg constructor
     */
    public VltBrowser()
    {
        this("Cisco Voice Log Translator");
    } // End of constructor VltBrowser()

    /**
    * Intialize the GUI
    * @exception Exception the exception thrown
    */
    private void jbInit()
        throws Exception
    {
        this.setSize(WIDTH, HEIGHT); // Set the size
        // Replaces the title passed to the constructor, so every instance shows this title.
        setTitle("Regular Expression Reference"); // Set the title

        // Forward button
        jbForward.setToolTipText("Next web page");
        jbForward.setBorderPainted(false);
        jbForward.setIcon(new ImageIcon(VltBrowser.class.getResource(
            "images/forward.png")));
        jbForward.setText("");
        jbForward.addActionListener(forwardAction);

        // Backward button
        jbBack.setToolTipText("Previous web page");
        jbBack.setBorderPainted(false);
        jbBack.setIcon(new ImageIcon(VltBrowser.class.getResource(
            "images/backward.png")));
        jbBack.setText("");
        jbBack.addActionListener(backwardAction);

        // Html viewer
        jepContent.setEditable(false);
        jepContent.setText("");
        jepContent.addHyperlinkListener(hyperLinkAction);

        // Keeps the toolbar and scroll pane from taking focus when clicked.
        jToolBar1.setRequestFocusEnabled(false);
        jScrollPane1.setRequestFocusEnabled(false);

        getContentPane().add(jScrollPane1, BorderLayout.CENTER);
        jScrollPane1.getViewport().add(jepContent, null);

        getContentPane().add(jToolBar1, BorderLayout.NORTH);

        jToolBar1.add(jbBack, null);
        jToolBar1.addSeparator();
        jToolBar1.add(jbForward, null);

        // Escape is registered under the name CANCEL, which destroy uses to remove it.
        VltLookAndFeel.addKeyActionMapping(jScrollPane1,
            KeyEvent.VK_ESCAPE, escAction, "CANCEL");
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers by the fixed size; on a 1024x768 screen the frame goes to (212, 184).
        setLocation((screenSize.width - WIDTH) / 2,
                    (screenSize.height - HEIGHT) / 2);
        screenSize = null;
    } // End of jbInit()

    /**
     * Reset History
     */
    public void reset()
    {
        // Forgets all pages but leaves the shown document in place, so the next recorded page
        // becomes entry 0 at depth 1.
        history.clear();
        currentDepth = 0;
    }

    /**
     * Adds a url to the browsing history.
     * @param  pageUrl  the page Url
     */
    private void addURLString(String pageUrl)
    {
        // A null URL is ignored and the history is not touched.
        if (pageUrl != null)
        {
            // At the bound currentDepth equals history.size(), so there are no forward pages to
            // cut; with pages a..j at depth 10, adding k removes a and gives b..k, and
            // currentDepth stays 10.
            if (currentDepth == DEPTH)
            {
                // drop the oldest
                history.remove(0);
            }
            else
            {
                // drop the pages after the current one
                int depth = currentDepth;
                // Removes every entry from index currentDepth on, the pages Forward could reach;
                // with [a, b, c] at depth 1, adding d first leaves [a], then gives [a, d] at depth
                // 2.
                while (depth < history.size())
                {
                    // Removing at the same index shifts the next entry into it, so depth never has
                    // to change.
                    history.remove(depth);
                }

                currentDepth++;
            }
            history.add(pageUrl);
        }

    } // End of addURLString(String)

    /**
     * Loads the document at the current depth of the history.
     */
    private void loadContentInHistory()
        throws NullPointerException
    {
        // Callers keep currentDepth at least 1 and no larger than history.size(), so the index is
        // always a valid entry.
        String pageUrl = (String) history.get(currentDepth - 1);

        try
        {
            jepContent.setPage(pageUrl);
        }
        catch (IOException eIO)
        {
            // currentDepth has already moved, so after a failed load Back and Forward still step
            // from the new position.
            jepContent.setText("URL : " + pageUrl + " was not found");
        }
    } // End of loadContentInHistory() throws NullPointerException

    /**
     * Loads the URL specified as argument.
     * @param  pageUrl the page Url
     */
    public void loadContent(String pageUrl)
        throws IOException
    {
        // The IOException is caught here, so callers never get it despite the throws clause, and a
        // page that fails to load is not added to the history.
        try
        {
            jepContent.setPage(pageUrl);
            // Only recorded once the page has been loaded
            addURLString(pageUrl);
        }
        catch (IOException eIO)
        {
            jepContent.setText("URL : " + pageUrl + " was not found");
        }

    } // End of loadContent(String)

    /**
     * UI logic for hypertext links
     * @param e the HyperlinkEvent
     */
    private void jepContent_hyperlinkUpdate(HyperlinkEvent e)
    {
        // The listener calls this only after setPage has succeeded, so the history holds only
        // pages that loaded.
        if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED))
        {
            addURLString(e.getURL().toString());
        }
    } // End of jepContent_hyperlinkUpdate(HyperlinkEvent)

    /**
     * UI logic for a back action event
     * @param e the ActionEvent
     */
    private void jbBack_actionPerformed(ActionEvent e)
    {
        // Stops at depth 1 so the index used by loadContentInHistory never drops below 0.
        if (currentDepth > 1)
        {
            currentDepth--;
            loadContentInHistory();
        }
    } // End of jbBack_actionPerformed(ActionEvent)

    /**
     * UI logic for a forward action event
     * @param e the ActionEvent
     */
    private void jbForward_actionPerformed(ActionEvent e)
    {
        // Moves only while forward pages remain; with three entries at depth 2, this goes to depth
        // 3 and loads index 2.
        if (currentDepth < history.size())
        {
            currentDepth++;
            loadContentInHistory();
        }
    } // End of jbForward_actionPerformed(ActionEvent)

}

/*
 * Filter toolbar for a VltPanel, with an exclude-keepalive check box, a keyword check box and a
 * keyword text field. Each control writes its state into the panel's VltConfig and then calls
 * vltPanel.execFilter(0). If that returns false, the previous config values and control states are
 * put back. update copies config state into the controls, and setEnableWhenFilterBySelectedRows
 * turns all three on or off together.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.utils.VltTool;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class VltToolBar extends JPanel
{
    private JTextField jtfSearch = new JTextField();
    private JCheckBox jcbExcludeKeepalive = new JCheckBox();
    private JCheckBox jcbSearch = new JCheckBox();
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    private VltPanel vltPanel = null;

    /**
     * Each control reaches its handler here through a small adapter class; destroy detaches them
     * by these references.
     */
    private VltToolBar_jcbExcludeKeepalive_actionAdapter action_jcbExcludeKeepalive = new VltToolBar_jcbExcludeKeepalive_actionAdapter(this);
    private VltToolBar_jcbSearch_actionAdapter action_jcbSearch = new VltToolBar_jcbSearch_actionAdapter(this);
    private VltToolBar_jtfSearch_actionAdapter action_jtfSearch = new VltToolBar_jtfSearch_actionAdapter(this);

    public VltToolBar(VltPanel vpanel)
    {
        super();
        this.vltPanel = vpanel;
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        jcbExcludeKeepalive.setToolTipText("Exclude Keepalive Messages");
        jcbExcludeKeepalive.setText("Exclude Keepalive");
        jcbExcludeKeepalive.addActionListener(action_jcbExcludeKeepalive);

        jtfSearch.setText("");
        jtfSearch.addActionListener(action_jtfSearch);

        jcbSearch.setToolTipText("Filtered by Keyword");
        jcbSearch.setText("Keyword :");
        jcbSearch.addActionListener(action_jcbSearch);

        this.setLayout(gridBagLayout1);
        // Grid positions, not the order of add calls, set the columns: keepalive box in column 0,
        // keyword box in 1, text field in 2. Only the field has weight, so it takes the spare
        // width.
        this.setPreferredSize(new Dimension(300, 28));

        add(jcbExcludeKeepalive,
                new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 30, 5, 6), 0, 0));
        add(jtfSearch, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(4, 0, 4, 2), 0, 0));
        add(jcbSearch,
                new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 5, 0), 0, 0));
    }

    /**
     * After vltPanel is cleared, each handler checks it first and returns without touching the
     * cleared controls.
     */
    public void destroy()
    {
        this.removeAll();

        jcbExcludeKeepalive.removeActionListener(action_jcbExcludeKeepalive);
        jcbExcludeKeepalive.removeAll();
        jcbExcludeKeepalive = null;
        action_jcbExcludeKeepalive = null;

        jtfSearch.removeActionListener(action_jtfSearch);
        jtfSearch.removeAll();
        jtfSearch = null;

        jcbSearch.removeActionListener(action_jcbSearch);
        jcbSearch.removeAll();
        jcbSearch = null;

        action_jcbSearch = null;
        action_jtfSearch = null;

        gridBagLayout1 = null;

        vltPanel = null;
    }

    /**
     * Only sets control state; setSelected fires no ActionEvent, so no filter runs here. A null
     * keyword shows as an empty field.
     */
    public void update(boolean exKA, boolean enKW, String keyword)
    {
        jcbExcludeKeepalive.setSelected(exKA);
        jcbSearch.setSelected(enKW);

        if (keyword == null)
            jtfSearch.setText("");
        else
            jtfSearch.setText(keyword);
    }

    public void setEnableWhenFilterBySelectedRows(boolean enable)
    {
        jcbExcludeKeepalive.setEnabled(enable);
        jcbSearch.setEnabled(enable);
        jtfSearch.setEnabled(enable);
    }

    // filter index 9 is the keepalive filter, 10 the keyword search
    void jcbExcludeKeepalive_actionPerformed(ActionEvent e)
    {
        // The old keepalive flag is read before the change so a rejected filter can restore both
        // config and check box. For example, checking the box when execFilter returns false leaves
        // it unchecked again.
        if (vltPanel != null)
        {
            boolean selectOrig = vltPanel.getConfig().getFilterType().getKeepAlive();
            vltPanel.getConfig().setSelected(VltConfig.KEEPALIVE, jcbExcludeKeepalive.isSelected());

            if (!vltPanel.execFilter(0))
            {
                 vltPanel.getConfig().setSelected(VltConfig.KEEPALIVE, selectOrig);
                 jcbExcludeKeepalive.setSelected(selectOrig);
            }
        }
    }

    void jcbSearch_actionPerformed(ActionEvent e)
    {
        if (vltPanel != null)
        {
            //record the origin settings
            boolean selected = jcbSearch.isSelected();
            VltConfig config = vltPanel.getConfig();


            boolean selectedOrig = config.getFilterType().getSearch();
            config.setSelected(VltConfig.SEARCH, selected);
            // The field text is stored as typed, without the htmlStringPurify step used when Enter
            // is pressed. On failure only the selected flag and the check box are put back.
            config.setData(VltConfig.SEARCH, jtfSearch.getText());

            if (!vltPanel.execFilter(0))
            {   
                config.setSelected(VltConfig.SEARCH, selectedOrig);
                jcbSearch.setSelected(selectedOrig);
            }
            config = null;
        }
    }

    void jtfSearch_actionPerformed(ActionEvent e)
    {
        if (vltPanel != null)
        {
        	VltConfig config = vltPanel.getConfig();
            // A null stored keyword is read as empty, so a failed run restores "" rather than
            // null.
            String keywordOrig = config.getFilterType().getFilterStr()[VltConfig.SEARCH];
            if (keywordOrig == null) keywordOrig = "";
            boolean selectOrig = config.getFilterType().getSearch();

            // The field keeps the text as typed on success; only the config holds the purified
            // form.
            config.setData(VltConfig.SEARCH, VltTool.htmlStringPurify(jtfSearch.getText(), false));
            // Pressing Enter always tries to turn keyword filtering on. The check box is ticked
            // only if execFilter succeeds.
            config.setSelected(VltConfig.SEARCH, true);

            if (vltPanel.execFilter(0))
            {
                jcbSearch.setSelected(true);
            }
            else
            {
                 config.setSelected(VltConfig.SEARCH, selectOrig);
                 config.setData(VltConfig.SEARCH, keywordOrig);
                 jtfSearch.setText(keywordOrig);
            }
            config = null;
        }
    }
}

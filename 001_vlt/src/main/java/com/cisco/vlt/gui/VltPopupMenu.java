/*
 * A right-click menu of filter toggles for one VltPanel's trace table. jbInit builds the items and
 * registers each item's adapter field as its listener. show copies the panel's VltConfig filter
 * flags into the check boxes before display, so the check marks follow the config rather than past
 * clicks. Each toggle handler writes one flag index into the config, calls the panel's execFilter,
 * and puts back the earlier state if that returns false. setCurrentVltPanel retargets the menu,
 * and destroy detaches every listener registered by jbInit.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.filter.VltFilterType;
import com.cisco.vlt.parser.VltConfig;
import com.cisco.vlt.utils.VltDebug;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.IllegalComponentStateException;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class VltPopupMenu extends JPopupMenu {

    /**
     * Title label reading "Filter"; jbInit disables it so it shows greyed out as a header, not as
     * a choice.
     */
    JLabel jLabel = new JLabel();

    /**
     * Holds the title label in BorderLayout.CENTER so the label fills the menu's width as the
     * first row.
     */
    JPanel labelPanel = new JPanel();

    JMenuItem jmiFilterClear = new JMenuItem();

    JMenuItem jmiFilterCustomized = new JMenuItem();

    JMenuItem jmiOpen = new JMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterResend = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterGWIP = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterDirection = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterProtocols = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterCmdMsg = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterCallRef = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterChannel = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterCall = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_EnableSearch = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_AbnormalDisconnect = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_ExcludeKeepalive = new JCheckBoxMenuItem();

    JCheckBoxMenuItem jCheckBoxMenuItem_FilterSelectedRows = new JCheckBoxMenuItem();

    /**
     * Panel whose config, table and toolbar every handler acts on; while it is null, show displays
     * nothing and each handler returns at once.
     */
    VltPanel vltCurrentPanel = null;

    /**
     * Undoes the listener wiring done in jbInit, item by item, and nulls each adapter field so the
     * adapters can be collected along with this menu. The menu is not rebuilt afterwards, so it
     * should not be shown again after this call.
     */
    public void destroy() {

        jmiFilterClear.removeActionListener(action_jmiFilterClear);
        action_jmiFilterClear = null;

        jmiFilterCustomized.removeActionListener(action_jmiFilterCustomized);
        action_jmiFilterCustomized = null;

        jmiOpen.removeActionListener(action_jmiOpen);
        action_jmiOpen = null;

        jCheckBoxMenuItem_FilterResend.removeActionListener(action_jCheckBoxMenuItem_FilterResend);
        action_jCheckBoxMenuItem_FilterResend = null;

        jCheckBoxMenuItem_FilterGWIP.removeActionListener(action_jCheckBoxMenuItem_FilterGWIP);
        action_jCheckBoxMenuItem_FilterGWIP = null;

        jCheckBoxMenuItem_FilterDirection.removeActionListener(action_jCheckBoxMenuItem_FilterDirection);
        action_jCheckBoxMenuItem_FilterDirection = null;

        jCheckBoxMenuItem_FilterProtocols.removeActionListener(action_jCheckBoxMenuItem_FilterProtocols);
        action_jCheckBoxMenuItem_FilterProtocols = null;

        jCheckBoxMenuItem_FilterCmdMsg.removeActionListener(action_jCheckBoxMenuItem_FilterCmdMsg);
        action_jCheckBoxMenuItem_FilterCmdMsg = null;

        jCheckBoxMenuItem_FilterCallRef.removeActionListener(action_jCheckBoxMenuItem_FilterCallRef);
        action_jCheckBoxMenuItem_FilterCallRef = null;

        jCheckBoxMenuItem_FilterChannel.removeActionListener(action_jCheckBoxMenuItem_FilterChannel);
        action_jCheckBoxMenuItem_FilterChannel = null;

        jCheckBoxMenuItem_FilterCall.removeActionListener(action_jCheckBoxMenuItem_FilterCall);
        action_jCheckBoxMenuItem_FilterCall = null;

        jCheckBoxMenuItem_EnableSearch.removeActionListener(action_jCheckBoxMenuItem_EnableSearch);
        action_jCheckBoxMenuItem_EnableSearch = null;

        jCheckBoxMenuItem_AbnormalDisconnect.removeActionListener(action_jCheckBoxMenuItem_AbnormalDisconnect);
        action_jCheckBoxMenuItem_AbnormalDisconnect = null;

        jCheckBoxMenuItem_ExcludeKeepalive.removeActionListener(action_jCheckBoxMenuItem_ExcludeKeepalive);
        action_jCheckBoxMenuItem_ExcludeKeepalive = null;

        jCheckBoxMenuItem_FilterSelectedRows.removeActionListener(action_jCheckBoxMenuItem_FilterSelectedRows);
        action_jCheckBoxMenuItem_FilterSelectedRows = null;


        // removeAll drops every menu child, and removeNotify releases the popup's native display
        // resources.
        this.removeAll();
        this.removeNotify();
    }

    /**
     * Sets each item's text, attaches its adapter and adds the items in display order: title, the
     * twelve check boxes, a separator, the clear and advanced items, another separator, then the
     * open item. The adapter fields are declared lower in the class but are field initializers,
     * which run before the constructor body, so none is null here.
     */
    private void jbInit() throws Exception {
        jLabel.setText("Filter");
        jLabel.setEnabled(false);
        jLabel.setBorder(BorderFactory.createRaisedBevelBorder());
        jLabel.setHorizontalAlignment(SwingConstants.CENTER);
        labelPanel.setLayout(new BorderLayout());
        labelPanel.add(jLabel, BorderLayout.CENTER);

        jmiFilterClear.setText("Clear All Filters");
        jmiFilterClear.addActionListener(action_jmiFilterClear);
        jmiFilterCustomized.setText("Advanced Filter");
        jmiFilterCustomized.addActionListener(action_jmiFilterCustomized);
        jmiOpen.setText("Open Trace File");
        jmiOpen.addActionListener(action_jmiOpen);

        jCheckBoxMenuItem_FilterResend.setText("by Retries");
        jCheckBoxMenuItem_FilterResend.addActionListener(action_jCheckBoxMenuItem_FilterResend);
        jCheckBoxMenuItem_FilterGWIP.setText("by Highlighted Device IP");
        jCheckBoxMenuItem_FilterGWIP.addActionListener(action_jCheckBoxMenuItem_FilterGWIP);
        jCheckBoxMenuItem_FilterDirection.setText("by Highlighted Direction");
        jCheckBoxMenuItem_FilterDirection.addActionListener(action_jCheckBoxMenuItem_FilterDirection);
        jCheckBoxMenuItem_FilterProtocols.setText("by Highlighted Protocol");
        jCheckBoxMenuItem_FilterProtocols.addActionListener(action_jCheckBoxMenuItem_FilterProtocols);
        jCheckBoxMenuItem_FilterCmdMsg.setText("by Highlighted Message Type");
        jCheckBoxMenuItem_FilterCmdMsg.addActionListener(action_jCheckBoxMenuItem_FilterCmdMsg);
        jCheckBoxMenuItem_FilterCallRef.setText("by Highlighted CallRef");
        jCheckBoxMenuItem_FilterCallRef.addActionListener(action_jCheckBoxMenuItem_FilterCallRef);
        jCheckBoxMenuItem_FilterChannel.setText("by Highlighted Channel");
        jCheckBoxMenuItem_FilterChannel.addActionListener(action_jCheckBoxMenuItem_FilterChannel);
        jCheckBoxMenuItem_FilterCall.setText("by Highlighted Call");
        jCheckBoxMenuItem_FilterCall.addActionListener(action_jCheckBoxMenuItem_FilterCall);

        jCheckBoxMenuItem_FilterSelectedRows.setText("by Highlighted Rows");
        jCheckBoxMenuItem_FilterSelectedRows.addActionListener(action_jCheckBoxMenuItem_FilterSelectedRows);

        jCheckBoxMenuItem_EnableSearch.setText("by Keyword");
        jCheckBoxMenuItem_EnableSearch.addActionListener(action_jCheckBoxMenuItem_EnableSearch);

        jCheckBoxMenuItem_AbnormalDisconnect.setText("by Abnormal Disconnect");
        jCheckBoxMenuItem_AbnormalDisconnect.addActionListener(action_jCheckBoxMenuItem_AbnormalDisconnect);
        // Initial check states only; show overwrites every check box from the config before the
        // menu first appears.
        jCheckBoxMenuItem_AbnormalDisconnect.setSelected(false);

        jCheckBoxMenuItem_ExcludeKeepalive.setText("by Excluding Keepalive");
        jCheckBoxMenuItem_ExcludeKeepalive.addActionListener(action_jCheckBoxMenuItem_ExcludeKeepalive);
        jCheckBoxMenuItem_ExcludeKeepalive.setSelected(true);

        this.add(labelPanel);

        this.add(jCheckBoxMenuItem_FilterResend);
        this.add(jCheckBoxMenuItem_FilterDirection);
        this.add(jCheckBoxMenuItem_FilterGWIP);
        this.add(jCheckBoxMenuItem_FilterProtocols);
        this.add(jCheckBoxMenuItem_FilterCmdMsg);
        this.add(jCheckBoxMenuItem_FilterCallRef);
        this.add(jCheckBoxMenuItem_FilterChannel);
        this.add(jCheckBoxMenuItem_FilterCall);
        this.add(jCheckBoxMenuItem_FilterSelectedRows);
        this.add(jCheckBoxMenuItem_EnableSearch);
        this.add(jCheckBoxMenuItem_AbnormalDisconnect);
        this.add(jCheckBoxMenuItem_ExcludeKeepalive);
        this.addSeparator();
        this.add(jmiFilterClear);
        this.add(jmiFilterCustomized);
        this.addSeparator();
        this.add(jmiOpen);
    }

    /**
     * Enables or disables every item except the title panel, without calling the superclass
     * version, so the popup component's own enabled state is left unchanged.
     */
    @Override
    public void setEnabled(boolean enable) {
        jmiFilterClear.setEnabled(enable);
        jmiFilterCustomized.setEnabled(enable);
        jmiOpen.setEnabled(enable);

        jCheckBoxMenuItem_FilterResend.setEnabled(enable);
        jCheckBoxMenuItem_FilterGWIP.setEnabled(enable);
        jCheckBoxMenuItem_FilterDirection.setEnabled(enable);
        jCheckBoxMenuItem_FilterProtocols.setEnabled(enable);
        jCheckBoxMenuItem_FilterCmdMsg.setEnabled(enable);
        jCheckBoxMenuItem_FilterCallRef.setEnabled(enable);
        jCheckBoxMenuItem_FilterChannel.setEnabled(enable);
        jCheckBoxMenuItem_FilterCall.setEnabled(enable);
        jCheckBoxMenuItem_FilterSelectedRows.setEnabled(enable);
        jCheckBoxMenuItem_EnableSearch.setEnabled(enable);
        jCheckBoxMenuItem_AbnormalDisconnect.setEnabled(enable);
        jCheckBoxMenuItem_ExcludeKeepalive.setEnabled(enable);
    }

    /**
     * Same as setEnabled except that Clear All Filters, Open Trace File and the Highlighted Rows
     * check box are never touched. While a selected-rows filter is active, the user can therefore
     * still clear filters, open a file or uncheck the rows filter.
     */
    public void setEnableWhenFilterBySelectedRows(boolean enable) {
        jmiFilterCustomized.setEnabled(enable);

        jCheckBoxMenuItem_FilterResend.setEnabled(enable);
        jCheckBoxMenuItem_FilterGWIP.setEnabled(enable);
        jCheckBoxMenuItem_FilterDirection.setEnabled(enable);
        jCheckBoxMenuItem_FilterProtocols.setEnabled(enable);
        jCheckBoxMenuItem_FilterCmdMsg.setEnabled(enable);
        jCheckBoxMenuItem_FilterCallRef.setEnabled(enable);
        jCheckBoxMenuItem_FilterChannel.setEnabled(enable);
        jCheckBoxMenuItem_FilterCall.setEnabled(enable);
        jCheckBoxMenuItem_EnableSearch.setEnabled(enable);
        jCheckBoxMenuItem_AbnormalDisconnect.setEnabled(enable);
        jCheckBoxMenuItem_ExcludeKeepalive.setEnabled(enable);
    }

    /**
     * Any exception from jbInit is only printed, so a failure leaves the menu partly built rather
     * than failing construction.
     */
    private void init() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The panel is stored before the items are built; a null panel gives a menu that builds
     * normally but never shows.
     */
    public VltPopupMenu(VltPanel vltPanel) {
        super();
        vltCurrentPanel = vltPanel;
        init();
    }

    /**
     * Builds a menu with no panel; setCurrentVltPanel must be called before it will display.
     */
    public VltPopupMenu() {
        this(null);
    }

    /**
     * Syncs the check boxes to the current config, then displays. With a null config, the boxes
     * keep the states from the last time the menu was shown.
     */
    @Override
    public void show(Component invoker, int x, int y) {
        if (vltCurrentPanel == null) return;

        VltConfig config = vltCurrentPanel.getConfig();

        if (config != null) {
            VltFilterType ft = config.getFilterType();
            jCheckBoxMenuItem_FilterResend.setSelected(ft.getReSend());
            jCheckBoxMenuItem_FilterGWIP.setSelected(ft.getDeviceIP());
            jCheckBoxMenuItem_FilterDirection.setSelected(ft.getDirection());
            jCheckBoxMenuItem_FilterProtocols.setSelected(ft.getProtocol());
            jCheckBoxMenuItem_FilterCmdMsg.setSelected(ft.getCmdMsg());
            jCheckBoxMenuItem_FilterCallRef.setSelected(ft.getCallRef());
            jCheckBoxMenuItem_FilterChannel.setSelected(ft.getChannel());
            jCheckBoxMenuItem_FilterCall.setSelected(ft.getCall());
            jCheckBoxMenuItem_FilterSelectedRows.setSelected(ft.getSelectedRows());
            jCheckBoxMenuItem_EnableSearch.setSelected(ft.getSearch());

            jCheckBoxMenuItem_AbnormalDisconnect.setSelected(ft.getAbnormDisc());
            jCheckBoxMenuItem_ExcludeKeepalive.setSelected(ft.getKeepAlive());
        }

        try {
            // JComponent placement needs the invoker's screen location, which throws
            // IllegalComponentStateException if the invoker is not on screen; the exception is
            // printed and the menu just does not appear.
            super.show(invoker, x, y);
        } catch (IllegalComponentStateException eICS) {
            eICS.printStackTrace();
        }
    }

    /**
     * Lets one menu instance serve whichever panel is active; the next show re-reads that panel's
     * config.
     */
    public void setCurrentVltPanel(VltPanel vltPanel) {
        vltCurrentPanel = vltPanel;
    }

    /**
     * Created with this menu so its callback can reach openTraceFile_actionPerformed.
     */
    VltPopupMenu_jmiOpen_ActionAdapter action_jmiOpen = new VltPopupMenu_jmiOpen_ActionAdapter(this);

    void openTraceFile_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel != null) vltCurrentPanel.openSelected();
    }

    VltPopupMenu_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter action_jCheckBoxMenuItem_ExcludeKeepalive = new VltPopupMenu_jCheckBoxMenuItem_ExcludeKeepalive_actionAdapter(this);

    /**
     * Handles config flag index 9. Only this single flag is saved and restored, not the whole flag
     * array. The toolbar is refreshed after both success and rollback, so it matches whichever
     * state remains.
     */
    void jCheckBoxMenuItem_ExcludeKeepalive_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_ExcludeKeepalive.isSelected();
        boolean selectOrig = vltCurrentPanel.getConfig().getFilterType().getKeepAlive();
        vltCurrentPanel.getConfig().setSelected(VltConfig.KEEPALIVE, selected);

        // execFilter(0) returning false means the filter was not applied, so flag 9 goes back to
        // the value read before the change.
        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().setSelected(VltConfig.KEEPALIVE, selectOrig);
        vltCurrentPanel.updateToolBar();
    }

    VltPopupMenu_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter action_jCheckBoxMenuItem_AbnormalDisconnect = new VltPopupMenu_jCheckBoxMenuItem_AbnormalDisconnect_actionAdapter(this);

    /**
     * Same pattern for flag index 11: save one flag, set it, filter, and restore it if the filter
     * fails. No toolbar refresh follows.
     */
    void jCheckBoxMenuItem_AbnormalDisconnect_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_AbnormalDisconnect.isSelected();
        boolean selectOrig = vltCurrentPanel.getConfig().getFilterType().getAbnormDisc();
        vltCurrentPanel.getConfig().setSelected(VltConfig.ABNORMDISC, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().setSelected(VltConfig.ABNORMDISC, selectOrig);
    }

    VltPopupMenu_jCheckBoxMenuItem_EnableSearch_actionAdapter action_jCheckBoxMenuItem_EnableSearch = new VltPopupMenu_jCheckBoxMenuItem_EnableSearch_actionAdapter(this);

    /**
     * Handles flag index 10 together with keyword slot 10 of the filter strings. Both are saved
     * first so a failed filter can restore them as a pair.
     */
    void jCheckBoxMenuItem_EnableSearch_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selectedOrig = vltCurrentPanel.getConfig().getFilterType().getSearch();
        String keywordOrig = vltCurrentPanel.getConfig().getFilterType().getFilterStr()[VltConfig.SEARCH];

        boolean selected = jCheckBoxMenuItem_EnableSearch.isSelected();
        if (selected) {
            // The panel is asked for a keyword, with the previous one offered as a starting value.
            // A null reply turns the flag off and keeps the stored keyword. For example, with
            // "abc" stored, a null reply leaves "abc" in slot 10 and sets flag 10 to false.
            String keyword = vltCurrentPanel.getKeyword(keywordOrig);
            if (keyword == null) {
                selected = false;
            } else {
                vltCurrentPanel.getConfig().setData(VltConfig.SEARCH, keyword);
            }

            keyword = null;
        }
        // The check box itself is not written back when the flag is forced false; show resets it
        // from the config the next time the menu opens.
        vltCurrentPanel.getConfig().setSelected(VltConfig.SEARCH, selected);
        VltDebug.log(VltDebug.T_INFO, "Keyword : " + selected);

        // On failure, both the flag and the keyword go back to their saved values, so a rejected
        // new keyword does not linger in the config.
        if (!vltCurrentPanel.execFilter(0)) {
            vltCurrentPanel.getConfig().setSelected(VltConfig.SEARCH, selectedOrig);
            vltCurrentPanel.getConfig().setData(VltConfig.SEARCH, keywordOrig);
            VltDebug.log(VltDebug.T_INFO, "Keyword : recovered");
        }
        vltCurrentPanel.updateToolBar();
    }

    VltPopupMenu_jmiFilterClear_actionAdapter action_jmiFilterClear = new VltPopupMenu_jmiFilterClear_actionAdapter(this);

    VltPopupMenu_jmiFilterCustomized_actionAdapter action_jmiFilterCustomized = new VltPopupMenu_jmiFilterCustomized_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterResend_actionAdapter action_jCheckBoxMenuItem_FilterResend = new VltPopupMenu_jCheckBoxMenuItem_FilterResend_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterGWIP_actionAdapter action_jCheckBoxMenuItem_FilterGWIP = new VltPopupMenu_jCheckBoxMenuItem_FilterGWIP_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterDirection_actionAdapter action_jCheckBoxMenuItem_FilterDirection = new VltPopupMenu_jCheckBoxMenuItem_FilterDirection_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterProtocols_actionAdapter action_jCheckBoxMenuItem_FilterProtocols = new VltPopupMenu_jCheckBoxMenuItem_FilterProtocols_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterCmdMsg_actionAdapter action_jCheckBoxMenuItem_FilterCmdMsg = new VltPopupMenu_jCheckBoxMenuItem_FilterCmdMsg_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterCallRef_actionAdapter action_jCheckBoxMenuItem_FilterCallRef = new VltPopupMenu_jCheckBoxMenuItem_FilterCallRef_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterChannel_actionAdapter action_jCheckBoxMenuItem_FilterChannel = new VltPopupMenu_jCheckBoxMenuItem_FilterChannel_actionAdapter(this);

    VltPopupMenu_jCheckBoxMenuItem_FilterCall_actionAdapter action_jCheckBoxMenuItem_FilterCall = new VltPopupMenu_jCheckBoxMenuItem_FilterCall_actionAdapter(this);


    /**
     * Handles flag index 0. The whole flag array is snapshotted before the change, and on failure
     * the entire array is restored from that snapshot, not just index 0. The handlers for indices
     * 3, 2, 4, 5, 6, 7 and 8 below repeat this pattern.
     */
    void jCheckBoxMenuItem_FilterResend_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterResend.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.IS_RETRY, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    /**
     * Flag index 3; same snapshot, filter and restore sequence as the index 0 handler.
     */
    void jCheckBoxMenuItem_FilterGWIP_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterGWIP.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.DEVICE_IP, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    /**
     * Flag index 2; the whole-array snapshot is restored if execFilter(0) fails.
     */
    void jCheckBoxMenuItem_FilterDirection_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterDirection.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.DIRECTION, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    /**
     * Flag index 4; the whole-array snapshot is restored if execFilter(0) fails.
     */
    void jCheckBoxMenuItem_FilterProtocols_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterProtocols.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.PROTOCOL, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    /**
     * Flag index 5; the whole-array snapshot is restored if execFilter(0) fails.
     */
    void jCheckBoxMenuItem_FilterCmdMsg_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterCmdMsg.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.CMD_MSG, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    /**
     * Flag index 6; the whole-array snapshot is restored if execFilter(0) fails.
     */
    void jCheckBoxMenuItem_FilterCallRef_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterCallRef.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.CALL_REF, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    /**
     * Flag index 7; the whole-array snapshot is restored if execFilter(0) fails.
     */
    void jCheckBoxMenuItem_FilterChannel_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterChannel.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.CHANNEL, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    /**
     * Flag index 8; the whole-array snapshot is restored if execFilter(0) fails.
     */
    void jCheckBoxMenuItem_FilterCall_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterCall.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.CALL, selected);

        if (!vltCurrentPanel.execFilter(0)) vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
    }

    VltPopupMenu_jCheckBoxMenuItem_FilterSelectedRows_actionAdapter action_jCheckBoxMenuItem_FilterSelectedRows = new VltPopupMenu_jCheckBoxMenuItem_FilterSelectedRows_actionAdapter(this);

    /**
     * Flag index 12 uses a different execFilter argument in each direction: 2 when turning on, 0
     * when turning off. Only a successful filter changes the menu and toolbar state.
     */
    void jCheckBoxMenuItem_FilterSelectedRows_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        boolean selected = jCheckBoxMenuItem_FilterSelectedRows.isSelected();
        boolean[] preType = vltCurrentPanel.getConfig().getFilterType().backupTypeArr();
        vltCurrentPanel.getConfig().setSelected(VltConfig.SELECTED_ROWS, selected);

        if (selected) {
            // Turning on: if execFilter(2) succeeds, setMenuAndToolBarDisable(true) is called. On
            // failure only flag 12 is cleared back to false; the array snapshot is not used on
            // this path.
            if (vltCurrentPanel.execFilter(2)) {
                vltCurrentPanel.setMenuAndToolBarDisable(selected);
            } else {
                vltCurrentPanel.getConfig().setSelected(VltConfig.SELECTED_ROWS, !selected);
            }
        } else {
            // Turning off: on failure the whole snapshot is restored, which sets flag 12 back to
            // true, and menus stay as they were. On success, setMenuAndToolBarDisable(false) is
            // called.
            if (!vltCurrentPanel.execFilter(0)) {
                vltCurrentPanel.getConfig().getFilterType().restoreTypeArr(preType);
            } else {
                vltCurrentPanel.setMenuAndToolBarDisable(selected);
            }
        }
    }

    /**
     * Runs the memory check before touching anything, so a low-memory refusal leaves every filter
     * as it was. This path does not call execFilter and has no rollback: the config filters are
     * reset, the table is set back to its default view, and the toolbar is refreshed.
     */
    void jmiFilterClear_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel == null) return;

        if (!VltDebug.isEnoughMemory()) {
            VltDebug.dialogOutOfMemory("Not enough memory for applying filters.", true);
            return;
        }
        vltCurrentPanel.getConfig().resetFilters();
        vltCurrentPanel.setTableToDefault();

        vltCurrentPanel.updateToolBar();
        System.out.println("FilterClear...");
    }

    /**
     * Hands the whole advanced filter flow to the panel; a null panel makes this a no-op.
     */
    void jmiFilterCustomized_actionPerformed(ActionEvent e) {
        if (vltCurrentPanel != null) vltCurrentPanel.runAdvancedFilter();
    }

}

/*
 * Keeps a VltPanel in step with its message list selection. The status bar path and the shown
 * translation both follow the message the panel reports as last selected.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.trans.ITrans;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class VltSelectionListener implements ListSelectionListener
{
	VltPanel vltPanel;

	VltSelectionListener(VltPanel _vltPanel)
    {
		vltPanel = _vltPanel;
	}

    @Override
	public void valueChanged(ListSelectionEvent lse)
    {
        // Selection events that arrive while the panel is parsing are dropped, so neither the
        // status bar nor the translation is touched during a parse.
        if (vltPanel.isParsing()) return;

        int msgIndex = vltPanel.getLastMsg();
        vltPanel.setStatusBarFilePath(msgIndex);

        if (vltPanel.jRadioButton_Raw.isSelected())
        {
            vltPanel.transMsg(msgIndex, ITrans.RAW);
        }
        else if (vltPanel.jRadioButton_Simple.isSelected())
        {
            vltPanel.transMsg(msgIndex, ITrans.SIMPLE);
        }
        else
        {
            vltPanel.transMsg(msgIndex, ITrans.DETAIL);
        }
    }
}

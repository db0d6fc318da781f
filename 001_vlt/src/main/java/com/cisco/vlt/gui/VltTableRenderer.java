/*
 * Colors table cells by message state. Rows whose MsgRow reports a parse error are drawn gray.
 * Other rows are black, or a brighter shade of the default color when selected. The table's model
 * must be a VltMsgsModel whose data list uses the same row index as the view.
 */
package com.cisco.vlt.gui;

import com.cisco.vlt.parser.MsgRow;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class VltTableRenderer extends DefaultTableCellRenderer
{
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus, int row, int col)
    {
        // Out-of-range rows return the renderer unchanged, before any cast or list lookup.
        if (table == null || row < 0  || row >= table.getRowCount())
        {
            return this;
        }
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

        VltMsgsModel model = (VltMsgsModel) table.getModel();

        // rows that failed to parse are shown in gray
        if (model != null && ((MsgRow) model.getData().get(row)).isParseError())
        {
            this.setForeground(Color.gray);
            model = null;
            return this;
        }

        if (isSelected)
        {
            // Brightens the foreground that super set for a selected row.
            this.setForeground(this.getForeground().brighter());
        }
        else
        {
            this.setForeground(Color.BLACK);
        }
        return this;
    }
}

package com.cisco.vlt.parser;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.Vector;

import org.junit.Test;

public class MsgComparatorTest
{
	/** Sorts rows with the given timestamps and lists the timestamps in their new order. */
	static String sorted(String[] timestamps)
	{
		Vector rows = new Vector();
		for (int i = 0; i < timestamps.length; i++) {
			MsgRow row = new MsgRow();
			row.setData(MsgRow.TIMESTAMP, timestamps[i]);
			rows.add(row);
		}
		Collections.sort(rows, new MsgComparator());
		Vector result = new Vector();
		for (int i = 0; i < rows.size(); i++)
			result.add(((MsgRow) rows.get(i)).getData(MsgRow.TIMESTAMP));
		return result.toString();
	}

	@Test
	public void rowsWithShortOrMissingTimestampsSortInTimeOrder()
	{
		// time-only stamps, as a trace whose header gives no date has
		assertEquals("[10:08:22.123, 10:08:22.500, 10:08:23.000]",
			sorted(new String[] {"10:08:23.000", "10:08:22.123", "10:08:22.500"}));
		// a row without a timestamp goes first and the others keep time order
		assertEquals("[null, 12/24/2004 10:08:22.123, 12/24/2004 10:08:23.000]",
			sorted(new String[] {"12/24/2004 10:08:23.000", null, "12/24/2004 10:08:22.123"}));
	}
}

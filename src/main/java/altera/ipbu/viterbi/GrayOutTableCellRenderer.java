/*
 * Grays out table cells whose value is null; cells holding a value get a white background.
 */
package altera.ipbu.viterbi;

import java.awt.Color;

import javax.swing.table.DefaultTableCellRenderer;

public class GrayOutTableCellRenderer extends DefaultTableCellRenderer
{
	protected void setValue(Object value)
	{
		if(value == null)
			setBackground(Color.GRAY);
		else
			setBackground(Color.WHITE);
		super.setValue(value);
	}

}

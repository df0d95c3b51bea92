/*
 * Shows the ViterbiModel's polynomial grid, eight rows by seven columns headed GA to GG, as text
 * in decimal or octal depending on the model's current mode. Edits are parsed back in the same
 * base and stored as Integers; text that does not parse brings up a warning dialog and leaves the
 * model unchanged. The table redraws whenever the model reports an update, and setIPTBModel
 * attaches the model.
 */
package altera.ipbu.viterbi;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public class PolynomialTableModel extends AbstractTableModel implements ModelListener
{
	private ViterbiModel m_objModel;


	public PolynomialTableModel()
	{

	}

	public int getColumnCount()
	{
		return (7);
	}

	public int getRowCount()
	{
		return (8);
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (m_objModel != null) {
			// A null value marks an unused cell, which isCellEditable then keeps read-only.
			Integer objValue = m_objModel.getPoly(rowIndex, columnIndex);
			if (objValue == null) {
				return (null);
			}
			if (m_objModel.isDecimalMode()) {
				return (objValue.toString());
			} else {
				// In octal mode a stored 91 is shown as "133".
				return (Integer.toOctalString(objValue));
			}
		}
		return (null);
	}

	public void setValueAt(Object value, int row, int col)
	{
		if (m_objModel != null) {
			Integer objValue;

			if (m_objModel.isDecimalMode()) {
				try {
					objValue = new Integer(Integer.parseInt(value.toString()));
				}
				catch(NumberFormatException e) {
					JOptionPane.showConfirmDialog(null, "Not a valid number", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					return;
				}

			} else {

				try {
					// Base 8, so "133" stores 91 while "9" fails and shows the warning.
					objValue = new Integer(Integer.parseInt(value.toString(), 8));
				} catch (NumberFormatException e) {
					JOptionPane.showConfirmDialog(null, "Not a valid octal number", "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			m_objModel.setPoly(row, col, objValue);
		}
	}

	public String getColumnName(int col)
	{
		// Column 0 gives "GA", column 6 gives "GG".
		return (new StringBuffer().append("G").append((char) ('A' + col)).toString());
	}

	public Class getColumnClass(int c)
	{
		return (Integer.class);
	}

	public boolean isCellEditable(int row, int col)
	{
		return getValueAt(row, col) != null;
	}

	public void modelUpdated(ModelBaseClass model)
	{
		fireTableDataChanged();
	}

	public void setIPTBModel(ModelBaseClass model)
	{
		if(m_objModel != null)
			m_objModel.removeModelListener(this);
		m_objModel = (ViterbiModel)model;
		m_objModel.addModelListener(this);
	}
}

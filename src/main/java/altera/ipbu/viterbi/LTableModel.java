/*
 * Presents the L values of a ViterbiModel as a fixed table of eight rows and one Integer column
 * headed L, writing edits back to the model and redrawing every row whenever the model reports a
 * change.
 */
package altera.ipbu.viterbi;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import javax.swing.table.AbstractTableModel;

public class LTableModel extends AbstractTableModel implements ModelListener
{
	private ViterbiModel m_objModel;


	public LTableModel()
	{

	}

	public int getColumnCount()
	{
		return (1);
	}

	public int getRowCount()
	{
		return (8);
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		if (m_objModel != null) {
			return (m_objModel.getL(rowIndex));
		}
		return (null);
	}

	public void setValueAt(Object value, int row, int col)
	{
		if (col == 0) {
			m_objModel.setL(row, (Integer) value);
		}
	}

	public String getColumnName(int col)
	{
		return ("L");
	}

	public Class getColumnClass(int c)
	{
		return (Integer.class);
	}

	public boolean isCellEditable(int row, int col)
	{
		// A row is editable only while the model has a non-null L for it, so with no model
		// attached every cell is read-only.
		return getValueAt(row, col) != null;
	}

	public void modelUpdated(ModelBaseClass model)
	{
		fireTableDataChanged();
	}

	public void setModel(ModelBaseClass model)
	{
		if (m_objModel != null) {
			m_objModel.removeModelListener(this);
		}
		m_objModel = (ViterbiModel) model;
		m_objModel.addModelListener(this);
	}
}

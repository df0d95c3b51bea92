/*
 * Presents the N value of each of eight rows of a ViterbiModel as a single Integer column headed
 * N, storing edits through setN and redrawing all rows on each model update.
 */
package altera.ipbu.viterbi;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import javax.swing.table.AbstractTableModel;

public class NTableModel extends AbstractTableModel implements ModelListener
{
	private ViterbiModel m_objModel;

	public NTableModel()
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
			return (m_objModel.getN(rowIndex));
		}
		return (null);
	}

	public void setValueAt(Object value, int row, int col)
	{
		// TODO: set the proper processor callback to handle change
		if (col == 0) {
			// The cast expects an Integer, the type getColumnClass advertises to the table.
			m_objModel.setN(row, (Integer) value);
		}
	}

	public String getColumnName(int col)
	{
		return ("N");
	}

	public Class getColumnClass(int c)
	{
		return (Integer.class);
	}

	public boolean isCellEditable(int row, int col)
	{
		// Rows whose N is null, and all rows before a model is set, are read-only.
		return(getValueAt(row, col) != null);
	}

	public void modelUpdated(ModelBaseClass model)
	{
		fireTableDataChanged();
	}

	public void setModel(ModelBaseClass model)
	{
		if(m_objModel != null)
			m_objModel.removeModelListener(this);
		m_objModel = (ViterbiModel)model;
		m_objModel.addModelListener(this);
	}

}

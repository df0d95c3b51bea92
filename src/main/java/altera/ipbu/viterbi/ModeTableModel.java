/*
 * Presents the per-row mode strings of a ViterbiModel as an eight-row table with one String column
 * headed Mode; edits go straight to setMode and any model update redraws the whole table.
 */
package altera.ipbu.viterbi;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import javax.swing.table.AbstractTableModel;

public class ModeTableModel
extends
	AbstractTableModel
implements
	ModelListener
{
	private ViterbiModel m_objModel;

	public ModeTableModel()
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
		if(m_objModel != null)
			return(m_objModel.getMode(rowIndex));
		return(null);
	}

	public void setValueAt(Object value, int row, int col)
	{
		// TODO: set the proper processor callback to handle change
		if(col == 0)
			m_objModel.setMode(row, (String)value);
	}

	public String getColumnName(int col)
	{
		if(col == 0)
			return("Mode");
		// Only column 0 exists, so any other index gets a null header.
		return(null);
	}

	public Class getColumnClass(int c)
	{
		return(String.class);
	}

	public boolean isCellEditable(int row, int col)
	{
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
		// Registering only after the swap means the previous model no longer triggers redraws of
		// this table.
		m_objModel.addModelListener(this);
	}
}

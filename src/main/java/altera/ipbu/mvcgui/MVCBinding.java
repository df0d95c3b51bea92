// The part the MVC widgets share: one widget bound to one private of a model.
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * One binding per widget. It holds the model, the key, and a flag that keeps the widget's own
 * refresh from writing back.
 */
class MVCBinding
{
	private ModelBaseClass m_objModel = null;
	private String m_szKey = null;
	private boolean m_booRefreshing = false;

	/**
	 * Moves the widget's registration to the new model and key, and shows that private.
	 */
	void watch(ModelBaseClass objModel, String szKey, ModelListener objWidget)
	{
		// Without this removal, a rebound widget would also keep following the old model.
		if (m_objModel != null)
			m_objModel.removeModelListener(objWidget);
		m_objModel = objModel;
		m_szKey = szKey;
		m_objModel.addModelListener(objWidget);
		// Shows the current value at once instead of waiting for the model's next change.
		objWidget.modelUpdated(objModel);
	}

	/**
	 * @return the bound private, or null before binding or when the model has none of that name
	 */
	NetlistPrivate getPrivate()
	{
		try
		{
			return m_objModel == null ? null : m_objModel.getPrivate(m_szKey);
		}
		catch (EntryNotFoundException e)
		{
			return null;
		}
	}

	void setRefreshing(boolean booRefreshing)
	{
		m_booRefreshing = booRefreshing;
	}

	/**
	 * Sets the private to the user's value. A refused value makes the widget show the model's
	 * value again and then brings a warning. Nothing is written while the widget refreshes.
	 */
	void commit(String szValue, ModelListener objWidget)
	{
		NetlistPrivate objPrivate = getPrivate();
		// Changing a widget in modelUpdated can fire its listeners (a combo fires on addItem and
		// setSelectedItem), and the flag drops those writes.
		if (m_booRefreshing || objPrivate == null)
			return;
		try
		{
			objPrivate.setValue(szValue);
		}
		catch (OutOfRangeException e)
		{
			warn(e.getMessage(), objWidget);
		}
		catch (NumberFormatException e)
		{
			warn("\"" + szValue + "\" is not a valid value for " + m_szKey, objWidget);
		}
	}

	private void warn(String szMessage, ModelListener objWidget)
	{
		// The model's value is shown before the dialog, so the refused entry is already gone while
		// the warning is up.
		objWidget.modelUpdated(m_objModel);
		// The cast holds for the four MVC widgets here, which all extend JComponent.
		JOptionPane.showMessageDialog((JComponent)objWidget, szMessage, "Warning", JOptionPane.WARNING_MESSAGE);
	}
}

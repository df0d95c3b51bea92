// A combo box bound to a model's private: its items are the private's range, the value selected.
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.JComboBox;

public class MVCCombo extends JComboBox implements ModelListener
{
	private MVCBinding m_objBinding = new MVCBinding();

	public MVCCombo()
	{
		// removeAllItems and addItem in modelUpdated also fire action events, and the selection is
		// null right after the items are cleared, so the null check skips that case.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (getSelectedItem() != null)
					m_objBinding.commit(getSelectedItem().toString(), MVCCombo.this);
			}
		});
	}

	public void setModelAndWatch(ModelBaseClass objModel, String szKey)
	{
		m_objBinding.watch(objModel, szKey, this);
	}

	public void modelUpdated(ModelBaseClass model)
	{
		NetlistPrivate objPrivate = m_objBinding.getPrivate();
		if (objPrivate == null)
			return;
		// Without the flag, rebuilding the items would commit intermediate selections to the
		// model. An empty combo selects the first item it is given, so that item would be written
		// first.
		m_objBinding.setRefreshing(true);
		removeAllItems();
		// A private without a range leaves the combo empty, and only its enabled state follows the
		// model.
		if (objPrivate.hasRange())
		{
			Enumeration e = objPrivate.getRange().elements();
			while (e.hasMoreElements())
			{
				Object objItem = e.nextElement();
				addItem(objItem);
				// Items are matched by their string form. For the range 1, 2, 4 and the value "2",
				// the second item is selected; if nothing matches, the first item added stays
				// selected.
				if (objItem.toString().equals(objPrivate.getValue()))
					setSelectedItem(objItem);
			}
		}
		setEnabled(objPrivate.isEnabled());
		m_objBinding.setRefreshing(false);
	}
}

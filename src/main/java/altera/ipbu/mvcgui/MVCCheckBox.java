// A check box bound to a model's boolean private: ticked when it is true.
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

/**
 * Only the strings "true" and "false" are written.
 */
public class MVCCheckBox extends JCheckBox implements ModelListener
{
	private MVCBinding m_objBinding = new MVCBinding();

	public MVCCheckBox(String szLabel)
	{
		super(szLabel);
		// Only user clicks commit. setSelected in modelUpdated fires no action event.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_objBinding.commit(isSelected() ? "true" : "false", MVCCheckBox.this);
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
		// The refreshing flag makes the binding drop any commit that happens while the model's
		// value is shown.
		m_objBinding.setRefreshing(true);
		// equalsIgnoreCase ticks the box for "TRUE" as well, and it is null-safe: a null or any
		// other value leaves the box unticked.
		setSelected("true".equalsIgnoreCase(objPrivate.getValue()));
		setEnabled(objPrivate.isEnabled());
		m_objBinding.setRefreshing(false);
	}
}

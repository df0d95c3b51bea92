// A radio button bound to a model's private: selected when the value is its trigger value.
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JRadioButton;

/**
 * Buttons on one key act as one choice through the model, with no ButtonGroup.
 */
public class MVCRadioButton extends JRadioButton implements ModelListener
{
	private MVCBinding m_objBinding = new MVCBinding();
	/**
	 * Null until setTriggerValue is called; clicks before that write nothing.
	 */
	private String m_szTrigger = null;

	public MVCRadioButton(String szLabel)
	{
		super(szLabel);
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				if (m_szTrigger != null)
					m_objBinding.commit(m_szTrigger, MVCRadioButton.this);
			}
		});
	}

	public void setModelAndWatch(ModelBaseClass objModel, String szKey)
	{
		m_objBinding.watch(objModel, szKey, this);
	}

	public void setTriggerValue(String szTrigger)
	{
		m_szTrigger = szTrigger;
		// Refreshes against the new trigger. modelUpdated reads through the binding and never uses
		// its argument, so null is fine.
		modelUpdated(null);
	}

	public void modelUpdated(ModelBaseClass model)
	{
		NetlistPrivate objPrivate = m_objBinding.getPrivate();
		if (objPrivate == null)
			return;
		m_objBinding.setRefreshing(true);
		// Every button on a key compares the same value with its own trigger, so with distinct
		// triggers at most one is selected.
		setSelected(objPrivate.getValue().equals(m_szTrigger));
		setEnabled(objPrivate.isEnabled());
		m_objBinding.setRefreshing(false);
	}
}

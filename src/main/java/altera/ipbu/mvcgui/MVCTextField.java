// A text field bound to a model's private; it commits on Enter and when it loses focus.
package altera.ipbu.mvcgui;

import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JTextField;

public class MVCTextField extends JTextField implements ModelListener
{
	private MVCBinding m_objBinding = new MVCBinding();

	public MVCTextField()
	{
		// Zero columns lets the text and the layout decide the width.
		this(0);
	}

	public MVCTextField(int nColumns)
	{
		super(nColumns);
		// Pressing Enter in the field fires this action event.
		addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				commitText();
			}
		});
		// Leaving the field also commits, so text never confirmed with Enter still reaches the
		// model. When both fire for one edit, the second sees text equal to the model's value and
		// does nothing.
		addFocusListener(new FocusAdapter()
		{
			public void focusLost(FocusEvent e)
			{
				commitText();
			}
		});
	}

	public void setModelAndWatch(ModelBaseClass objModel, String szKey)
	{
		m_objBinding.watch(objModel, szKey, this);
	}

	/**
	 * Commits only text the user changed.
	 */
	private void commitText()
	{
		// Nothing happens while unbound, and nothing happens when the text already equals the
		// value. This also means a refused value, once reset by the binding, is not warned about a
		// second time.
		NetlistPrivate objPrivate = m_objBinding.getPrivate();
		if (objPrivate != null && !getText().equals(objPrivate.getValue()))
			m_objBinding.commit(getText(), this);
	}

	public void modelUpdated(ModelBaseClass model)
	{
		NetlistPrivate objPrivate = m_objBinding.getPrivate();
		if (objPrivate == null)
			return;
		m_objBinding.setRefreshing(true);
		// The text is replaced only when it differs, so the model echoing the user's own commit
		// does not reset the text and caret.
		if (!getText().equals(objPrivate.getValue()))
			setText(objPrivate.getValue());
		setEnabled(objPrivate.isEnabled());
		m_objBinding.setRefreshing(false);
	}
}

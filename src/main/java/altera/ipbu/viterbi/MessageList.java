/*
 * Shows a ViterbiModel's message strings in a four-row list, with an icon picked from each
 * message's prefix. An inner list model reads the messages from the owning list's model on every
 * call instead of caching them. The renderer shows only the text after the first colon. setModel
 * moves the listener to the new model, installs the list model and renderer, then fires an update
 * so the view loads the new messages.
 */
package altera.ipbu.viterbi;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.ModelListener;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class MessageList extends JList implements ModelListener
{
	private ViterbiModel m_objModel;

	private static class MessageListModel extends AbstractListModel implements ModelListener
	{
		private final MessageList owner;

		private MessageListModel(MessageList owner)
		{
			this.owner = owner;
		}

		public Object getElementAt(int index)
		{
			// An index past the end returns null rather than throwing.
			List l = owner.m_objModel.getMessages();
			if (index < l.size()) {
				return (l.get(index));
			}
			return (null);
		}

		public int getSize()
		{
			List l = owner.m_objModel.getMessages();
			return (l.size());
		}

		// TODO: Fix the event generation
		public void modelUpdated(ModelBaseClass model)
		{
			// Fires a removal over rows 0 to size-1 so the JList re-reads everything; five
			// messages give 0 to 4, and an empty list still gives 0 to 0.
			fireIntervalRemoved(this, 0, getSize() == 0 ? 0 : getSize() - 1);
		}
	}

	private MessageListModel m_objListModel = new MessageListModel(this);

	public MessageList()
	{
		setVisibleRowCount(4);
	}

	/**
	 * Empty on purpose: updates reach the view through the inner list model, which is the listener
	 * registered with the model.
	 */
	public void modelUpdated(ModelBaseClass model)
	{
	}

	public void setModel(ViterbiModel objModel)
	{
		if (m_objModel != null)
			m_objModel.removeModelListener(m_objListModel);
		m_objModel = objModel;
		setModel(m_objListModel);
		m_objModel.addModelListener(m_objListModel);
		setCellRenderer(new MessageCellRenderer(this));
		// The null argument is ignored by the handler; this call makes the list show the new
		// model's messages right away.
		m_objListModel.modelUpdated(null);
	}

	private static class MessageCellRenderer extends JLabel implements ListCellRenderer
	{
		private final ImageIcon warningIcon;
		private final ImageIcon infoIcon;
		private final ImageIcon errorIcon;
		private final ImageIcon helpIcon;
		private final MessageList owner;

		public MessageCellRenderer(MessageList owner)
		{
			this.owner = owner;

			warningIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/viterbi/resources/warning.gif"));
			infoIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/viterbi/resources/info.gif"));
			errorIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/viterbi/resources/error.gif"));
			helpIcon = new ImageIcon(getClass().getClassLoader().getResource("altera/ipbu/viterbi/resources/help.gif"));

			// Opaque so the background colors set for selected and unselected rows are actually
			// painted.
			setOpaque(true);
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			String strValue = (String) value;
			if (strValue.startsWith("ERROR")) {
				setIcon(errorIcon);
			} else if (strValue.startsWith("NOTE")) {
				setIcon(infoIcon);
			} else if (strValue.startsWith("WARNING")) {
				setIcon(warningIcon);
			} else {
				// A message with no known prefix has no icon.
				setIcon(null);
			}
			// "ERROR: bad N" becomes "bad N"; with no colon indexOf gives -1, so the whole string
			// is kept.
			String strText = strValue.substring(strValue.indexOf(':') + 1).trim();
			setText(strText);
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
			} else {
				setBackground(list.getBackground());
				setForeground(list.getForeground());
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			return (this);
		}
	}
}

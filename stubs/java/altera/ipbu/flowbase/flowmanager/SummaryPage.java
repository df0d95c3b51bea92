// Stand-in for the plug-in framework that hosts these plug-ins: the summary page of the generated files.
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.plugin.ConflictingFile;
import altera.ipbu.flowbase.plugin.SummaryFile;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public class SummaryPage implements SummaryPageInterface
{
	private FlowManager m_objFlowManager;
	private JEditorPane m_objPane = null;

	public SummaryPage(FlowManager objFlowManager)
	{
		m_objFlowManager = objFlowManager;
	}

	/**
	 * The page itself is made when the report window first asks for it.
	 */
	public void initialize()
	{
	}

	public void update()
	{
		if (m_objPane != null)
			m_objPane.setText(getSummary());
	}

	public String getSummary()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("<HTML><BODY><H3>").append(m_objFlowManager.getStateMachine().getMegawizardTitle()).append(": ")
			.append(m_objFlowManager.getNetlistTop()).append("</H3>");
		buf.append("<P>The following files are generated in ").append(m_objFlowManager.getOutputDirectory()).append(":</P>");
		buf.append("<TABLE BORDER=1><TR><TH>File</TH><TH>Description</TH></TR>");
		SummaryFile[] arrFiles = m_objFlowManager.getPluginManager().getGenerateTimeFiles();
		for (int i = 0; i < arrFiles.length; i++)
			if (!(arrFiles[i] instanceof ConflictingFile))
				buf.append(arrFiles[i].getHTML());
		buf.append("</TABLE></BODY></HTML>");
		return buf.toString();
	}

	public Component getUIComponent()
	{
		if (m_objPane == null)
		{
			m_objPane = new JEditorPane("text/html", getSummary());
			m_objPane.setEditable(false);
		}
		JScrollPane objScroll = new JScrollPane(m_objPane);
		objScroll.setPreferredSize(new Dimension(560, 320));
		return objScroll;
	}
}

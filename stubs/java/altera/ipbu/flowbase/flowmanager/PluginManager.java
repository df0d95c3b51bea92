// Stand-in for the plug-in framework that hosts these plug-ins: the generate step's workers, its files, progress and status, and plug-in notifications.
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.plugin.ConflictingFile;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListenerInterface;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;
import altera.ipbu.flowbase.plugin.SummaryFile;

import java.awt.Dimension;
import java.io.File;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class PluginManager
{
	private FlowManager m_objFlowManager;
	private Vector m_vecWorkers = new Vector();
	private Vector m_vecGenerateTimeFiles = new Vector();
	private Hashtable m_objListeners = new Hashtable();
	private JProgressBar m_objProgressBar = new JProgressBar(0, 100);
	private JLabel m_objProgressLabel = new JLabel();
	private int m_nStatus = -1;

	public PluginManager(FlowManager objFlowManager)
	{
		m_objFlowManager = objFlowManager;
		// the label keeps its height while it has no text
		m_objProgressLabel.setMaximumSize(new Dimension(Short.MAX_VALUE, 20));
	}

	/**
	 * Adds a worker to the generate step.
	 */
	public void addWorker(PluginWorkerInterface objWorker)
	{
		m_vecWorkers.add(objWorker);
	}

	/**
	 * @return the generate step's workers that can work, by sequence
	 */
	public PluginWorkerInterface[] getWorkerList()
	{
		Vector vecList = new Vector();
		for (int i = 0; i < m_vecWorkers.size(); i++)
		{
			PluginWorkerInterface objWorker = (PluginWorkerInterface)m_vecWorkers.get(i);
			if (!objWorker.canWork())
				continue;
			int nAt = vecList.size();
			while (nAt > 0 && ((PluginWorkerInterface)vecList.get(nAt - 1)).getSequence() > objWorker.getSequence())
				nAt--;
			vecList.add(nAt, objWorker);
		}
		return (PluginWorkerInterface[])vecList.toArray(new PluginWorkerInterface[0]);
	}

	/**
	 * Starts a new list of generate-time files and prepares each worker, which adds its own.
	 */
	public void prepareWorkers() throws Exception
	{
		m_vecGenerateTimeFiles.clear();
		PluginWorkerInterface[] arrWorkers = getWorkerList();
		for (int i = 0; i < arrWorkers.length; i++)
			arrWorkers[i].prepare();
	}

	/**
	 * Records a file that generation writes to the output folder, once.
	 */
	public void addGenerateTimeFile(String szName, String szDescription)
	{
		SummaryFile objFile = new SummaryFile(new File(m_objFlowManager.getOutputDirectory(), szName), szDescription);
		if (!m_vecGenerateTimeFiles.contains(objFile))
			m_vecGenerateTimeFiles.add(objFile);
	}

	/**
	 * @return the generate-time files, and a ConflictingFile for an existing file named like the
	 *         variation with the other HDL language's extension
	 */
	public SummaryFile[] getGenerateTimeFiles()
	{
		Vector vecFiles = (Vector)m_vecGenerateTimeFiles.clone();
		String szOtherExtension = "VHDL".equalsIgnoreCase(m_objFlowManager.getHdlType()) ? ".v" : ".vhd";
		File objOther = new File(m_objFlowManager.getOutputDirectory(), m_objFlowManager.getNetlistTop() + szOtherExtension);
		if (objOther.exists())
			vecFiles.add(new ConflictingFile(objOther, "A variation file in the other HDL language."));
		return (SummaryFile[])vecFiles.toArray(new SummaryFile[0]);
	}

	public JProgressBar getProgressBar()
	{
		return m_objProgressBar;
	}

	public JLabel getProgressLabel()
	{
		return m_objProgressLabel;
	}

	public void setStatus(int nStatus)
	{
		m_nStatus = nStatus;
	}

	public int getStatus()
	{
		return m_nStatus;
	}

	/**
	 * Registers a listener to the notifications of the plug-in with that id.
	 */
	public void addPluginListener(String szPluginId, PluginListenerInterface objListener)
	{
		if (!m_objListeners.containsKey(szPluginId))
			m_objListeners.put(szPluginId, new Vector());
		((Vector)m_objListeners.get(szPluginId)).add(objListener);
	}

	/**
	 * Tells the source's listeners, in the order they registered.
	 */
	public void notifyPluginListeners(PluginInterface objSource, int nStatus, Object objParam)
	{
		Vector vecListeners = (Vector)m_objListeners.get(objSource.getPluginId());
		if (vecListeners == null)
			return;
		vecListeners = (Vector)vecListeners.clone();
		for (int i = 0; i < vecListeners.size(); i++)
			((PluginListenerInterface)vecListeners.get(i)).pluginNotification(objSource, nStatus, objParam);
	}
}

// Stand-in for the plug-in framework that hosts these plug-ins: the generation report, handed line by line to its listeners.
package altera.ipbu.flowbase.flowmanager;

import java.util.Vector;

public class Report
{
	private Vector m_vecListeners = new Vector();
	private boolean m_booEnabled = false;

	public void addListener(DebugInterface objListener)
	{
		if (!m_vecListeners.contains(objListener))
			m_vecListeners.add(objListener);
	}

	public void removeListener(DebugInterface objListener)
	{
		m_vecListeners.remove(objListener);
	}

	public void enable(boolean booEnabled)
	{
		m_booEnabled = booEnabled;
	}

	public void close()
	{
		m_booEnabled = false;
	}

	/**
	 * Hands the line to every listener while the report is enabled.
	 */
	public void println(String szLine)
	{
		if (!m_booEnabled)
			return;
		Vector vecListeners = (Vector)m_vecListeners.clone();
		for (int i = 0; i < vecListeners.size(); i++)
			((DebugInterface)vecListeners.get(i)).println(szLine);
	}

	public void printLine()
	{
		println("************************************************************");
	}

	public void printShortLine()
	{
		println("------------------------------");
	}
}

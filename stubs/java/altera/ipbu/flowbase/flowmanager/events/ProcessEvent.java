// Stand-in for the plug-in framework that hosts these plug-ins: output of a process, a token a line.
package altera.ipbu.flowbase.flowmanager.events;

import java.util.StringTokenizer;

public class ProcessEvent extends StringTokenizer
{
	private boolean m_booStdErr;

	public ProcessEvent(String szText, boolean booStdErr)
	{
		super(szText, "\r\n");
		m_booStdErr = booStdErr;
	}

	public boolean isStdErr()
	{
		return m_booStdErr;
	}
}

// Stand-in for the plug-in framework that hosts these plug-ins: told the output of a process the host runs.
package altera.ipbu.flowbase.flowmanager.events;

public interface ProcessListener
{
	public void dataReceived(ProcessEvent pe);
}

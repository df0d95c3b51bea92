// Stand-in for the plug-in framework that hosts these plug-ins: the wizard's state machine, reduced to the core's titles.
package altera.ipbu.flowbase.flowmanager;

public class StateMachine
{
	public String getIPType()
	{
		return "Viterbi decoder";
	}

	public String getIPTypeTitle()
	{
		return "Viterbi";
	}

	public String getMegawizardTitle()
	{
		return "Viterbi Decoder Wizard";
	}

	public String getMegawizardVersion()
	{
		return "1.0";
	}

	public String getMegawizardVendor()
	{
		return "ipbu";
	}
}

// Test helper: the host set up as the start sets it up, without ending the process, and a component finder.
package altera.ipbu;

import altera.ipbu.flowbase.flowmanager.FlowManager;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import java.awt.Component;
import java.awt.Container;
import java.util.Vector;

public class TestHost extends FlowManager
{
	/**
	 * -1 means "not yet terminated", so an actual exit code of -1 could not be told apart from a
	 * timeout.
	 */
	public int m_nExitCode = -1;

	public TestHost(ViterbiModel objModel, String szOutputDirectory, boolean booSilent)
	{
		super(objModel, szOutputDirectory, "vit_test", "lib", "VHDL", booSilent);
	}

	/**
	 * Records the exit code instead of ending the test run.
	 */
	public synchronized void terminate(int nExitCode)
	{
		m_nExitCode = nExitCode;
		// Wakes waitForExit.
		notifyAll();
	}

	/**
	 * Waits up to a minute for terminate.
	 */
	public synchronized int waitForExit() throws InterruptedException
	{
		long lEnd = System.currentTimeMillis() + 60000;
		// The loop covers a terminate that came before the wait and wakeups without it. After
		// 60000 ms it gives up and returns -1.
		while (m_nExitCode == -1 && System.currentTimeMillis() < lEnd)
			wait(100);
		return m_nExitCode;
	}

	/**
	 * @return a model loaded as the host loads a new variation
	 */
	public static ViterbiModel newModel() throws Exception
	{
		ViterbiModel objModel = new ViterbiModel();
		// Mode 1 reads the data into the model (the save test writes with 0), and empty data gives
		// the defaults.
		objModel.serialize(new UserData(), (byte)1, null);
		return objModel;
	}

	/**
	 * @return the components of that class under the container, in layout order
	 */
	public static Vector find(Container objContainer, Class objClass)
	{
		Vector vecFound = new Vector();
		Component[] arrChildren = objContainer.getComponents();
		for (int i = 0; i < arrChildren.length; i++)
		{
			if (objClass.isInstance(arrChildren[i]))
				vecFound.add(arrChildren[i]);
			// Depth-first: a matching container comes before the matches inside it.
			if (arrChildren[i] instanceof Container)
				vecFound.addAll(find((Container)arrChildren[i], objClass));
		}
		return vecFound;
	}
}

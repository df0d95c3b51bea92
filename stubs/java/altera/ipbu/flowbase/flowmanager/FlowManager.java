// Stand-in for the plug-in framework that hosts these plug-ins: the host's flow manager (variation, folders, modes, the FPGA tool's shell).
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.SharedObjectsInterface;
import altera.ipbu.flowbase.flowmanager.events.ProcessEvent;
import altera.ipbu.flowbase.flowmanager.events.ProcessListener;
import altera.ipbu.flowbase.netlist.NetlistPrivateSection;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;
import javax.swing.Timer;

public class FlowManager implements SharedObjectsInterface
{
	/**
	 * The system builder a core can be generated from; the stand-in runs under none.
	 */
	public interface SOPCBuilderObject
	{
		public boolean isGenerate();
	}

	private static final int DUE_DELAY = 250;

	private String m_szOutputDirectory;
	private String m_szNetlistTop;
	private String m_szLibDirectory;
	private String m_szHdlType;
	private boolean m_booSilent;
	private String m_szDSPBuilderDir = null;
	private NetlistPrivateSection m_objPrivates = new NetlistPrivateSection();
	private PluginManager m_objPluginManager = new PluginManager(this);
	private ObjectBase m_objObjectBase;
	private Report m_objReport = new Report();
	private StateMachine m_objStateMachine = new StateMachine();
	private RuntimeStorage m_objRuntimeStorage = new RuntimeStorage();
	private AppResource m_objAppResource = new AppResource();
	private FlowManagerContainer m_objContainer = new FlowManagerContainer();
	private Process m_objProcess = null;

	public FlowManager(ModelBaseClass objModel, String szOutputDirectory, String szNetlistTop, String szLibDirectory, String szHdlType, boolean booSilent)
	{
		m_objObjectBase = new ObjectBase(this, objModel);
		m_szOutputDirectory = szOutputDirectory;
		m_szNetlistTop = szNetlistTop;
		m_szLibDirectory = szLibDirectory;
		m_szHdlType = szHdlType;
		m_booSilent = booSilent;
	}

	/**
	 * @return the variation's name
	 */
	public String getNetlistTop()
	{
		return m_szNetlistTop;
	}

	/**
	 * @return the folder of the variation, where its files are written
	 */
	public String getProjectDirectory()
	{
		return m_szOutputDirectory;
	}

	public String getOutputDirectory()
	{
		return m_szOutputDirectory;
	}

	public String getLibDirectory()
	{
		return m_szLibDirectory;
	}

	public String getHdlType()
	{
		return m_szHdlType;
	}

	public String getLegalHdlType()
	{
		return m_szHdlType;
	}

	public boolean isSilentMode()
	{
		return m_booSilent;
	}

	/**
	 * The stand-in has no debug mode.
	 */
	public boolean isDebugMode()
	{
		return false;
	}

	/**
	 * The stand-in has no verbose mode.
	 */
	public boolean isVerboseMode()
	{
		return false;
	}

	public boolean isUnderSOPCBuilder()
	{
		return false;
	}

	public SOPCBuilderObject getSOPCBuilderObject()
	{
		return null;
	}

	public boolean isUnderDSPBuilder()
	{
		return m_szDSPBuilderDir != null;
	}

	public String getDSPBuilderDir()
	{
		return m_szDSPBuilderDir;
	}

	/**
	 * Runs the core as if under the DSP tool, whose script folder is the given one.
	 */
	public void setDSPBuilderDir(String szDir)
	{
		m_szDSPBuilderDir = szDir;
	}

	/**
	 * The stand-in holds no licence, so the core always runs in its evaluation mode.
	 */
	public boolean isOpenCorePlus()
	{
		return true;
	}

	/**
	 * Calls the object's public method of that name soon (after DUE_DELAY milliseconds, so that
	 * the plug-in that asks for it has ended its initialization), on the event thread.
	 */
	public void dueMethod(final Object objTarget, final String szMethod, final Object[] arrArgs)
	{
		Timer objTimer = new Timer(DUE_DELAY, new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				int nArgs = arrArgs == null ? 0 : arrArgs.length;
				Method[] arrMethods = objTarget.getClass().getMethods();
				try
				{
					for (int i = 0; i < arrMethods.length; i++)
					{
						if (arrMethods[i].getName().equals(szMethod) && arrMethods[i].getParameterTypes().length == nArgs)
						{
							arrMethods[i].invoke(objTarget, arrArgs);
							return;
						}
					}
					System.err.println("ERROR: no method " + szMethod + " to call on " + objTarget);
				}
				catch (Exception ex)
				{
					ex.printStackTrace(System.err);
				}
			}
		});
		objTimer.setRepeats(false);
		objTimer.start();
	}

	/**
	 * Ends the process with the exit code, after interrupting the plug-ins' registered threads.
	 */
	public void terminate(int nExitCode)
	{
		m_objObjectBase.interruptThreads();
		System.exit(nExitCode);
	}

	public void reportError(String szMessage, int nKind, boolean booFatal)
	{
		JOptionPane.showMessageDialog(null, szMessage, m_objStateMachine.getMegawizardTitle(), JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * @return the FPGA tool's folder: the shell stand-in under the working directory
	 */
	public String getQuartusRootDir()
	{
		return new File(System.getProperty("user.dir"), "stubs/quartus").getPath();
	}

	/**
	 * Runs "quartus_sh -t szTclFile" in the work folder, handing each line it prints to the
	 * listener.
	 *
	 * @return the shell's exit code
	 */
	public int runQuartusTcl(String szTclFile, File objWorkDir, ProcessListener objListener) throws Exception
	{
		ProcessBuilder objBuilder = new ProcessBuilder(new String[] { new File(getQuartusRootDir(), "bin/quartus_sh").getPath(), "-t", szTclFile });
		Process objProcess = objBuilder.directory(objWorkDir).start();
		m_objProcess = objProcess;
		Thread objErrReader = new Thread(new OutputReader(objProcess.getErrorStream(), true, objListener));
		objErrReader.start();
		new OutputReader(objProcess.getInputStream(), false, objListener).run();
		objErrReader.join();
		int nResult = objProcess.waitFor();
		m_objProcess = null;
		return nResult;
	}

	/**
	 * Ends the shell that runQuartusTcl is running, if any.
	 */
	public void killProcess()
	{
		Process objProcess = m_objProcess;
		if (objProcess != null)
			objProcess.destroy();
	}

	public FlowManagerContainer getFlowManagerContainer()
	{
		return m_objContainer;
	}

	public StateMachine getStateMachine()
	{
		return m_objStateMachine;
	}

	public PluginManager getPluginManager()
	{
		return m_objPluginManager;
	}

	public ObjectBase getObjectBase()
	{
		return m_objObjectBase;
	}

	public Report getReport()
	{
		return m_objReport;
	}

	public RuntimeStorage getRuntimeStorage()
	{
		return m_objRuntimeStorage;
	}

	public AppResource getAppResource()
	{
		return m_objAppResource;
	}

	/**
	 * @return the host's private section, with a sub-section for each plug-in
	 */
	public NetlistPrivateSection getPrivates()
	{
		return m_objPrivates;
	}

	/**
	 * Hands each line of a process's output stream to the listener, one at a time.
	 */
	private static class OutputReader implements Runnable
	{
		private InputStream m_objStream;
		private boolean m_booStdErr;
		private ProcessListener m_objListener;

		private OutputReader(InputStream objStream, boolean booStdErr, ProcessListener objListener)
		{
			m_objStream = objStream;
			m_booStdErr = booStdErr;
			m_objListener = objListener;
		}

		public void run()
		{
			try
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(m_objStream));
				String szLine;
				while ((szLine = in.readLine()) != null)
				{
					synchronized (m_objListener)
					{
						m_objListener.dataReceived(new ProcessEvent(szLine, m_booStdErr));
					}
				}
				in.close();
			}
			catch (java.io.IOException e)
			{
				e.printStackTrace(System.err);
			}
		}
	}
}

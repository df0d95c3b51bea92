// Stand-in for the plug-in framework that hosts these plug-ins: the start, which loads a variation, sets up the plug-ins and shows the main window, or generates silently.
package altera.ipbu.flowbase.flowmanager;

import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistWriter;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;
import altera.ipbu.flowbase.plugin.BasePluginObject;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginListenerInterface;
import altera.ipbu.flowmanager.defaultworkerpack.DefaultAddProjectFilesPlugin;
import altera.ipbu.flowmanager.defaultworkerpack.DefaultQuartusProjectDataPlugin;
import altera.ipbu.flowmanager.finish.StdFinishPlugin;
import altera.ipbu.viterbi.ViterbiFrame;
import altera.ipbu.viterbi.ViterbiWorker;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * java -jar viterbi-1.0.jar [-silent] [-projectname NAME -projectpath DIR] output-dir variation,
 * run from the project's root, whose lib folder holds the core's description and templates.
 */
public class FlowManagerStart implements PluginListenerInterface
{
	public static final String LIB_DIRECTORY = "lib";
	public static final String DESCRIPTION_FILE = "viterbi_core.txt";
	public static final String PARAMETER_EXTENSION = ".params";

	private FlowManager m_objFlowManager;
	private ViterbiModel m_objModel;
	private UserDataInterface m_objDescription;
	private File m_objParameterFile;
	private ViterbiFrame m_objWizard = null;
	private StdFinishPlugin m_objFinish = new StdFinishPlugin();

	public static void main(String[] args) throws Exception
	{
		boolean booSilent = false;
		String szProjectName = null;
		String szProjectPath = null;
		Vector vecArgs = new Vector();
		for (int i = 0; i < args.length; i++)
		{
			if (args[i].equals("-silent"))
				booSilent = true;
			else if (args[i].equals("-projectname") && i + 1 < args.length)
				szProjectName = args[++i];
			else if (args[i].equals("-projectpath") && i + 1 < args.length)
				szProjectPath = args[++i];
			else
				vecArgs.add(args[i]);
		}
		if (vecArgs.size() != 2)
		{
			System.err.println("usage: java -jar viterbi-1.0.jar [-silent] [-projectname NAME -projectpath DIR] output-dir variation");
			System.exit(1);
		}
		ViterbiModel objModel = new ViterbiModel();
		FlowManager objFlowManager = new FlowManager(objModel, (String)vecArgs.get(0), (String)vecArgs.get(1), new File(LIB_DIRECTORY).getAbsolutePath(), "VHDL", booSilent);
		if (szProjectName != null)
			objFlowManager.getPrivates().addModifyPrivate(new NetlistPrivate("projectname", szProjectName));
		if (szProjectPath != null)
			objFlowManager.getPrivates().addModifyPrivate(new NetlistPrivate("projectpath", szProjectPath));
		new FlowManagerStart(objFlowManager, objModel).start();
	}

	/**
	 * @param objModel the model the flow manager was made with
	 */
	public FlowManagerStart(FlowManager objFlowManager, ViterbiModel objModel) throws Exception
	{
		m_objFlowManager = objFlowManager;
		m_objModel = objModel;
		m_objDescription = UserData.read(new File(LIB_DIRECTORY, DESCRIPTION_FILE));
		m_objParameterFile = new File(objFlowManager.getOutputDirectory(), objFlowManager.getNetlistTop() + PARAMETER_EXTENSION);
	}

	/**
	 * Loads the variation, then sets up the plug-ins; the window mode also sets up the wizard and
	 * shows the main window, the silent mode leaves the generate step to activate itself.
	 */
	public void start() throws Exception
	{
		loadVariation();
		PluginManager objPluginManager = m_objFlowManager.getPluginManager();
		// the host's netlist writer comes first among the generate step's workers
		NetlistWriter objNetlistWriter = new NetlistWriter();
		setUp(objNetlistWriter, "NetlistWriter");
		objPluginManager.addWorker(objNetlistWriter);
		ViterbiWorker objWorker = new ViterbiWorker();
		setUp(objWorker, "ViterbiWorker");
		objPluginManager.addWorker(objWorker);
		try
		{
			setUp(new DefaultQuartusProjectDataPlugin(), "DefaultQuartusProjectDataPlugin");
		}
		catch (Exception e)
		{
			System.err.println("ERROR: the FPGA project's settings could not be read: " + e.getMessage());
		}
		DefaultAddProjectFilesPlugin objAddFiles = new DefaultAddProjectFilesPlugin();
		setUp(objAddFiles, "DefaultAddProjectFilesPlugin");
		objPluginManager.addWorker(objAddFiles);
		// the host hears of a successful generation before the generate step ends the process
		objPluginManager.addPluginListener("StdFinishPlugin", this);
		setUp(m_objFinish, "StdFinishPlugin");
		if (!m_objFlowManager.isSilentMode())
		{
			m_objWizard = new ViterbiFrame();
			setUp(m_objWizard, "ViterbiFrame");
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					showMainWindow();
				}
			});
		}
	}

	/**
	 * Gives the model the core's files and the variation's saved parameters, or none for a new
	 * variation.
	 */
	private void loadVariation() throws Exception
	{
		UserDataInterface objFiles = m_objDescription.get_section_by_path("FILES");
		NetlistFile[] arrFiles = new NetlistFile[objFiles.get_child_count()];
		for (int i = 0; i < arrFiles.length; i++)
		{
			arrFiles[i] = new NetlistFile();
			arrFiles[i].serialize(objFiles.get_child(i), (byte)1, m_objFlowManager);
		}
		m_objModel.setFiles(arrFiles);
		UserDataInterface objSaved = m_objParameterFile.isFile() ? UserData.read(m_objParameterFile) : new UserData();
		m_objModel.serialize(objSaved, (byte)1, m_objFlowManager);
	}

	private void setUp(BasePluginObject objPlugin, String szPluginId) throws Exception
	{
		objPlugin.attach(m_objFlowManager, szPluginId, m_objDescription.get_section_by_path("PLUGINS/" + szPluginId));
		objPlugin.initialize();
	}

	/**
	 * Saves the variation's parameters once the generate step has succeeded.
	 */
	public void pluginNotification(PluginInterface source, int status, Object param)
	{
		if (status != 104)
			return;
		try
		{
			UserData objSaved = new UserData();
			m_objModel.serialize(objSaved, (byte)0, m_objFlowManager);
			objSaved.write(m_objParameterFile);
		}
		catch (Exception e)
		{
			System.err.println("ERROR: the variation's parameters could not be saved: " + e.getMessage());
		}
	}

	private void showMainWindow()
	{
		final JFrame objWindow = new JFrame(m_objFlowManager.getStateMachine().getMegawizardTitle() + " - " + m_objFlowManager.getNetlistTop());
		m_objFlowManager.getFlowManagerContainer().setWindow(objWindow);
		objWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		objWindow.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				m_objFlowManager.terminate(2);
			}
		});
		JButton objParameterize = new JButton("1 Parameterize");
		objParameterize.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				objWindow.setVisible(false);
				m_objWizard.activate();
			}
		});
		JButton objGenerate = new JButton("2 Generate");
		objGenerate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_objFinish.activate();
			}
		});
		JPanel objSteps = new JPanel(new FlowLayout(FlowLayout.LEFT));
		objSteps.add(objParameterize);
		objSteps.add(objGenerate);
		JLabel objVariation = new JLabel("Variation " + m_objFlowManager.getNetlistTop() + " in "
			+ new File(m_objFlowManager.getOutputDirectory()).getAbsolutePath());
		objVariation.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
		objWindow.getContentPane().add(objVariation, BorderLayout.NORTH);
		objWindow.getContentPane().add(objSteps, BorderLayout.CENTER);
		objWindow.pack();
		objWindow.setLocationRelativeTo(null);
		objWindow.setVisible(true);
	}
}

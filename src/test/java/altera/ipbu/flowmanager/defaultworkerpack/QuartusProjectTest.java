// The two FPGA-project workers through the quartus_sh stand-in: adding the core's files and reading the settings.
package altera.ipbu.flowmanager.defaultworkerpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.flowmanager.FlowManagerStart;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.NetlistFile;
import altera.ipbu.flowbase.netlist.NetlistPrivate;
import altera.ipbu.flowbase.netlist.NetlistPrivateInterface;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class QuartusProjectTest
{
	/**
	 * The DEVICE value is written without quotes; the generation test expects it quoted
	 * afterwards.
	 */
	private static final String SETTINGS = "set_global_assignment -name FAMILY \"Cyclone V\"\nset_global_assignment -name DEVICE 5CGXFC7C7F23C8\n";

	@Rule
	public TemporaryFolder m_objFolder = new TemporaryFolder();

	private File m_objProject;
	private File m_objOutput;

	@Before
	public void makeProject() throws Exception
	{
		m_objProject = m_objFolder.newFolder("project");
		m_objOutput = m_objFolder.newFolder("output");
		// The settings file is named after the project "myproj" that host sets.
		Files.write(new File(m_objProject, "myproj.qsf").toPath(), SETTINGS.getBytes());
	}

	/**
	 * A null project name sets neither projectname nor projectpath, which is the no-project case.
	 */
	private TestHost host(ViterbiModel objModel, boolean booSilent, String szProjectName)
	{
		TestHost objHost = new TestHost(objModel, m_objOutput.getPath(), booSilent);
		if (szProjectName != null)
		{
			objHost.getPrivates().addModifyPrivate(new NetlistPrivate("projectname", szProjectName));
			objHost.getPrivates().addModifyPrivate(new NetlistPrivate("projectpath", m_objProject.getPath()));
		}
		return objHost;
	}

	private String settings() throws Exception
	{
		return new String(Files.readAllBytes(new File(m_objProject, "myproj.qsf").toPath()));
	}

	@Test
	public void generationAddsTheCoresFilesOnce() throws Exception
	{
		// The expected lines hold the canonical absolute path of lib.
		String szLib = new File("lib").getCanonicalPath();
		// Two full generations on the same project each expect exit code 4. Each file line
		// appearing once afterwards shows that the second run added nothing again.
		for (int i = 0; i < 2; i++)
		{
			ViterbiModel objModel = new ViterbiModel();
			TestHost objHost = host(objModel, true, "myproj");
			new FlowManagerStart(objHost, objModel).start();
			assertEquals(4, objHost.waitForExit());
		}
		// The replace calls put the DEVICE value in quotes, turning DEVICE 5C…C8 into DEVICE
		// "5C…C8". Then come two VHDL_FILE lines and one USER_LIBRARIES line ending in ";".
		assertEquals(SETTINGS.replace("DEVICE 5C", "DEVICE \"5C").replace("C8\n", "C8\"\n")
			+ "set_global_assignment -name VHDL_FILE \"" + szLib + "/auk_vit_hyb_top_atl.vhd\"\n"
			+ "set_global_assignment -name VHDL_FILE \"" + szLib + "/auk_vit_par_top_atl.vhd\"\n"
			+ "set_global_assignment -name USER_LIBRARIES \"" + szLib + ";\"\n", settings());
	}

	@Test
	public void theProjectSettingsBecomePrivates() throws Exception
	{
		TestHost objHost = host(TestHost.newModel(), false, "myproj");
		// The plugin is expected to put the project's FAMILY and DEVICE, without quotes, into its
		// private section, named by the attach name QPD.
		DefaultQuartusProjectDataPlugin objPlugin = new DefaultQuartusProjectDataPlugin();
		objPlugin.attach(objHost, "QPD", new UserData());
		objPlugin.initialize();
		NetlistPrivateInterface objPrivates = objHost.getPrivates().getPluginPrivateSection("QPD");
		assertEquals("Cyclone V", objPrivates.getValue("FAMILY", null));
		assertEquals("5CGXFC7C7F23C8", objPrivates.getValue("DEVICE", null));
	}

	/**
	 * @return what the add-files worker printed on standard error
	 */
	private String addFiles(TestHost objHost) throws Exception
	{
		ViterbiModel objModel = (ViterbiModel)objHost.getObjectBase().getModel();
		// A single library file keeps the generated script's content predictable.
		objModel.setFiles(new NetlistFile[] { new NetlistFile("auk_vit_hyb_top_atl.vhd", NetlistFile.LIBRARY) });
		DefaultAddProjectFilesPlugin objPlugin = new DefaultAddProjectFilesPlugin();
		objPlugin.attach(objHost, "APF", new UserData());
		objPlugin.initialize();
		// System.err is swapped to capture the plugin's messages. It is restored in finally even
		// when start throws, so later tests print normally.
		PrintStream objErr = System.err;
		ByteArrayOutputStream objBuffer = new ByteArrayOutputStream();
		System.setErr(new PrintStream(objBuffer, true));
		try
		{
			objPlugin.start();
		}
		finally
		{
			System.setErr(objErr);
		}
		return objBuffer.toString();
	}

	@Test
	public void addingFilesWithoutAProjectOrUnderTheDspTool() throws Exception
	{
		// Without a project, the run must report APF-3 and create no iptbaddfiles directory in the
		// output.
		String szErr = addFiles(host(TestHost.newModel(), false, null));
		assertTrue(szErr, szErr.contains("MSG APF-3"));
		assertFalse(new File(m_objOutput, "iptbaddfiles").exists());

		// A project name with no matching settings file must report APF-12 along with the
		// project-open error text.
		szErr = addFiles(host(TestHost.newModel(), false, "otherproj"));
		assertTrue(szErr, szErr.contains("ERROR APF-12"));
		assertTrue(szErr, szErr.contains("Message: Error: Can't open project \"otherproj\""));

		// With a tool directory set and no project, the script named after the host's "vit_test"
		// must land there. It must list the file, hold no project_open, and leave the settings
		// file untouched.
		File objDspDir = m_objFolder.newFolder("dsp");
		TestHost objHost = host(TestHost.newModel(), false, null);
		objHost.setDSPBuilderDir(objDspDir.getPath());
		addFiles(objHost);
		String szScript = new String(Files.readAllBytes(new File(objDspDir, "vit_test_add.tcl").toPath()));
		assertTrue(szScript, szScript.contains("auk_vit_hyb_top_atl.vhd"));
		assertFalse(szScript.contains("project_open"));
		assertEquals(SETTINGS, settings());

		objHost = host(TestHost.newModel(), false, null);
		// A directory that does not exist must make start throw with this message, while the
		// script stays under output/iptbaddfiles.
		objHost.setDSPBuilderDir(new File(m_objFolder.getRoot(), "no_dsp").getPath());
		try
		{
			addFiles(objHost);
			fail("a script that could not be moved was taken as moved");
		}
		catch (Exception e)
		{
			assertEquals("Could not move tcl script to DSP Builder script directory.", e.getMessage());
		}
		assertTrue(new File(m_objOutput, "iptbaddfiles/vit_test_add.tcl").isFile());
	}

	@Test
	public void theIniFileGivesBrowserAndLicense() throws Exception
	{
		// An ini file under a temporary home supplies WEB_BROWSER and LICENSE_FILE, which the
		// plugin must expose as privates. user.home is restored in finally.
		File objHome = m_objFolder.newFolder("home");
		new File(objHome, ".altera.quartus").mkdir();
		Files.write(new File(objHome, ".altera.quartus/quartus2.ini").toPath(), "WEB_BROWSER=/usr/bin/firefox\nLICENSE_FILE=1800@licenses\n".getBytes());
		String szHome = System.getProperty("user.home");
		System.setProperty("user.home", objHome.getPath());
		try
		{
			TestHost objHost = host(TestHost.newModel(), false, null);
			DefaultQuartusProjectDataPlugin objPlugin = new DefaultQuartusProjectDataPlugin();
			objPlugin.attach(objHost, "QPD", new UserData());
			objPlugin.initialize();
			NetlistPrivateInterface objPrivates = objHost.getPrivates().getPluginPrivateSection("QPD");
			assertEquals("/usr/bin/firefox", objPrivates.getValue("WEB_BROWSER", null));
			assertEquals("1800@licenses", objPrivates.getValue("LICENSE_FILE", null));
		}
		finally
		{
			System.setProperty("user.home", szHome);
		}
	}
}

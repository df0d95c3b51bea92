// Generating a variation through the start: silently, into a missing folder, and in the report window; an early activation and an uninitialize during a pass.
package altera.ipbu.flowmanager.finish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.flowmanager.FlowManagerStart;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StdFinishPluginTest
{
	/**
	 * Every file a silent generation must leave in the output folder; the first test checks that
	 * each of them exists as a regular file.
	 */
	private static final String[] GENERATED = { "transbit.txt", "a_txsym.txt", "a_rcvsym.txt", "BER_report.txt", "tcm_rcv_sector.txt",
		"block_period_stim.txt", "vit_test_vital_script.tcl", "vit_test_vsim_script.tcl", "vit_test_logiclock_script.tcl",
		"vit_test_testbench.vhd", "vit_test.vhd", "vit_test.html", "vit_test.params" };

	@Rule
	public TemporaryFolder m_objFolder = new TemporaryFolder();

	/**
	 * Builds a fresh ViterbiModel and a TestHost that writes into objOutput, then starts the flow
	 * on them; the host is returned so the caller can read the exit code through waitForExit.
	 */
	private TestHost start(File objOutput, boolean booSilent) throws Exception
	{
		ViterbiModel objModel = new ViterbiModel();
		TestHost objHost = new TestHost(objModel, objOutput.getPath(), booSilent);
		new FlowManagerStart(objHost, objModel).start();
		return objHost;
	}

	@Test
	public void silentGenerationWritesTheFilesAndExitsWithFour() throws Exception
	{
		File objOutput = m_objFolder.getRoot();
		assertEquals(4, start(objOutput, true).waitForExit());
		for (int i = 0; i < GENERATED.length; i++)
			assertTrue(GENERATED[i], new File(objOutput, GENERATED[i]).isFile());
		String szSummary = new String(Files.readAllBytes(new File(objOutput, "vit_test.html").toPath()));
		assertTrue(szSummary.contains("<TR><TD>vit_test_testbench.vhd</TD><TD>The testbench file.</TD></TR>"));

		// This subfolder is never created, so the run has nowhere to write: its exit code must be
		// 2 and no params file may appear there.
		File objMissing = new File(objOutput, "missing");
		assertEquals(2, start(objMissing, true).waitForExit());
		assertFalse(new File(objMissing, "vit_test.params").exists());
	}

	@Test
	public void anActivationBeforeTheWorkerWaitsStillGenerates() throws Exception
	{
		// The override calls activate at once, on the thread that asks, instead of later; it casts
		// the target to StdFinishPlugin, so any other target would throw ClassCastException.
		TestHost objHost = new TestHost(TestHost.newModel(), m_objFolder.getRoot().getPath(), true)
		{
			// activates at once, before the generate step's new thread can wait
			public void dueMethod(Object objTarget, String szMethod, Object[] arrArgs)
			{
				((StdFinishPlugin)objTarget).activate();
			}
		};
		StdFinishPlugin objFinish = new StdFinishPlugin();
		objFinish.attach(objHost, "StdFinishPlugin", new UserData());
		// Holding m_moniker's monitor through initialize blocks any thread that needs that monitor
		// until initialize returns, so the direct activate above lands first; the generation must
		// still end with exit code 4.
		synchronized (objFinish.m_moniker)
		{
			objFinish.initialize();
		}
		assertEquals(4, objHost.waitForExit());
	}

	/**
	 * A worker that is busy until its thread is interrupted.
	 */
	public static class BusyWorker extends BasePluginWorkerObject
	{
		/**
		 * Counted down as soon as plugin_start begins, so the test can wait until the worker is
		 * really mid-run.
		 */
		CountDownLatch m_objStarted = new CountDownLatch(1);

		protected void plugin_initialize()
		{
		}

		protected void plugin_prepare()
		{
		}

		protected void plugin_start() throws Exception
		{
			m_objStarted.countDown();
			// Only an interrupt ends this early, by throwing InterruptedException out of
			// plugin_start; the 30 s test timeout is shorter, so the test fails unless
			// uninitialize stops the thread.
			Thread.sleep(60000);
		}
	}

	@Test(timeout = 30000)
	public void uninitializingDuringAGenerationEndsItsThread() throws Exception
	{
		TestHost objHost = new TestHost(TestHost.newModel(), m_objFolder.getRoot().getPath(), true);
		BusyWorker objBusy = new BusyWorker();
		objBusy.attach(objHost, "BusyWorker", new UserData());
		// Added to the host's plug-in manager before the finish plug-in is initialized, so it is
		// in place when the generation begins.
		objHost.getPluginManager().addWorker(objBusy);
		StdFinishPlugin objFinish = new StdFinishPlugin();
		objFinish.attach(objHost, "StdFinishPlugin", new UserData());
		objFinish.initialize();
		// Uninitialize must arrive while plugin_start is still sleeping; the expected exit code
		// for that pass is 2.
		objBusy.m_objStarted.await();
		objFinish.uninitialize();
		assertEquals(2, objHost.waitForExit());
	}

	@Test
	public void theVariationFileLeavesAnUnusedPortOutOfTheEntityAndTiesItToGround() throws Exception
	{
		File objOutput = m_objFolder.getRoot();
		// A params file written before the start gives the run BER = true and NCODES = 1 instead
		// of the model's values.
		Files.write(new File(objOutput, "vit_test.params").toPath(), "BER = true\nNCODES = 1\n".getBytes());
		assertEquals(4, start(objOutput, true).waitForExit());
		String szVariation = new String(Files.readAllBytes(new File(objOutput, "vit_test.vhd").toPath()));
		// If either marker is missing, indexOf returns -1 and substring throws, so the test fails
		// with an exception rather than an assertion.
		String szEntity = szVariation.substring(szVariation.indexOf("entity vit_test is"), szVariation.indexOf("end vit_test;"));
		assertTrue(szEntity.contains("numerr : out std_logic_vector(8 downto 1)"));
		// With one code set, sel_code must be absent from the entity's ports and instead be tied
		// to "0" in the port map below.
		assertFalse(szEntity.contains("sel_code"));
		assertTrue(szVariation.contains("sel_code => \"0\","));
		assertTrue(szVariation.contains("BER => \"used\","));
	}

	/**
	 * Scans only the showing frames, in Frame.getFrames order, and returns the first JButton whose
	 * text matches exactly; it returns null if none matches, and the caller's doClick would then
	 * throw NullPointerException.
	 */
	private static JButton showingButton(String szText)
	{
		Frame[] arrFrames = Frame.getFrames();
		for (int i = 0; i < arrFrames.length; i++)
		{
			if (!arrFrames[i].isShowing())
				continue;
			Vector vecButtons = TestHost.find(arrFrames[i], JButton.class);
			for (int j = 0; j < vecButtons.size(); j++)
				if (szText.equals(((JButton)vecButtons.get(j)).getText()))
					return (JButton)vecButtons.get(j);
		}
		return null;
	}

	@Test
	public void theReportWindowGeneratesAndExitsWithFour() throws Exception
	{
		File objOutput = m_objFolder.getRoot();
		final TestHost objHost = start(objOutput, false);
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				// The click runs inside invokeAndWait so that the Swing button is touched on the
				// event thread.
				showingButton("2 Generate").doClick();
			}
		});
		// Polls up to 600 times at 100 ms, about 60 s, for status 104; running out of time does
		// not fail here, and the label assertion below decides the result.
		for (int i = 0; i < 600 && objHost.getPluginManager().getStatus() != 104; i++)
			Thread.sleep(100);
		assertEquals("Viterbi Generation Successful.", objHost.getPluginManager().getProgressLabel().getText());
		assertTrue(new File(objOutput, "vit_test.html").isFile());
		SwingUtilities.invokeAndWait(new Runnable()
		{
			public void run()
			{
				showingButton("Exit").doClick();
			}
		});
		assertEquals(4, objHost.waitForExit());
	}
}

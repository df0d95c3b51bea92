// The simulation files ViterbiWorker writes follow the variation's parameters.
package altera.ipbu.viterbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViterbiWorkerTest
{
	@Rule
	public TemporaryFolder m_objFolder = new TemporaryFolder();

	private String read(String szName) throws Exception
	{
		return new String(Files.readAllBytes(new File(m_objFolder.getRoot(), szName).toPath()));
	}

	/**
	 * A fresh worker and host are used on each call, run through initialize, prepare and start in
	 * that order on the test thread; a second call overwrites the files of the first in the same
	 * folder.
	 */
	private String generate(ViterbiModel objModel) throws Exception
	{
		ViterbiWorker objWorker = new ViterbiWorker();
		objWorker.attach(new TestHost(objModel, m_objFolder.getRoot().getPath(), true), "ViterbiWorker", new UserData());
		objWorker.initialize();
		objWorker.prepare();
		objWorker.start();
		return read("vit_test_testbench.vhd");
	}

	@Test
	public void theFilesFollowTheParameters() throws Exception
	{
		ViterbiModel objModel = TestHost.newModel();
		String szTestbench = generate(objModel);
		// With the model's defaults, the testbench has neither a sel_code port nor a numerr
		// connection.
		assertFalse(szTestbench.contains("sel_code :"));
		assertFalse(szTestbench.contains("numerr =>"));
		assertTrue(read("vit_test_logiclock_script.tcl").contains("set iterations 64.0"));
		assertTrue(read("vit_test_vsim_script.tcl").contains("set viterbi_arch \"HYB_ATL\""));

		objModel.getPrivate("NCODES").setValue("2");
		objModel.getPrivate("NUM_BLOCKS").setValue("3");
		objModel.getPrivate("BER").setValue("true");
		objModel.getPrivate("punc_a").setValue("1101");
		objModel.getPrivate("ARCHITECTURE").setValue("parallel");
		// Code set 1's L becomes 9, which the testbench must show as "7_9" below, with values
		// joined by underscores per code set.
		objModel.setL(1, Integer.valueOf(9));
		szTestbench = generate(objModel);

		assertTrue(szTestbench.contains("Constant N : STRING := \"2_2\";"));
		assertTrue(szTestbench.contains("Constant L : STRING := \"7_9\";"));
		assertTrue(szTestbench.contains("Constant NCODES : NATURAL := 2;"));
		assertTrue(szTestbench.contains("Constant ga : STRING := \"91_369\";"));
		assertTrue(szTestbench.contains("Constant BER : STRING := \"used\";"));
		assertTrue(szTestbench.contains("sel_code : in Std_Logic_Vector(sel_code_size downto 1);"));
		assertTrue(szTestbench.contains("numerr => numerr,"));
		assertTrue(szTestbench.contains("component vit_test"));
		assertTrue(szTestbench.contains("wrapper_inst : entity vit_work.vit_test"));
		assertTrue(read("vit_test_logiclock_script.tcl").contains("set iterations 256.0"));
		assertTrue(read("vit_test_vital_script.tcl").contains("set design_name \"vit_test\""));
		assertTrue(read("vit_test_vsim_script.tcl").contains("set viterbi_arch \"PAR_ATL\""));

		List vecStimulus = Files.readAllLines(new File(m_objFolder.getRoot(), "block_period_stim.txt").toPath());
		assertEquals("  0  1  0  1  0  1", vecStimulus.get(0));
		assertEquals(" 42 42 42 42 42 42", vecStimulus.get(2));
		String[] arrSymbols = read("a_rcvsym.txt").trim().split("\\s+");
		// 2 code sets × 3 blocks × 256 gives 1536 received symbols.
		assertEquals(2 * 3 * 256, arrSymbols.length);
		for (int i = 0; i < 8; i++)
			assertEquals(arrSymbols[i], i % 4 == 2, arrSymbols[i].startsWith("X"));
	}

	@Test
	public void trellisMetricsKeepTheirWidth() throws Exception
	{
		ViterbiModel objModel = TestHost.newModel();
		// Code set 0 in mode "T" with 6 soft bits; every received symbol must still be exactly 8
		// characters wide.
		objModel.setMode(0, "T");
		objModel.getPrivate("SOFTBITS").setValue("6");
		generate(objModel);
		String[] arrSymbols = read("a_rcvsym.txt").trim().split("\\s+");
		for (int i = 0; i < arrSymbols.length; i++)
			assertEquals(arrSymbols[i], 8, arrSymbols[i].length());
	}
}

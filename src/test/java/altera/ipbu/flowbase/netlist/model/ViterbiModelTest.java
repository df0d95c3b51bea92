// The Viterbi model's rules that the wizard rests on, on a model loaded as the host loads a new variation.
package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.NetlistConstant;
import altera.ipbu.flowbase.netlist.NetlistPort;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ViterbiModelTest
{
	/**
	 * A fresh model is built for each test by loadNewVariation.
	 */
	private ViterbiModel m_objModel;

	/**
	 * Each test gets its own temporary directory, which is deleted after the test.
	 */
	@Rule
	public TemporaryFolder m_objFolder = new TemporaryFolder();

	@Before
	public void loadNewVariation() throws Exception
	{
		// Loading from an empty UserData gives every test the new-variation defaults, for example
		// TRACEBACK 42 and ACS_UNITS choices 1, 2 and 4.
		m_objModel = TestHost.newModel();
	}

	private String value(String szName) throws Exception
	{
		return m_objModel.getPrivate(szName).getValue();
	}

	/**
	 * setValue throws OutOfRangeException for a refused value, and the tests below catch it to
	 * check refusals.
	 */
	private void set(String szName, String szValue) throws Exception
	{
		m_objModel.getPrivate(szName).setValue(szValue);
	}

	private Vector choices(String szName) throws Exception
	{
		// The range entries are turned into strings so they compare equal to vectors of string
		// literals.
		Vector vecChoices = new Vector();
		for (Enumeration e = m_objModel.getPrivate(szName).getRange().elements(); e.hasMoreElements();)
			vecChoices.add(e.nextElement().toString());
		return vecChoices;
	}

	@Test
	public void codeSetsFillOnlyTheActiveRows() throws Exception
	{
		set("NCODES", "3");
		for (int i = 0; i < 3; i++)
		{
			// With three codes, rows 0 to 2 get mode V, N 2, L 7 and the octal literals 0133 and
			// 0171 (91 and 121 in decimal). There is no third polynomial, because N is 2.
			assertEquals("V", m_objModel.getMode(i));
			assertEquals(Integer.valueOf(2), m_objModel.getN(i));
			assertEquals(Integer.valueOf(7), m_objModel.getL(i));
			assertEquals(Integer.valueOf(0133), m_objModel.getPoly(i, 0));
			assertEquals(Integer.valueOf(0171), m_objModel.getPoly(i, 1));
			assertNull(m_objModel.getPoly(i, 2));
		}
		// Rows 3 to 7 are inactive, so every getter returns null for them.
		for (int i = 3; i < 8; i++)
		{
			assertNull(m_objModel.getMode(i));
			assertNull(m_objModel.getN(i));
			assertNull(m_objModel.getL(i));
			assertNull(m_objModel.getPoly(i, 0));
		}
	}

	@Test
	public void constraintBmgAndAcsFollowTheLengths() throws Exception
	{
		assertEquals(new Vector(java.util.Arrays.asList(new String[] { "1", "2", "4" })), choices("ACS_UNITS"));
		set("NCODES", "2");
		// Raising code 1's L to 9 expects CONSTRAINT 9, BMGWIDE 10, and ACS choices extended to
		// 16. Lowering L to 5 brings CONSTRAINT back to 7, which is code 0's L, so CONSTRAINT
		// follows the largest L among the active codes.
		m_objModel.setL(1, Integer.valueOf(9));
		assertEquals("9", value("CONSTRAINT"));
		assertEquals("10", value("BMGWIDE"));
		assertEquals(new Vector(java.util.Arrays.asList(new String[] { "1", "2", "4", "8", "16" })), choices("ACS_UNITS"));
		m_objModel.setL(1, Integer.valueOf(5));
		assertEquals("7", value("CONSTRAINT"));
		assertEquals("9", value("BMGWIDE"));

		set("BMGWIDE", "10");
		set("SOFTBITS", "4");
		// The direct set of BMGWIDE to 10 does not hold once SOFTBITS changes. Four soft bits
		// expect 9 and six expect 11, two more for two more bits.
		assertEquals("9", value("BMGWIDE"));
		set("SOFTBITS", "6");
		assertEquals("11", value("BMGWIDE"));
	}

	@Test
	public void berGovernsNodeSync() throws Exception
	{
		// NODE_SYNC starts disabled and becomes enabled with BER. Switching BER off again resets
		// NODE_SYNC to "false" and disables it.
		assertFalse(m_objModel.getPrivate("NODE_SYNC").isEnabled());
		set("BER", "true");
		assertTrue(m_objModel.getPrivate("NODE_SYNC").isEnabled());
		set("NODE_SYNC", "true");
		set("BER", "false");
		assertEquals("false", value("NODE_SYNC"));
		assertFalse(m_objModel.getPrivate("NODE_SYNC").isEnabled());
	}

	@Test
	public void patternBFollowsTheLengthOfPatternA() throws Exception
	{
		set("punc_a", "1101");
		// Pattern B follows pattern A's length as all ones: "1101" gives "1111". Setting B to "10"
		// shortens A to "11", so the length follows both ways.
		assertEquals("1111", value("punc_b"));
		set("punc_b", "10");
		assertEquals("11", value("punc_a"));
		try
		{
			set("punc_a", "12");
			// A pattern with a 2 in it must be refused, and pattern A must keep "11".
			fail("pattern 12 was taken");
		}
		catch (OutOfRangeException e)
		{
		}
		assertEquals("11", value("punc_a"));
		set("BER", "true");
		// After each refusal, later changes must still propagate: BER on must still enable
		// NODE_SYNC, and BER off must still disable it.
		assertTrue("a refused pattern left the model silent", m_objModel.getPrivate("NODE_SYNC").isEnabled());
		try
		{
			set("punc_b", "21");
			fail("pattern 21 was taken");
		}
		catch (OutOfRangeException e)
		{
		}
		set("BER", "false");
		assertFalse("a refused pattern B left the model silent", m_objModel.getPrivate("NODE_SYNC").isEnabled());
	}

	@Test
	public void trellisRowsAreHeldAtTwo() throws Exception
	{
		// N can be 5 in mode V. Switching the row to T expects N to go back to 2 and its range to
		// hold only 2.
		m_objModel.setN(0, Integer.valueOf(5));
		assertEquals(Integer.valueOf(5), m_objModel.getN(0));
		m_objModel.setMode(0, "T");
		assertEquals(Integer.valueOf(2), m_objModel.getN(0));
		assertEquals("[2]", choices("N0").toString());
	}

	@Test
	public void throughputAndLatencyFollowTheClock() throws Exception
	{
		// Throughput is expected as 150/32. At clock_speed 300 it doubles to 300/32, latency in
		// cycles stays the same, and latency in microseconds halves.
		assertEquals(150.0 / 32, Double.parseDouble(value("throughput")), 1e-9);
		String szCycles = value("latency_cycles");
		double dMicros = Double.parseDouble(value("latency_micros"));
		set("clock_speed", "300");
		assertEquals(300.0 / 32, Double.parseDouble(value("throughput")), 1e-9);
		assertEquals(szCycles, value("latency_cycles"));
		assertEquals(dMicros / 2, Double.parseDouble(value("latency_micros")), 0.001);
	}

	@Test
	public void aShortTracebackIsRefused() throws Exception
	{
		// A traceback of 5 must be refused with a message that names TRACEBACK, and the value must
		// stay at the default 42.
		try
		{
			set("TRACEBACK", "5");
			fail("a traceback of 5 was taken");
		}
		catch (OutOfRangeException e)
		{
			assertTrue(e.getMessage(), e.getMessage().indexOf("TRACEBACK") >= 0);
		}
		assertEquals("42", value("TRACEBACK"));
	}

	private NetlistPort port(String szName)
	{
		// A linear search by name that returns null when there is no match; the tests use this to
		// check that a port is left out.
		NetlistPort[] arrPorts = m_objModel.getPorts();
		for (int i = 0; i < arrPorts.length; i++)
			if (arrPorts[i].getName().equals(szName))
				return arrPorts[i];
		return null;
	}

	private String constant(String szName)
	{
		NetlistConstant[] arrConstants = m_objModel.getConstants();
		for (int i = 0; i < arrConstants.length; i++)
			if (arrConstants[i].getName().equals(szName))
				return arrConstants[i].getValue();
		return null;
	}

	@Test
	public void theNetlistDescriptionFollowsTheParameters() throws Exception
	{
		// The default netlist uses the hybrid top module and the Viterbi library. Its sel_code
		// port is present but unused, it has no numerr port, and bm_init_value is 9 bits wide.
		assertEquals("auk_vit_hyb_top_atl", m_objModel.getModuleName());
		assertEquals("Viterbi", m_objModel.getLibraries()[0].getName());
		assertFalse(port("sel_code").isUsed());
		assertNull(port("numerr"));
		assertEquals(9, port("bm_init_value").getWidth());

		set("NCODES", "2");
		// With two codes, code 1 at N 3 and BER on, sel_code is used and numerr is an 8-bit
		// output. The per-code constants join each code's value with "_", for example N "2_3".
		m_objModel.setN(1, Integer.valueOf(3));
		set("BER", "true");
		assertTrue(port("sel_code").isUsed());
		assertEquals(8, port("numerr").getWidth());
		assertEquals(NetlistPort.OUT, port("numerr").getDirection());
		assertEquals(12, port("rr").getWidth());
		assertEquals("2_3", constant("N"));
		assertEquals("91_91", constant("ga"));
		assertEquals("0_125", constant("gc"));
		assertEquals("used", constant("BER"));
		assertEquals("1", constant("ACS_UNITS"));

		set("ARCHITECTURE", "parallel");
		// The parallel architecture switches the top module and drops both the bm_init_value port
		// and the ACS_UNITS constant.
		assertEquals("auk_vit_par_top_atl", m_objModel.getModuleName());
		assertNull(port("bm_init_value"));
		assertNull(constant("ACS_UNITS"));
	}

	@Test
	public void savedParametersComeBack() throws Exception
	{
		set("NCODES", "2");
		m_objModel.setL(1, Integer.valueOf(5));
		m_objModel.setN(1, Integer.valueOf(3));
		m_objModel.setMode(0, "T");
		m_objModel.setPoly(1, 2, Integer.valueOf(21));
		set("BER", "true");
		set("punc_a", "1101");
		set("TRACEBACK", "60");
		File objFile = m_objFolder.newFile("vit.params");
		UserData objSaved = new UserData();
		// Byte 0 is the save direction here, while newModel and the reload below use 1. The
		// derived throughput must not appear in the written file.
		m_objModel.serialize(objSaved, (byte)0, null);
		objSaved.write(objFile);
		assertFalse("throughput is temporary", new String(Files.readAllBytes(objFile.toPath())).contains("throughput"));

		// A fresh model reloaded from the file must give back each saved setting. Pattern B comes
		// back as "1111" from pattern A "1101", and throughput is derived again.
		m_objModel = new ViterbiModel();
		m_objModel.serialize(UserData.read(objFile), (byte)1, null);
		assertEquals("2", value("NCODES"));
		assertEquals("T", m_objModel.getMode(0));
		assertEquals(Integer.valueOf(5), m_objModel.getL(1));
		assertEquals(Integer.valueOf(3), m_objModel.getN(1));
		assertEquals(Integer.valueOf(21), m_objModel.getPoly(1, 2));
		assertEquals("true", value("BER"));
		assertEquals("1111", value("punc_b"));
		assertEquals("60", value("TRACEBACK"));
		assertEquals(150.0 / 32, Double.parseDouble(value("throughput")), 1e-9);

		// The appended "BMGWIDE = 30" line must not survive loading: the width comes back as 10.
		Files.write(objFile.toPath(), (new String(Files.readAllBytes(objFile.toPath())) + "BMGWIDE = 30\n").getBytes());
		m_objModel = new ViterbiModel();
		m_objModel.serialize(UserData.read(objFile), (byte)1, null);
		assertEquals("10", value("BMGWIDE"));
	}
}

// The Viterbi model's rules that the wizard rests on, on a model loaded as the host loads a new variation.
package altera.ipbu.flowbase.netlist.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.exceptions.OutOfRangeException;

import java.util.Enumeration;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class ViterbiModelTest
{
	private ViterbiModel m_objModel;

	@Before
	public void loadNewVariation() throws Exception
	{
		m_objModel = TestHost.newModel();
	}

	private String value(String szName) throws Exception
	{
		return m_objModel.getPrivate(szName).getValue();
	}

	private void set(String szName, String szValue) throws Exception
	{
		m_objModel.getPrivate(szName).setValue(szValue);
	}

	private Vector choices(String szName) throws Exception
	{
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
			assertEquals("V", m_objModel.getMode(i));
			assertEquals(Integer.valueOf(2), m_objModel.getN(i));
			assertEquals(Integer.valueOf(7), m_objModel.getL(i));
			assertEquals(Integer.valueOf(0133), m_objModel.getPoly(i, 0));
			assertEquals(Integer.valueOf(0171), m_objModel.getPoly(i, 1));
			assertNull(m_objModel.getPoly(i, 2));
		}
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
		m_objModel.setL(1, Integer.valueOf(9));
		assertEquals("9", value("CONSTRAINT"));
		assertEquals("10", value("BMGWIDE"));
		assertEquals(new Vector(java.util.Arrays.asList(new String[] { "1", "2", "4", "8", "16" })), choices("ACS_UNITS"));
		m_objModel.setL(1, Integer.valueOf(5));
		assertEquals("7", value("CONSTRAINT"));
		assertEquals("9", value("BMGWIDE"));

		set("BMGWIDE", "10");
		set("SOFTBITS", "4");
		assertEquals("9", value("BMGWIDE"));
		set("SOFTBITS", "6");
		assertEquals("11", value("BMGWIDE"));
	}

	@Test
	public void berGovernsNodeSync() throws Exception
	{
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
		assertEquals("1111", value("punc_b"));
		set("punc_b", "10");
		assertEquals("11", value("punc_a"));
		try
		{
			set("punc_a", "12");
			fail("pattern 12 was taken");
		}
		catch (OutOfRangeException e)
		{
		}
		assertEquals("11", value("punc_a"));
		set("BER", "true");
		assertTrue("a refused pattern left the model silent", m_objModel.getPrivate("NODE_SYNC").isEnabled());
	}

	@Test
	public void trellisRowsAreHeldAtTwo() throws Exception
	{
		m_objModel.setN(0, Integer.valueOf(5));
		assertEquals(Integer.valueOf(5), m_objModel.getN(0));
		m_objModel.setMode(0, "T");
		assertEquals(Integer.valueOf(2), m_objModel.getN(0));
		assertEquals("[2]", choices("N0").toString());
	}

	@Test
	public void throughputAndLatencyFollowTheClock() throws Exception
	{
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
}

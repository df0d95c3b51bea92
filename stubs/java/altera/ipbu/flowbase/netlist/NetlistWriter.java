// Stand-in for the plug-in framework that hosts these plug-ins: its netlist writer, the generate step's worker that writes the variation file from the model's netlist description.
package altera.ipbu.flowbase.netlist;

import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.plugin.BasePluginWorkerObject;

import java.io.File;

public class NetlistWriter extends BasePluginWorkerObject
{
	private static final String VHDL_EXTENSION = ".vhd";

	protected void plugin_initialize() throws Exception
	{
	}

	protected void plugin_prepare() throws Exception
	{
		PLUGIN_MANAGER().addGenerateTimeFile(FLOW_MANAGER().getNetlistTop() + VHDL_EXTENSION, "The variation file, which instantiates the core.");
	}

	/**
	 * Writes the variation's entity, whose architecture instantiates the core with the model's
	 * constants; an unused port is left out of the entity and tied to its default.
	 */
	protected void plugin_start() throws Exception
	{
		ModelBaseClass objModel = MODEL();
		String szTop = FLOW_MANAGER().getNetlistTop();
		String szModule = objModel.getModuleName();
		NetlistPort[] arrPorts = objModel.getPorts();
		NetlistConstant[] arrConstants = objModel.getConstants();
		NetlistLibrary[] arrLibraries = objModel.getLibraries();
		String szNL = StaticValues.NL;

		StringBuffer buf = new StringBuffer();
		buf.append("-- ").append(szTop).append(VHDL_EXTENSION).append(": the variation file, written from the core's netlist description.").append(szNL);
		buf.append("library ieee;").append(szNL);
		buf.append("use ieee.std_logic_1164.all;").append(szNL);
		for (int i = 0; i < arrLibraries.length; i++)
			buf.append("library ").append(arrLibraries[i].getName()).append(";").append(szNL);
		buf.append(szNL).append("entity ").append(szTop).append(" is").append(szNL).append("\tport (");
		String szSeparator = szNL;
		for (int i = 0; i < arrPorts.length; i++)
		{
			if (!arrPorts[i].isUsed())
				continue;
			buf.append(szSeparator).append("\t\t");
			appendPort(buf, arrPorts[i]);
			szSeparator = ";" + szNL;
		}
		buf.append(szNL).append("\t);").append(szNL).append("end ").append(szTop).append(";").append(szNL);

		buf.append(szNL).append("architecture rtl of ").append(szTop).append(" is").append(szNL);
		buf.append("\tcomponent ").append(szModule).append(szNL).append("\t\tgeneric (");
		for (int i = 0; i < arrConstants.length; i++)
		{
			buf.append(i == 0 ? szNL : ";" + szNL).append("\t\t\t").append(arrConstants[i].getName());
			buf.append(arrConstants[i].getType() == NetlistConstant.NUMBER ? " : NATURAL" : " : STRING");
		}
		buf.append(szNL).append("\t\t);").append(szNL).append("\t\tport (");
		for (int i = 0; i < arrPorts.length; i++)
		{
			buf.append(i == 0 ? szNL : ";" + szNL).append("\t\t\t");
			appendPort(buf, arrPorts[i]);
		}
		buf.append(szNL).append("\t\t);").append(szNL).append("\tend component;").append(szNL);

		buf.append("begin").append(szNL).append("\t").append(szModule).append("_inst : ").append(szModule).append(szNL);
		buf.append("\t\tgeneric map (");
		for (int i = 0; i < arrConstants.length; i++)
		{
			buf.append(i == 0 ? szNL : "," + szNL).append("\t\t\t").append(arrConstants[i].getName()).append(" => ");
			if (arrConstants[i].getType() == NetlistConstant.NUMBER)
				buf.append(arrConstants[i].getValue());
			else
				buf.append("\"").append(arrConstants[i].getValue()).append("\"");
		}
		buf.append(szNL).append("\t\t)").append(szNL).append("\t\tport map (");
		for (int i = 0; i < arrPorts.length; i++)
		{
			buf.append(i == 0 ? szNL : "," + szNL).append("\t\t\t").append(arrPorts[i].getName()).append(" => ");
			if (arrPorts[i].isUsed())
				buf.append(arrPorts[i].getName());
			else
				appendDefault(buf, arrPorts[i]);
		}
		buf.append(szNL).append("\t\t);").append(szNL).append("end rtl;").append(szNL);

		StaticValues.serializeBuffer(buf.toString().getBytes(), new File(FLOW_MANAGER().getOutputDirectory(), szTop + VHDL_EXTENSION).getPath());
	}

	private void appendPort(StringBuffer buf, NetlistPort objPort)
	{
		buf.append(objPort.getName()).append(objPort.getDirection() == NetlistPort.IN ? " : in " : " : out ");
		if (objPort.isVector())
			buf.append("std_logic_vector(").append(objPort.getLow() + objPort.getWidth() - 1).append(" downto ").append(objPort.getLow()).append(")");
		else
			buf.append("std_logic");
	}

	/**
	 * A "gnd" default is all '0'; any other is written as it is given.
	 */
	private void appendDefault(StringBuffer buf, NetlistPort objPort)
	{
		if (!"gnd".equals(objPort.getDefault()))
			buf.append(objPort.getDefault());
		else if (!objPort.isVector())
			buf.append("'0'");
		else
		{
			buf.append("\"");
			for (int i = 0; i < objPort.getWidth(); i++)
				buf.append("0");
			buf.append("\"");
		}
	}
}

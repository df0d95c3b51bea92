// Stand-in for the plug-in framework that hosts these plug-ins: told after every change of a model.
package altera.ipbu.flowbase.netlist.model;

public interface ModelListener
{
	public void modelUpdated(ModelBaseClass model);
}

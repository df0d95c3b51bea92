// Stand-in for the plug-in framework that hosts these plug-ins: the host's objects handed to serialize.
package altera.ipbu.flowbase;

public interface SharedObjectsInterface
{
}

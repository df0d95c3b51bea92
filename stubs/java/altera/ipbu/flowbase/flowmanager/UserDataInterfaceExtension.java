// Stand-in for the plug-in framework that hosts these plug-ins: the extended configuration tree node type.
package altera.ipbu.flowbase.flowmanager;

public interface UserDataInterfaceExtension extends UserDataInterface
{
}

// Stand-in for the plug-in framework that hosts these plug-ins: a node of a configuration tree.
package altera.ipbu.flowbase.flowmanager;

public interface UserDataInterface
{
	public String get_name();

	public String get_data();

	/**
	 * @param path child names joined by '/'
	 * @return the node, or null when it is absent
	 */
	public UserDataInterface get_child_by_path(String path);

	/**
	 * @return the section at the path, made when it is absent
	 */
	public UserDataInterface get_section_by_path(String path);

	/**
	 * @return the data of the node at the path, or null when it is absent
	 */
	public String get_data_by_path(String path);

	public void add_child_data(String name, String data);

	public int get_child_count();

	public UserDataInterface get_child(int index);

	public boolean is_comment();

	public boolean is_section();
}

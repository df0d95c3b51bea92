/*
 * Code-set tab. It has a combo for the number of code sets, Decimal/Octal radio buttons, and four
 * tables laid out side by side: mode, polynomial, N and L. Each table has its own table model, and
 * setIPTBModel passes the shared model to all of them. The N and L columns are edited through
 * CustomCellEditor, which rebuilds its combo choices on every edit from the allowed range of the
 * model entry for that row. The editor reads m_objModel, so setIPTBModel must be called before any
 * N or L cell is edited.
 */
package altera.ipbu.viterbi.pages;

import altera.ipbu.flowbase.exceptions.EntryNotFoundException;
import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.flowbase.netlist.model.Range;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;
import altera.ipbu.mvcgui.MVCCombo;
import altera.ipbu.mvcgui.MVCRadioButton;
import altera.ipbu.viterbi.GrayOutTableCellRenderer;
import altera.ipbu.viterbi.LTableModel;
import altera.ipbu.viterbi.ModeTableModel;
import altera.ipbu.viterbi.NTableModel;
import altera.ipbu.viterbi.PolynomialTableModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class ViterbiPageThree extends JPanel {
    /**
     * The sizes given here only shape the default models; addComponents replaces each one with
     * setModel, and after that the table models set the row and column counts.
     */
    private JTable m_ModeTable = new JTable(8, 1);
    private JTable m_PolyTable = new JTable(8, 7);
    private JTable m_NTable = new JTable(8,1);
    private JTable m_LTable = new JTable(8,1);

    private ModeTableModel m_objModeTableModel = new ModeTableModel();
    private PolynomialTableModel m_objPolyTableModel = new PolynomialTableModel();
    private NTableModel m_objNTableModel = new NTableModel();
    private LTableModel m_objLTableModel = new LTableModel();

    private MVCCombo m_CodeSetsCombo = new MVCCombo();
    private MVCRadioButton m_DecimalButton = new MVCRadioButton("Decimal");
    private MVCRadioButton m_OctalButton = new MVCRadioButton("Octal");

    /**
     * Stays null until setIPTBModel runs; CustomCellEditor reads it to look up per-row ranges.
     */
    private ViterbiModel m_objModel = null;

    public ViterbiPageThree(){
        addComponents();
    }

    public void setIPTBModel(ModelBaseClass model){
        // The cast requires a ViterbiModel; any other ModelBaseClass subtype throws
        // ClassCastException here.
        m_objModel = (ViterbiModel)model;
        m_CodeSetsCombo.setModelAndWatch(model, "NCODES");
        // Both radio buttons watch DECIMALOCTAL; the trigger values "decimal" and "octal" tell
        // them apart.
        m_DecimalButton.setModelAndWatch(model, "DECIMALOCTAL");
        m_DecimalButton.setTriggerValue("decimal");
        m_OctalButton.setModelAndWatch(model, "DECIMALOCTAL");
        m_OctalButton.setTriggerValue("octal");

        // Each table model gets the same shared model, so the tables and the controls above them
        // all reflect one state.
        m_objModeTableModel.setModel(model);
        m_objPolyTableModel.setIPTBModel(model);
        m_objNTableModel.setModel(model);
        m_objLTableModel.setModel(model);
    }

    private void addComponents(){
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        JPanel objCodeSetPanel = new JPanel();
        objCodeSetPanel.setBorder(BorderFactory.createTitledBorder("Code Set Configuration"));
        objCodeSetPanel.setLayout(new BoxLayout(objCodeSetPanel, BoxLayout.Y_AXIS));

        JPanel objConfigPanel = new JPanel();
        objConfigPanel.add(new JLabel("Number of Code Sets"));
        objConfigPanel.add(m_CodeSetsCombo);
        objConfigPanel.add(m_DecimalButton);
        objConfigPanel.add(m_OctalButton);
        objCodeSetPanel.add(objConfigPanel);

        JPanel objTablePanel = new JPanel();
        objTablePanel.setLayout(new BoxLayout(objTablePanel, BoxLayout.X_AXIS));
        JPanel objModePanel = new JPanel(new BorderLayout());
        m_ModeTable.setModel(m_objModeTableModel);
        // The tables are not inside scroll panes, so JTable does not show their headers
        // automatically; each header is added by hand above its table.
        objModePanel.add(m_ModeTable.getTableHeader(), BorderLayout.NORTH);
        objModePanel.add(m_ModeTable, BorderLayout.CENTER);

        // The mode column is edited with a fixed combo offering only "V" and "T".
        JComboBox objModeEditCombo = new JComboBox();
        objModeEditCombo.addItem("V");
        objModeEditCombo.addItem("T");
        // With this client property, an edit in progress ends when focus leaves the table instead
        // of staying open.
        m_ModeTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        m_ModeTable.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(objModeEditCombo) );
        
        // Default renderers apply by column class, so the gray renderer only takes effect for
        // columns whose table model reports String here (or Integer in the other tables).
        m_ModeTable.setDefaultRenderer(String.class, new GrayOutTableCellRenderer());

        JPanel objPolyPanel = new JPanel();
        objPolyPanel.setLayout(new BorderLayout());
        m_PolyTable.setModel(m_objPolyTableModel);
        m_PolyTable.setDefaultRenderer(Integer.class, new GrayOutTableCellRenderer());
        m_PolyTable.setRowSelectionAllowed(false);
        objPolyPanel.add(m_PolyTable.getTableHeader(), BorderLayout.NORTH);
        objPolyPanel.add(m_PolyTable, BorderLayout.CENTER);

        JPanel objNPanel = new JPanel();
        objNPanel.setLayout(new BorderLayout());
        m_NTable.setModel(m_objNTableModel);
        m_NTable.setDefaultRenderer(Integer.class, new GrayOutTableCellRenderer());
        m_NTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The N and L columns each get their own editor with an empty combo; its items are filled
        // in each time an edit starts.
        m_NTable.getColumnModel().getColumn(0).setCellEditor(new CustomCellEditor(this, new JComboBox()) );
        objNPanel.add(m_NTable.getTableHeader(), BorderLayout.NORTH);
        objNPanel.add(m_NTable, BorderLayout.CENTER);

        JPanel objLPanel = new JPanel();
        objLPanel.setLayout(new BorderLayout());
        m_LTable.setModel(m_objLTableModel);
        m_LTable.setDefaultRenderer(Integer.class, new GrayOutTableCellRenderer());
        m_LTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        m_LTable.getColumnModel().getColumn(0).setCellEditor(new CustomCellEditor(this, new JComboBox() ) );
        objLPanel.add(m_LTable.getTableHeader(), BorderLayout.NORTH);
        objLPanel.add(m_LTable, BorderLayout.CENTER);

        objTablePanel.add(objModePanel);
        objTablePanel.add(Box.createHorizontalStrut(20));
        objTablePanel.add(objPolyPanel);
        objTablePanel.add(Box.createHorizontalStrut(20));
        objTablePanel.add(objNPanel);
        objTablePanel.add(Box.createHorizontalStrut(20));
        objTablePanel.add(objLPanel);

        objCodeSetPanel.add(objTablePanel);
        add(objCodeSetPanel);

        // This runs after setModel so the column headers come from the real table models; the mode
        // table gets 5 px of padding and the other tables 15 px.
        initColumnSizes(m_ModeTable, m_objModeTableModel, 5);
        initColumnSizes(m_PolyTable, m_objPolyTableModel, 15);
        initColumnSizes(m_NTable, m_objNTableModel, 15);
        initColumnSizes(m_LTable, m_objLTableModel, 15);

        m_ModeTable.getTableHeader().setReorderingAllowed(false);
        m_ModeTable.getTableHeader().setResizingAllowed(false);
        m_PolyTable.getTableHeader().setReorderingAllowed(false);
        m_PolyTable.getTableHeader().setResizingAllowed(false);
        m_LTable.getTableHeader().setReorderingAllowed(false);
        m_LTable.getTableHeader().setResizingAllowed(false);
        m_NTable.getTableHeader().setReorderingAllowed(false);
        m_NTable.getTableHeader().setResizingAllowed(false);

        System.out.println(">>>>>>" + m_PolyTable.getColumnCount());
    }

    /**
     * Each column's preferred width comes from its header text alone, with no cell contents
     * considered. For example, a header that renders 40 px wide with padding 15 gets a preferred
     * width of 55.
     */
    private void initColumnSizes(JTable table, TableModel model, int padding){
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        TableCellRenderer headerRenderer = table.getTableHeader().getDefaultRenderer();

        for(int i = 0; i < table.getColumnCount(); i++){
            column = table.getColumnModel().getColumn(i);
            comp = headerRenderer.getTableCellRendererComponent(null, column.getHeaderValue(), false, false, 0, 0);
            headerWidth = comp.getPreferredSize().width;            
            column.setPreferredWidth(headerWidth + padding);
        }

    }


    private JComponent setConstraints(JComponent objComponent, GridBagLayout gbl, GridBagConstraints gbc){
        gbl.setConstraints(objComponent, gbc);
        return objComponent;
    }

    /**
     * Static nested editor that holds the page explicitly, so it can tell which table is being
     * edited and reach the page's model.
     */
    private static class CustomCellEditor extends DefaultCellEditor {
        JComboBox m_objBox;
        JTable m_objTable;
        private ViterbiPageThree outer;
        
        public CustomCellEditor(ViterbiPageThree outer, JComboBox objBox){
            super(objBox);
            this.outer = outer;
            m_objBox = objBox;
        }

        /**
         * Fills the combo for the table and row being edited, then selects the cell's current
         * value among those items.
         */
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column ){
            m_objTable = table;
            if(table == outer.m_NTable){
                setNValues(row);
            }
            else if(table == outer.m_LTable){
                setLValues(row);
            }
            else {
                // Any other table gets the fixed choices 0 through 4.
                setOtherValues();
            }
            m_objBox.setSelectedItem(value);
            return m_objBox;
        }

        /**
         * The choices are rebuilt on every edit because each row has its own entry; row 2 reads
         * the range of "N2".
         */
        private void setNValues(int row){            
            m_objBox.removeAllItems();
            // If the entry does not exist, the exception is swallowed and the combo stays empty
            // after removeAllItems.
            try {
                Range objRange = outer.m_objModel.getPrivate("N" + row).getRange();
                Enumeration e = objRange.elements();
                // Items are added in the order the Range enumerates its allowed values.
                while(e.hasMoreElements()){
                    m_objBox.addItem(e.nextElement());
                }

            } catch(EntryNotFoundException exc){}
        }

        /**
         * Same steps as setNValues, but keyed by "L" plus the row, so row 0 reads "L0"; a missing
         * entry leaves the combo empty.
         */
        private void setLValues(int row){
            m_objBox.removeAllItems();
            try {
                Range objRange = outer.m_objModel.getPrivate("L" + row).getRange();
                Enumeration e = objRange.elements();
                while(e.hasMoreElements()){
                    m_objBox.addItem(e.nextElement());
                }

            } catch(EntryNotFoundException exc){}
        }

        private void setOtherValues(){
            m_objBox.removeAllItems();
            // Adds the five Integer choices 0, 1, 2, 3 and 4.
            for(int i=0; i<5; i++){
                m_objBox.addItem(new Integer(i));
            }
        }
    }

}

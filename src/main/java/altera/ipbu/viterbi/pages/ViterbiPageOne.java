/*
 * Architecture tab: two titled panels stacked vertically, one with the Hybrid/Parallel radio
 * buttons and one with the BER and Node Sync check boxes. The constructor builds the layout, and
 * setIPTBModel later binds every control to a model entry.
 */
package altera.ipbu.viterbi.pages;

import altera.ipbu.flowbase.netlist.model.ModelBaseClass;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCRadioButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class ViterbiPageOne extends JPanel {

    private MVCRadioButton m_objHybridButton = new MVCRadioButton("Hybrid");
    private MVCRadioButton m_objParallelButton = new MVCRadioButton("Parallel");
    private MVCCheckBox m_objBERCheck = new MVCCheckBox("BER");
    private MVCCheckBox m_objNodeSyncCheck = new MVCCheckBox("Node Sync");

    public ViterbiPageOne(){
        addComponents();
    }

    private void addComponents(){
        GridBagLayout gbl = new GridBagLayout();
        setLayout(gbl);
        GridBagConstraints gbc = new GridBagConstraints();
        // REMAINDER gives each titled panel a whole row of the grid, and BOTH stretches it to fill
        // its cell, so the two panels stack vertically.
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        
        
        JPanel objArchPanel = new JPanel();
        objArchPanel.setBorder(BorderFactory.createTitledBorder("Architecture"));
        objArchPanel.setLayout(new BoxLayout(objArchPanel, BoxLayout.Y_AXIS));
        objArchPanel.add(m_objHybridButton);
        objArchPanel.add(m_objParallelButton);
        gbl.setConstraints(objArchPanel, gbc);
        add(objArchPanel);

        JPanel objOptionsPanel = new JPanel();
        objOptionsPanel.setBorder(BorderFactory.createTitledBorder("Options"));
        objOptionsPanel.setLayout(new BoxLayout(objOptionsPanel, BoxLayout.Y_AXIS));
        objOptionsPanel.add(m_objBERCheck);
        objOptionsPanel.add(m_objNodeSyncCheck);
        gbl.setConstraints(objOptionsPanel, gbc);
        add(objOptionsPanel);
    }

    public void setIPTBModel(ModelBaseClass model){
        // Both radio buttons watch the same ARCHITECTURE entry; each one's trigger value ("hybrid"
        // or "parallel") is the value it stands for.
        m_objHybridButton.setModelAndWatch(model, "ARCHITECTURE");
        m_objHybridButton.setTriggerValue("hybrid");
        m_objParallelButton.setModelAndWatch(model, "ARCHITECTURE");
        m_objParallelButton.setTriggerValue("parallel");

        // Each check box is bound to its own entry, BER and NODE_SYNC.
        m_objBERCheck.setModelAndWatch(model, "BER");
        m_objNodeSyncCheck.setModelAndWatch(model, "NODE_SYNC");

    }

}

/*
 * Builds the Viterbi plugin window and ties its pages to the plugin's model. plugin_initialize
 * lays out the content first, then packs the frame and locks its size, and only then hooks both
 * buttons to actionPerformed. addComponents hands the same model object to every page and to the
 * message list, so all tabs read and write one shared state. Either button ends the session by
 * deactivating the frame.
 */
package altera.ipbu.viterbi;

import altera.ipbu.flowbase.netlist.model.ViterbiModel;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.viterbi.pages.ViterbiPageFour;
import altera.ipbu.viterbi.pages.ViterbiPageOne;
import altera.ipbu.viterbi.pages.ViterbiPageThree;
import altera.ipbu.viterbi.pages.ViterbiPageTwo;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

/**
 * Plugin window for the Viterbi settings: four tabbed pages bound to one shared model, above the
 * message list and a right-aligned Cancel/Finish button row.
 */
public class ViterbiFrame extends BasePluginUIInterfaceObject implements ActionListener {

    /**
     * Each page builds its own layout when constructed here; its model bindings are added later in
     * addComponents through setIPTBModel.
     */
    private ViterbiPageOne m_pageOne = new ViterbiPageOne();
    private ViterbiPageTwo m_pageTwo = new ViterbiPageTwo();
    private ViterbiPageThree m_pageThree = new ViterbiPageThree();
    private ViterbiPageFour m_pageFour = new ViterbiPageFour();

    private MessageList m_objMessageList = new MessageList();

    private JButton m_cancelButton = new JButton("Cancel");
    private JButton m_finishButton = new JButton("Finish");


    protected void plugin_initialize() throws Exception {
        // Layout must come before pack() so the packed size fits the finished content; resizing is
        // locked only after that size is fixed.
        addComponents();
        getPluginFrame().pack();
        getPluginFrame().setResizable(false);
        m_finishButton.addActionListener(this);
        m_cancelButton.addActionListener(this);

    }

    private void addComponents(){
        // Y_AXIS BoxLayout stacks the children in the order they are added: tabs on top, message
        // list in the middle, buttons at the bottom.
        getPluginFrame().getContainerWindow().setLayout(new BoxLayout(getPluginFrame().getContainerWindow(), BoxLayout.Y_AXIS));
        JTabbedPane objPane = new JTabbedPane();

        // All four pages receive the same model instance, so a change made on one tab is visible
        // to the others.
        m_pageOne.setIPTBModel(OBJBASE().getModel());
        m_pageTwo.setIPTBModel(OBJBASE().getModel());
        m_pageThree.setIPTBModel(OBJBASE().getModel());
        m_pageFour.setIPTBModel(OBJBASE().getModel());

        // Tab order does not follow the page numbering: page three ("Code Sets") is the second tab
        // and page two ("Parameters") is the third.
        objPane.addTab("Architecture", m_pageOne);
        objPane.addTab("Code Sets", m_pageThree);
        objPane.addTab("Parameters", m_pageTwo);
        objPane.addTab("Test Data", m_pageFour);

        getPluginFrame().getContainerWindow().add(objPane);

        JScrollPane listPane = new JScrollPane(m_objMessageList);
        // The cast requires the plugin's model to be a ViterbiModel; any other model type throws
        // ClassCastException here.
        m_objMessageList.setModel((ViterbiModel)OBJBASE().getModel());
        getPluginFrame().getContainerWindow().add(listPane);

        JPanel objButtonPanel = new JPanel();
        objButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        objButtonPanel.add(m_cancelButton);
        objButtonPanel.add(m_finishButton);

        getPluginFrame().getContainerWindow().add(objButtonPanel);
    }

    public void actionPerformed(ActionEvent e) {
        // Finish and Cancel take the same path here: both only deactivate the frame.
        if(m_finishButton == e.getSource() || m_cancelButton == e.getSource()){
            getPluginFrame().deactivate();
        }
    }
}

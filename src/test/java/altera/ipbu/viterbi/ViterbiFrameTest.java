// Parameterizing in the wizard window: ViterbiFrame's four pages bound to the one model, as the start joins them.
package altera.ipbu.viterbi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import altera.ipbu.TestHost;
import altera.ipbu.flowbase.flowmanager.UserData;
import altera.ipbu.flowbase.netlist.model.ViterbiModel;
import altera.ipbu.mvcgui.MVCCheckBox;
import altera.ipbu.mvcgui.MVCRadioButton;
import altera.ipbu.mvcgui.MVCTextField;

import java.awt.Frame;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.Test;

public class ViterbiFrameTest
{
	@Test
	public void theWizardEditsTheModelAndFinishes() throws Exception
	{
		ViterbiModel objModel = TestHost.newModel();
		ViterbiFrame objWizard = new ViterbiFrame();
		// The host is not silent, so activate must show the wizard window; "target" is only the
		// output folder, and the test writes nothing there.
		objWizard.attach(new TestHost(objModel, "target", false), "ViterbiFrame", new UserData());
		objWizard.initialize();
		objWizard.activate();

		// Picks the showing frame that holds a MessageList; if several do, the last one in
		// getFrames order wins.
		JFrame objWindow = null;
		Frame[] arrFrames = Frame.getFrames();
		for (int i = 0; i < arrFrames.length; i++)
			if (arrFrames[i].isShowing() && TestHost.find(arrFrames[i], MessageList.class).size() > 0)
				objWindow = (JFrame)arrFrames[i];
		assertTrue("the message list is shown", ((MessageList)TestHost.find(objWindow, MessageList.class).get(0)).isShowing());
		JTabbedPane objTabs = (JTabbedPane)TestHost.find(objWindow, JTabbedPane.class).get(0);
		// Index 3 is the fourth tab.
		assertEquals("Test Data", objTabs.getTitleAt(3));

		Vector vecRadios = TestHost.find(objWindow, MVCRadioButton.class);
		((MVCRadioButton)vecRadios.get(1)).doClick();
		assertEquals("parallel", objModel.getPrivate("ARCHITECTURE").getValue());
		assertFalse(((MVCRadioButton)vecRadios.get(0)).isSelected());

		Vector vecChecks = TestHost.find(objWindow, MVCCheckBox.class);
		// The second check box stays disabled until the first one is ticked.
		assertFalse(((MVCCheckBox)vecChecks.get(1)).isEnabled());
		((MVCCheckBox)vecChecks.get(0)).doClick();
		assertTrue(((MVCCheckBox)vecChecks.get(1)).isEnabled());

		Vector vecFields = TestHost.find(objWindow, MVCTextField.class);
		MVCTextField objPatternA = (MVCTextField)vecFields.get(vecFields.size() - 2);
		objPatternA.setText("1101");
		// setText alone fires no action, so postActionEvent is needed to make the field commit its
		// text; the last field must then show "1111".
		objPatternA.postActionEvent();
		assertEquals("1111", ((MVCTextField)vecFields.lastElement()).getText());

		Vector vecButtons = TestHost.find(objWindow, JButton.class);
		for (int i = 0; i < vecButtons.size(); i++)
			if ("Finish".equals(((JButton)vecButtons.get(i)).getText()))
				((JButton)vecButtons.get(i)).doClick();
		// After any button labelled Finish is clicked, the window must no longer be showing.
		assertFalse(objWindow.isShowing());
	}
}

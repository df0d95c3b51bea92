/*
 * Runs a finishing step that drives the generation workers on a background thread and reports the
 * outcome, either in a report window with Exit and Cancel buttons and a progress row, or in silent
 * mode with no UI. plugin_initialize starts the worker thread, which blocks on m_moniker until an
 * activation sets m_booActivated and notifies it; in a window session that notify comes from the
 * report window opening, in silent mode from activateHelper. Each pass in run() sends 101, prints
 * a header, checks files, calls generate(), writes the summary page, then sends 104, or 102 or 103
 * on cancel or failure. pluginNotification reacts to those codes by updating the report, progress
 * bar and buttons, and m_szRetAction then decides whether plugin_deactivate terminates the flow
 * manager or restores its main window.
 */
package altera.ipbu.flowmanager.finish;

import altera.ipbu.flowbase.DATABASE;
import altera.ipbu.flowbase.FlowConstants;
import altera.ipbu.flowbase.StaticValues;
import altera.ipbu.flowbase.controls.WButton;
import altera.ipbu.flowbase.controls.WPanel;
import altera.ipbu.flowbase.exceptions.UserCancelException;
import altera.ipbu.flowbase.flowmanager.DebugInterface;
import altera.ipbu.flowbase.flowmanager.SummaryPageInterface;
import altera.ipbu.flowbase.netlist.NetlistBooleanPrivate;
import altera.ipbu.flowbase.netlist.legacy.NetlistWriteablePrivateInterface;
import altera.ipbu.flowbase.plugin.BasePluginUIInterfaceObject;
import altera.ipbu.flowbase.plugin.ConflictingFile;
import altera.ipbu.flowbase.plugin.PluginFrameInterface;
import altera.ipbu.flowbase.plugin.PluginInterface;
import altera.ipbu.flowbase.plugin.PluginWorkerInterface;
import altera.ipbu.flowbase.plugin.SpecialPluginFrameInterface;
import altera.ipbu.flowbase.plugin.SummaryFile;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

/**
 * Serves as the target of its own worker thread (Runnable) and as the listener for its Exit and
 * Cancel buttons.
 */
public class StdFinishPlugin extends BasePluginUIInterfaceObject implements
		Runnable, ActionListener {
	/**
	 * Replaced by createWorkerThread when null, dead or interrupted, and set back to null by
	 * plugin_uninitialize once the thread has ended.
	 */
	protected Thread m_workerThread = null;
	protected String m_szErrorMessage = "";
	/**
	 * Name of the param whose text printReportHeader prints, only when isOpenCorePlus is true and
	 * the text is non-empty.
	 */
	protected static final String OCP_WARNING = "ocp_warning";
	/**
	 * Lock and monitor for the handshake between an activation and the worker thread waiting in
	 * run().
	 */
	protected Object m_moniker = new Object();
	// set with each notify on m_moniker, so a pass starts even when the notify came first
	protected boolean m_booActivated = false;
	/**
	 * Chooses the plugin_deactivate path: "_EXIT" terminates with m_nExitCode, and any other value
	 * disposes the report window and restores the main container.
	 */
	protected String m_szRetAction = "_CANCEL";
	/**
	 * Reset to 2 at the start of every pass and set to 4 by status 104, so an exit after a
	 * successful pass terminates with 4.
	 */
	protected int m_nExitCode = 2;

	/**
	 * Param naming the class created for the summary page; "SummaryPageInterface" is used when the
	 * param is absent.
	 */
	private static final String SUMMARY_PAGE_CLASS = "summary_page_class";

	/**
	 * Written for every notification, whatever its source, and polled by cancel() from another
	 * thread, which is why it is volatile.
	 */
	protected volatile int m_nStatus = -1;

	// buttons
	protected WPanel m_buttonPanel = new WPanel(new BorderLayout(4, 4));

	/**
	 * Carries the "_EXIT" command and stays disabled until pluginNotification handles 103 or 104.
	 */
	protected WButton m_exitButton = new WButton("Exit");

	/**
	 * Only placed in the panel when support_cancel is true, but generate() enables it at the start
	 * of every pass.
	 */
	protected WButton m_cancelButton = new WButton("Cancel");

	/**
	 * Stays null if creating the summary object throws, and every later use checks for null first.
	 */
	protected SummaryPageInterface m_summary = null;

	// ///////////////////////////////////////////////////////////
	//
	// Name: plugin_initialize
	//
	// Arguments: none
	//
	// Return: void
	//
	// Descriptions: perform the standard initialization duty. subclasses
	// should override this method.
	//
	// //////////////////////////////////////////////////////////

	// Implementation for the PluginInterface

	protected void plugin_initialize() throws Exception {

		// The thread starts now but does no work, because run() waits on m_moniker until an
		// activation sets m_booActivated.
		createWorkerThread();
		try {
			// Any exception while creating or initializing the summary is swallowed, so generation
			// still goes ahead without it.
			m_summary = (SummaryPageInterface) OBJBASE().createObject(
					getStringParamValue(SUMMARY_PAGE_CLASS,
							"SummaryPageInterface"));
			m_summary.initialize();
		} catch (Exception e) {
		}

		// In silent mode activation is scheduled through dueMethod and none of the Swing controls
		// below are built.
		if (FLOW_MANAGER().isSilentMode()) {
			FLOW_MANAGER().dueMethod(this, "activate", null);
		} else {
			// Under SOPC Builder, when it is not generating, a private named plugin_task_visible
			// set to false is added or modified.
			if (FLOW_MANAGER().isUnderSOPCBuilder()
					&& !FLOW_MANAGER().getSOPCBuilderObject().isGenerate())
				((NetlistWriteablePrivateInterface) PLUGIN_PRIVATES())
						.addModifyPrivate(new NetlistBooleanPrivate(
								"plugin_task_visible", false,
								(short) 3));

			m_exitButton.setIcon(new ImageIcon(APP_RESOURCE()
					.getResourceFromJar(
							"altera/ipbu/flowmanager/resources/megawiz_16x16.gif")));
			// These commands are the exact strings actionPerformed compares against.
			m_exitButton.setActionCommand("_EXIT");
			m_exitButton.addActionListener(this);
			m_cancelButton.setActionCommand("_CANCEL");
			m_cancelButton.addActionListener(this);
			m_buttonPanel.add(m_exitButton, BorderLayout.EAST);

			if (getBooleanParamValue("support_cancel", true))
				m_buttonPanel.add(m_cancelButton, BorderLayout.WEST);

			// The progress row puts the label (fixed at 340 by 20) and the bar side by side in an
			// etched border above the buttons.
			WPanel progressPanel = new WPanel();
			BoxLayout layout = new BoxLayout(progressPanel, BoxLayout.X_AXIS);
			progressPanel.setLayout(layout);
			PLUGIN_MANAGER().getProgressLabel().setPreferredSize(
					new Dimension(340, 20));
			PLUGIN_MANAGER().getProgressBar().setBackground(
					DATABASE.DEFAULT_BACKGROUND);
			progressPanel.add(Box.createHorizontalStrut(2));
			progressPanel.add(PLUGIN_MANAGER().getProgressLabel());
			progressPanel.add(PLUGIN_MANAGER().getProgressBar());

			progressPanel.setBorder(BorderFactory.createEtchedBorder());

			PLUGIN_MANAGER().getProgressBar().setBorderPainted(false);

			m_buttonPanel.add(progressPanel, BorderLayout.NORTH);
		}

		// Registers under this plugin's own id; pluginNotification ignores notifications whose
		// source is not this plugin.
		addListener(getPluginId());
	}

	// //////////////////////////////////////////////////////////////////
	//
	// Name: getPluginFrame
	//
	// Arguments: none
	//
	// Return: PluginFrameInterface
	//
	// Description: lazy instantiation for the report window
	//
	// //////////////////////////////////////////////////////////////////

	protected PluginFrameInterface getPluginFrame() {
		// Created on first use; if creation fails the error is printed and m_frame stays null, so
		// the next call tries again.
		if (m_frame == null) {
			try {
				m_frame = OBJBASE().createPluginFrame(this);
			} catch (Exception ie) {
				System.err
						.println("ERROR SFP-1: Failed to create SpecialPluginFrame");
				ie.printStackTrace(System.err);
			}
		}

		return m_frame;
	}

	// ///////////////////////////////////////////////////////
	//
	// Name: createWorkerThread
	//
	// Arguments: none
	//
	// Return: void
	//
	// Descriptions: this method will spawn a worker thread that
	// calls the individual task processes
	//
	// ///////////////////////////////////////////////////////
	protected void createWorkerThread() {

		// A live, uninterrupted worker is kept, so calling this from both plugin_initialize and
		// plugin_activate yields one thread; a dead or interrupted one is replaced.
		if ((null == m_workerThread) || (false == m_workerThread.isAlive())
				|| (true == m_workerThread.isInterrupted())) {
			m_workerThread = new Thread(this, new StringBuffer().append(
					"Worker thread: ").append(String.valueOf(this.toString().hashCode()))
					.toString());
			// The new thread runs this object's run(), named "Worker thread: " followed by the
			// hash code of toString().
			m_workerThread.start();
		}

	}

	// ///////////////////////////////////////////////////////
	//
	// Name: plugin_uninitialize
	//
	// Arguments: none
	//
	// Return: void
	//
	// Descriptions: perform the uninitialization duty. subclasses
	// should override this method
	//
	// ///////////////////////////////////////////////////////

	protected void plugin_uninitialize() throws Exception {
		if ((null != m_workerThread) && m_workerThread.isAlive()) {
			// Interrupts until run() exits: a pass in progress takes the first interrupt as a
			// cancel, and a later one ends the wait.
			while (m_workerThread.isAlive()) {
				m_workerThread.interrupt();
				// Each join waits at most 50 ms, so the interrupt is sent again every 50 ms until
				// the thread ends.
				m_workerThread.join(50);
			}
			// Cleared so that a later createWorkerThread builds a fresh thread rather than testing
			// a dead one.
			m_workerThread = null;
		}
	}

	// /////////////////////////////////////////////////////
	//
	// Name: plugin_activate
	//
	// Arguments: none
	//
	// Return: void
	//
	// Descriptions: put the plugin on "activated" status
	//
	// ///////////////////////////////////////////////////

	protected void plugin_activate() {
		// if in silent mode then we react to the activation event
		// differently. we want to start the generation task directly.

		createWorkerThread();

		// The main framework stays minimized while the plugin runs and is restored in
		// plugin_deactivate.
		if (!FLOW_MANAGER().isSilentMode())
			// make sure that we minimize the main framework while the
			// plugin is running.
			FLOW_MANAGER().getFlowManagerContainer().minimize();

		// Status, progress value and text are cleared before the pass starts, so nothing from an
		// earlier run remains visible.
		PLUGIN_MANAGER().setStatus(-1);
		setProgressValue(0);
		setProgressText("");

		activateHelper();
	}

	private void activateHelper() {
		// Silent mode has no report window to open, so this branch does the notify that
		// FinishWindowAdapter.windowOpened does otherwise.
		if (FLOW_MANAGER().isSilentMode()) {

			// because we don't go create the report window, we have to
			// re-focus our attention a bit. first we need to switch over
			// the standard output (the deactivate method will remove the
			// output again). then we enable the report. since we don't wanna
			// call the activate method, we notify the worker thread directly.

			if (!FLOW_MANAGER().isDebugMode())
				REPORT().addListener(DebugInterface.System_Out);

			REPORT().enable(true);

			// The flag is set under the same lock as notify, so a worker that has not yet reached
			// wait() still runs the pass.
			synchronized (m_moniker) {
				m_booActivated = true;
				m_moniker.notify();
			}
		} else {

			REPORT().enable(true);

			// DO_NOTHING_ON_CLOSE leaves closing to FinishWindowAdapter.windowClosing, which only
			// exits after status 103 or 104.
			JFrame reportFrame = new JFrame();
			reportFrame
					.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			// The main container is hidden while the report window is up; plugin_deactivate shows
			// and restores it.
			FLOW_MANAGER().getFlowManagerContainer().setVisible(false);
			((SpecialPluginFrameInterface) getPluginFrame()
					.getNextGenerationObject("SpecialPluginFrameInterface"))
					.setFrame(reportFrame);

			try {
				getPluginFrame().initialize();
				getPluginFrame().setClosingOption(false);

				// When addObject returns false for "Report_Window", the existing entry is replaced
				// with the current frame.
				if (!RUNTIME_STORAGE().addObject(
						"Report_Window", getPluginFrame(),
						this))
					RUNTIME_STORAGE().replaceObject(
							"Report_Window", getPluginFrame(),
							this);

			} catch (Exception ie) {
				ie.printStackTrace(System.err);
			}

			// The window is filled fresh on each activation, because plugin_deactivate removes all
			// of its components.
			getPluginFrame().getContainerWindow().setLayout(
					new BorderLayout(3, 3));

			// The summary fills the centre only if it was created; the button panel always goes to
			// the south.
			if (m_summary != null)
				getPluginFrame().getContainerWindow().add(
						BorderLayout.CENTER,
						m_summary.getUIComponent());

			getPluginFrame().getContainerWindow().add(BorderLayout.SOUTH,
					m_buttonPanel);

			// windowOpened on this listener is what wakes the worker, so generation begins once
			// the window is shown.
			getPluginFrame().addWindowListener(new FinishWindowAdapter(this));

			getPluginFrame().pack();

			// set the button's states
			m_exitButton.setEnabled(false);
			// Both buttons stay off while the pass runs, until the final status enables them again
			// (Exit after 103 or 104, Cancel after 104 only in debug mode).
			m_cancelButton.setEnabled(false);
			// Any value other than "_EXIT" makes plugin_deactivate dispose and restore; "_CROSS"
			// holds until exit, cancel, status 102 or 103, or a silent success replaces it.
			m_szRetAction = "_CROSS";

			getPluginFrame().activate();
		}
	}

	// ///////////////////////////////////////////////////////////////
	//
	// Name: plugin_deactivate
	//
	// Arguments: none
	//
	// Return: void
	//
	// Descriptions: put the plugin in the "deactivated" status, and
	// perform the necessary operation. The subclasses
	// should override this method.
	//
	// ///////////////////////////////////////////////////////////////
	protected void plugin_deactivate() {

		// Undoes the System_Out listener that activateHelper adds in silent mode.
		if (FLOW_MANAGER().isSilentMode())
			REPORT().removeListener(DebugInterface.System_Out);

		// In debug mode the report is left open.
		if (!FLOW_MANAGER().isDebugMode())
			REPORT().close();

		// terminate it at deactivate()
		if (m_szRetAction.equals("_EXIT")) {
			// The flow manager ends here with m_nExitCode, which is 4 after a successful pass and
			// 2 otherwise.
			FLOW_MANAGER().terminate(m_nExitCode);
		} else {
			// dispose the plugin. The following code will:
			// 1) call the inherited method "super.plugin_deactivate()"
			// 2) finalize the report window frame
			// 3) show and restore the top container window

			super.plugin_deactivate();

			// Only a window session has a report frame to dispose and a main container to bring
			// back.
			if (!FLOW_MANAGER().isSilentMode()) {
				// careful. The actual JFrame that is used to build the report window
				// uses DO_NOTHING_ON_CLOSE for its default-close-operation.

				try {
					// Removing the components first detaches m_buttonPanel and the summary
					// component, which the next activation adds to a new frame.
					getPluginFrame().getContainerWindow().removeAll();
					getPluginFrame().get_window().dispose();
					getPluginFrame().uninitialize();
				} catch (Exception ie) {
					ie.printStackTrace(System.err);
				}

				// In silent mode a cancel or a failure ends the flow manager with 2, whatever
				// m_nExitCode holds.
				FLOW_MANAGER().getFlowManagerContainer().setVisible(true);
				FLOW_MANAGER().getFlowManagerContainer().restore();
			} else
				FLOW_MANAGER().terminate(2);
		}
	}

	// ////////////////////////////////////////////////////////
	// //////////////////////////////////////////////////////

	// Implementation for the ActionListerner Interface

	// ////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent action) {
		String szAction = action.getActionCommand();

		// Other action commands are ignored.
		if (szAction.equals("_EXIT"))
			exit();
		else if (szAction.equals("_CANCEL"))
			cancel();
	}

	// ////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////

	// Implementation for the PluginListenerInterface

	// ////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////
	public void pluginNotification(PluginInterface source, int status,
			Object param) {
		// The status is stored before the source check, so notifications from other plugins also
		// change what cancel() polls.
		m_nStatus = status;
		if (source.equals(this)) {
			switch (status) {
			// 101 is what run() sends at the start of every pass.
			case 101:
				PLUGIN_MANAGER().setStatus(status);
				break;
			// In a window session only a UserCancelException param (from a file warning)
			// deactivates here; a plain interrupt comes from cancel(), which deactivates once the
			// status leaves 101.
			case 102:
				PLUGIN_MANAGER().setStatus(status);
				m_szRetAction = "_CANCEL";
				REPORT().printShortLine();
				REPORT()
						.println(
								new StringBuffer().append(
										STATE_MACHINE().getIPTypeTitle())
										.append(" Generation Cancelled.")
										.toString());
				REPORT().printLine();

				if (FLOW_MANAGER().isSilentMode())
					deactivate();
				else {
					setProgressText(new StringBuffer().append(
							STATE_MACHINE().getIPTypeTitle()).append(
							" Generation Cancelled.").toString());
					PLUGIN_MANAGER()
							.getProgressBar()
							.setValue(
									PLUGIN_MANAGER().getProgressBar()
											.getMinimum());
					if (param instanceof UserCancelException)
						deactivate();
				}
				break;
			// 103 carries the exception message from run(); String.valueOf prints "null" when the
			// message is null.
			case 103:
				PLUGIN_MANAGER().setStatus(status);
				m_szRetAction = "_CANCEL";
				REPORT().printShortLine();
				REPORT().println(
						new StringBuffer().append("ERROR: ").append(
								String.valueOf(param)).toString());
				REPORT().println(
						new StringBuffer().append(
								STATE_MACHINE().getIPTypeTitle()).append(
								" Generation Failed.").toString());
				REPORT().printLine();

				if (FLOW_MANAGER().isSilentMode())
					deactivate();
				else {
					setProgressText(new StringBuffer().append(
							STATE_MACHINE().getIPTypeTitle()).append(
							" Generation Failed.").toString());
					PLUGIN_MANAGER()
							.getProgressBar()
							.setValue(
									PLUGIN_MANAGER().getProgressBar()
											.getMinimum());
					// The error is shown through reportError, and the window then stays open with
					// only Exit enabled.
					FLOW_MANAGER().reportError(
							new StringBuffer().append(
									STATE_MACHINE().getIPTypeTitle()).append(
									" Generation Error").append(StaticValues.NL).append(
									String.valueOf(param)).toString(), 0, false);
					m_exitButton.setEnabled(true);
					m_exitButton.requestFocus();
				}
				break;
			// 104 sets the exit code to 4 before deciding how to finish.
			case 104:
				PLUGIN_MANAGER().setStatus(status);
				m_nExitCode = 4;
				REPORT().printShortLine();
				REPORT().println(
						new StringBuffer().append(
								STATE_MACHINE().getIPTypeTitle()).append(
								" Generation Successful.").toString());
				REPORT().printLine();

				if (FLOW_MANAGER().isSilentMode()) {
					// A silent success takes the "_EXIT" path, so plugin_deactivate terminates
					// with exit code 4.
					m_szRetAction = "_EXIT";
					deactivate();
				} else {
					setProgressText(new StringBuffer().append(
							STATE_MACHINE().getIPTypeTitle()).append(
							" Generation Successful.").toString());
					PLUGIN_MANAGER()
							.getProgressBar()
							.setValue(
									PLUGIN_MANAGER().getProgressBar()
											.getMinimum());
					m_exitButton.setEnabled(true);
					// After success Cancel is enabled only in debug mode; otherwise Exit is the
					// only way out.
					m_cancelButton.setEnabled(FLOW_MANAGER().isDebugMode());
					m_exitButton.requestFocus();
				}
				break;

			default:
				// not handled right now
				break;
			}
		}
	}

	// ////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////

	// Implementation for the Runnable Interface

	// ////////////////////////////////////////////////////////
	// ////////////////////////////////////////////////////////

	public void run() {
		if (FlowConstants.isDebugIntermidate())
			System.err.println(new StringBuffer().append(
					"MSG-SFP-2: Thread ").append(
					Thread.currentThread().getName()).append(" started")
					.toString());
		// The worker registers itself with OBJBASE before any pass runs.
		OBJBASE().registerThread(Thread.currentThread(), true);
		// The loop ends when the interrupt flag is set between passes, or when wait() throws
		// InterruptedException and the outer catch breaks.
		while (!Thread.currentThread().isInterrupted()) {
			try {
				synchronized (m_moniker) {
					// A notify sent before this thread reaches wait() has set m_booActivated.
					while (!m_booActivated)
						m_moniker.wait();
					// Clearing the flag means each activation runs exactly one pass.
					m_booActivated = false;
				}

				m_nExitCode = 2;
				// Status 101 marks a pass as running; cancel() keeps interrupting while it stays
				// at 101.
				notifyListener(101);
				String szNetlist_top = FLOW_MANAGER().getNetlistTop();

				printReportHeader(szNetlist_top);
				try {
					PLUGIN_MANAGER().prepareWorkers();

					// The report page is listed as a generate-time file, so the locked and
					// conflict checks include the same .html that serializeBuffer writes below.
					PLUGIN_MANAGER().addGenerateTimeFile(
							new StringBuffer().append(
									FLOW_MANAGER().getNetlistTop()).append(
									".html")
									.toString(),
							new StringBuffer().append("The ").append(
									FLOW_MANAGER().getStateMachine().getIPType())
									.append(" report file.").toString());
					// update the summary and check the files to be written
					if (!FLOW_MANAGER().isSilentMode()) {
						if (null != m_summary)
							m_summary.update();
						// Locked files are checked before conflicts; either check can throw
						// UserCancelException, which becomes 102 with the exception as param.
						warnUserOfLockedFiles();
						// The conflict prompt is skipped under DSP Builder.
						if (!FLOW_MANAGER().isUnderDSPBuilder())
							warnUserOfConflictingFiles();
					}

					// and the actual work
					generate();

					// now write the summary file to the working dir
					if (null != m_summary)
						StaticValues.serializeBuffer(m_summary.getSummary()
								.getBytes(), new StringBuffer().append(
								FLOW_MANAGER().getOutputDirectory()).append(
								"/").append(
								FLOW_MANAGER().getNetlistTop()).append(
								".html").toString());

					// if the process finished successfully, we report successful
					// completion
					notifyListener(104);
				} catch (InterruptedException i) {
					// An interrupt during the pass is reported as 102 with no param.
					notifyListener(102);
					// and make sure that interrupted flag is off
					Thread.interrupted();
				} catch (UserCancelException ie) {
					notifyListener(102,
							ie);
				} catch (Exception e) {
					// Any other failure becomes 103 with the exception's message as param.
					e.printStackTrace();
					notifyListener(103, e
							.getMessage());
				}

			} catch (InterruptedException e) {
				// An interrupt while waiting for activation ends the thread; this is how
				// plugin_uninitialize stops it.
				break;
			} catch (Exception ie) {
				// Any other exception is printed and the loop waits for the next activation.
				ie.printStackTrace();
			}
		}

		if (FlowConstants.isDebugIntermidate())
			System.err.println(new StringBuffer().append(
					"MSG SFP-3: ").append(
					Thread.currentThread().getName()).append(" is now dead")
					.toString());
	}

	protected void generate() throws Exception {
		// Workers run in the order the plugin manager lists them.
		PluginWorkerInterface[] finalWorkerList = PLUGIN_MANAGER()
				.getWorkerList();

		// the cancel button is enabled here (even in silent mode)
		m_cancelButton.setEnabled(true);

		for (int i = 0; i < finalWorkerList.length; i++) {
			PluginWorkerInterface plugin = finalWorkerList[i];
			try {
				// The progress bar is set back to its minimum before each worker starts.
				PLUGIN_MANAGER().getProgressBar().setValue(
						PLUGIN_MANAGER().getProgressBar().getMinimum());

				plugin.start();
			} catch (Exception ie) {
				// For an interrupt or a user cancel, killProcess is called before the failed
				// worker is stopped.
				if ((ie instanceof InterruptedException)
						|| (ie instanceof UserCancelException))
					FLOW_MANAGER().killProcess();

				// The failing worker is stopped and only the workers before it are cleaned up; if
				// the third worker (i = 2) fails, workers 0 and 1 get cleanup().
				plugin.stop();

				// and cleanup those that executed
				for (int j = 0; j < i; j++) {
					PluginWorkerInterface ran_plugin = finalWorkerList[j];

					ran_plugin.cleanup();
				}

				// If the interrupt flag is still set, the failure is rethrown as
				// InterruptedException, so run() reports 102 rather than 103.
				if (Thread.currentThread().isInterrupted())
					throw new InterruptedException(
							"Worker thread is interrupted");

				// Otherwise the original exception goes back to run(), where its type picks 102 or
				// 103.
				throw ie;
			}
		}
	}

	/**
	 * The header gives the wizard title and version, the date, entity and variation names, vendor,
	 * HDL language and the absolute working directory.
	 */
	private void printReportHeader(String szNetlist_top) {
		REPORT().println(
				new StringBuffer().append(
						STATE_MACHINE().getMegawizardTitle()).append(" ")
						.append(STATE_MACHINE().getMegawizardVersion())
						.toString());
		REPORT().printShortLine();
		REPORT().println(
				new StringBuffer().append("Date Stamp: ").append(
						(new Date()).toString()).toString());
		REPORT().println(
				new StringBuffer().append("Entity Name: ").append(
						NETLIST().getModuleName().trim()).append("\tVendor: ")
						.append(STATE_MACHINE().getMegawizardVendor())
						.toString());
		REPORT().println(
				new StringBuffer().append("Variation Name: ").append(
						szNetlist_top.trim()).append("\t").append(
						"Variation Language: ").append(
						FLOW_MANAGER().getLegalHdlType()).toString());
		REPORT().println(
				new StringBuffer().append("Working Directory: ").append(
						(new File(FLOW_MANAGER().getOutputDirectory()))
								.getAbsolutePath()).toString());

		REPORT().printLine();

		// The warning is printed only when the flow is OpenCore Plus and the param is non-null and
		// non-empty.
		String message = getStringParamValue(OCP_WARNING, null);
		if (FLOW_MANAGER().isOpenCorePlus() && message != null
				&& message.length() > 0) {
			REPORT().println(message);

			REPORT().printLine();
		}
	}

	// look to see if we'll be overwriting any locked files
	// otherwise prompt the user if we need to
	private void warnUserOfLockedFiles() throws UserCancelException {
		// A file counts as locked when it exists but cannot be written.
		SummaryFile[] generateTimeFiles = PLUGIN_MANAGER()
				.getGenerateTimeFiles();
		Vector lockedFiles = new Vector(20);
		for (int i = 0; i < generateTimeFiles.length; i++)
			if (generateTimeFiles[i].exists()) {
				if (!generateTimeFiles[i].canWrite())
					lockedFiles.add(generateTimeFiles[i]);
			}
		if (lockedFiles.size() > 0) {
			// Under SOPC Builder no dialog is shown; the cancel exception carries the locked paths
			// separated by spaces.
			if (FLOW_MANAGER().isUnderSOPCBuilder()) {
				String sopcMsg = "The following files cannot be overwritten: ";
				for (int i = 0; i < lockedFiles.size(); i++)
					sopcMsg = new StringBuffer().append(sopcMsg).append(
							((SummaryFile) lockedFiles.get(i)).getPath())
							.append(" ").toString();
				throw new UserCancelException(sopcMsg);
			}

			String htmlMsg = "<HTML>";
			// The message wording is singular for one locked file and plural for more.
			if (lockedFiles.size() > 1)
				htmlMsg = new StringBuffer()
						.append(htmlMsg)
						.append(
								"The following files exist in the working directory and cannot be overwritten"
										+ "<BR><BR>").toString();
			else
				htmlMsg = new StringBuffer()
						.append(htmlMsg)
						.append(
								"The following file exists in the working directory and cannot be overwritten"
										+ "<BR><BR>").toString();
			for (int i = 0; i < lockedFiles.size(); i++)
				htmlMsg = new StringBuffer()
						.append(htmlMsg)
						.append(
								((SummaryFile) lockedFiles.get(i)).getPath())
						.append("<BR>").toString();
			htmlMsg = new StringBuffer().append(htmlMsg).append(
					"<BR>Click \"OK\" to try again or \"Cancel\" to abort.</HTML>")
					.toString();

			// Cancel or closing the dialog aborts; OK runs the whole check again, so the prompt
			// repeats until every file is writable.
			if (JOptionPane.showConfirmDialog(
							getPluginFrame().get_window(),
							htmlMsg,
							new StringBuffer()
									.append(
											"File Overwrite / Conflict Warning - ")
									.append(
											STATE_MACHINE().getMegawizardTitle())
									.toString(),
							JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
				throw new UserCancelException("Cancelled by user");
			// if we've had the conversation with the user and there's still trouble, repeat
			warnUserOfLockedFiles();
		}
	} // warnUserOfLockedFiles

	// look to see if we'll be overwriting other files of the same name,
	// or other files that share the same name but different extentions
	// otherwise prompt the user if we need to
	private void warnUserOfConflictingFiles() throws UserCancelException {
		SummaryFile[] generateTimeFiles = PLUGIN_MANAGER()
				.getGenerateTimeFiles();
		// A null list means there are no files to check.
		if (null == generateTimeFiles)
			return;
		Vector existingFiles = new Vector(20);
		Vector conflictingFiles = new Vector(2);
		// Existing ConflictingFile entries are listed separately from the other existing files,
		// which would be overwritten.
		for (int i = 0; i < generateTimeFiles.length; i++)
			if (generateTimeFiles[i].exists())
				if (generateTimeFiles[i] instanceof ConflictingFile)
					conflictingFiles.add(generateTimeFiles[i]);
				else
					existingFiles.add(generateTimeFiles[i]);
		// The dialog is shown only when at least one listed file already exists.
		if ((existingFiles.size() <= 0) && (conflictingFiles.size() <= 0))
			return;
		String htmlMsg = "<HTML>";
		if (existingFiles.size() > 0) {
			if (existingFiles.size() > 1)
				htmlMsg = new StringBuffer()
						.append(htmlMsg)
						.append(
								"The following files already exist in the working directory and will be overwritten<BR>"
										+ "if you choose to continue<BR><BR>")
						.toString();
			else
				htmlMsg = new StringBuffer()
						.append(htmlMsg)
						.append(
								"The following file already exists in the working directory and will be overwritten<BR>"
										+ "if you choose to continue<BR><BR>")
						.toString();
			for (int i = 0; i < existingFiles.size(); i++)
				htmlMsg = new StringBuffer().append(htmlMsg).append(
						((SummaryFile) existingFiles.get(i)).getPath()).append(
						"<BR>").toString();
			htmlMsg = new StringBuffer()
					.append(htmlMsg)
					.append(
							"<BR>Note: If the updated variation file changes the interface, you will need to"
									+ "<BR>update your previous instantiations of this function to reflect the changes."
									+ "<BR><BR>").toString();
		}
		// The closing question is added only when conflicting files exist; a message listing only
		// overwritten files ends after its note.
		if (conflictingFiles.size() > 0) {
			if (conflictingFiles.size() > 1)
				htmlMsg = new StringBuffer()
						.append(htmlMsg)
						.append(
								"The following design files, which have identical names but different extensions"
										+ "<BR>than the specified variation file, already exist in the working directory:"
										+ "<BR><BR>").toString();
			else
				htmlMsg = new StringBuffer()
						.append(htmlMsg)
						.append(
								"The following design file, which has an identical name but different extension"
										+ "<BR>from the specified variation file, already exists in the working directory:"
										+ "<BR><BR>").toString();
			for (int i = 0; i < conflictingFiles.size(); i++)
				htmlMsg = new StringBuffer().append(htmlMsg).append(
						((ConflictingFile) conflictingFiles.get(i)).getPath())
						.append("<BR>").toString();
			htmlMsg = new StringBuffer().append(htmlMsg).append(
					"<BR>Note: This may create a conflict of design files and lead to undesirable side effects<BR><BR>")
					.toString();
			htmlMsg = new StringBuffer().append(htmlMsg).append(
					"Is it OK to continue generating this ").append(
					STATE_MACHINE().getIPType()).append("?</HTML>").toString();
		}
		// Any answer other than OK, including closing the dialog, throws UserCancelException and
		// ends the pass as 102.
		if (JOptionPane.showConfirmDialog(
						getPluginFrame().get_window(),
						htmlMsg,
						new StringBuffer()
								.append("File Overwrite / Conflict Warning - ")
								.append(
										STATE_MACHINE().getMegawizardTitle())
								.toString(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			throw new UserCancelException("Cancelled by user");
	} // warnUserOfConflictingFiles


	private void exit() {
		// "_EXIT" makes plugin_deactivate terminate the flow manager with m_nExitCode.
		m_szRetAction = "_EXIT";
		deactivate();
	}

	private void cancel() {
		m_szRetAction = "_CANCEL";

		try {
			// When a pass is running, the worker is interrupted every 50 ms under a wait cursor
			// until it posts its final status.
			if (m_nStatus == 101) {
				getPluginFrame().get_window().setCursor(
						new Cursor(Cursor.WAIT_CURSOR));

				while (m_nStatus == 101) {
					// The interrupt is sent only while the worker's flag is clear, so an unhandled
					// interrupt is not sent twice.
					if (!m_workerThread.isInterrupted())
						m_workerThread.interrupt();

					Thread.sleep(50);
				}

				getPluginFrame().get_window().setCursor(
						new Cursor(Cursor.DEFAULT_CURSOR));
			}

			// Deactivation follows whether or not a pass was running, and with "_CANCEL" it
			// disposes the window and restores the main container.
			deactivate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//**********************************************************
	// Window Listener for Exit
	//**********************************************************

	private static class FinishWindowAdapter extends WindowAdapter {
		private final StdFinishPlugin plugin;

		private FinishWindowAdapter(StdFinishPlugin plugin) {
			super();
			this.plugin = plugin;
		}

		/**
		 * Opening the report window is what starts the worker's pass.
		 */
		public void windowOpened(WindowEvent we) {
			synchronized (plugin.m_moniker) {
				plugin.m_booActivated = true;
				plugin.m_moniker.notify();
			}
		}

		/**
		 * Closing is ignored until the pass ends in 103 or 104; then it acts as Exit.
		 */
		public void windowClosing(WindowEvent we) {
			if (plugin.PLUGIN_MANAGER().getStatus() == 103
					|| plugin.PLUGIN_MANAGER().getStatus() == 104)
				plugin.exit();
		}
	}
}

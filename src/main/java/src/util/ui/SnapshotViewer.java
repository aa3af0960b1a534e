package src.util.ui;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

/**
 * A dialog that lists the snapshots taken of the game screen; choosing a snapshot shows its
 * details and its frames, choosing a frame shows it.
 */
public final class SnapshotViewer extends JDialog {

	public SnapshotViewer(Frame owner) {
		super(owner, "Snapshots", false);
		ListSelectionHandler handler = new ListSelectionHandler(this);
		snapshotList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		snapshotList.addListSelectionListener(handler);
		frameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		frameList.addListSelectionListener(handler);
		info.setEditable(false);

		JPanel side = new JPanel(new BorderLayout());
		side.add(new JScrollPane(snapshotList), BorderLayout.NORTH);
		side.add(info, BorderLayout.CENTER);
		side.add(new JScrollPane(frameList), BorderLayout.SOUTH);
		add(side, BorderLayout.WEST);
		add(new JScrollPane(frameView), BorderLayout.CENTER);
		setSize(1000, 640);
	}

	/**
	 * Adds a snapshot to the list and chooses it.
	 */
	public void add(Snapshot snapshot) {
		snapshots.addElement(snapshot);
		snapshotList.setSelectedValue(snapshot, true);
	}

	/**
	 * Shows the chosen snapshot's details and frames, and its first frame.
	 */
	void createInfo(Snapshot snapshot) {
		if (snapshot == null) {
			info.setText("");
			frameList.setListData(new String[0]);
			frameView.setIcon(null);
			return;
		}
		int[] dimensions = snapshot.getDimensions();
		info.setText(snapshot + "\nSize: " + dimensions[0] + "x" + dimensions[1]
				+ "\nFrames: " + snapshot.frames.length);
		String[] names = new String[snapshot.frames.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = "Frame " + (i + 1);
		}
		frameList.setListData(names);
		frameList.setSelectedIndex(0);
	}

	/**
	 * Shows one frame (image file bytes, e.g. PNG).
	 */
	void updateFrame(byte[] frame) {
		try {
			frameView.setIcon(new ImageIcon(ImageIO.read(new ByteArrayInputStream(frame))));
			frameView.setText(null);
		} catch (IOException e) {
			frameView.setIcon(null);
			frameView.setText("Unreadable frame");
		}
	}

	private final DefaultListModel<Snapshot> snapshots = new DefaultListModel<>();
	public final JList<Snapshot> snapshotList = new JList<>(snapshots);
	public final JList<String> frameList = new JList<>();
	final JTextArea info = new JTextArea(4, 24);
	final JLabel frameView = new JLabel();
}

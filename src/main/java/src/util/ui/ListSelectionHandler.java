package src.util.ui;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class ListSelectionHandler implements ListSelectionListener {

	ListSelectionHandler(SnapshotViewer dialog) {
		this.owner = dialog;
	}
	
	@Override
	public final void valueChanged(ListSelectionEvent event) {
		JList source;
		
		if ((source = (JList) event.getSource()) == owner.snapshotList) {
			// Reacts only while the selection is still adjusting. The final event, where adjusting
			// is false, is ignored.
			if (event.getValueIsAdjusting() == true) {
				Snapshot snapshot = (Snapshot) owner.snapshotList.getSelectedValue();
				owner.createInfo(snapshot);
			}
		} else if (source == owner.frameList) {
			if (event.getValueIsAdjusting() == true) {
				// The frame comes from the snapshot selected in snapshotList. That needs a
				// selection there and an index within its frames.
				Snapshot snapshot = (Snapshot) owner.snapshotList.getSelectedValue();
				int index = source.getSelectedIndex();
				byte[] frameBytes = snapshot.frames[index];
				owner.updateFrame(frameBytes);
			}
		}
	}
	
	private SnapshotViewer owner;

}

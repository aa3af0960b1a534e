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
			// Reacts to the final event only, so mouse, keyboard and code all choose.
			if (event.getValueIsAdjusting() == false) {
				Snapshot snapshot = owner.snapshotList.getSelectedValue();
				owner.createInfo(snapshot);
			}
		} else if (source == owner.frameList) {
			// The frame list is emptied (index -1) when another snapshot is chosen.
			if (event.getValueIsAdjusting() == false && source.getSelectedIndex() >= 0) {
				// The frame comes from the snapshot selected in snapshotList.
				Snapshot snapshot = owner.snapshotList.getSelectedValue();
				int index = source.getSelectedIndex();
				byte[] frameBytes = snapshot.frames[index];
				owner.updateFrame(frameBytes);
			}
		}
	}
	
	private SnapshotViewer owner;

}

package src.ui.panel;

import src.Client;
import src.data.PlayerNote;
import src.game.ui.widget.ViewportState;
import src.game.ui.widget.listener.IntListener;
import src.game.ui.widget.listener.event.ViewMode;

/**
 * Handles color picker results. The first mode previews without saving, the second commits, and
 * the third restores the color passed in.
 */
final class NoteMenuCallback implements IntListener {
    private PlayerNote note;
    private int option;

    NoteMenuCallback(NoteEditListener listener, PlayerNote note, int option) {
        this.note = note;
        this.option = option;
    }

    @Override
    public final void onValue(int pickedOption) {
        if (pickedOption == ViewMode.MODE_FIRST) {
            this.note.setColor(ViewportState.getTileValue());
        }
        // Restore the color the note had before the picker opened
        if (pickedOption == ViewMode.MODE_THIRD) {
            this.note.setColor(this.option);
            PlayerNote.saveNotes();
        }
        if (pickedOption == ViewMode.MODE_SECOND) {
            this.note.setColor(ViewportState.getTileValue());
            PlayerNote.saveNotes();
        }
        // Every mode except the live preview closes the picker and resets the input state.
        if (pickedOption != ViewMode.MODE_FIRST) {
            Client.setInputState(-1);
        }
    }
}

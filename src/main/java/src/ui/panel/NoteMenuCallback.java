/*
 * Receives the color picker's result for one note. A MODE_FIRST value applies the picked color as
 * a live preview without saving. MODE_SECOND keeps the picked color and MODE_THIRD restores the
 * earlier color, and both of these save. Every mode except MODE_FIRST ends picker mode.
 */
package src.ui.panel;

import src.Client;
import src.data.PlayerNote;
import src.game.ui.widget.ViewportState;
import src.game.ui.widget.listener.IntListener;
import src.game.ui.widget.listener.event.ViewMode;

final class NoteMenuCallback implements IntListener {
    private PlayerNote note;
    private int previousColor;

    NoteMenuCallback(NoteEditListener listener, PlayerNote note, int previousColor) {
        this.note = note;
        this.previousColor = previousColor;
    }

    @Override
    public final void onValue(int mode) {
        if (mode == ViewMode.MODE_FIRST) {
            // Preview only: no save, and the picker stays open.
            this.note.setColor(ViewportState.getTileValue());
        }
        // Restore the color the note had before the picker opened
        if (mode == ViewMode.MODE_THIRD) {
            this.note.setColor(this.previousColor);
            PlayerNote.saveNotes();
        }
        if (mode == ViewMode.MODE_SECOND) {
            this.note.setColor(ViewportState.getTileValue());
            PlayerNote.saveNotes();
        }
        // Ends the input state -40 that NoteEditListener set when it opened the picker.
        if (mode != ViewMode.MODE_FIRST) {
            Client.setInputState(-1);
        }
    }
}

/*
 * Delayed save effect started by NoteEditListener on each keystroke. When it runs it copies the
 * note widget's text into the matching note and saves all notes.
 */
package src.ui.panel;

import src.data.PlayerNote;
import src.effect.TimedEffect;
import src.g.render.Widget;

final class NoteSaveTimer extends TimedEffect {
    private NoteEditListener listener;
    /**
     * Compared by NoteEditListener to decide whether a new keystroke replaces this pending timer.
     */
    Widget noteField;

    NoteSaveTimer(NoteEditListener listener, int delay, int cycles, Widget noteField) {
        super(2, 150);
        this.listener = listener;
        this.noteField = noteField;
    }

    @Override
    public final void execute() {
        PlayerNote note;
        // The save happens only on frame 1; if the note has been removed since the timer was
        // started, findNote returns null and nothing is saved.
        if (this.getFrameCount() == 1 && (note = this.listener.panel.findNote(this.noteField)) != null) {
            note.setNote(this.noteField.getText());
            PlayerNote.saveNotes();
        }
    }
}

/*
 * Click handler for the notes panel's create button. It adds a note with the placeholder text,
 * rebuilds the note widgets so the new one appears, and then saves all notes.
 */
package src.ui.panel;

import src.data.PlayerNote;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

final class NoteCreateListener extends InputAdapter {
    private NotesPanel panel;

    NoteCreateListener(NotesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(Widget widget) {
        // This placeholder string is what the edit listener clears on the first left press.
        this.panel.addNote("- New Note -");
        this.panel.populateNotes();
        PlayerNote.saveNotes();
    }
}

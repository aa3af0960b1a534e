/*
 * Handles input on a note's text widget. Typing schedules a delayed save through NoteSaveTimer,
 * which is kept in the panel's shared effect field. A left press focuses the note and clears its
 * placeholder, a right press opens a color picker whose result NoteMenuCallback applies, and a
 * middle press deletes the note. Deletion saves and then repopulates the panel, so the rebuilt
 * list no longer shows the removed note.
 */
package src.ui.panel;

import src.Client;
import src.data.PlayerNote;
import src.effect.EffectScheduler;
import src.g.render.Widget;
import src.game.ui.widget.ViewportState;
import src.game.ui.widget.listener.InputAdapter;

final class NoteEditListener extends InputAdapter {
    final NotesPanel panel;

    NoteEditListener(NotesPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(Widget widget) {
    }

    @Override
    public final void onKeyTyped(Widget widget, int key) {
        // Enter starts a new line in the note
        if (key == 10) {
            String text = widget.getText();
            widget.setText(text + "<l>");
        }
        // Restart the delayed save on every change
        if(panel.effect != null && ((NoteSaveTimer) panel.effect).noteField == widget) {
            panel.effect.stop();
        }
        // Each change replaces its own note's pending timer (another note's still saves), so the save
        // waits until edits pause.
        panel.effect = new NoteSaveTimer(this, 2, 150, widget);
        EffectScheduler.schedule(panel.effect);
    }

    @Override
    public final void onPress(Widget widget, int mouseButton) {
        PlayerNote note;
        // Left press: the placeholder is dropped only if the note still has the untouched "- New
        // Note -" text.
        if (mouseButton == 0) {
            if (widget.getText().equals("- New Note -")) {
                widget.setText("");
                widget.placeholder = false;
            }
            Client.focusedWidget = widget;
        }
        // Right press: the current color is captured first so that the picker can restore it on
        // cancel.
        if (mouseButton == 1 && (note = this.panel.findNote(widget)) != null) {
            int color = note.getColor();
            ViewportState.setListener(new NoteMenuCallback(this, note, color));
            ViewportState.start();
            // Input state -40 holds the client in picker mode until NoteMenuCallback resets it to
            // -1.
            Client.setInputState(-40);
        }
        // Middle press deletes; findNote returns null for a widget that is not a note, and then
        // nothing happens.
        if (mouseButton == 2 && (note = this.panel.findNote(widget)) != null) {
            PlayerNote.removeNote(note);
            PlayerNote.saveNotes();
            this.panel.populateNotes();
        }
    }
}

/*
 * Builds the notes sidebar tab: a title, an add button wired to a NoteCreateListener, and a column
 * list that shows one text block per PlayerNote. populateNotes rebuilds that list from
 * PlayerNote.getNotes(). It first copies any edited text back from each note's previous widget,
 * then links each note to its new widget. findNote uses that link to map a clicked entry back to
 * its note, and each entry's menu is routed to a NoteEditListener.
 */
package src.ui.panel;

import java.util.ArrayList;

import src.data.PlayerNote;
import src.effect.TimedEffect;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;
import src.layout.ItemLayout;
import src.layout.LayoutMode;

public final class NotesPanel extends Widget {

	/**
	 * Static, so it can be read without an instance; the constructor sets it to the same id it
	 * passes to super.
	 */
	public static int tabId;

	public NotesPanel(int ignore) {
		super(0x40, SIDEBAR_SIZE);
		tabId = 0x40;
	}

	@Override
	public final Widget create() {

		clearChildren();

		this.addLabel(100, 7, "Notes", 1, 0xFF8000, true, true, false); // title

		final Widget addButton = this.addHoverButton(9, 4, 18, 18, "Add Note", "Buttons", new int[] { 4, 5, 6 });
		addButton.actionListener = addListener;

		this.addSprite(0, 27, "Line", 0); // divider

		this.addRectangle(0, 30, 190, 211, 0, 0, 50, true);
		this.noteList = this.addChild(0, 30, 190, 211, 0, true); // viewing panel
		// The column layout stacks each note's text block below the previous one, which is why
		// every block is added at y 0.
		ItemLayout backPanelLayout = new ItemLayout(160, 0, 3, LayoutMode.COLUMN);
		noteList.layout = backPanelLayout;
		this.addSprite(0, 241, "Line", 0); // divider
		populateNotes();

		return this;
	}

	public final void populateNotes() {
		noteList.clearChildren();
		// The cast relies on getNotes returning an ArrayList, and the list order becomes the
		// display order.
		for(PlayerNote n : (ArrayList<PlayerNote>) PlayerNote.getNotes()) {
			// The widget removed by clearChildren above is still referenced here, so any text
			// typed into it is saved into the note before the link is replaced.
			if(n.getComponent() != null) {
				n.setNote(n.getComponent().getText());
			}
			
			Widget noteText = noteList.addTextBlock(5, 0, 160, n.getNote()
					, 1, n.getColor(), false, true, false);
			noteText.actionType = 36;
			noteText.actions = new String[]
					{ "Select", "Color", "Delete" };
			noteText.actionListener = menuListener;
			noteText.highlightColor = 0xffffff;
			noteText.transparency = 10;

			// Only the placeholder text "- New Note -" produces a disabled entry.
			if(n.getNote().equals("- New Note -"))
				noteText.disabled = true;
						
			// Links the note to its new widget, which findNote later matches by reference.
			n.setComponent(noteText);
		}
	}

	void addNote(String text) {
		PlayerNote.addNote(text, 0xffffff);
	}

	// finds the note shown by the given list entry
	PlayerNote findNote(Widget component) {
		// Matches by identity, so only widgets made by the latest populateNotes are found; any
		// other widget yields null.
		for (PlayerNote n : (ArrayList<PlayerNote>) PlayerNote.getNotes()) {
			if (n.getComponent() == component)
				return n;
		}
		return null;
	}
	
	private Widget noteList;
	private InputAdapter addListener = new NoteCreateListener(this);
	TimedEffect effect;
	private InputAdapter menuListener = new NoteEditListener(this);
}

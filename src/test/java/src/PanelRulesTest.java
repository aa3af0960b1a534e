package src;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import src.data.PlayerNote;

/**
 * The rules the M-Z panels rest on, outside the running client.
 */
class PanelRulesTest {

    @Test
    void passwordStrengthIsNoneUnderFourCharactersThenRisesWithLengthAndMix() {
        assertEquals("None", Client.getPasswordSecurity("Ab1"));
        assertEquals("Weak", Client.getPasswordSecurity("abcd"));
        assertEquals("Medium", Client.getPasswordSecurity("Abcd1234"));
        assertEquals("Strong", Client.getPasswordSecurity("Abcd1234!xyz"));
    }

    @Test
    void eachPlayersNotesComeBackFromTheNotesFileUnderTheirKey() {
        PlayerNote.setCurrentKey(12);
        PlayerNote.getNotes().clear();
        PlayerNote.setCurrentKey(11);
        PlayerNote.getNotes().clear();
        PlayerNote.addNote("first", 0xffffff);
        PlayerNote.saveNotes();
        PlayerNote.setCurrentKey(12);
        PlayerNote.addNote("second", 0xffffff);
        PlayerNote.addNote("third", 0xffffff);
        PlayerNote.saveNotes();
        PlayerNote.getNotes().clear();
        PlayerNote.setCurrentKey(11);
        PlayerNote.getNotes().clear();

        PlayerNote.loadNotes();
        assertEquals("first", ((PlayerNote) PlayerNote.getNotes().get(0)).getNote());
        assertEquals(1, PlayerNote.getNotes().size());
        PlayerNote.setCurrentKey(12);
        assertEquals(2, PlayerNote.getNotes().size());
        assertEquals("third", ((PlayerNote) PlayerNote.getNotes().get(1)).getNote());
    }
}

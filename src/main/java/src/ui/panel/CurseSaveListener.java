package src.ui.panel;

import src.Client;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Listener for the curse quick save button.
 */
final class CurseSaveListener extends InputAdapter {

    CurseSaveListener(CurseSelectPanel panel) {}

    @Override
    public final void onClick(Widget source) {
        int quickCurseValue = 0;
        // Varp 580 maps to bit 1 and 599 to bit 20. With 580 and 582 on, the value is 1 | 2 | 8 =
        // 11.
        for (int curse = CurseSelectPanel.CURSE_LEVEL_START, flag = 0; curse < CurseSelectPanel.nextCurseId; curse++) {
            // bit 0 is always set; the curse bits start at bit 1
            quickCurseValue |= 1;
            flag++;
            if (Client.varps.getVarp(curse) != 0) {
                quickCurseValue |= 1 << flag;
            }
        }
        Client.varps.setVarp(2, quickCurseValue);
    }
}

/*
 * On click, sends the current cape colors in a frame with opcode 211: a byte holding the count,
 * then one short per color taken from owner.colors.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.io.PacketBuffer;
import src.game.ui.widget.listener.InputAdapter;

final class SaveColorsListener extends InputAdapter {
    
    private CapeCustomizer owner;
    
    SaveColorsListener(CapeCustomizer owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onClick(Widget clicked) {
        int[] colors = owner.colors;
        // Holding the lock on the outgoing buffer stops other code that locks the same object from
        // writing inside this frame; four colors give the count byte 4 followed by four shorts.
        synchronized (PacketBuffer.outgoing) {
            PacketBuffer.outgoing.writeOpcodeFrame(211);
            PacketBuffer.outgoing.writeByte(colors.length);
            for (int length = colors.length, i = 0; i < length; ++i) {
                final int color = colors[i];
                PacketBuffer.outgoing.writeShort(color);
            }
            PacketBuffer.outgoing.endOpcodeFrame();
        }
    }
}

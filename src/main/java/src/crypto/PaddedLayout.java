package src.crypto;

import java.awt.FlowLayout;

/**
 * The applet host's layout: a flow layout (alignment, horizontal and vertical padding) that gives
 * the hosted client its preferred size, which AppletStubImpl.appletResize sets before laying out.
 */
public class PaddedLayout extends FlowLayout {

    public PaddedLayout(int align, int hgap, int vgap) {
        super(align, hgap, vgap);
    }
}

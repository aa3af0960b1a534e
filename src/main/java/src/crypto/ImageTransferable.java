/*
 * Holds one AWT Image for a clipboard transfer and offers it only under the standard image flavor.
 * Asking for any other flavor throws UnsupportedFlavorException instead of returning the image.
 */
package src.crypto;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * An image on the clipboard (Utils.copyImageToClipboard).
 */
final class ImageTransferable implements Transferable {
    private final Image image;

    ImageTransferable(Image image) {
        this.image = image;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] { DataFlavor.imageFlavor };
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
    }

    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // The check reuses isDataFlavorSupported, so the offered and accepted flavors cannot drift
        // apart.
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return image;
    }
}

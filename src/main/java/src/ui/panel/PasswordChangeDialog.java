/*
 * Builds the password change window: three masked input fields, a check sprite beside each,
 * security and length labels, and Confirm and Cancel buttons. All fields and buttons share one
 * PasswordFieldListener, which filters keys, updates the check sprites and labels while the user
 * types, and sends the change request on Confirm. The dialog registers itself as its own panel
 * listener so that onHide clears every field and indicator, and reopening it starts blank.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;
import src.game.ui.widget.listener.PanelListener;

public final class PasswordChangeDialog extends Widget implements PanelListener {
    Widget currentPasswordCheck;
    Widget newPasswordCheck;
    Widget confirmPasswordCheck;
    Widget currentPasswordField;
    Widget newPasswordField;
    Widget confirmPasswordField;
    Widget securityLabel;
    Widget lengthLabel;
    Widget confirmButton;
    Widget cancelButton;
    private InputAdapter listener = new PasswordFieldListener(this);


    public PasswordChangeDialog(int z) {
        super(12, 318, 152);
    }

    @Override
    public final Widget build() {
        // build resizes the dialog to 318x250 each time, overriding the 152 height set in the
        // constructor.
        this.setWidth(318);
        this.setHeight(250);
        this.clearChildren();
        this.updateCenterOffset();
        this.panelListener = this;
        this.addSprite(0, 0, "Password", 0, 256);
        // Four stacked translucent rectangles, each inset 3 px more on every side (width shrinks
        // by 6, height by 6), give a graded border.
        this.addRectangle(3, 3, this.getWidth() - 6, 197, 0, 0, 80, true);
        this.addRectangle(6, 6, this.getWidth() - 12, 191, 0, 0, 20, true);
        this.addRectangle(9, 9, this.getWidth() - 18, 185, 0, 0, 30, true);
        this.addRectangle(12, 12, this.getWidth() - 24, 179, 0, 0, 40, true);
        this.addSprite(248, 40, "Password", 1, 200);
        // The title is centred at 3 + width / 2, which is 162 for the 318 px width.
        this.addLabel(3 + this.getWidth() / 2, 5, "Pasword Changer", 2, 16744448, true, true, false);
        this.addLabel(20, 25, "Current Password", 0, 16744448, false, true, false);
        // Each field uses actionType 25 and the same listener; the listener tells fields apart by
        // reference.
        this.currentPasswordField = this.addInputField(20, 40, 200, 19, "SmallTextArea", 1, 16777215, false, true, 0, 20, 20, "Current password");
        this.currentPasswordField.actionType = 25;
        this.currentPasswordField.setHoverText(1, -30, "Password that you use to access the game", 16744448, 16777215, 0, 1, 250, 0);
        // Check sprite 4 marks an empty or invalid field and 5 a valid one; the listener switches
        // between them.
        this.currentPasswordCheck = this.addSprite(220, 42, "CheckBox", 4, 256).resize(14, 13).setHoverText(-60, -20, "Empty field", 16744448, 16777215, 0, 1, 250, 0);
        this.currentPasswordField.actionListener = this.listener;
        this.addLabel(20, 65, "New Password", 0, 16744448, false, true, false);
        this.newPasswordField = this.addInputField(20, 80, 200, 19, "SmallTextArea", 1, 16777215, false, true, 0, 20, 20, "New password");
        this.newPasswordField.actionType = 25;
        this.newPasswordField.setHoverText(1, -30, "Your new password", 16744448, 16777215, 0, 1, 250, 0);
        this.newPasswordCheck = this.addSprite(220, 82, "CheckBox", 4, 256).resize(14, 13).setHoverText(-60, -20, "Empty field", 16744448, 16777215, 0, 1, 250, 0);
        this.newPasswordField.actionListener = this.listener;
        this.addLabel(20, 105, "Confirm New Password", 0, 16744448, false, true, false);
        this.confirmPasswordField = this.addInputField(20, 120, 200, 19, "SmallTextArea", 1, 16777215, false, true, 0, 20, 20, "Confirm new password");
        this.confirmPasswordField.actionType = 25;
        this.confirmPasswordField.setHoverText(1, -30, "Confirm your new password", 16744448, 16777215, 0, 1, 250, 0);
        this.confirmPasswordCheck = this.addSprite(220, 122, "CheckBox", 4, 256).resize(14, 13).setHoverText(-60, -20, "Empty field", 16744448, 16777215, 0, 1, 250, 0);
        this.confirmPasswordField.actionListener = this.listener;
        // Enter cycles focus: current -> new -> confirm -> current
        this.currentPasswordField.nextFocus = this.newPasswordField;
        this.newPasswordField.nextFocus = this.confirmPasswordField;
        this.confirmPasswordField.nextFocus = this.currentPasswordField;
        // Both labels are rewritten by the listener as the new password is typed.
        this.securityLabel = this.addLabel(20, 145, "Security: None", 1, 11645361, false, true, false);
        this.lengthLabel = this.addLabel(20, 160, "Length: 0", 1, 11645361, false, true, false);
        this.confirmButton = this.addHoverButton(69, 178, 70, 18, "Confirm", "SmallButton", new int[]{0, 1}).setHoverText(-15, -20, "Set new password", 16744448, 16777215, 0, 1, 240, 0);
        this.addCenteredLabel(this.confirmButton, 0, -1, "Confirm", 0, 65280, true);
        this.confirmButton.actionListener = this.listener;
        this.cancelButton = this.addHoverButton(179, 178, 70, 18, "Cancel", "SmallButton", new int[]{0, 1});
        this.cancelButton.actionListener = this.listener;
        this.addCenteredLabel(this.cancelButton, 0, -1, "Cancel", 0, 16711680, true);
        return this;
    }

    /**
     * The comparison ignores case, so "Secret1" and "secret1" count as matching, and two empty
     * fields match too.
     */
    final boolean passwordsMatch() {
        String s = confirmPasswordField.getText();
        return s.equalsIgnoreCase(newPasswordField.getText());
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void onHide() {
        // Reset to the same state build creates, so no typed password or indicator survives
        // closing the dialog.
        this.securityLabel.setText("Security: None");
        this.lengthLabel.setText("Length: 0");
        this.currentPasswordField.setText("");
        this.newPasswordField.setText("");
        this.confirmPasswordField.setText("");
        this.currentPasswordCheck.spriteId = 4;
        this.newPasswordCheck.spriteId = 4;
        this.confirmPasswordCheck.spriteId = 4;
    }
}

/*
 * Shared input listener for the password dialog. isKeyBlocked limits typing to letters, digits,
 * space and the control codes 8 to 10. onKeyTyped moves focus on Enter and refreshes the check
 * sprites, tooltips and security and length labels for whichever field changed. onClick validates
 * the three fields on Confirm and writes them as one framed packet, or closes the interface on
 * Cancel.
 */
package src.ui.panel;

import src.Client;
import src.g.render.Widget;
import src.io.PacketBuffer;
import src.game.ui.widget.listener.InputAdapter;

final class PasswordFieldListener extends InputAdapter {
    private PasswordChangeDialog dialog;

    PasswordFieldListener(PasswordChangeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean isKeyBlocked(Widget widget, int keyCode) {
        // Codes 8 to 10 (backspace, tab, line feed) are always allowed so that editing and Enter
        // keep working.
        if(keyCode >= '\b' && keyCode <= '\n') {
            return false;
        }
        // Despite its name, valid = true means the key is blocked; it becomes false only when the
        // key is in the allowed set, so '!' stays blocked and 'a' passes.
        boolean valid = true;
        char[] validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789 ".toCharArray();
        for (char validChar : validChars) {
            if (keyCode != validChar)
                continue;
            valid = false;
            break;
        }
        return valid;
    }

    @Override
    public final void onClick(Widget widget) {
        if (widget == this.dialog.confirmButton) {
            // Sending needs all three fields filled, a new password of at least 4 characters
            // ("abc" fails), and a case-insensitive match.
            if (this.dialog.currentPasswordField.getText().isEmpty() || this.dialog.newPasswordField.getText().isEmpty() || this.dialog.confirmPasswordField.getText().isEmpty() || (this.dialog.newPasswordField.getText().length() <= 3) || !this.dialog.passwordsMatch()) {
                Client.instance.pushMessage("<img=4>You must fill all the fields correctly.", 0, "", 0);
            } else {
                String currentPassword = this.dialog.currentPasswordField.getText();
                String newPassword = this.dialog.newPasswordField.getText();
                String confirmPassword = this.dialog.confirmPasswordField.getText();
                // Holds the shared buffer lock so the frame and its three strings are written as
                // one unit.
                synchronized (PacketBuffer.outgoing) {
                    PacketBuffer.outgoing.writeOpcodeFrame(229);
                    PacketBuffer.outgoing.writeString(currentPassword);
                    PacketBuffer.outgoing.writeString(newPassword);
                    PacketBuffer.outgoing.writeString(confirmPassword);
                    PacketBuffer.outgoing.endOpcodeFrame();
                }
            }
        } else if (widget == this.dialog.cancelButton) {
            // Cancel only closes the interface; the fields are cleared through the dialog's
            // onHide.
            Client.instance.closeInterface();
        }
    }

    @Override
    public final void onKeyTyped(Widget widget, int key) {
        // Enter moves focus to the next field
        if (key == 10 && widget.nextFocus != null) {
            Client.focusedWidget = widget.nextFocus;
        }
        // Only the indicators of the field that changed are refreshed, except the new field, which
        // also refreshes the confirm field.
        if (widget == this.dialog.currentPasswordField) {
            if (this.dialog.currentPasswordField.getText().isEmpty()) {
                this.dialog.currentPasswordCheck.spriteId = 4;
                this.dialog.currentPasswordCheck.hoverText.setTooltipText("Empty field");
            } else {
                this.dialog.currentPasswordCheck.spriteId = 5;
                this.dialog.currentPasswordCheck.hoverText.setTooltipText("Valid field");
            }
        } else if (widget == this.dialog.newPasswordField) {
            if (this.dialog.newPasswordField.getText().isEmpty()) {
                this.dialog.newPasswordCheck.spriteId = 4;
                this.dialog.newPasswordCheck.hoverText.setTooltipText("Empty field");
            } else {
                // The security label takes the text from Client.getPasswordSecurity, and a rating
                // starting with "None" marks the password invalid.
                String security = Client.getPasswordSecurity(this.dialog.newPasswordField.getText());
                this.dialog.lengthLabel.setText("Length: " + this.dialog.newPasswordField.getText().length());
                this.dialog.securityLabel.setText("Security: " + security);
                if (security.startsWith("None")) {
                    this.dialog.newPasswordCheck.spriteId = 4;
                    this.dialog.newPasswordCheck.hoverText.setTooltipText("Invalid password");
                } else {
                    this.dialog.newPasswordCheck.spriteId = 5;
                    this.dialog.newPasswordCheck.hoverText.setTooltipText("Valid password");
                }
            }
            // A change to the new password can break or restore the match, so the confirm
            // indicator is checked again here.
            if (this.dialog.confirmPasswordField.getText().isEmpty()) {
                this.dialog.confirmPasswordCheck.spriteId = 4;
                this.dialog.confirmPasswordCheck.hoverText.setTooltipText("Empty field");
            } else if (this.dialog.passwordsMatch()) {
                this.dialog.confirmPasswordCheck.spriteId = 5;
                this.dialog.confirmPasswordCheck.hoverText.setTooltipText("Password match");
            } else {
                this.dialog.confirmPasswordCheck.spriteId = 4;
                this.dialog.confirmPasswordCheck.hoverText.setTooltipText("Password doesn't match");
            }
        } else if (widget == this.dialog.confirmPasswordField) {
            if (this.dialog.confirmPasswordField.getText().isEmpty()) {
                this.dialog.confirmPasswordCheck.spriteId = 4;
                this.dialog.confirmPasswordCheck.hoverText.setTooltipText("Empty field");
            } else if (this.dialog.passwordsMatch()) {
                this.dialog.confirmPasswordCheck.spriteId = 5;
                this.dialog.confirmPasswordCheck.hoverText.setTooltipText("Password match");
            } else {
                this.dialog.confirmPasswordCheck.spriteId = 4;
                this.dialog.confirmPasswordCheck.hoverText.setTooltipText("Password doesn't match");
            }
        }
    }
}

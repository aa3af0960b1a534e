/*
 * Builds the soul points purchase window with a numeric amount field, a Calculate button, empty
 * labels for the deal and four payment methods, and a Purchase button. Both buttons and the field
 * share SoulPointsListener, and any submit sends the field's text to the client with code 4. The
 * amount field and both buttons are kept in static fields. As a result, submitAmount and the
 * listener use whichever panel was built last, and they see null before create has run.
 */
package src.ui.panel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import src.Client;
import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

/**
 * Represents the user interface widget used as the 'soul point' panel.
 */
public final class SoulPointsPanel extends Widget {
    private InputAdapter listener = new SoulPointsListener(this);

    public SoulPointsPanel(int index) {
        super(63, 359, 210);
    }

    @Override
    public Widget create() {
        clearChildren();
       updateCenterOffset();
        addSprite(0, 0, "Background", 5);
        addLabel(179, 3, "Soul Points Convertion", 2, 16750623, true, true, false);
        Widget closeButton;
        (closeButton = addHoverButton(332, 3, 16, 16, "Close", "CloseButton", new int[]{0, 1})).actionType = 3;
        addLabel(179, 25, "Enter the amount of Soul Points you wish to purchase", 0, 2265344, true, true, false);
        addLabel(54, 50, "Soul Points: ", 0, 16744448, false, true, false);
        Widget amountWidget;
        (amountWidget = addInputField(119, 45, 100, 19, "SmallTextArea", 1, 0xffffff, false, true, 16777215, 7, 7, "Soul Points")).setHash(7, false);
        amountWidget.actionListener = listener;
        // The US symbols fix the grouping comma and the decimal point regardless of the default
        // locale, so 1234567.5 formats as 1,234,567.5.
        amountWidget.numberFormat = new DecimalFormat("###,###.###", new DecimalFormatSymbols(Locale.US));
        amountWidget.numeric = true;
        amountField = amountWidget;
        Widget calculateWidget;
        (calculateWidget = addHoverButton(229, 45, 70, 18, "Calculate", "SmallButton", new int[]{0, 1})).actionListener = listener;
        calculateButton = calculateWidget;
        addCenteredLabel(calculateButton, 0, -2, "Calculate", 1, 65280, true);
        addLabel(15, 70, "Deal", 2, 16744448, false, true, false);
        Widget dealText = addLabel(15, 90, "", 0, 16744448, false, true, false);
        // The value labels start with empty text and carry only a prefix. Hashes 2 to 6 tell them
        // apart, alongside hash 7 on the amount field and hash 1 on the purchase button.
        dealText.prefix = "<\u00a7CI=17> Soul Points: ";
        dealText.setHash(2, false);
        addLabel(15, 105, "Payment Methods", 2, 16744448, false, true, false);
        Widget coinsText = addLabel(15, 123, "", 0, 16744448, false, true, false);
        coinsText.prefix = "Coins: ";
        coinsText.setHash(3, false);
        Widget premiumText = addLabel(15, 135, "", 0, 16744448, false, true, false);
        premiumText.prefix = "Premium Points: ";
        premiumText.setHash(4, false);
        Widget participationText = addLabel(15, 147, "", 0, 16744448, false, true, false);
        participationText.prefix = "Participation Points: ";
        participationText.setHash(5, false);
        Widget pkText = addLabel(15, 159, "", 0, 16744448, false, true, false);
        pkText.prefix = "PK Points: ";
        pkText.setHash(6, false);
        Widget purchaseWidget;
        (purchaseWidget = addHoverButton(145, 180, 70, 18, "Calculate", "SmallButton", new int[]{0, 1})).actionListener = listener;
        // The widget returned by setHash is the one the listener compares clicks against.
        purchaseButton = purchaseWidget.setHash(1, false);
        addCenteredLabel(purchaseButton, 0, -2, "Purchase", 1, 65280, true);
        return this;
    }

    static void submitAmount(SoulPointsPanel panel) {
        String text = amountField.getText();
        Client.instance.sendTextInput(text, 4);
    }

    static Widget amountField;
    static Widget calculateButton;
    static Widget purchaseButton;
}

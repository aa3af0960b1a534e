/*
 * Builds a developer panel for previewing a model: three stepper groups (entity id, animation id,
 * zoom), each with a previous arrow, a text field and a next arrow, plus a model view, info text,
 * two text-box buttons, rotate arrows and a hidden overlay. Arrow buttons go to
 * ModelViewerButtonListener, the fields to ModelViewerInputListener and the two text boxes to
 * ModelViewerInfoListener. Each listener finds the clicked widget by comparing it with these
 * package-private fields. The fields start with the same values the model view is given (1, 2254,
 * 700), so text and state agree until a listener changes one of them.
 */
package src.ui.panel;

import src.g.render.Widget;
import src.game.ui.widget.listener.InputAdapter;

public final class ModelViewer extends Widget {
   /**
    * All widget fields below are set only by buildLayout; before it runs they are null and no
    * listener comparison can match.
    */
   Widget entityIdField;
   Widget nextEntityButton;
   Widget previousEntityButton;
   Widget animIdField;
   Widget nextAnimButton;
   Widget previousAnimButton;
   Widget zoomField;
   Widget zoomInButton;
   Widget zoomOutButton;
   Widget modelView;
   Widget infoText;
   Widget infoButton;
   Widget toggleButton;
   /**
    * Full-size rectangle that starts hidden; the Toggle Background text box flips its visibility.
    */
   Widget overlay;
   Widget rotateLeftButton;
   Widget rotateRightButton;
   /**
    * All three listeners are created at construction, so buildLayout can attach them whenever it
    * runs.
    */
   private InputAdapter buttonListener = new ModelViewerButtonListener(this);
   private InputAdapter inputListener = new ModelViewerInputListener(this);
   private InputAdapter infoListener = new ModelViewerInfoListener(this);

   public ModelViewer(int id) {
      super(18, 512, 334);
   }

   public final ModelViewer buildLayout() {
      clearChildren();
      // Added first, so it comes before every other child in the list.
      this.overlay = this.addRectangle(0, 0, 512, 334, 0, 0, 120, true).setVisible(false);
      this.addRectangle(0, 0, 150, 334, 0, 0, 50, true);
      this.addRectangle(0, 0, 150, 334, 16777215, 16777215, 150, false);
      this.addLabel(25, 2, "Developer Tools", 2, 16750848, false, true, false);
      this.addLabel(46, 20, "Entity ID", 2, 65280, false, true, false);
      // One local is reused for each new widget: it is configured, then copied into its named
      // field before the next widget replaces it.
      Widget widget;
      (widget = this.addHoverButton(30, 41, 16, 16, "Previous", "Arrow", new int[]{0, 1})).actionListener = this.buttonListener;
      this.previousEntityButton = widget;
      (widget = this.addInputField(46, 40, 60, 19, "SmallTextArea", 1, 16777215, false, true, 0, 15, 15, "Entity ID").withText("1")).actionListener = this.inputListener;
      this.entityIdField = widget;
      (widget = this.addHoverButton(106, 41, 16, 16, "Next", "Arrow", new int[]{2, 3})).actionListener = this.buttonListener;
      this.nextEntityButton = widget;
      this.addLabel(46, 63, "Anim ID", 2, 65280, false, true, false);
      (widget = this.addHoverButton(30, 81, 16, 16, "Previous", "Arrow", new int[]{0, 1})).actionListener = this.buttonListener;
      this.previousAnimButton = widget;
      (widget = this.addInputField(46, 80, 60, 19, "SmallTextArea", 1, 16777215, false, true, 0, 15, 15, "Anim ID").withText("2254")).actionListener = this.inputListener;
      this.animIdField = widget;
      (widget = this.addHoverButton(106, 81, 16, 16, "Next", "Arrow", new int[]{2, 3})).actionListener = this.buttonListener;
      this.nextAnimButton = widget;
      this.addLabel(46, 103, "Zoom", 2, 65280, false, true, false);
      (widget = this.addHoverButton(30, 121, 16, 16, "Previous", "Arrow", new int[]{0, 1})).actionListener = this.buttonListener;
      // In the zoom group the previous arrow is the zoom-out control and the next arrow is
      // zoom-in.
      this.zoomOutButton = widget;
      (widget = this.addInputField(46, 120, 60, 19, "SmallTextArea", 1, 16777215, false, true, 0, 15, 15, "Zoom").withText("700")).actionListener = this.inputListener;
      this.zoomField = widget;
      (widget = this.addHoverButton(106, 121, 16, 16, "Next", "Arrow", new int[]{2, 3})).actionListener = this.buttonListener;
      this.zoomInButton = widget;
      // The fields set right after the call overwrite the model's type, action parameter, id, zoom
      // and animation with values that match the three text fields' starting text.
      this.modelView = this.addModel(250, 200, 136, 168, 6, 0, 560, 150, 1, -1, -1, 328, 0);
      this.modelView.modelType = 6;
      this.modelView.actionParam = 0;
      this.modelView.modelId = 1;
      this.modelView.modelZoom = 700;
      this.modelView.animationId = 2254;
      this.infoText = this.addLabel(10, 200, "", 1, 16777215, false, true, false);
      (widget = this.addTextBox(10, 160, "Toggle Background", 150, 12, 2, 65280, 16776960, 0, 0, 0, 1, false, false, false)).tooltip = "Toggle";
      widget.actionListener = this.infoListener;
      this.toggleButton = widget;
      (widget = this.addTextBox(10, 180, "Update Definitions", 150, 12, 2, 65280, 16776960, 0, 0, 0, 1, false, false, false)).tooltip = "Update";
      widget.actionListener = this.infoListener;
      this.infoButton = widget;
      (widget = this.addHoverButton(492, 5, 16, 16, "Close", "CloseButton", new int[]{2, 3})).actionType = 3;
      (widget = this.addHoverButton(152, 315, 16, 16, "Rotate Left", "Arrow", new int[]{0, 1})).actionListener = this.buttonListener;
      // The close button above is not stored; only the rotate arrows need fields because they
      // share buttonListener.
      this.rotateLeftButton = widget;
      (widget = this.addHoverButton(495, 315, 16, 16, "Rotate Right", "Arrow", new int[]{2, 3})).actionListener = this.buttonListener;
      this.rotateRightButton = widget;
      (widget = this.addLabel(155, 3, "Duration: ", 0, 65280, false, true, false)).actionParam = 1600;
      return this;
   }

   /**
    * Applies no bound of its own and echoes the new value into the zoom field, so 700 plus 20
    * gives 720 and the field shows "720". Callers enforce limits, such as the 200 floor in
    * ModelViewerButtonListener.
    */
   public final void adjustZoom(int amount) {
      this.modelView.modelZoom += amount;
      this.zoomField.setText(String.valueOf(this.modelView.modelZoom));
   }

   @Override
   public final Widget build() {
      return this.buildLayout();
   }
}

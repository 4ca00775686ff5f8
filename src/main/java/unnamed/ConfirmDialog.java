package unnamed;

/**
 * A question with its answers in the middle of the screen; answers onMenuResult(6, answer).
 */
public final class ConfirmDialog extends PopupMenu {

    public ConfirmDialog(final Scene listener, final String text, final String[] options) {
        super(listener, options, 0, 0, (byte) 6);
        title = text;
        width = Math.max(width, MathUtil.stringWidth(text) + 16);
        left = Resources.midX - width / 2;
        top = Resources.midY - height / 2;
    }
}

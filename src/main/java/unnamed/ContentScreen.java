package unnamed;

/**
 * A framed screen around a confirm box, which takes the input; the box is shown once the screen
 * opens (onSelect).
 */
public class ContentScreen extends GameScreen {
    public final ConfirmScreen content = new ConfirmScreen();

    /**
     * padding: the frame's margin around the box.
     */
    public ContentScreen(final int padding) {
        content.setBounds(padding * 10, Resources.midY - 30, Resources.width - padding * 20, 60);
        content.setVisible(false);
        content.setActive(true);
    }

    public void attach(final Scene scene) {
        super.attach(scene);
        onSelect();
    }

    public void onSelect() {
    }

    public void paint(final Graphics g) {
        if (content.visible) {
            content.paint(g);
        }
    }
}

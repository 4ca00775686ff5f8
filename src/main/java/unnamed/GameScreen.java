package unnamed;

/**
 * A screen attached over another scene. It takes the input while it is the top of the game's
 * stack; closing it gives the input back to the one below.
 */
public class GameScreen extends Scene {
    /**
     * The shared UI sprite (frames 0 to 9) and the icon sprite (frames 41 and 42).
     */
    public static final Sprite uiSprite = new Sprite("/res/ui/ui.sprite", "/res/ui/ui.png");
    public static final Sprite iconSprite = new Sprite("/res/ui/icon.sprite", "/res/ui/icon.png");
    public Scene parent;
    public Scene listener;
    public Background background;
    public int cursorRow;
    public int cursorCol;

    public void attach(final Scene scene) {
        parent = scene;
        if (listener == null) {
            listener = scene;
        }
        focused = true;
        game.screens.addElement(this);
    }

    public final void open(final Scene scene) {
        attach(scene);
    }

    public void close() {
        game.screens.removeElement(this);
        dispose();
        if (parent != null) {
            parent.setVisible(true);
        }
    }

    /**
     * The back key closes the screen.
     */
    public void handleInput() {
        if (Input.isPressed(8192)) {
            close();
        }
    }

    /**
     * Whether this screen stops a grid from scrolling past the given row.
     */
    public boolean scrollUp(final int row, final int n) {
        return false;
    }

    public boolean scrollDown(final int row, final int n) {
        return false;
    }
}

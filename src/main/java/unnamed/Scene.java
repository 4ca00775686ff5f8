package unnamed;

/**
 * Base of every scene and screen: its bounds, whether it is shown and has the input, and the
 * frame's input, painting and freeing.
 */
public class Scene {
    public Game game = Input.game;
    public boolean visible = true;
    public boolean focused;
    public int left;
    public int top;
    public int width;
    public int height;

    public void update() {
        handleInput();
    }

    public void handleInput() {
    }

    public void processInput() {
        handleInput();
    }

    public void paint(final Graphics g) {
        draw(g);
    }

    public void draw(final Graphics g) {
    }

    public void enter() {
    }

    public void dispose() {
        release();
    }

    public void release() {
    }

    public void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public void setActive(final boolean active) {
        focused = active;
    }

    public void setBounds(final int x, final int y, final int w, final int h) {
        left = x;
        top = y;
        width = w;
        height = h;
    }

    /**
     * A menu opened by this scene answers here: id tells the menu, index the choice.
     */
    public void onMenuResult(final byte id, final int index) {
    }
}

package unnamed;

/**
 * Hands a screen's input and painting to a grid while the grid is active.
 */
public final class MenuController {
    private final PagedGrid panel;

    public MenuController(final PagedGrid panel) {
        this.panel = panel;
    }

    public final void update() {
        panel.update();
    }

    public final void draw(final Graphics g) {
        panel.paint(g);
    }

    public final void setActive(final boolean active) {
        panel.setActive(active);
    }
}

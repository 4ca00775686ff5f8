/*
 * Builds one of two screens, chosen by mode, and opens it over the owner scene as soon as the
 * switcher is built. Mode 0 gives a content screen driven by its content panel, and mode 1 gives a
 * battle submenu, which needs the owner to be a BattleScene.
 */
package unnamed;

public final class ScreenSwitcher
{
    private int mode;
    private GameScreen screen;
    private Scene owner;
    
    public ScreenSwitcher(final int mode, final Scene owner) {
        this.mode = mode;
        this.owner = owner;
        this.createScreen();
    }
    
    public final void createScreen() {
        switch (this.mode) {
            case 0: {
                this.screen = new ContentScreen(2) {
                    public final void update() {
                        // Key 8192 closes the screen only when the content is closable, confirmed
                        // and focused. The content still processes input after that.
                        if (content.closable && content.confirmed && content.focused && Input.isPressed(8192)) {
                            close();
                        }
                        content.processInput();
                    }
                    
                    public final void onSelect() {
                        content.setVisible(true);
                    }
                };
                break;
            }
            case 1: {
                this.screen = new SubMenuScreen((BattleScene)this.owner) {
                    // Cancelling moves the cursor back to column 1 and shows the menu again.
                    public final void onCancel() {
                        cursorCol = 1;
                        onCursorMoved();
                        menu.setVisible(true);
                    }
                    
                    public final void update() {
                        if (Input.isPressed(8192)) {
                            // Key 8192 sets the battle scene's state to 1 before the screen
                            // closes.
                            if (ScreenSwitcher.this.owner instanceof BattleScene) {
                                ((BattleScene)ScreenSwitcher.this.owner).state = 1;
                            }
                            close();
                        }
                        menu.update();
                    }
                };
                break;
            }
        }
        this.screen.open(this.owner);
    }
}

/*
 * Runs the game loop on its own thread: each pass ticks the input and the top scene, then repaints
 * and waits 50 ms. show only records the next scene, and tick makes the switch at the start of a
 * frame, disposing every attached screen and then the old scene. tick and paint are synchronized
 * on the canvas, so a switch never lands in the middle of a drawing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * The canvas and its loop. One scene at a time, switched on the next frame by show; a stack of
 * attached screens over it, of which only the top one gets the input; the HUD over everything.
 */
public final class Game extends Canvas implements Runnable {

    public static final class State {
        public boolean busy;
    }

    public final State state = new State();
    public final GameMidlet midlet;
    public final Vector screens = new Vector();
    public final LayerManager hud = new LayerManager();
    public Scene scene;
    public Scene nextScreen;
    private boolean nextWipe;
    private ScreenWipe wipe;
    private Thread thread;
    private final Graphics graphics = new Graphics();

    public Game(final GameMidlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        Input.game = this;
    }

    public final void start() {
        thread = new Thread(this);
        thread.start();
    }

    public final void stop() {
        thread = null;
    }

    /**
     * The loop ends once stop clears thread or start replaces it, because the running thread then
     * no longer matches. With 50 ms sleeps, a frame comes at most about 20 times a second.
     */
    public final void run() {
        final Thread me = Thread.currentThread();
        while (thread == me) {
            tick();
            repaint();
            serviceRepaints();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * One frame: latch the input, switch to the next scene if one is set, update the top screen.
     */
    public final synchronized void tick() {
        Input.beginFrame();
        // nextScreen is cleared before the old scenes are disposed, so a show called from dispose
        // or enter is kept and switches on the following frame.
        if (nextScreen != null) {
            final Scene next = nextScreen;
            nextScreen = null;
            // Screens are disposed top first, then the scene under them.
            for (int i = screens.size() - 1; i >= 0; --i) {
                ((Scene) screens.elementAt(i)).dispose();
            }
            screens.removeAllElements();
            if (scene != null) {
                scene.dispose();
            }
            scene = next;
            scene.enter();
            scene.setVisible(true);
            // The wipe starts only when show asked for one; otherwise any running wipe is dropped.
            wipe = nextWipe ? new ScreenWipe(false, 1) : null;
        }
        if (scene != null) {
            getScreen().update();
        }
    }

    protected final synchronized void paint(final javax.microedition.lcdui.Graphics g) {
        graphics.target = g;
        graphics.setClip(0, 0, Resources.width, Resources.height);
        graphics.setColor(0);
        graphics.fillRect(0, 0, Resources.width, Resources.height);
        // Drawing goes bottom to top: black fill, scene, each visible screen over its own
        // background, the HUD, then the wipe, which is dropped after the frame in which it reports
        // finished.
        if (scene != null && scene.visible) {
            scene.paint(graphics);
        }
        for (int i = 0; i < screens.size(); ++i) {
            final GameScreen screen = (GameScreen) screens.elementAt(i);
            if (screen.visible) {
                if (screen.background != null) {
                    screen.background.paint(graphics);
                }
                screen.paint(graphics);
            }
        }
        hud.paint(graphics);
        if (wipe != null) {
            wipe.render(graphics);
            if (wipe.isFinished()) {
                wipe = null;
            }
        }
    }

    /**
     * If this is called twice before the next tick, only the last call is kept.
     */
    public final void show(final Scene next, final boolean wipe) {
        nextScreen = next;
        nextWipe = wipe;
    }

    public final Scene getScreen() {
        // With no screens attached, the scene itself gets update.
        return screens.isEmpty() ? scene : (Scene) screens.lastElement();
    }

    /**
     * Leaves the main menu for a new game on the map.
     */
    public final void newGame() {
        Catalog.newGame();
        show(new MapScene(), true);
    }

    public final void closeMenu() {
        show(new MenuScreen(), true);
    }

    public final void goTo(final int level) {
        Resources.levelId = level;
    }

    /**
     * Hands the map's NPCs to the scene's sprite list.
     */
    public final void showMap(final MapController map, final Vector sprites) {
        for (int i = 0; i < map.npcs.size(); ++i) {
            sprites.addElement(map.npcs.elementAt(i));
        }
    }

    public final void clearHud() {
        hud.clear();
    }

    protected final void keyPressed(final int keyCode) {
        Input.keyPressed(Input.keyBit(keyCode, gameAction(keyCode)));
    }

    protected final void keyReleased(final int keyCode) {
        Input.keyReleased(Input.keyBit(keyCode, gameAction(keyCode)));
    }

    protected final void pointerPressed(final int x, final int y) {
        Input.pointerPressed(x, y);
    }

    /**
     * getGameAction throws IllegalArgumentException for a key code the device does not know, and 0
     * is then passed on as no action.
     */
    private final int gameAction(final int keyCode) {
        try {
            return getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}

package unnamed;

import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts the game once per test run the way the README does, then drives it frame by frame: the
 * loop thread is stopped and each frame is a tick and a paint into an off-screen image.
 */
public final class Harness {
    public static final int SOFT_LEFT = -6;
    public static final int SOFT_RIGHT = -7;
    public static final int UP = 50;
    public static final int DOWN = 56;
    public static final int LEFT = 52;
    public static final int RIGHT = 54;
    public static final int KEY5 = 53;
    public static final int KEY7 = 55;
    public static final int KEY9 = 57;
    public static Game game;
    public static Image screen;

    public static synchronized Game start() throws Exception {
        if (game == null) {
            Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "-d", "device/240x320.xml", "unnamed.GameMidlet" });
            while (Input.game == null || Input.game.scene == null) {
                Thread.sleep(20);
            }
            game = Input.game;
            game.stop();
            Thread.sleep(200);
            screen = Image.createImage(240, 320);
        }
        toMenu();
        return game;
    }

    /**
     * One frame of the game: its update, then its painting.
     */
    public static void frame() {
        game.tick();
        game.paint(screen.getGraphics());
    }

    public static void frames(final int n) {
        for (int i = 0; i < n; ++i) {
            frame();
        }
    }

    /**
     * Presses and lets go of a key, then runs the frame that sees it.
     */
    public static void press(final int keyCode) {
        game.keyPressed(keyCode);
        game.keyReleased(keyCode);
        frame();
    }

    /**
     * Holds a key down for n frames, then lets go of it.
     */
    public static void hold(final int keyCode, final int n) {
        game.keyPressed(keyCode);
        frames(n);
        game.keyReleased(keyCode);
        frame();
    }

    public static void toMenu() {
        game.show(new MenuScreen(), false);
        frames(2);
    }

    /**
     * Main menu entry 0: a new game on the map.
     */
    public static MapScene newGame() throws Exception {
        start();
        press(SOFT_LEFT);
        frames(2);
        return (MapScene) game.scene;
    }

    public static int pixel(final int x, final int y) {
        final int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }
}

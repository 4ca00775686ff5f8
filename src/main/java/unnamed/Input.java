package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Key and pointer state latched per frame from the canvas events, and the scene's music. Key
 * bits: 256 up, 512 down, 1024 left, 2048 right, 4096 left soft key, 8192 right soft key, 16384
 * fire, 8 key 5, 16 key 7, 32 key 9. A mask tests any of its bits.
 */
public final class Input {
    public static Game game;
    public static boolean soundOn = true;
    private static int latched;
    private static int latchedReleases;
    private static int down;
    private static int pressedBits;
    private static int releasedBits;
    private static boolean pointerLatched;
    private static boolean pointerPressed;
    private static int pointerX;
    private static int pointerY;
    private static Player player;

    public static final int keyBit(final int keyCode, final int gameAction) {
        switch (keyCode) {
            case -6: return 4096;
            case -7: return 8192;
            case 50: return 256;
            case 56: return 512;
            case 52: return 1024;
            case 54: return 2048;
            case 53: return 8;
            case 55: return 16;
            case 57: return 32;
        }
        switch (gameAction) {
            case 1: return 256;
            case 6: return 512;
            case 2: return 1024;
            case 5: return 2048;
            case 8: return 16384;
        }
        return 0;
    }

    public static final synchronized void keyPressed(final int bit) {
        latched |= bit;
        down |= bit;
    }

    public static final synchronized void keyReleased(final int bit) {
        down &= ~bit;
        latchedReleases |= bit;
    }

    public static final synchronized void pointerPressed(final int x, final int y) {
        pointerLatched = true;
        pointerX = x;
        pointerY = y;
    }

    /**
     * Moves what the events latched since the last frame into this frame's state.
     */
    public static final synchronized void beginFrame() {
        pressedBits = latched;
        releasedBits = latchedReleases;
        pointerPressed = pointerLatched;
        latched = latchedReleases = 0;
        pointerLatched = false;
    }

    public static final boolean pressed(final int mask) {
        return (pressedBits & mask) != 0;
    }

    public static final boolean isPressed(final int mask) {
        return pressed(mask);
    }

    public static final boolean held(final int mask) {
        return ((down | pressedBits) & mask) != 0;
    }

    public static final boolean released(final int mask) {
        return (releasedBits & mask) != 0;
    }

    public static final boolean inArea(final int x, final int y, final int w, final int h) {
        return pointerPressed && pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
    }

    public static final void consumeKeys() {
        pressedBits = 0;
        pointerPressed = false;
    }

    public static final void load(final String path) {
        stopMusic();
        player = null;
        try {
            final InputStream in = Input.class.getResourceAsStream(path);
            player = Manager.createPlayer(in, "audio/midi");
            player.setLoopCount(-1);
            player.realize();
            if (soundOn) {
                player.start();
            }
        } catch (Exception e) {
            System.out.println("no music " + path + ": " + e);
        }
    }

    public static final void playMusic() {
        try {
            if (player != null) {
                player.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final void stopMusic() {
        try {
            if (player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the register page and the exit box, whose texts ask to leave the game: ends the
     * game. The channel that true asks to activate is named nowhere, so nothing is opened.
     */
    public static final void exitGame(final boolean activate) {
        stopMusic();
        game.midlet.notifyDestroyed();
        game.stop();
    }
}

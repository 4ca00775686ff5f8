/*
 * JUnit tests on the emulated MIDlet, each starting from Harness.start. They cover the canvas
 * size, the menu's screenState after key sequences, help paging and the screen stack, destroying
 * the MIDlet, and the two entries. They also cover Input's per-frame latching of keys and pointer,
 * and TextBox parsing and line breaking. get, keys and state are small helpers for reading private
 * fields, pressing several keys and checking the menu state.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;

public class CoreTest {
    @Before
    public void setUp() throws Exception {
        start();
    }

    /**
     * Reads a private field by reflection, looking only at fields declared by the object's own
     * class.
     */
    private static Object get(final Object o, final String name) throws Exception {
        final Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static void keys(final int... codes) {
        for (int i = 0; i < codes.length; ++i)
            press(codes[i]);
    }

    private static void state(final int s) {
        assertEquals(s, MenuScreen.screenState);
    }

    // The MIDlet's canvas is current at 240x320 with the menu's list.
    @Test
    public void starts() {
        assertSame(game, Display.getDisplay(game.midlet).getCurrent());
        assertEquals(240, game.getWidth());
        assertEquals(320, game.getHeight());
        state(1);
    }

    // The entries cycle both ways; the sound, register, about and exit confirm pages.
    @Test
    public void menu() {
        keys(LEFT, SOFT_LEFT);
        state(9);
        keys(SOFT_LEFT);
        state(1);
        final boolean sound = Input.soundOn;
        // Reaches the sound entry and flips the setting; the cancel later checked flips it back.
        keys(RIGHT, DOWN, RIGHT, SOFT_LEFT, SOFT_LEFT);
        state(5);
        assertEquals(!sound, Input.soundOn);
        keys(SOFT_LEFT, SOFT_RIGHT);
        assertEquals(sound, Input.soundOn);
        state(1);
        keys(RIGHT, SOFT_LEFT);
        state(8);
        keys(SOFT_RIGHT, RIGHT, RIGHT, SOFT_LEFT);
        state(3);
        keys(SOFT_RIGHT, RIGHT, SOFT_LEFT, SOFT_RIGHT);
        state(10);
    }

    // Help's pages and counter; only the stack's top screen gets input, closing returns it.
    @Test
    public void help() throws Exception {
        keys(UP, UP, UP, SOFT_LEFT);
        final HelpScreen h = (HelpScreen) game.getScreen();
        // Opening help hides the scene under it.
        assertFalse(game.scene.visible);
        final int total = (Integer) get(h, "pageTotal"), lines = (Integer) get(h, "linesPerPage");
        final int all = MathUtil.countLines((TextBox) get(h, "helpText"), h.width);
        // The page count must cover all lines without a spare page. Example: 25 lines at 10 per
        // page need 3 pages, since 25 > 20 and 25 <= 30.
        assertTrue(all > (total - 1) * lines && all <= total * lines);
        // A GameScreen is stacked on help, so RIGHT goes to it and help's page stays 0. SOFT_RIGHT
        // closes it and help is visible again.
        new GameScreen().attach(h);
        h.setVisible(false);
        keys(RIGHT);
        assertEquals(0, get(h, "pageIndex"));
        keys(SOFT_RIGHT);
        assertTrue(game.getScreen() == h && h.visible);
        keys(LEFT);
        // LEFT from page 0 wraps to the last page.
        assertEquals(total - 1, get(h, "pageIndex"));
        keys(RIGHT, DOWN);
        // RIGHT wraps from the last page back to 0, and DOWN then moves to page 1.
        assertEquals(1, get(h, "pageIndex"));
        keys(SOFT_RIGHT);
        assertSame(game.scene, game.getScreen());
        assertTrue(game.scene.visible);
    }

    // The register page's confirm and both exit box keys destroy the MIDlet (then undone).
    @Test
    public void ends() throws Exception {
        // The private destroyed flag is read by reflection. The finally block clears it and
        // re-registers the MIDlet and display, so the next way and later tests still have a
        // running game.
        final Field destroyed = MIDlet.class.getDeclaredField("destroyed");
        destroyed.setAccessible(true);
        final MIDletContext context = MIDletBridge.getMIDletContext(game.midlet);
        // Three key paths: the register page's confirm, and the exit box's two soft keys.
        final int[][] ways = { { DOWN, DOWN, DOWN, SOFT_LEFT, SOFT_LEFT }, { UP, SOFT_LEFT, SOFT_RIGHT, SOFT_LEFT }, { UP, SOFT_LEFT, SOFT_RIGHT, SOFT_RIGHT } };
        for (int i = 0; i < ways.length; ++i) {
            toMenu();
            try {
                keys(ways[i]);
                assertTrue(destroyed.getBoolean(game.midlet));
            } finally {
                destroyed.setBoolean(game.midlet, false);
                MIDletBridge.registerMIDletContext(context);
                MIDletBridge.setCurrentMIDlet(game.midlet);
                Display.getDisplay(game.midlet).setCurrent(game);
            }
        }
    }

    // Entry 0 starts a new game on the map, entry 1 opens the load menu.
    @Test
    public void entries() throws Exception {
        assertNotNull(newGame());
        toMenu();
        keys(RIGHT, SOFT_LEFT);
        assertTrue(game.getScreen() instanceof SaveLoadMenu);
    }

    // Input: key codes and game actions latch into bits per frame; a mask tests any of its bits.
    @Test
    public void input() {
        game.show(new Scene(), false);
        game.keyPressed(UP);
        frame();
        // The 1280 mask includes the 256 bit that UP sets, so it counts as pressed. A key is
        // pressed only on its first frame and stays held until released.
        assertTrue(Input.pressed(1280) && Input.held(256) && !Input.pressed(2560) && !Input.released(256));
        frame();
        assertTrue(!Input.pressed(256) && Input.held(256));
        game.keyReleased(UP);
        frame();
        assertTrue(Input.released(1280) && !Input.held(256));
        final int[] codes = { SOFT_LEFT, SOFT_RIGHT, KEY5, KEY7, KEY9, DOWN, LEFT, RIGHT, -5, -1 };
        final int[] bits = { 4096, 8192, 8, 16, 32, 512, 1024, 2048, 16384, 256 };
        for (int i = 0; i < codes.length; ++i) {
            press(codes[i]);
            // Each key sets its own bit as both pressed and held, and the check with a mask
            // lacking that bit shows no other bit is set.
            assertTrue(Input.pressed(bits[i]) && Input.held(bits[i]) && !Input.pressed(16777215 - bits[i]));
        }
        // consumeKeys clears the frame's presses, so no bit reads as pressed afterward.
        Input.consumeKeys();
        assertFalse(Input.pressed(16777215));
        game.pointerPressed(10, 20);
        frame();
        assertTrue(Input.inArea(10, 20, 1, 1) && !Input.inArea(11, 20, 5, 5));
    }

    // TextBox: \n and the width break lines; <cRRGGBB starts a coloured run and > ends it.
    @Test
    public void text() {
        // The parse gives the text "aa\naaa": the first line is red, then white, white and green.
        // At width 1000 only the newline breaks lines.
        final TextBox t = new TextBox("<cff0000aa\n>aa<c00ff00a");
        assertEquals(2, MathUtil.countLines(t, 1000));
        assertEquals("aaa", t.line(1));
        assertEquals(0xff0000, t.color(0, 1));
        assertEquals(0xffffff, t.color(1, 1));
        assertEquals(0x00ff00, t.color(1, 2));
        // At two 'a' widths the second line "aaa" splits into "aa" and "a", making three lines.
        assertEquals(3, MathUtil.countLines(t, MathUtil.font.charWidth('a') * 2));
        assertEquals("a", t.line(2));
    }
}

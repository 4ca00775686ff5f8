/*
 * Tests the engine pieces beneath the screens. These are SpriteSheet reading a blob built here,
 * HUD messages, LayerManager order and expiry, scene wipes and the cursor's description box. setUp
 * only calls start(), which boots the game once and returns to the main menu before every test.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Harness.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class LibraryTest {
    // kind, sprite id, image index, extra bytes, frame count (0: not an animation)
    private static final int[][] E = { { 1, 7, 0, 1, 0 }, { 2, 7, 0, 0, 6 }, { 3, 8, 1, 0, 0 } };

    @Before
    public void setUp() throws Exception {
        start();
    }

    // The blob of SpriteSheet's layout (also test resource /res/sheet/test.bin).
    static byte[] blob() throws Exception {
        final ByteArrayOutputStream all = new ByteArrayOutputStream(), b = new ByteArrayOutputStream();
        final DataOutputStream out = new DataOutputStream(all), d = new DataOutputStream(b);
        out.writeShort(E.length);
        out.writeShort(2);
        for (int i = 0; i < E.length; ++i) {
            final int[] e = E[i];
            final int start = b.size();
            d.writeByte(e[0]);
            d.writeShort(e[1]);
            d.writeShort(e[2]);
            // Flags are kind * 16, param p is kind + p and the delay kind + 40, so entry 0 reads
            // back 16, 9 and 41.
            d.writeByte(e[0] * 16);
            for (int p = 0; p < 9; ++p)
                d.writeByte(e[0] + p);
            d.writeBoolean(e[3] == 1);
            // Extra bytes run 0, -1 … -7, written only for entries whose flag is 1.
            for (int x = 0; x < 8 * e[3]; ++x)
                d.writeByte(-x);
            d.writeByte(e[0] + 40);
            if (e[4] > 0) {
                d.writeByte(e[4]);
                d.writeBoolean(true);
            }
            // Offsets count from the blob's start: 4 header bytes, 4 per table entry, then the
            // body position. Entry 0 thus begins at 4 + 12 + 0 = 16 and is 1+2+2+1+9+1+8+1 = 25
            // bytes long.
            out.writeShort(4 + 4 * E.length + start);
            out.writeShort(b.size() - start);
        }
        out.write(b.toByteArray());
        return all.toByteArray();
    }

    // Entries read back as written; sprites and images are shared until clearCache.
    @Test
    public void sheet() throws Exception {
        final SpriteSheet s = SpriteSheet.fromBytes(blob());
        final SpriteFrame f = s.getItem(0);
        final Animation a = s.getAnimation(1);
        assertEquals(1, f.kind);
        assertEquals(16, f.flags);
        assertEquals(9, f.params[8]);
        assertEquals(-7, f.extra[7]);
        assertEquals(41, f.delay);
        assertEquals(6, a.frameCount);
        assertTrue(a.loop);
        assertEquals(1, a.frame.id);
        assertNull(a.frame.extra);
        // Entries with sprite id 7 share one sprite object, while entry 2 with id 8 gets another.
        assertSame(f.sprite, a.frame.sprite);
        assertNotSame(f.sprite, s.getItem(2).sprite);
        // This puts an image into the sheet's private cache slot 0, and entry 1, whose image index
        // is 0, must hand back that object.
        final Field images = SpriteSheet.class.getDeclaredField("images");
        images.setAccessible(true);
        final Image image = Image.createImage(1, 1);
        ((Image[]) images.get(s))[0] = image;
        assertSame(image, s.getItem(1).image);
        // After clearCache, entry 0 comes back with no image and a new sprite.
        s.clearCache();
        final SpriteFrame g = s.getItem(0);
        assertNull(g.image);
        assertNotSame(f.sprite, g.sprite);
        assertEquals(6, SpriteSheet.load("/res/sheet/test.bin").getAnimation(1).frameCount);
    }

    // A message shows in the HUD over the screen for 30 frames; clearHud empties the HUD.
    @Test
    public void messages() {
        Catalog.showMessage(game.scene, "hi");
        frames(30);
        assertEquals(1, game.hud.layerCount);
        // After 30 frames the message is still up: the pixel five left of the centred text has the
        // box colour. The 31st frame removes it.
        assertEquals(0x101030, pixel(Resources.midX - MathUtil.stringWidth("hi") / 2 - 5, Resources.midY));
        frame();
        assertEquals(0, game.hud.layerCount);
        Catalog.showMessage(game.scene, "hi");
        game.clearHud();
        assertEquals(0, game.hud.layerCount);
    }

    // LayerManager grows past five, removes one layer, and drops expired ones while painting.
    @Test
    public void layers() {
        final LayerManager m = new LayerManager();
        final Layer[] l = new Layer[7];
        for (int i = 0; i < l.length; ++i)
            m.addLayer(l[i] = new Layer("", i == 2 || i == 3 ? 0 : 5));
        m.removeLayer(l[0]);
        // Removing a layer that was never added changes nothing, leaving six.
        m.removeLayer(new Layer("", 5));
        assertEquals(6, m.layerCount);
        assertSame(l[6], m.getLayer(5));
        // Painting drops the two zero-lifetime layers and keeps the rest in order: l1, l4, l5, l6.
        m.paint(new Graphics(screen.getGraphics()));
        assertEquals(4, m.layerCount);
        assertSame(l[1], m.getLayer(0));
        assertSame(l[4], m.getLayer(1));
        assertSame(l[6], m.getLayer(3));
    }

    // show(scene, true) covers the new scene, then uncovers it over ten frames.
    @Test
    public void wipe() {
        game.show(new MenuScreen(), true);
        frame();
        // Right after show the middle rows are black. By frame ten only the top edge is, so the
        // cover opens from the middle outward.
        assertTrue(pixel(120, 159) == 0 && pixel(120, 160) == 0);
        frames(9);
        assertTrue(pixel(120, 5) == 0 && pixel(120, 20) != 0);
        frame();
        assertTrue(pixel(120, 5) != 0);
    }

    // ScreenWipe: backward types 1 to 3 take ten frames, 0 and 4 none; forward ones never end.
    @Test
    public void wipes() {
        final Graphics g = new Graphics(screen.getGraphics());
        final int[] frames = { 0, 10, 10, 10, 0 };
        for (int t = 0; t < frames.length; ++t) {
            final ScreenWipe back = new ScreenWipe(false, t);
            final ScreenWipe forward = new ScreenWipe(true, t);
            int n = 0;
            // The cap of 20 ends the loop for forward wipes, which never finish; back types 0 and
            // 4 are finished before any render.
            for (; n < 20 && !back.isFinished(); ++n) {
                back.render(g);
                forward.render(g);
            }
            assertEquals(frames[t], n);
            assertFalse(forward.isFinished());
        }
    }

    // The description box takes its target's height and follows it when drawn.
    @Test
    public void cursorBox() throws Exception {
        final MapScene m = newGame();
        final TeamScreen t = new TeamScreen();
        t.attach(m);
        press(SOFT_LEFT);
        // Focusing sets the box to the first cell's height. Two extra lines make the content
        // taller, and a frame later the box matches again.
        final Images c = t.items[0].content;
        assertEquals(c.getHeight(), t.cursor.rectHeight);
        c.text += "\n\n";
        c.layout();
        frame();
        assertEquals(c.getHeight(), t.cursor.rectHeight);
    }
}

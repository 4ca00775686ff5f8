package unnamed;

import java.util.Vector;

/**
 * A level's map: tiles of 16 px ('#' wall, '.' ground, 'E' exit), its NPCs, its exit, its
 * encounters and its events, read from the level's data. Data lines: "start x y" (tiles),
 * "exit level", "event id", "encounter steps minLevel maxLevel id ...", "npc x y promoter
 * line|line", and the tile rows.
 */
public final class MapController {
    public static final class Encounter {
        public int[] zone;
        public int minLevel;
        public int maxLevel;
    }

    private static final int TILE = 16;
    public static boolean flyMode;
    public int width;
    public int height;
    public boolean hasEncounters;
    public final Encounter encounter = new Encounter();
    public final Vector npcs = new Vector();
    private int level;
    private World world;
    private String title;
    private String[] rows;
    private int exitLevel;
    private int startX;
    private int startY;
    private Hero hero;

    public static final MapController create(final int level, final World world, final String[] mapInfo) {
        final MapController map = new MapController();
        map.level = level;
        map.world = world;
        map.title = mapInfo[level];
        final String[] lines = MathUtil.readLines(MathUtil.resourcePath((byte) 2, String.valueOf(level), (byte) 4));
        final ItemList rows = new ItemList();
        for (int i = 0; i < lines.length; ++i) {
            final String line = lines[i];
            if (line.startsWith("#")) {
                rows.add(line);
            } else if (line.startsWith("start")) {
                final int[] v = MathUtil.readInts(line);
                map.startX = v[0] * TILE + TILE / 2;
                map.startY = v[1] * TILE + TILE;
            } else if (line.startsWith("exit")) {
                map.exitLevel = MathUtil.readInts(line)[0];
            } else if (line.startsWith("event")) {
                Resources.raise(MathUtil.readInts(line)[0]);
            } else if (line.startsWith("encounter")) {
                final int[] v = MathUtil.readInts(line);
                map.hasEncounters = true;
                map.encounter.minLevel = v[1];
                map.encounter.maxLevel = v[2];
                map.encounter.zone = new int[v.length - 3];
                System.arraycopy(v, 3, map.encounter.zone, 0, v.length - 3);
            } else if (line.startsWith("npc")) {
                final String[] parts = MathUtil.split(line, '|');
                final String[] head = MathUtil.split(parts[0], ' ');
                final String[] talk = new String[parts.length];
                talk[0] = head[4];
                for (int j = 1; j < talk.length; ++j) {
                    talk[j] = parts[j];
                }
                final Npc npc = new Npc(talk, "1".equals(head[3]));
                npc.sprite.setPosition(Integer.parseInt(head[1]) * TILE + TILE / 2, Integer.parseInt(head[2]) * TILE + TILE);
                map.npcs.addElement(npc);
            }
        }
        map.rows = new String[rows.size];
        for (int i = 0; i < map.rows.length; ++i) {
            map.rows[i] = (String) rows.get(i);
        }
        map.width = map.rows[0].length() * TILE;
        map.height = map.rows.length * TILE;
        return map;
    }

    /**
     * The numbers of the level's data line that starts with key, or null when it has none.
     */
    public static final int[] readData(final int level, final String key) {
        final String[] lines = MathUtil.readLines(MathUtil.resourcePath((byte) 2, String.valueOf(level), (byte) 4));
        for (int i = 0; lines != null && i < lines.length; ++i) {
            if (lines[i].startsWith(key)) {
                return MathUtil.readInts(lines[i]);
            }
        }
        return null;
    }

    private final char tileAt(final int x, final int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            return '#';
        }
        return rows[y / TILE].charAt(x / TILE);
    }

    /**
     * Whether the collider's box stands on a wall or off the map. Walking in flight (ground set
     * while flyMode is on) passes over walls, but not off the map.
     */
    public final boolean isBlocked(final SpriteBase collider, final boolean ground) {
        final int x = collider.getX(0);
        final int y = collider.getY(0);
        final int right = x + collider.getWidth(0) - 1;
        final int bottom = y + collider.getHeight(0) - 1;
        if (x < 0 || y < 0 || right >= width || bottom >= height) {
            return true;
        }
        if (ground && flyMode) {
            return false;
        }
        return tileAt(x, y) == '#' || tileAt(right, y) == '#' || tileAt(x, bottom) == '#' || tileAt(right, bottom) == '#';
    }

    /**
     * Whether the sprite's feet stand on the exit; then the level it leads to is started, and an
     * encounter still pending is dropped.
     */
    public final boolean reached(final SpriteBase sprite) {
        if (tileAt(sprite.x, sprite.y - 1) == 'E') {
            SoundPlayer.setEncounterDue(false);
            Input.game.show(new MapScene(exitLevel), true);
            return true;
        }
        return false;
    }

    public final void placeHero(final Hero hero) {
        setHero(hero, false);
    }

    /**
     * Puts the hero where the world last had it on this level, else at the level's start; a
     * flying hero keeps its look.
     */
    public final void setHero(final Hero hero, final boolean flying) {
        this.hero = hero;
        if (world.level == level) {
            hero.sprite.setPosition(world.x, world.y);
        } else {
            hero.sprite.setPosition(startX, startY);
        }
        if (!flying) {
            hero.stopFlying();
        }
    }

    public final void refreshHero(final Hero hero) {
        this.hero = hero;
        hero.standStill();
    }

    public final String getTitle() {
        return title;
    }

    public final void paint(final Graphics g) {
        for (int row = 0; row < rows.length; ++row) {
            for (int col = 0; col < rows[row].length(); ++col) {
                final char tile = rows[row].charAt(col);
                g.setColor(tile == '#' ? 0x6b4a2a : tile == 'E' ? 0x4060c0 : 0x3a7a3a);
                g.fillRect(col * TILE, row * TILE, TILE, TILE);
            }
        }
        for (int i = 0; i < npcs.size(); ++i) {
            ((Hero) npcs.elementAt(i)).paint(g);
        }
        if (hero != null) {
            hero.paint(g);
        }
    }

    public final void dispose() {
        npcs.removeAllElements();
        hero = null;
    }
}

package unnamed;

import javax.microedition.lcdui.Image;

/**
 * What a slot holds: goods, gear, a material or a skill, with its icon and its description.
 * Category: 2 gear, 4, 8 and 16 goods, 8 also inlay material. Flags: 1 may be discarded, 2 may be
 * sold.
 */
public class Images {
    public static final Image tabBackground = MathUtil.loadImage("/res/ui/tab.png");
    public static final Image placeholder = Resources.getImage("shuzi4");
    private static final int TEXT_WIDTH = 116;
    public int id;
    public int count;
    public int category;
    public int flags;
    public int useScope;
    public int price;
    /**
     * The equipment slot type that gear fits.
     */
    public int slotType;
    public String name;
    public String text;
    public StatusEffect effect;
    private int height;

    public final StatusEffect getUseEffect() {
        return effect;
    }

    public final boolean canEquip(final Scene screen, final Hero hero) {
        return category == 2;
    }

    public final void layout() {
        height = (1 + new TextBox(text).layout(TEXT_WIDTH)) * MathUtil.lineHeight + 8;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * The description: the name, then the text wrapped to the box.
     */
    public final void draw(final Graphics g, final int x, final int y, final int w, final int h) {
        g.drawString(name, x + 4, y + 4, 20, 0xffff00);
        g.setColor(0xffffff);
        g.drawWrapped(text, x + 4, y + 4 + MathUtil.lineHeight, w - 8, h);
    }

    /**
     * The icon: a square in the category's colour with the name's first letter and the count.
     */
    public final void draw(final Graphics g, final int x, final int y, final int size) {
        g.setColor(category == 2 ? 0x6070d0 : category == 8 ? 0xd04040 : category == 0 ? 0xa060c0 : 0x50b050);
        g.fillRect(x + 2, y + 2, size - 4, size - 4);
        g.drawString(name.substring(0, 1), x + size / 2, y + size / 2, 3, 0xffffff);
        if (count > 1) {
            g.drawString(String.valueOf(count), x + size, y + size, 40, 0xffff00);
        }
    }
}

package unnamed;

/**
 * An NPC's talk: one line at a time, confirm steps on, the last line closes it. The temple's
 * priest then opens the job promotion.
 */
public final class NpcDialog extends GameScreen {
    private final Npc npc;
    private int line;

    public NpcDialog(final Npc npc) {
        this.npc = npc;
    }

    public final void attach(final Scene scene) {
        super.attach(scene);
        npc.engaged = true;
        Hero.locked = true;
    }

    public final void handleInput() {
        if (Input.isPressed(20488) && ++line >= npc.lines.length) {
            close();
            if (npc.promoter) {
                new JobPromotion(150, 100).attach(parent);
            }
        }
    }

    public final void close() {
        super.close();
        npc.engaged = false;
        Hero.locked = false;
    }

    public final void paint(final Graphics g) {
        DrawUtil.drawFrame(g, 4, Resources.height - 90, Resources.width - 8, 70, true);
        g.setColor(0xffffff);
        g.drawWrapped(npc.lines[line], 12, Resources.height - 80, Resources.width - 24, 50);
    }
}

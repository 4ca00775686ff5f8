package unnamed;

/**
 * Lists the bag's inlay materials; the one picked is set into the gear, whose bonus rises by the
 * material's, and one of the material is used up. Gear that a hero wears changes its figures.
 */
public final class InlayScreen extends PopupMenu {
    private final Item gear;
    private final Item[] materials;

    public InlayScreen(final Item gear, final int id) {
        super(null, names(Catalog.bag.findByCategory(8)), 60, 120, (byte) id);
        this.gear = gear;
        this.materials = Catalog.bag.findByCategory(8);
        title = "选择镶嵌材料";
    }

    private static final String[] names(final Item[] materials) {
        final String[] names = new String[materials.length];
        for (int i = 0; i < names.length; ++i) {
            names[i] = materials[i].content.name + " x" + materials[i].content.count;
        }
        return names;
    }

    protected final void choose(final int option) {
        final Images material = materials[option].content;
        gear.content.effect.power += material.effect.power;
        if (--material.count <= 0) {
            materials[option].content = null;
        }
        final Hero[] members = Catalog.party.getMembers();
        for (int i = 0; i < members.length; ++i) {
            for (int j = 0; j < members[i].equipment.length; ++j) {
                if (members[i].equipment[j] == gear) {
                    EquipRules.apply(gear.content, members[i], this, 1);
                }
            }
        }
        Catalog.showMessage(this, "镶嵌成功");
        close();
    }
}

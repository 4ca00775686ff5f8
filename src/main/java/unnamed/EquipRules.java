package unnamed;

import java.util.Enumeration;

/**
 * Keeps a hero's figures in line with the gear it wears: a bonus comes off with gear that left its
 * equipment (or whose bonus changed), and goes on with gear that came in. It works on what the
 * slots hold now, so it may be called after a swap, whichever way the swap went.
 */
public final class EquipRules {

    public static final void apply(final Images goods, final Hero hero, final Scene screen, final int mode) {
        final ItemList off = new ItemList();
        for (final Enumeration e = hero.worn.keys(); e.hasMoreElements();) {
            final Images gear = (Images) e.nextElement();
            if (!wears(hero, gear) || ((StatusEffect) hero.worn.get(gear)).power != gear.effect.power) {
                off.add(gear);
            }
        }
        for (int i = 0; i < off.size; ++i) {
            final StatusEffect bonus = (StatusEffect) hero.worn.remove(off.get(i));
            bonus.setOwner(new BattleUnit(hero));
            bonus.revert();
        }
        for (int i = 0; i < hero.equipment.length; ++i) {
            final Images gear = hero.equipment[i].content;
            if (gear != null && gear.effect != null && !hero.worn.containsKey(gear)) {
                final StatusEffect bonus = new StatusEffect();
                bonus.kind = gear.effect.kind;
                bonus.amount = gear.effect.amount;
                bonus.direction = gear.effect.direction;
                bonus.power = gear.effect.power;
                bonus.setOwner(new BattleUnit(hero));
                bonus.activate();
                hero.worn.put(gear, bonus);
            }
        }
    }

    private static final boolean wears(final Hero hero, final Images gear) {
        for (int i = 0; i < hero.equipment.length; ++i) {
            if (hero.equipment[i].content == gear) {
                return true;
            }
        }
        return false;
    }
}

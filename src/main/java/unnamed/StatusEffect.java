/*
 * Holds one effect of a given kind, bound to a battle unit and that unit's hero, and runs it when
 * a trigger arrives. Trigger 1 activates it on the hero's counters and attributes. Trigger 2 rolls
 * a chance to change the unit's condition or power. Trigger 3 rolls the delayed kind. revert
 * undoes what activate did for the same kind, so the fields must be unchanged between the two
 * calls. setOwner must run before apply or revert, because the handled kinds read target or owner.
 */
package unnamed;

public class StatusEffect
{
    public byte kind;
    /**
     * Its meaning depends on kind: an attribute index for kinds 1 and 11, a stored value for kind
     * 12, and the slot id that matchesSlot compares.
     */
    public int amount;
    /**
     * A sign for kinds 1 and 11, where 1 adds power and any other value subtracts it. It is also
     * the value passed to MathUtil.chance for kinds 3, 4 and 6, and -1 acts as a wildcard.
     */
    public int direction;
    public int power;
    /**
     * A turn count, written to the owner's conditionTurns only when it is positive.
     */
    public short chance;
    public BattleUnit owner;
    public Hero target;
    
    public StatusEffect() {
        this.kind = 0;
    }
    
    public final void setOwner(final BattleUnit owner) {
        // target is read from the unit when it is bound, so a null unit leaves both fields null.
        this.target = ((owner == null) ? null : owner.hero);
        this.owner = owner;
    }
    
    public final void apply(final byte trigger) {
        if (this.kind <= 0) {
            return;
        }
        switch (trigger) {
            case 1: {
                this.activate();
                return;
            }
            case 2: {
                this.applyToOwner();
                return;
            }
            case 3: {
                this.applyDelayed();
                break;
            }
        }
    }
    
    public void revert() {
        // For kind 1 with direction 1 and power 5, activate added 5 to attribute(amount) and this
        // adds -5. With any other direction the signs flip. An amount of 0 or less touches no
        // attribute.
        switch (this.kind) {
            case 1: {
                final int delta = (this.direction == 1) ? this.power : (-this.power);
                if (this.amount > 0) {
                    this.target.attribute(this.amount).add(-delta);
                    return;
                }
                break;
            }
            case 5: {
                --this.target.effect5Count;
                return;
            }
            case 8: {
                // Kinds 8 and 9 count a field when it is positive or the -1 wildcard. Kind 7
                // counts only positive values.
                this.target.effect8AmountCount -= ((this.amount > 0 || this.amount == -1) ? 1 : 0);
                this.target.effect8DirectionCount -= ((this.direction > 0 || this.direction == -1) ? 1 : 0);
                return;
            }
            case 9: {
                this.target.effect9AmountCount -= ((this.amount > 0 || this.amount == -1) ? 1 : 0);
                this.target.effect9DirectionCount -= ((this.direction > 0 || this.direction == -1) ? 1 : 0);
                return;
            }
            case 7: {
                this.target.effect7AmountCount -= ((this.amount > 0) ? 1 : 0);
                this.target.effect7DirectionCount -= ((this.direction > 0) ? 1 : 0);
                return;
            }
            case 10: {
                --this.target.effect10Count;
                return;
            }
            case 11: {
                --this.target.effect11Count;
                final int delta = (this.direction == 1) ? this.power : (-this.power);
                if (this.amount > 0) {
                    this.target.attribute(this.amount).add(-delta);
                    return;
                }
                break;
            }
            case 12: {
                --this.target.effect12Count;
                // Kinds 12 and 13 reset the stored value to 0 here. activate lets the latest
                // effect overwrite it.
                this.target.effect12Amount = 0;
                break;
            }
            case 13: {
                --this.target.effect13Count;
                this.target.effect13Power = 0;
                break;
            }
        }
    }
    
    public void activate() {
        switch (this.kind) {
            case 1: {
                final int delta = (this.direction == 1) ? this.power : (-this.power);
                this.target.attribute(this.amount);
                if (this.amount > 0) {
                    this.target.attribute(this.amount).add(delta);
                    return;
                }
                break;
            }
            case 5: {
                ++this.target.effect5Count;
                return;
            }
            case 8: {
                this.target.effect8AmountCount += ((this.amount > 0 || this.amount == -1) ? 1 : 0);
                this.target.effect8DirectionCount += ((this.direction > 0 || this.direction == -1) ? 1 : 0);
                return;
            }
            case 9: {
                this.target.effect9AmountCount += ((this.amount > 0 || this.amount == -1) ? 1 : 0);
                this.target.effect9DirectionCount += ((this.direction > 0 || this.direction == -1) ? 1 : 0);
                return;
            }
            case 7: {
                this.target.effect7AmountCount += ((this.amount > 0) ? 1 : 0);
                this.target.effect7DirectionCount += ((this.direction > 0) ? 1 : 0);
                return;
            }
            case 10: {
                ++this.target.effect10Count;
                return;
            }
            case 11: {
                ++this.target.effect11Count;
                final int delta = (this.direction == 1) ? this.power : (-this.power);
                if (this.amount > 0) {
                    this.target.attribute(this.amount).add(delta);
                    return;
                }
                break;
            }
            case 12: {
                ++this.target.effect12Count;
                this.target.effect12Amount = this.amount;
                return;
            }
            case 13: {
                ++this.target.effect13Count;
                this.target.effect13Power = this.power;
                break;
            }
        }
    }
    
    public final void applyToOwner() {
        switch (this.kind) {
            case 3: {
                // A unit whose condition is already above 1 cannot be given a new one.
                if (owner.condition > 1) {
                    return;
                }
                if (MathUtil.chance(this.direction)) {
                    // The condition becomes power. conditionTurns is written only when chance is
                    // positive; otherwise the old turn count stays.
                    owner.condition = (byte)this.power;
                    if (this.chance > 0) {
                        owner.conditionTurns = this.chance;
                        return;
                    }
                }
                break;
            }
            case 4: {
                if (MathUtil.chance(this.direction)) {
                    // Power is added to what has already built up, so repeated successes stack.
                    owner.accumulatedPower += this.power;
                    if (this.chance > 0) {
                        owner.conditionTurns = this.chance;
                    }
                }
                break;
            }
            // Kind 2 does nothing on this trigger.
            case 2: {}
        }
    }
    
    public final boolean matchesSlot(final Slot slot) {
        return this.amount == slot.id;
    }
    
    // -1 matches any value
    public final boolean matchesDirection(final int value) {
        return this.direction == -1 || this.direction == value;
    }
    
    /**
     * Uses the same roll and effect as kind 4 in applyToOwner, but for kind 6 on trigger 3.
     */
    public final void applyDelayed() {
        switch (this.kind) {
            case 6: {
                if (MathUtil.chance(this.direction)) {
                    this.owner.accumulatedPower += this.power;
                    if (this.chance > 0) {
                        this.owner.conditionTurns = this.chance;
                    }
                }
            }
        }
    }
}

package unnamed;

/**
 * One of a hero's figures: id is its attribute number.
 */
public final class Slot {
    public final int id;
    public int value;

    public Slot(final int id, final int value) {
        this.id = id;
        this.value = value;
    }

    public final void add(final int delta) {
        value += delta;
    }
}

/*
 * Appends entries in order to an array that grows on demand; get reads by index.
 */
package unnamed;

/**
 * A growing list; size is its number of entries.
 */
public final class ItemList {
    private Object[] entries = new Object[8];
    public int size;

    public final void add(final Object entry) {
        if (size == entries.length) {
            // Full at 8 entries, the ninth add copies into 16 slots.
            final Object[] grown = new Object[size * 2];
            System.arraycopy(entries, 0, grown, 0, size);
            entries = grown;
        }
        entries[size++] = entry;
    }

    public final Object get(final int i) {
        return entries[i];
    }
}

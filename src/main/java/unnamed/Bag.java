package unnamed;

/**
 * The party's bag: a fixed number of slots.
 */
public final class Bag {
    public final Item[] slots;

    public Bag(final int size) {
        slots = new Item[size];
        for (int i = 0; i < size; ++i) {
            slots[i] = new Item((byte) -1);
        }
    }

    /**
     * The slots holding gear for the slot type, and the empty ones too when withEmpty.
     */
    public final Item[] findItems(final int slotType, final boolean withEmpty) {
        final ItemList found = new ItemList();
        for (int i = 0; i < slots.length; ++i) {
            final Images content = slots[i].content;
            if (content == null ? withEmpty : content.category == 2 && content.slotType == slotType) {
                found.add(slots[i]);
            }
        }
        return toArray(found);
    }

    /**
     * The slots holding the category, or null when none does.
     */
    public final Item[] findByCategory(final int category) {
        final ItemList found = new ItemList();
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i].content != null && slots[i].content.category == category) {
                found.add(slots[i]);
            }
        }
        return found.size == 0 ? null : toArray(found);
    }

    private static final Item[] toArray(final ItemList list) {
        final Item[] items = new Item[list.size];
        for (int i = 0; i < items.length; ++i) {
            items[i] = (Item) list.get(i);
        }
        return items;
    }

    /**
     * Empty slots left; the bag holds every category in one space.
     */
    public final int freeSlots(final int category) {
        int free = 0;
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i].content == null) {
                ++free;
            }
        }
        return free;
    }

    public final int freeIndex() {
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i].content == null) {
                return i;
            }
        }
        return -1;
    }

    public final Item slot(final int i) {
        return slots[i];
    }

    /**
     * Stacks goods on a stack of the same id, gear goes to a free slot; false when the bag is full.
     */
    public final boolean put(final Images goods) {
        if (goods.category != 2) {
            for (int i = 0; i < slots.length; ++i) {
                if (slots[i].content != null && slots[i].content.id == goods.id) {
                    slots[i].content.count += goods.count;
                    return true;
                }
            }
        }
        final int free = freeIndex();
        if (free < 0) {
            return false;
        }
        slots[free].content = goods;
        return true;
    }
}

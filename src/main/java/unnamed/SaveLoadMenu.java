/*
 * Saves the game into, and loads it back from, three RMS record stores named "save" plus the slot
 * number, each holding the save as one record. write serialises a fixed field order: level id,
 * world x and y, gold, the done-event count and ids, then per party member job, rank, exp, every
 * stat and the equipment slots, and last the bag slots. restore reads the same order into a fresh
 * new game, so any change to one must be made to the other. labels reads every slot when the menu
 * is built, and choose either restores and shows a MapScene or writes and reports success.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The save slots, kept in RMS record stores: saving writes the game into the chosen slot, loading
 * brings the saved game back on its map. An empty slot cannot be loaded.
 */
public final class SaveLoadMenu extends PopupMenu {
    /**
     * Number of save slots; it sizes the label array and so the menu's entries, one record store
     * per slot.
     */
    private static final int SLOTS = 3;
    /**
     * Fixed at construction: it picks both the title and what choose does with a slot.
     */
    private final boolean load;

    public SaveLoadMenu(final boolean load) {
        super(null, labels(), 40, 110, (byte) 0);
        this.load = load;
        title = load ? "读取进度" : "保存进度";
    }

    /**
     * Runs before the menu is built, so the labels show the stores as they are when the menu
     * opens.
     */
    private static final String[] labels() {
        final String[] labels = new String[SLOTS];
        for (int i = 0; i < SLOTS; ++i) {
            final byte[] data = read(i);
            // writeInt is big-endian, so data[3] is the low byte of the saved level id (id 5 is
            // stored as 0,0,0,5). It indexes mapInfo directly, which holds only for ids 0 to 127
            // because the byte is signed.
            labels[i] = "存档" + (i + 1) + "：" + (data == null ? "空" : Catalog.mapInfo[data[3]]);
        }
        return labels;
    }

    /**
     * An empty slot or a read error returns early, so super.choose is never reached and the menu
     * stays open; only a finished load or save falls through to it.
     */
    protected final void choose(final int slot) {
        if (load) {
            final byte[] data = read(slot);
            if (data == null) {
                Catalog.showMessage(this, "该存档为空");
                return;
            }
            try {
                // restore begins with Catalog.newGame, so an exception partway leaves a new game
                // partly overwritten, and the map is not shown.
                restore(new DataInputStream(new ByteArrayInputStream(data)));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            game.show(new MapScene(), true);
        } else {
            write(slot);
            Catalog.showMessage(this, "保存成功");
        }
        super.choose(slot);
    }

    /**
     * openRecordStore with false throws when the slot was never saved. That exception, or any
     * other such as a missing record 1, becomes null, which every caller reads as an empty slot.
     */
    private static final byte[] read(final int slot) {
        try {
            final RecordStore store = RecordStore.openRecordStore("save" + slot, false);
            final byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Each exception is printed and dropped, so the caller cannot tell a failed save from a good
     * one.
     */
    private final void write(final int slot) {
        try {
            final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            final DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(Resources.levelId);
            out.writeInt(Catalog.world.x);
            out.writeInt(Catalog.world.y);
            out.writeInt(Resources.gold);
            // The count goes first so restore knows how many ids follow.
            out.writeInt(Resources.doneEvents.size());
            for (int i = 0; i < Resources.doneEvents.size(); ++i) {
                out.writeInt(((Integer) Resources.doneEvents.elementAt(i)).intValue());
            }
            // No member count is written; restore relies on newGame producing a party of the same
            // size and the same stats length.
            final Hero[] members = Catalog.party.getMembers();
            for (int i = 0; i < members.length; ++i) {
                out.writeInt(members[i].job);
                out.writeInt(members[i].rank);
                out.writeInt(members[i].exp);
                for (int j = 0; j < members[i].stats.length; ++j) {
                    out.writeInt(members[i].stats[j].value);
                }
                writeSlots(out, members[i].equipment);
            }
            writeSlots(out, Catalog.bag.slots);
            final byte[] data = bytes.toByteArray();
            final RecordStore store = RecordStore.openRecordStore("save" + slot, true);
            // A new store's first added record gets id 1 in RMS, so the first save creates record
            // 1 and later saves overwrite it. This matches read, which always reads record 1.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes one int for each slot: the goods id, or -1 when the slot is empty. A filled slot adds
     * two more ints, the count and the effect's power (0 when there is no effect). readSlots
     * depends on this exact shape.
     */
    private static final void writeSlots(final DataOutputStream out, final Item[] slots) throws IOException {
        for (int i = 0; i < slots.length; ++i) {
            final Images goods = slots[i].content;
            out.writeInt(goods == null ? -1 : goods.id);
            if (goods != null) {
                out.writeInt(goods.count);
                out.writeInt(goods.effect == null ? 0 : goods.effect.power);
            }
        }
    }

    private static final void readSlots(final DataInputStream in, final Item[] slots) throws IOException {
        for (int i = 0; i < slots.length; ++i) {
            final int id = in.readInt();
            // The count is read only when id is 0 or more, mirroring the writer, which writes
            // nothing after -1.
            slots[i].content = id < 0 ? null : Catalog.goods(id, in.readInt());
            if (id >= 0) {
                // The power is always read for a filled slot to keep the stream aligned, even when
                // the rebuilt goods have no effect and the value is dropped.
                final int power = in.readInt();
                if (slots[i].content.effect != null) {
                    slots[i].content.effect.power = power;
                }
            }
        }
    }

    /**
     * A new game's data, then what the save changed: the gear is put on before the saved figures
     * are set, so they are not raised twice.
     */
    private static final void restore(final DataInputStream in) throws IOException {
        Catalog.newGame();
        // The level goes into both Resources and the world, because newGame may have set a
        // different one.
        Resources.levelId = in.readInt();
        Catalog.world.level = Resources.levelId;
        Catalog.world.x = in.readInt();
        Catalog.world.y = in.readInt();
        Resources.gold = in.readInt();
        Resources.eventCount = in.readInt();
        for (int i = 0; i < Resources.eventCount; ++i) {
            Resources.doneEvents.addElement(new Integer(in.readInt()));
        }
        final Hero[] members = Catalog.party.getMembers();
        for (int i = 0; i < members.length; ++i) {
            members[i].job = in.readInt();
            members[i].rank = in.readInt();
            members[i].exp = in.readInt();
            // Example: a saved act of 15 already includes a +5 weapon. Setting 15 first and then
            // applying the gear would give 20, so the stats are buffered and written after
            // EquipRules.apply.
            final int[] values = new int[members[i].stats.length];
            for (int j = 0; j < values.length; ++j) {
                values[j] = in.readInt();
            }
            readSlots(in, members[i].equipment);
            EquipRules.apply(null, members[i], null, 1);
            for (int j = 0; j < values.length; ++j) {
                members[i].stats[j].value = values[j];
            }
        }
        readSlots(in, Catalog.bag.slots);
    }
}

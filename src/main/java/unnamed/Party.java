package unnamed;

/**
 * The heroes of the team, the first one leading on the map.
 */
public final class Party {
    public final ItemList heroes = new ItemList();

    public final Hero[] getMembers() {
        final Hero[] members = new Hero[heroes.size];
        for (int i = 0; i < members.length; ++i) {
            members[i] = (Hero) heroes.get(i);
        }
        return members;
    }

    /**
     * The members' average level.
     */
    public final int getLevel() {
        int sum = 0;
        for (int i = 0; i < heroes.size; ++i) {
            sum += ((Hero) heroes.get(i)).getStat("level");
        }
        return sum / heroes.size;
    }
}

/*
 * Holds one mission's fields as given to the constructor, with no checks: current and total count
 * progress, and entries lists its rewards.
 */
package unnamed;

/**
 * A mission: its tab (category 1 to 4), status (above 1 open, 4 done), progress and rewards.
 */
public final class MenuItem {
    public String name;
    public String description;
    public int category;
    public int status;
    /**
     * Progress runs from current toward total; nothing here keeps current within total.
     */
    public int current;
    public int total;
    public MissionEntry[] entries;

    public MenuItem(final String name, final String description, final int category, final int status, final int current, final int total, final MissionEntry[] entries) {
        this.name = name;
        this.description = description;
        this.category = category;
        this.status = status;
        this.current = current;
        this.total = total;
        this.entries = entries;
    }
}

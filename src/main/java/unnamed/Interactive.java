package unnamed;

/**
 * A grid whose cells can be chosen.
 */
public interface Interactive {
    int getSelectedIndex();

    void setSelectedIndex(int i);

    void onSelect();
}

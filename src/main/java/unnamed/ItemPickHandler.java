package unnamed;

/**
 * A screen that takes the answer of its item list: a pick, or a cancel that gives it the input
 * back.
 */
public interface ItemPickHandler {
    void resumeInput();

    void onReturnFromItemMenu();
}

package ehd.gui;

/**
 * Helper class generated to avoid the creation of access methods.
 */
final class Main$1 {
    /**
     * The Main instance passed to the constructor.
     */
    final Main this$0;

    Main$1(Main main) {
        this$0 = main;
    }
}

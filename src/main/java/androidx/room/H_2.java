package androidx.room;

// RoomOpenDelegate.ValidationResult with its arguments in the order the first commit writes them.
public final class H_2 {
    public final String expectedFoundMsg;
    public final boolean isValid;

    /**
     * The message comes first here, while Room's ValidationResult takes isValid first.
     */
    public H_2(String expectedFoundMsg, boolean isValid) {
        this.expectedFoundMsg = expectedFoundMsg;
        this.isValid = isValid;
    }
}

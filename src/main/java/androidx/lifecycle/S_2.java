package androidx.lifecycle;

// LifecycleOwnerKt: e = lifecycleScope.
public final class S_2 {
    private S_2() {
    }

    public static LifecycleCoroutineScope e(LifecycleOwner owner) {
        // The scope is cancelled when the owner's lifecycle is destroyed.
        return LifecycleOwnerKt.getLifecycleScope(owner);
    }
}

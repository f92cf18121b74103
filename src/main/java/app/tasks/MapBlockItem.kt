package app.tasks

/**
 * Povratni klic, ki zapre ploščo z bloki objekta (R8 skupina lambd `O0.d_2` / `app.blocks.MapBlockItem`;
 * dekompilirani klic `dismiss()` oziroma `b()` je `invoke()`).
 */
typealias MapBlockItem = () -> Unit

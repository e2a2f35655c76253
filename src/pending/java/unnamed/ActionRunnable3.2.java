// The rest of ActionRunnable3: library internals merged into it (media3 deferred action; androidx.preference PreferenceGroupAdapter's sync runnable); not built.
// ---- ActionRunnable3.java, lines 214-216 (case 5) ----
                case 5:
                    ((DeferredAction) target).perform();
                    return;
// ---- ActionRunnable3.java, lines 164-166 (case 0) ----
                case 0:
                    ((GroupedPreferenceAdapter) target).rebuild();
                    return;

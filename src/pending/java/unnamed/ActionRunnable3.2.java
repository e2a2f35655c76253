// The rest of ActionRunnable3: library internals merged into it (media3 deferred action); not built.
// ---- ActionRunnable3.java, lines 214-216 (case 5) ----
                case 5:
                    ((DeferredAction) target).perform();
                    return;

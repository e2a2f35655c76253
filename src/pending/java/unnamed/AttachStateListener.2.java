// The rest of AttachStateListener: library internals merged into it (ads/GMS view-owner attach forwarding (SafeBrowsingManager)); not built.
// ---- AttachStateListener.java, lines 54-57 (case default) ----
            default: {
                ((ViewOwner) this.view).onAttached(view, (SafeBrowsingManager) this.target, 10);
                return;
            }
// ---- AttachStateListener.java, lines 25-34 ----
    /**
     * Kind 2 constructor. A null owner fails here with NullPointerException rather than at the
     * first attach.
     */
    public AttachStateListener(final ViewOwner viewOwner, final SafeBrowsingManager safeBrowsingManager) {
        this.kind = (byte) 2;
        this.target = safeBrowsingManager;
        Objects.requireNonNull(viewOwner);
        this.view = viewOwner;
    }

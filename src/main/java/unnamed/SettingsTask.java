package unnamed;

/** WebServerSettingsFragment's delayed refresh (kind 0): rebuilds both certificate summaries from the stored values. */
public final class SettingsTask implements Runnable {
    public final WebServerSettingsFragment fragment;
    public final byte kind;

    public SettingsTask(WebServerSettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.updateCustomCertSummary();
            fragment.updateCertificateSummary();
        }
    }
}

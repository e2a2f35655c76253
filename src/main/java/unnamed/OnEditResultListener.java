package unnamed;

/**
 * PortMappingEditDialog's result: once a mapping change has been sent, kind 27 reloads
 * UpnpMapperFragment's list from the gateway (while its view still exists).
 */
public final class OnEditResultListener {
    public final UpnpMapperFragment fragment;
    public final int kind;

    public OnEditResultListener(UpnpMapperFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public final void onEditResult() {
        if (fragment.getView() != null) {
            fragment.reload();
        }
    }
}

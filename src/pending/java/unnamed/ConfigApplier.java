/*
 * Result callback that ignores the request and the response and sets type 2 and code 22 on the
 * buffer of the owner's holder.
 */
package unnamed;

public final class ConfigApplier implements ResultCallback11 {

    public final ConfigOwner owner;

    public ConfigApplier(ConfigOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(ConfigRequest request, ConfigResponse response) {
        // owner.holder must be a ConfigHolder2, and any other type throws ClassCastException here.
        ConfigBuffer builder = ((ConfigHolder2) this.owner.holder).buffer;

        builder.setType(2);
        builder.setCode(22);
    }
}

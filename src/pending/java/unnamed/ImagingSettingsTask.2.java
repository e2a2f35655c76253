// The rest of ImagingSettingsTask: its default role (a channel event posted to an IO host's handler as HostEventTask 8).
// IO, ChannelEvent and HostEventTask stand in no source, and nothing builds an ImagingSettingsTask of such a type
// (the only constructors called build types 0 and 2), so this role is not built.
// ---- ImagingSettingsTask.java, lines 148-155 (default case) ----
            default:
                final IO host = (IO) this.target;
                ChannelEvent event = (ChannelEvent) obj;
                event.getClass();
                // The event is handed to the host's handler rather than handled on the calling
                // thread.
                host.handler.post(new HostEventTask((byte) 8, this.value, host, event));
                return result;

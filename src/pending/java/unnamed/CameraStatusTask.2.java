// The rest of CameraStatusTask: kind 1, the temperature poller of TemperatureSource, a camera class in no source
// (nothing creates a CameraStatusTask of kind 1); not built.
// ---- CameraStatusTask.java, constructor (lines 43-54) ----
    public CameraStatusTask(TemperatureSource temperatureSource, Context context, String host, String
            username, String password) {
        super();
        this.kind = 1;
        this.owner = temperatureSource;
        CoreUtils.assertNotNull(context, null);
        CoreUtils.assertNotNull(host, null);
        this.context = context;
        this.host = host;
        this.username = username;
        this.password = password;
    }
// ---- CameraStatusTask.java, run(), default (lines 108-137) ----
            default:
                try {
                    this.client = GeometryUtils.createConnection(2, DefaultSettings.getInstance
                            (this.context).cleanupEnabled);

                    String userAgent = HttpConfig.defaultUserAgent;
                    String userAgent1 = HttpConfig.getUserAgent();
                    this.client.get(this.context, this.host, this.username, this.password, userAgent1, ((TemperatureSource) this.owner).settings.pendingRequests, ((TemperatureSource) this.owner).settings.authType);

                    // Only a 200 response updates the display; any other status just closes the
                    // connection.
                    if (this.client.statusCode == 200) {
                        // Only the first 1024 bytes are searched for the temperature value.
                        byte[] buffer = new byte[1024];
                        String content = new String(buffer, 0, SocketUtils.readFully((InputStream) this.client.inputStream, buffer, 0, buffer.length));
                        String temperatureText = IntParser2.substringBetween(content, "var temperature=", ";", 0);
                        if (temperatureText != null) {
                            float temperature = Float.parseFloat(temperatureText);
                            // The value is shown 2.5 lower than reported: 24.0 displays as
                            // "21.5℃".
                            String formatted = String.format(Locale.US, "%.1f", temperature - 2.5F);
                            this.layout.showMessageLater("Temperature", formatted + "\u2103");
                        }
                    }

                    this.client.close();
                    return;
                } catch (Exception e) {
                    if (this.client != null) {
                        try {
                            this.client.close();
                        } catch (Exception ignored) {
                        }
                    }
                    return;
                }

package unnamed

/**
 * The PTZ controller of a Scrypted camera (ScryptedEventsSource.getStatus()): moves and zoom go to
 * the camera's "ptzCommand" as relative pan/tilt/zoom steps; the capability bits follow the
 * camera's "ptzCapabilities" (pan, tilt, zoom) the way the ONVIF session reports them.
 */
class ScryptedAlertSource(private val source: ScryptedEventsSource) : DefaultSettings() {

    override fun sendControl(command: ControlCommand): Boolean {
        val step = STEP
        return when (command) {
            ControlCommand.MOVE_REL_UP -> source.sendPtzMove("up", tilt = step)
            ControlCommand.MOVE_REL_DOWN -> source.sendPtzMove("down", tilt = -step)
            ControlCommand.MOVE_REL_LEFT -> source.sendPtzMove("left", pan = -step)
            ControlCommand.MOVE_REL_RIGHT -> source.sendPtzMove("right", pan = step)
            ControlCommand.MOVE_REL_UP_LEFT -> source.sendPtzMove("up-left", -step, step)
            ControlCommand.MOVE_REL_UP_RIGHT -> source.sendPtzMove("up-right", step, step)
            ControlCommand.MOVE_REL_DOWN_LEFT -> source.sendPtzMove("down-left", -step, -step)
            ControlCommand.MOVE_REL_DOWN_RIGHT -> source.sendPtzMove("down-right", step, -step)
            else -> false
        }
    }

    override fun zoom(command: PtzZoomCommand): Boolean = when (command) {
        PtzZoomCommand.ZOOM_TELE -> source.submitCommand("zoom in", org.json.JSONObject().put("zoom", STEP))
        PtzZoomCommand.ZOOM_WIDE -> source.submitCommand("zoom out", org.json.JSONObject().put("zoom", -STEP))
        else -> false
    }

    override fun queryCapabilities(sink: FlagsSink) {
        val caps = source.getPtzCapabilities()
        var flags = 0
        if (caps != null) {
            val pan = caps.optBoolean("pan")
            val tilt = caps.optBoolean("tilt")
            if (pan || tilt) flags = flags or if (tilt && !pan) 7 else 15
            if (caps.optBoolean("zoom")) flags = flags or 0xC0
        }
        sink.accept(flags)
    }

    private companion object {
        const val STEP = 0.1
    }
}

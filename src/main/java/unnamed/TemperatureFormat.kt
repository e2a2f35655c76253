package unnamed

// Temperature readings shown on a camera's tile (IpCameraStream). The unit signs are those
// CameraStatusTask puts after its reading.

fun formatCelsius(value: Int): String = "$value\u2103"

fun formatFahrenheit(value: Int): String = "$value\u2109"

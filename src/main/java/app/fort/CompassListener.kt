/*
 * Turns rotation-vector sensor events into a smoothed compass heading in degrees for the callback.
 * Each accepted event becomes an azimuth via a rotation matrix, is shifted by the declination,
 * wrapped into 0 to 360 and eased towards the previous heading kept between events.
 */
package app.fort

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.tasks.ActivityEventHandler
import si.pelravia.mejniki.ui.MainActivity

class CompassListener(
    activity: MainActivity,
    private val callback: ActivityEventHandler,
) : SensorEventListener {

    private val sensorManager: SensorManager =
        activity.applicationContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val rotationSensor =
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)

    /**
     * Degrees added to every raw azimuth before wrapping, so it shifts each reported heading.
     */
    @JvmField var declination = 0f
    /**
     * Null until the first accepted reading, which passes through unsmoothed.
     */
    private var smoothedHeading: Float? = null
    private var lastUpdateMs = 0L
    var active = false

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        val now = System.currentTimeMillis()
        if (now - lastUpdateMs < 100) return // ~10 Hz max
        lastUpdateMs = now

        val rotationMatrix = FloatArray(9)
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values)

        val orientation = FloatArray(3)
        SensorManager.getOrientation(rotationMatrix, orientation)

        var azimuthRad = orientation[0]
        val pitch = Math.toDegrees(orientation[1].toDouble())
        // Phone held upright: remap axes so the azimuth stays usable.
        if (Math.abs(pitch) > 55) {
            val remapped = FloatArray(9)
            SensorManager.remapCoordinateSystem(
                rotationMatrix,
                SensorManager.AXIS_X,
                SensorManager.AXIS_Z,
                remapped,
            )
            SensorManager.getOrientation(remapped, orientation)
            azimuthRad = orientation[0]
        }

        var degree = Math.toDegrees(azimuthRad.toDouble()).toFloat() + declination
        // Wraps negatives too: -30 gives (-30 + 360) % 360 = 330.
        degree = ((degree % 360f) + 360f) % 360f

        // Smooth along the shortest arc towards the new reading.
        val prev = smoothedHeading
        if (prev != null) {
            // Signed shortest difference in -180 to 180: prev 350, new 10 gives (200 % 360) - 180
            // = 20, not -340.
            val delta = ((degree - prev + 540f) % 360f - 180f)
            // Moves a quarter of the way, so the example above yields 355.
            degree = ((prev + 0.25f * delta) % 360f + 360f) % 360f
        }
        smoothedHeading = degree
        callback(degree)
    }

}

package si.pelravia.mejniki.ui

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import app.fort.Journal
import app.fort.RunState
import app.fort.SessionState
import app.tasks.CaptureRunnable
import app.tasks.SectorLocationListener
import app.util.Strings

/**
 * Storitev v ospredju, ki snema sled GPS: lege z natančnostjo 40 m ali boljšo dodaja v odseke
 * skupnega stanja SessionState (SectorLocationListener). Ukaze dobi kot akcije namena:
 * "sled.start", "sled.pavza", "sled.nadaljuj" in "sled.stop".
 */
class SledService : Service() {
    private var listener: SectorLocationListener? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null intent or a missing action counts as a start command.
        when (intent?.action ?: ACTION_START) {
            ACTION_START -> {
                // Only the idle state resets the track. A repeated start while recording or paused
                // keeps the current segments and distance and only refreshes the notification and
                // listener.
                if (SessionState.state == RunState.MIRUJE) {
                    SessionState.segments.clear()
                    SessionState.distance = 0.0
                    SessionState.startTime = System.currentTimeMillis()
                    // The first, empty segment gives incoming points a list to go into.
                    SessionState.segments.add(ArrayList<Any>())
                    SessionState.state = RunState.SNEMA
                }
                // The service is promoted to the foreground with its notification before GPS
                // updates are requested.
                startInForeground()
                startUpdates()
            }
            ACTION_PAUSE -> {
                // Pausing leaves the GPS listener registered; only the state and the notification
                // text change.
                if (SessionState.state == RunState.SNEMA) SessionState.state = RunState.PAVZA
                startInForeground()
            }
            ACTION_RESUME -> {
                if (SessionState.state == RunState.PAVZA) {
                    // Po premoru se začne nov odsek, da se vrzel ne poveže v ravno črto.
                    SessionState.segments.add(ArrayList<Any>())
                    SessionState.state = RunState.SNEMA
                }
                startInForeground()
                startUpdates()
            }
            ACTION_STOP -> {
                stopUpdates()
                stopForeground(true)
                stopSelf()
            }
        }
        // This is posted after every command, including stop.
        Handler(Looper.getMainLooper()).post(CaptureRunnable(1))
        // The system does not recreate the service after its process is killed, so a recording
        // ends with the process.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        stopUpdates()
        // Reset after the listener is removed, so 0 always follows stopUpdates here.
        serviceState = 0
        super.onDestroy()
    }

    @SuppressLint("MissingPermission")
    private fun startUpdates() {
        // Repeated start or resume commands never register a second listener.
        if (listener != null) return
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val l = SectorLocationListener(this)
        try {
            // GPS fixes are requested every 2000 ms with no minimum distance, and callbacks are
            // delivered on the main thread.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000L, 0f, l, Looper.getMainLooper())
            // Set only after the request succeeds, so after a failure stopUpdates does nothing and
            // serviceState stays as it was.
            listener = l
            serviceState = 1
        } catch (e: SecurityException) {
            Journal.logError(this, Strings.pick("Snemanje sledi: ni dovoljenja za lokacijo.", "Track recording: no location permission."))
            stopSelf()
        } catch (e: IllegalArgumentException) {
            Journal.logError(this, Strings.pick("Snemanje sledi: GPS ni na voljo.", "Track recording: GPS is not available."))
            stopSelf()
        }
    }

    private fun stopUpdates() {
        val l = listener ?: return
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(l)
        listener = null
    }

    fun startInForeground() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist from API 26 on. The channel is created once and later calls find it.
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL, Strings.pick("Snemanje sledi", "Track recording"), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // FLAG_IMMUTABLE is required when targeting API 31+. SINGLE_TOP reuses a MainActivity
        // already on top instead of stacking a new one.
        val open = PendingIntent.getActivity(
            this, 0,
            Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val text = if (SessionState.state == RunState.PAVZA) Strings.pick("Snemanje je ustavljeno", "Recording paused")
        else Strings.pick("Snemam sled", "Recording track")
        val notification: Notification = NotificationCompat.Builder(this, CHANNEL)
            .setSmallIcon(android.R.drawable.ic_menu_mylocation)
            .setContentTitle(Strings.pick("Sled GPS", "GPS track"))
            .setContentText(text + " · " + Journal.formatDistance(SessionState.distance))
            .setContentIntent(open)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
        // From API 29 the location type is passed explicitly. It must also be declared for this
        // service in the manifest, or startForeground throws.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        const val NOTIFICATION_ID = 7301
        const val ACTION_START = "sled.start"
        const val ACTION_PAUSE = "sled.pavza"
        const val ACTION_RESUME = "sled.nadaljuj"
        const val ACTION_STOP = "sled.stop"
        private const val CHANNEL = "sled"

        /** 1, ko storitev posluša GPS, sicer 0. */
        @JvmField
        var serviceState = 0

        @JvmField
        val notificationId = NOTIFICATION_ID

        @JvmField
        val MARKER = 0
    }
}

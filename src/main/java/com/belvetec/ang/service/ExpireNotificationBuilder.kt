package com.belvetec.ang.service

import androidx.core.app.NotificationCompat
import com.belvetec.ang.R
import kotlin.jvm.internal.Lambda

class ExpireNotificationBuilder(private val service: V2RayVpnService) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any {
        // Returns the builder, not a Notification, so the caller can still change it before build.
        return NotificationCompat.Builder(service, service.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_stat_direct)
            .setContentTitle(service.getString(R.string.time_expire))
            .setContentText(service.getString(R.string.your_connection_will_expire_in_10_minutes))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)
    }
}

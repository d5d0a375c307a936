package breadcrumbs

import crashlytics.BreadcrumbHandler

/** A source of breadcrumbs; null unregisters the handler. */
interface BreadcrumbSource {
    fun setAnalyticsReceiver(breadcrumbHandler: BreadcrumbHandler?)
}

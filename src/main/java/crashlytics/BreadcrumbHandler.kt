package crashlytics

/** Receives Analytics events as breadcrumbs for the crash reporter's core. */
class BreadcrumbHandler(@JvmField val core: CrashlyticsCore)

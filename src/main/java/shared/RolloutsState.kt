package shared

/** The rollout assignments active for a crash report. */
class RolloutsState(@JvmField val rolloutAssignments: List<*>)

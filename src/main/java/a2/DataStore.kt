package a2

import java.io.IOException

/** The stored data could not be read. */
class CorruptDataException(message: String, cause: Throwable? = null) : IOException(message, cause)

/** Decides what replaces corrupt data. */
interface CorruptDataHandler {
    fun handleCorruption(p: CorruptDataException): Any?
}

/** One migration of the stored data. */
interface Migration {
    suspend fun shouldMigrate(data: Any?): Boolean
    suspend fun migrate(data: Any?): Any?
    suspend fun cleanUp()
}

/** Runs a transform over the stored data. */
interface DataUpdater {
    suspend fun updateData(transform: MigrationRunner): Any?
}

/** Applies each due migration in turn, recording its clean-up. */
class MigrationRunner(private val migrations: List<*>, private val cleanUps: MutableList<suspend () -> Unit>, completion: Any?) {
    /**
     * Each migration sees the previous one's output. Its clean-up is recorded before migrate runs,
     * so it stays queued even if migrate throws.
     */
    suspend operator fun invoke(data: Any?): Any? {
        var current = data
        for (m in migrations) {
            // Every element must be a Migration, or this throws ClassCastException.
            val migration = m as Migration
            if (migration.shouldMigrate(current)) {
                cleanUps.add { migration.cleanUp() }
                current = migration.migrate(current)
            }
        }
        return current
    }
}

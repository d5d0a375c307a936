package concurrent

import androidx.concurrent.futures.CallbackToFutureAdapter

// The program's Kotlin name for the served future completer.
typealias Completer = CallbackToFutureAdapter.Completer<Any?>

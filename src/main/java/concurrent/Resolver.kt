package concurrent

import androidx.concurrent.futures.CallbackToFutureAdapter

// A future's resolver whose attach step the program calls setResult.
interface Resolver : CallbackToFutureAdapter.Resolver<Any?> {
    fun setResult(newCompleter: Completer): Any

    /**
     * The library's attach step goes to setResult, so implementors write only setResult.
     */
    override fun attachCompleter(completer: Completer): Any? = setResult(completer)
}

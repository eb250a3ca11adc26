/*
 * Callback interface with two methods, each taking a message String: success and failure.
 */
package app.listeners

interface StringListener {
    fun onSuccess(message: String)
    fun onFailure(message: String)
}

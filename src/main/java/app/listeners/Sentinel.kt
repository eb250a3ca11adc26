/*
 * Declares an interface whose body is empty, so implementers inherit no members.
 */
package app.listeners

interface Sentinel {

}

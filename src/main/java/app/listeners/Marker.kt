/*
 * Declares an interface with no members, so implementing it adds no behavior.
 */
package app.listeners

interface Marker
